/*
 * The two ways the drum pattern is shown: note cells, or a velocity lane for one sound.
 */
package com.talridex.aeshared;

enum DisplayMode { 
	DISPLAY_NOTES, DISPLAY_VELOCITY 
}
