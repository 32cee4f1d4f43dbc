/*
 * Gathers the drawable and colour resource ids that the widgets use under one set of public static
 * final names, each copied from the generated R class, so callers can refer to ResIds rather than
 * R.
 */
package com.talridex.aeshared;

/**
 * Resource ids of drawables, and of the colour list read with getColorStateList.
 */
public final class ResIds
{
	/**
	 * Each value equals the R id it copies. Renaming or removing a resource breaks the matching
	 * line here at build time.
	 */
	public static final int automationOffIcon = R.drawable.automationOffIcon;
	public static final int automationOnIcon = R.drawable.automationOnIcon;
	public static final int barricadeBackground = R.drawable.barricadeBackground;
	public static final int compressorBackground = R.drawable.compressorBackground;
	public static final int deEsserBackground = R.drawable.deEsserBackground;
	public static final int faderTrack = R.drawable.faderTrack;
	public static final int gateBackground = R.drawable.gateBackground;
	public static final int gateIndicator = R.drawable.gateIndicator;
	public static final int infoIcon = R.drawable.infoIcon;
	public static final int ledFrame = R.drawable.ledFrame;
	public static final int meterBackground = R.drawable.meterBackground;
	public static final int presetsIcon = R.drawable.presetsIcon;
	public static final int removeIcon = R.drawable.removeIcon;
	public static final int retuneBackground = R.drawable.retuneBackground;
	public static final int reverbBackground = R.drawable.reverbBackground;
	public static final int rowBackground = R.drawable.rowBackground;
	/**
	 * Unlike its neighbours, this id comes from R.color, so it belongs with colour lookups rather
	 * than drawable ones.
	 */
	public static final int rowTextColor = R.color.rowTextColor;
	public static final int sliderTrack = R.drawable.sliderTrack;
	public static final int smoothingBackground = R.drawable.smoothingBackground;
	public static final int status_bar_background = R.drawable.status_bar_background;
	public static final int tabLabel = R.drawable.tabLabel;
	public static final int toggleSwitch = R.drawable.toggleSwitch;
	public static final int toggleSwitchImage = R.drawable.toggleSwitchImage;
	public static final int transport_background = R.drawable.transport_background;
	public static final int volumeFader = R.drawable.volumeFader;
	public static final int vuMeterBackground = R.drawable.vuMeterBackground;
}
