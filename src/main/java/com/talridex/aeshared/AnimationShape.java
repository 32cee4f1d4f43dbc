package com.talridex.aeshared;

// Easing curves for animations.
enum AnimationShape {
    /**
     * Linear leaves progress unchanged. The other two curves bend it with cos or sin.
     */
    kAnimationShapeLinear,
    kAnimationShapeSlowStart,
    kAnimationShapeSlowEnd
}
