/*
 * Defines three plot-kind constants that carry no values or behaviour.
 */
package com.talridex.aeshared;

enum PlotType {
	kCartesianPlot, kPolarPlot, kSemilogX;

}
