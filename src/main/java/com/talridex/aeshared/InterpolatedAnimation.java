package com.talridex.aeshared;

import android.graphics.Rect;

// Animation of two values that are each interpolated over time from a start level to an end level.
public class InterpolatedAnimation extends GraphView {
    /**
     * Animates two values independently, and each result is clamped to 0..1.
     */
    InterpolatedAnimation(Rect rect) {
        super(rect);
    }

    protected float getOutputValue() {
        return outputValue;
    }

    public final void advance(long frameTime) {
        // A duration of 0 means idle, and currentValue is left untouched.
        if (duration > 0) {
            // A frame time before startTime also ends the animation and jumps straight to toValue.
            if (frameTime < startTime + duration && frameTime >= startTime) {
                // Within animation time
                float proportionElapsed = (float) (frameTime - startTime) / (float) (duration);
                // make it 0..1
                proportionElapsed = Math.max(0, Math.min(1, proportionElapsed));
                // apply transformation to shape with S-curve
                switch (shape) {
                    case kAnimationShapeSlowStart:
                        // make soft S-shape
                        proportionElapsed = (float) (1.0f - Math.cos(proportionElapsed * halfPi));
                        break;
                    case kAnimationShapeSlowEnd:
                        proportionElapsed = (float) (Math.sin(proportionElapsed * halfPi));
                        break;

                    case kAnimationShapeLinear:
                        break;
                }

                // calculate resulting value
                float val = fromValue + proportionElapsed * (toValue - fromValue);
                // Cap it to 0..1
                currentValue = Math.min(Math.max(val, 0.0f), 1.0f);

            } else {
                // Animation finished; cap it at the final value and reset the idle state for the next one.
                currentValue = toValue;
                // Zeroing duration makes later calls skip this block until start is called again.
                duration = 0;
                fromValue = currentValue;
                startTime = 0;
            }
        }

        // The output start time and duration are ints here, unlike the long startTime above.
        if (outputDuration > 0) {
            if (frameTime < outputStartTime + outputDuration && frameTime >= outputStartTime) {
                // Within animation time
                float proportionElapsed = (float) (frameTime - outputStartTime) / (float) (outputDuration);
                // make it 0..1
                proportionElapsed = Math.max(0, Math.min(1, proportionElapsed));
                // apply transformation to shape with S-curve
                switch (outputShape) {
                    case kAnimationShapeSlowStart:
                        // make soft S-shape
                        proportionElapsed = (float) (1.0f - Math.cos(proportionElapsed * halfPi));
                        break;
                    case kAnimationShapeSlowEnd:
                        proportionElapsed = (float) (Math.sin(proportionElapsed * halfPi));
                        break;

                    case kAnimationShapeLinear:
                        break;
                }

                // calculate resulting value
                float val = fromOutput + proportionElapsed * (toOutput - fromOutput);
                // Cap it to 0..1
                outputValue = Math.min(Math.max(val, 0.0f), 1.0f);

            } else {
                // Animation finished; cap it at the final value and reset the idle state for the next one.
                outputValue = toOutput;
                outputDuration = 0;
                fromOutput = outputValue;
                outputStartTime = 0;
            }
        }

    }

    final float halfPi = (float) Math.PI / 2.0f;

    float currentValue = 0.0f;
    float outputValue = 0.0f;
    float fromValue = 1.0f;
    float toValue = 1.0f;
    float fromOutput = 1.0f;
    float toOutput = 1.0f;
    long startTime = 0;
    long duration = 0;
    AnimationShape shape = AnimationShape.kAnimationShapeLinear;
    int outputStartTime = 0;
    int outputDuration = 0;
    AnimationShape outputShape = AnimationShape.kAnimationShapeLinear;

    /**
     * Always runs 300 units of frameTime from 0.1 to 1.0, and currentValue jumps to 0.1 at once.
     */
    final void start(long startTime, AnimationShape shape) {
        this.shape = shape;
        // Set the start time and reset the from time.
        this.startTime = startTime;
        // Linear at startTime + 150 gives 0.1 + 0.5 * 0.9 = 0.55.
        duration = 300;
        toValue = 1.0f;
        fromValue = 0.1f;
        currentValue = fromValue;
    }
}
