/*
 * Exposes nine string-array resource ids as constants, each copied from the R.array entry of the
 * same name.
 */
package com.talridex.aeshared;

/**
 * Resource ids of string arrays.
 */
public final class ArrayIds
{
	/**
	 * Each value comes straight from R.array, so renaming an array resource stops this class
	 * compiling until the matching line is changed.
	 */
	public static final int channel_increase_methods = R.array.channel_increase_methods;
	public static final int fileType = R.array.fileType;
	public static final int grid_sizes = R.array.grid_sizes;
	public static final int mp3Quality = R.array.mp3Quality;
	public static final int quantizeOptions = R.array.quantizeOptions;
	public static final int remote_action_types = R.array.remote_action_types;
	public static final int res_array = R.array.res_array;
	public static final int switch_with_cc_options = R.array.switch_with_cc_options;
	public static final int time_signatures = R.array.time_signatures;
}
