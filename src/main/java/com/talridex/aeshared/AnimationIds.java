/*
 * Integer style constants; windowAnimationStyle is the value the project browser passes to
 * Window.setWindowAnimations for its dialog.
 */
package com.talridex.aeshared;

public final class AnimationIds
{	
	public static final int windowAnimationStyle = 2131558564;
	public static final int secondaryStyle = 2131558686;
	public static final int dialog_animation = R.style.dialog_animation;
	public static final int dialogAnimation = R.style.dialog_animation;
	public static final int b = R.style.b;
	public static final int popupDialogStyle = R.style.popupDialogStyle;
}
