package com.talridex.aeshared;

public final class AnimationIds
{	
	/**
	 * Passed to Window.setWindowAnimations when the project browser dialog opens.
	 */
	public static final int windowAnimationStyle = 2131558564;
	public static final int secondaryStyle = 2131558686;
}
