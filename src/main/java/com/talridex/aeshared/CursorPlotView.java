/*
 * Draws a plot area inside bounds as a Cartesian or semilog-X grid with dashed lines and value
 * labels, and lets the user select and drag up to eight markers whose x, y, size and alpha values
 * are linked to external ids; the polar type draws no grid. Values come in through setValueForId,
 * which caches them and recomputes marker pixel positions with valueToPoint. Touches come in
 * through pressAt, beginDrag and dragTo, which turn pixels back into values with pointToValueX and
 * pointToValueY. Before each listener.execute() call, value, valueMin, valueMax and curveExponent
 * are set for the affected channel and lastUpdate names its id, so getOutputValue reports that
 * channel normalized to 0..1. The setters raise the shared dirty flag only on a real change, and
 * drawPlot clears it. A drag relies on pressAt having already chosen selectedMarker and recorded
 * dragOffset.
 */
package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.Locale;

public class CursorPlotView extends InterpolatedAnimation {
	
	/**
	 * Six fully opaque ARGB colors, shared by all instances because the array is static.
	 */
	public static final int[] TRACE_COLORS = { 
		Color.argb(255, 255, 100, 0), 
		Color.argb(255, 255, 190, 20), 
		Color.argb(255, 220, 255, 30), 
		Color.argb(255, 50, 255, 40), 
		Color.argb(255, 100, 240, 180), 
		Color.argb(255, 60, 200, 255) 
		};
	//========================================================
	// class data
	float INV_RANGE_X,
		INV_RANGE_Y,
		INV_LOG_MIN,
		INV_LOG_MAX,
		LOG_RANGE,
		INV_LOG_RANGE;
	/**
	 * Bit masks tested against markerFlags entries; in dragTo, FLAG_BIT_4 snaps the drag to y = 0,
	 * FLAG_BIT_8 to x = 0 and FLAG_BIT_16 to the x = y diagonal.
	 */
	final int FLAG_BIT_1	= 1 << 0;
	final int FLAG_BIT_2	= 1 << 1;
	final int FLAG_BIT_4	= 1 << 2;
	final int FLAG_BIT_8	= 1 << 3;
	final int FLAG_BIT_16	= 1 << 4;
	/**
	 * Defaults copied into shadeColor, markerColor, markerFillColor, gridColor and labelColor by
	 * the constructor.
	 */
	final int COLOR_SHADE			= Color.argb(160, 0, 0, 0);
	final int COLOR_HIGHLIGHT_FAINT	= Color.argb(48, 160, 250, 5);
	final int COLOR_HIGHLIGHT		= Color.argb(200, 194, 250, 5);
	final int COLOR_GRID_DARK	= Color.argb(255, 70, 70, 70);
	final int COLOR_GRID_OLIVE	= Color.argb(255, 70, 90, 0);
	final int COLOR_LIME			= Color.argb(255, 192, 250, 5);
	final int COLOR_GRAY_LIGHT	= Color.argb(255, 120, 120, 120);
	final int COLOR_GRAY_DARK		= Color.argb(255, 80, 80, 80);
	final int COLOR_GRAY_MID		= Color.argb(255, 140, 140, 140);
	final int COLOR_GRAY_PALE		= Color.argb(255, 170, 170, 170);
	final int COLOR_ACCENT		= Color.argb(255, 180, 220, 30);
	
	// member data
	int selectedMarker;
	/**
	 * Parallel per-marker arrays indexed 0..markerCount-1, so markerCount must not exceed 8.
	 * Entries of markerPoints start as null, and pressAt reads markerPoints[i] for every i below
	 * markerCount, so each entry must be set before markerCount covers it.
	 */
	Point[] markerPoints = new Point[ 8 ];
	/**
	 * A negative id marks a channel as unbound: pressAt and dragTo test for >= 0 or > -1 before
	 * they write or notify through it.
	 */
	long[] xValueIds = new long[ 8 ];
	long[] yValueIds = new long[ 8 ];
	long[] alphaValueIds = new long[ 8 ]; //!< ids to the value IDs that this plotter modifies during possible drag operations
	long[] sizeValueIds = new long[ 8 ]; //!< as above
	float[] xValues = new float[ 8 ]; //!< cached values that we can use to convert to display offsets
	float[] yValues = new float[ 8 ]; //!< as above
	float[] alphaValues = new float[ 8 ];
	float[] sizeValues = new float[ 8 ];
	/**
	 * Filled with markerColor by the constructor.
	 */
	int[] markerColors = new int[ 8 ];
	int[] markerFlags = new int[ 8 ];
	/**
	 * Reciprocal of (size - 1) of the constructor's rect, so a pixel offset maps to a 0..1
	 * fraction of the range; it is computed only once, in the constructor.
	 */
	float pixelScaleX,
		pixelScaleY;
	float minX,
		maxX,
		minY,
		maxY;
	Point lastSnapPoint = new Point(); //!< final snapped location from previous iteration (could be different due to snapping)
	Point lastPoint = new Point(); //!< touch location from previous iteration
	Point cursorPoint = new Point(); //!< clamped to bounds
	Point dragOffset = new Point(); //!< cache of original touch location offset from current marker position when drag began
	/**
	 * Called after every value change caused by a touch; while it is null, pressAt and dragTo
	 * still move the cursor but never select or drag a marker.
	 */
	protected Task listener;
	
	// grid options
	boolean showXLabels;
	float gridStepX;
	float gridShiftX;
	float gridOriginX;
	boolean showYLabels;
	boolean labelsOnRight;
	float gridStepY;
	float gridShiftY;
	float gridOriginY;	
	PlotType plotType;
	boolean showBorder;
	int labelColor;
	int shadeColor;
	int markerColor;
	int markerFillColor;
	int gridColor;
	/**
	 * Number of valid entries in the per-marker arrays; setValueForId and pressAt do nothing with
	 * markers while it is zero.
	 */
	char markerCount;
	/**
	 * Half of the hit distance: pressAt accepts a touch within 2 * hitRadius pixels of a marker on
	 * each axis.
	 */
	int hitRadius;
	/**
	 * Id under which the index of the selected marker is published; a negative value turns that
	 * publishing off in pressAt.
	 */
	long primaryId;
	float dragThreshold;
	/**
	 * Set by the first cursor update; grid fading in the draw methods applies only when this and
	 * fadeEnabled are both true.
	 */
	boolean cursorMoved;
	boolean cursorEnabled;
	boolean fadeEnabled;
	float value, //!< value of the property last pushed (lastUpdate), within valueMin..valueMax
		valueMin,
		valueMax;
	/**
	 * Output shaping exponent: getOutputValue raises the normalized value to 1 / curveExponent.
	 */
	float curveExponent;
	// curvature parameters
	float xMinBound,
		xMaxBound,
		xCurveExponent;
	float yMinBound,
		yMaxBound,
		yCurveExponent;
	float sizeMinBound,
		sizeMaxBound,
		sizeCurveExponent;

	// forwards only new, valid ids
	@Override
	final void setLastUpdate(long ulLastUpdate) {
		// Negative ids are dropped, so lastUpdate keeps its old value, and an unchanged id skips
		// the superclass call.
		if (lastUpdate != ulLastUpdate && ulLastUpdate >= 0)
			super.setLastUpdate(ulLastUpdate);
	}

	//========================================================
	// construction
	CursorPlotView(Rect rect, long primaryId, Task listener)
	{
		super(rect);
		this.listener = listener;
		showXLabels = true;
		gridStepX = 10;
		gridShiftX = 0;
		gridOriginX = 0;
		showYLabels = true;
		labelsOnRight = false;
		gridStepY = 10;
		gridShiftY = 0;
		gridOriginY = 0;
		plotType = PlotType.kCartesianPlot;
		showBorder = true;
		labelColor = COLOR_GRAY_LIGHT;
		shadeColor = COLOR_SHADE;
		markerColor = COLOR_HIGHLIGHT;
		markerFillColor = COLOR_HIGHLIGHT_FAINT;
		gridColor = COLOR_GRID_DARK;
		markerCount = 0;
		// A hit radius of 9 dp, converted to pixels so that touch tolerance follows screen
		// density.
		hitRadius = GfxView.DipToPix(9);
		// -1 means no marker is selected.
		selectedMarker = -1;
		this.primaryId = primaryId;
		dragThreshold = 10;
		cursorMoved = false;
		cursorEnabled = false;
		fadeEnabled = false;
		value = 0;
		curveExponent = 1;
		lastPoint.x = -1;
		lastPoint.y = -1;
		lastSnapPoint.x = -1;
		lastSnapPoint.y = -1;
		cursorPoint.x = -1;
		cursorPoint.y = 1;
		for ( int i = 0; i < 8; ++i ) {
			markerColors[ i ] = markerColor;
		}
		// Example: width 101 gives 1/100, so pixel offset 100 maps to the full range; the max with
		// 1 keeps widths of 0 or 1 from dividing by zero.
		pixelScaleX = 1.0f / Math.max( 1.0f, (rect.width() - 1) );
		pixelScaleY = 1.0f / Math.max( 1.0f, (rect.height() - 1) );
		// Setting 0..1 first makes the following calls differ from the current range, so their
		// change guards pass and the inverse ranges and log constants get computed.
		minX = 0;
		maxX = 1;
		minY = 0;
		maxY = 1;
		// sync log constants
		setXRange( 0, 100 );
		setYRange( 0, 100 );
		active = true;
		enabled = false;
		xMinBound = 0;
		xMaxBound = 1;
		xCurveExponent = 1;
		yMinBound = 0;
		yMaxBound = 1;
		yCurveExponent = 1;
		sizeMinBound = 0;
		sizeMaxBound = 1;
		sizeCurveExponent = 1;
	}
	/**
	 * Drops all markers and the selection; the per-marker arrays keep their old contents but are
	 * no longer read.
	 */
	void release() {
		markerCount = 0;
		selectedMarker = -1;
	}

	//========================================================
	// mutators
	final void setShowBorder(boolean show)
	{
		if ( showBorder != show ) {
			showBorder = show;
			dirty = true;
		}
	}

	/**
	 * Bounds may be given in either order; they are sorted. The 1e-8 floors keep the inverse range
	 * finite for an empty span and keep the log inputs positive. Example: 20..20000 gives
	 * INV_LOG_MIN = 0.05 and LOG_RANGE = ln(1000) ≈ 6.908, which the semilog mapping in
	 * valueToPoint and pointToValueX uses.
	 */
	void setXRange(float min, float max)
	{
		if (min != minX || max != maxX) {
			minX = Math.min(min, max);
			maxX = Math.max(min, max);
			INV_RANGE_X 	= 1 / Math.max( 1e-8f, maxX - minX );
			INV_LOG_MIN 	= 1 / Math.max( minX, 1e-8f );
			INV_LOG_MAX 	= 1 / Math.max( maxX, 1e-8f );
			
			LOG_RANGE 		= (float)Math.log((Math.max( maxX, 1e-8f ) * INV_LOG_MIN));
			INV_LOG_RANGE 	= 1 / LOG_RANGE;
			
			dirty = true;
		}
	}

	final void setGridOriginX( float xOrigin )
	{
		if ( gridOriginX != xOrigin ) {
			gridOriginX = xOrigin;
			dirty = true;
		}
	}

	final void setGridStepX( float step ) {
		if ( gridStepX != step ) {				
			gridStepX = step;
			dirty = true;
		}
	}

	final void setShowXLabels( boolean show )
	{
		if ( showXLabels != show ) {
			showXLabels = show;
			dirty = true;
		}
	}

	/**
	 * Only the linear inverse is needed here, because no plot type is logarithmic in y.
	 */
	void setYRange( float min, float max )
	{
		if ( min != minY || max != maxY ) {
			minY = Math.min( min, max );
			maxY = Math.max( min, max );
			INV_RANGE_Y = 1 / Math.max( 1e-8f, maxY - minY );
			dirty = true;
		}
	}

	final void setGridStepY( float step ) {
		if ( gridStepY != step ) {				
			gridStepY = step;
			dirty = true;
		}
	}
	final void setGridShiftY( float shift ) {
		if ( gridShiftY != shift ) {				
			gridShiftY = shift;
			dirty = true;
		}
	}

	final void setYLabelOptions( boolean show, boolean atRight )
	{
		if ( showYLabels != show || labelsOnRight != atRight ) {
			showYLabels 	= show;
			labelsOnRight	= atRight;
			dirty = true;
		}
	}

	final void setLabelColor( int color )
	{
		if ( color != labelColor ) {
			labelColor = color;
			dirty = true;
		}
	}

	final void setMarkerColor( int color ) {
		if ( color != markerColor ) {
			markerColor = color;
			dirty = true;
		}
	}

	final void setGridColor( int color ) {
		if ( color != gridColor ) {
			gridColor = color;
			dirty = true;
		}
	}

	/**
	 * Clamps in place, so any Point passed in is changed for the caller too. One pixel left of and
	 * above bounds is allowed, and right and bottom are inclusive, even though Rect treats them as
	 * exclusive.
	 */
	final void clampToBounds( Point pt ) {
		pt.x = Math.max( pt.x, bounds.left - 1 );
		pt.y = Math.max( pt.y, bounds.top - 1 );
		pt.x = Math.min( pt.x, bounds.right );
		pt.y = Math.min( pt.y, bounds.bottom );
	}

	//========================================================
	// drawing
	final void drawPlot(Canvas canvas, Paint bitmapDC) {
		// dirty is cleared before the visibility check, so a hidden view also counts as drawn. The
		// drawing order is background, then the grid for the plot type, then foreground.
		dirty = false;
		if (!visible)
			return;
		drawBackground(canvas, bitmapDC);
		switch ( plotType )
		{
			default:									break;
			case kCartesianPlot:	
			{								
				// point (0, 0) in upper left corner
				// positive x values increase towards right
				// positive y values increase towards top (display offset is reversed)
				bitmapDC.setAntiAlias(true);
				// The caller's stroke width is saved here and restored at the end of this case.
				float strokeWidth = bitmapDC.getStrokeWidth();
				bitmapDC.setStrokeWidth(1);

				// show vertical gridlines
				if (gridStepX > 0)
				{

					// Dashes are 1 dp on and 1 dp off.
					bitmapDC.setPathEffect(new DashPathEffect(new float[]{GfxView.DipToPix(1), GfxView.DipToPix(1),}, 0));
					int sampleGridColor = gridColor;
					int sampleLabelColor = labelColor;
					
					bitmapDC.setColor(sampleGridColor);

					// Finds the grid index at or below the visible start relative to gridOriginX.
					// Example with minX 0, shift 0, origin 0 and step 10: the index is 0, xVal is
					// 0, the clamp range is [-10, 110], and adding one step gives 10. Lines then
					// run at 10..100, and at 100, which equals maxX, only the label is drawn.
					double xIndex 	= Math.floor( (minX + gridShiftX - gridOriginX) / (gridStepX) );
					float xVal 		= (float)(gridOriginX + xIndex * gridStepX);
					xVal = Math.max( Math.min( xVal, maxX + gridShiftX + gridStepX ), minX + gridShiftX - gridStepX ) + gridStepX; // don't start at very beginning of visible range
					for ( ; xVal <= maxX + gridShiftX; ) {
						Point pt = valueToPoint( (xVal - gridShiftX), minY );
						
						// Alpha drops linearly to zero as a line nears the cursor's x; farther
						// than FADE_DISTANCE pixels the base color is kept.
						if ( cursorMoved && fadeEnabled ) {
							sampleGridColor = Color.argb( fadeAlpha( pt.x - cursorPoint.x, Color.alpha( gridColor ) ), Color.red( gridColor ), Color.green( gridColor ), Color.blue( gridColor ) );
							sampleLabelColor = Color.argb( fadeAlpha( pt.x - cursorPoint.x, Color.alpha( labelColor ) ), Color.red( labelColor ), Color.green( labelColor ), Color.blue( labelColor ) );
						}
						if ( xVal != maxX ) {		// don't draw over right-most tick marks of the surrounding frame
							bitmapDC.setColor( sampleGridColor );
							canvas.drawLine( pt.x, bounds.top, pt.x, bounds.bottom, bitmapDC );
						}
						if ( showXLabels ) {
							bitmapDC.setColor( sampleLabelColor );
							bitmapDC.setPathEffect(null);

							drawXLabel( canvas, bitmapDC, xVal );
						}
						xVal += gridStepX;
					}
				}
				// show horizontal gridlines
				if (gridStepY > 0)
				{

					bitmapDC.setPathEffect(new DashPathEffect(new float[]{GfxView.DipToPix(1), GfxView.DipToPix(1),}, 0));
					int sampleGridColor = gridColor;
					int sampleLabelColor = labelColor;
					double yIndex 	= Math.floor( (minY + gridShiftY - gridOriginY) / (gridStepY) );
					float yVal 	= (float)(gridOriginY + yIndex * gridStepY);
					
					yVal = Math.max( Math.min( yVal, maxY + gridShiftY + gridStepY ), minY + gridShiftY - gridStepY ) + gridStepY; // don't start at very beginning of visible range
					// The bound is strict, so no line or label is drawn at the top edge value,
					// unlike the <= bound of the vertical loop.
					for ( ; yVal < maxY + gridShiftY; ) {
						Point pt = valueToPoint( minX, (yVal - gridShiftY) );
						
						if ( cursorMoved && fadeEnabled ) {
							sampleGridColor 	= Color.argb( fadeAlpha( pt.y - cursorPoint.y, Color.alpha( gridColor ) ), Color.red( gridColor ), Color.green( gridColor ), Color.blue( gridColor ) );
							sampleLabelColor	= Color.argb( fadeAlpha( pt.y - cursorPoint.y, Color.alpha( labelColor ) ), Color.red( labelColor ), Color.green( labelColor ), Color.blue( labelColor ) );
						}
						bitmapDC.setColor( sampleGridColor );		
						canvas.drawLine( bounds.left, pt.y, bounds.right, pt.y,  bitmapDC );
						if ( showYLabels ) {
							bitmapDC.setColor( sampleLabelColor );
							bitmapDC.setPathEffect(null);

							drawYLabel( canvas, bitmapDC, yVal );
						}
						yVal += gridStepY;
					}
				}
				
				// then frame
				bitmapDC.setStyle(Paint.Style.STROKE);
				
				// The frame uses labelColor, not gridColor, and is stroked because of the style
				// set just above.
				if ( showBorder ) {
					bitmapDC.setColor( labelColor );
					canvas.drawRect( bounds, bitmapDC );
				}

				// restore
				bitmapDC.setAntiAlias( false );
				bitmapDC.setPathEffect(null);
				bitmapDC.setStrokeWidth(strokeWidth);
				break;
			}	
			// No grid is drawn for polar plots; only the background and foreground hooks run.
			case kPolarPlot:		
			{
				break;
			}
			case kSemilogX:
			{
				drawSemilogGrid( canvas, bitmapDC );
				break;
			}
		}
		drawForeground(canvas, bitmapDC);
	}

	//========================================================
	// public interfaces and overrides
	final Point valueToPoint( float xValue, float yValue )
	{
		// screen coords y value is inverted compared with cartesian: (0, 0) at upper left corner
		Point pt = new Point( );
		// An unhandled plot type leaves the point at (0, 0) before clamping.
		switch ( plotType ) {
			default:							break;	// error
			case kCartesianPlot:
				// Example: bounds left 0, width 101, range 0..100, and xValue 25 gives 0 + 100 *
				// 25 * 0.01 = 25. y uses maxY - yValue, so larger values sit higher on screen.
				pt.x = Math.round( (bounds.left) + ( bounds.width( ) - 1 ) * (xValue - minX) * INV_RANGE_X );
				pt.y = Math.round( (bounds.top) + ( bounds.height( ) - 1 ) * ( maxY - yValue ) * INV_RANGE_Y );
				break;
			case kPolarPlot: 
			{
				// x sets the angle as a fraction of a full turn counterclockwise from the right,
				// and y sets the radius; a radius fraction of 1 reaches half the width or height
				// from the center.
				float fractionalRadius = ( yValue - minY ) * INV_RANGE_Y;
				double fractionY = fractionalRadius * Math.sin( (float)(( xValue - minX ) * INV_RANGE_X * Math.PI * 2) 	);
				double fractionX = fractionalRadius * Math.cos( (float)(( xValue - minX ) * INV_RANGE_X * Math.PI * 2)	);
				pt.x = Math.round( (float)(0.5 * (bounds.left + bounds.right) + fractionX * ( bounds.width( ) - 1 ) * 0.5) );
				pt.y = Math.round( (float)(0.5 * (bounds.top + bounds.bottom) - fractionY * ( bounds.height( ) - 1 ) * 0.5) );
				break;
			}
			case kSemilogX: // same as default cartesian, but X is relative to log min/max
				// Position is ln(x / minX) / ln(maxX / minX) of the width. Example: range
				// 20..20000 and x ≈ 632 gives ln(31.6) / ln(1000) = 0.5, so the point falls at mid
				// width.
				pt.x = (int)Math.round( (bounds.left) + (float)((double)INV_LOG_RANGE * Math.log( INV_LOG_MIN * xValue )) * ( bounds.width( ) - 1 ) );
				pt.y = Math.round( (bounds.top) + ( bounds.height( ) - 1 ) * ( maxY - yValue ) * INV_RANGE_Y );
				break;
		}
		// Every result is clamped, so values outside the range land on the edge of bounds.
		clampToBounds( pt );
		return pt;
	}

	/**
	 * Inverse of valueToPoint for x, using pixelScaleX from the constructor rect rather than the
	 * current bounds; unhandled plot types return 0.
	 */
	final float pointToValueX( Point pt )
	{
		switch ( plotType ) {
			default:							return 0;	// error
			case kCartesianPlot:	return (float)( minX + (maxX - minX) * Math.round( pt.x - bounds.left ) * pixelScaleX );
			case kPolarPlot: {
				// Each axis is scaled by the other dimension to cancel the aspect ratio, and y is
				// flipped so angles grow counterclockwise; negative angles are wrapped into [0,
				// 2π) before they are mapped onto minX..maxX.
				float rotation = (float)Math.atan2( (float)( bounds.width( ) * ( bounds.top + bounds.bottom - 2 * pt.y ) ), (float)( bounds.height( ) * ( 2 * pt.x - ( bounds.left + bounds.right ) ) ) );
				if ( rotation < 0 )
					rotation += (float)( Math.PI * 2 );
				return (float)( minX + (maxX - minX) * rotation / ( Math.PI * 2 ) );
			}
			case kSemilogX: {
				// Inverts the semilog mapping: a pixel fraction f gives minX * e^(f * LOG_RANGE).
				// Example: 20..20000 at mid width gives 20 * e^3.454 ≈ 632.
				double rate = Math.round( pt.x - bounds.left ) * pixelScaleX * LOG_RANGE;
				return (float)( minX * Math.exp( rate ) );
			}
		}
	}

	/**
	 * Returns a double, unlike pointToValueX; unhandled plot types return 0.
	 */
	final double pointToValueY( Point pt )
	{
		switch ( plotType ) {
			default:							return 0;	// error
			// Starts from maxY at the top edge and subtracts as y grows. Example: top 0, height
			// 101, range 0..100 and pt.y 25 gives 100 + 100 * (-25) * 0.01 = 75.
			case kCartesianPlot:	return ( maxY + (maxY - minY) * Math.round( bounds.top - pt.y ) * pixelScaleY );
			case kPolarPlot: {
				double fractionX = ( pt.x - 0.5 * (bounds.left + bounds.right) ) * pixelScaleX;
				double fractionY = ( pt.y - 0.5 * (bounds.top + bounds.bottom) ) * pixelScaleY;
				// for polar plots, y value is radius
				double fractionalRadius = Math.sqrt( fractionX * fractionX + fractionY * fractionY );
				// The factor 2 makes half the width or height from the center span the whole
				// range.
				return ( minY + (maxY - minY) * 2 * fractionalRadius );
			}
			case kSemilogX:	return ( maxY + (maxY - minY) * Math.round( bounds.top - pt.y ) * pixelScaleY );
		}
	}

	//========================================================
	// drawing
	void drawBackground( Canvas canvas, Paint bitmapDC ) {}
	protected void drawForeground(Canvas canvas, Paint bitmapDC) {}

	/**
	 * Values under 1000 print as whole numbers, larger ones in thousands with one decimal, so 2500
	 * becomes "2.5k". A null Locale applies no localization.
	 */
	private void drawXLabel( Canvas canvas, Paint bitmapDC, float value ) {
		Point pt = valueToPoint( (value - gridShiftX), minY );
		String string;
		if ( value < 1e3 )
			string = String.format( (Locale)null, "%2.0f", value );
		else
			string = String.format( (Locale)null, "%2.1fk", value * (float)1e-3 );
		bitmapDC.setStyle(Paint.Style.FILL);
		bitmapDC.setAntiAlias( true );
		
		// If the label would run past the left edge, it is drawn left-aligned to the right of the
		// line; otherwise it is right-aligned, ending one pixel left of the line. Either way the
		// baseline sits 2 pixels above bounds.bottom, at a text size of 9 dp.
		if ( pt.x - 26 < bounds.left ) {
			Rect labelRect = new Rect( pt.x + 1, bounds.bottom - 10 - 1, pt.x + 45, bounds.bottom - 10 + 9 - 1 );
			bitmapDC.setTextSize( GfxView.DipToPix( labelRect.height() ) );
			canvas.drawText( string, labelRect.left, labelRect.bottom, bitmapDC );
		}
		else {
			Rect labelRect = new Rect( pt.x - 45, bounds.bottom - 10 - 1, pt.x - 1, bounds.bottom - 10 + 9 - 1 );
			bitmapDC.setTextSize( GfxView.DipToPix( labelRect.height() ) );
			
			bitmapDC.setTextAlign( Paint.Align.RIGHT );
			canvas.drawText( string, labelRect.right, labelRect.bottom, bitmapDC );
			// Alignment goes back to LEFT, which other callers of this Paint rely on.
			bitmapDC.setTextAlign( Paint.Align.LEFT );
		}
		
		bitmapDC.setAntiAlias( false );
		bitmapDC.setStyle(Paint.Style.STROKE);
	}
	
	/**
	 * The "+" flag always prints a sign, so 20 becomes "+20" and 1500 becomes "+1.5k".
	 */
	private void drawYLabel( Canvas canvas, Paint bitmapDC, float value )
	{
		Point pt = valueToPoint( minX, (value - gridShiftY) );
		String string;
		if ( value < 1e3 )
			string = String.format( (Locale)null, "%+2.0f", value );
		else
			string = String.format( (Locale)null, "%+2.1fk", value * (float)1e-3 );
		
		bitmapDC.setStyle(Paint.Style.FILL);
		bitmapDC.setAntiAlias( true );
		if ( labelsOnRight ) {
			Rect rect;
			// Normally the baseline sits one pixel above the grid line. When the label would cross
			// the top of bounds, it moves below the line with its baseline at pt.y + 11.
			if	( pt.y - 10 < bounds.top	) {	// clipped at top
				rect = new Rect( bounds.right - 40, pt.y + 2, bounds.right - 1, pt.y + 2 + 9 );
			}
			else {							// normal case
				rect = new Rect( bounds.right - 40, pt.y - 10, bounds.right - 1, pt.y - 10 + 9 );
			}
			bitmapDC.setTextSize( GfxView.DipToPix( rect.height() ) );
			bitmapDC.setTextAlign( Paint.Align.RIGHT );
			canvas.drawText( string, rect.right, rect.bottom, bitmapDC );
			bitmapDC.setTextAlign( Paint.Align.LEFT );
		}
		else	// put labels on left
		{
			Rect rect;
			if	( pt.y - 10 < bounds.top	) {	// clipped at top
				// pt.x is the left edge of bounds, since the point comes from minX, so left labels
				// start two pixels inside the frame.
				rect = new Rect( pt.x + 2, pt.y + 2, pt.x + 41, pt.y + 2 + 9 );
			}
			else {							// normal case
				rect = new Rect( pt.x + 2, pt.y - 10, pt.x + 41, pt.y - 10 + 9 );
			}
			bitmapDC.setTextSize( GfxView.DipToPix( rect.height() ) );
			canvas.drawText( string, rect.left, rect.bottom, bitmapDC );
		}
		
		bitmapDC.setAntiAlias( false );
		bitmapDC.setStyle(Paint.Style.STROKE);
	}

	static final int FADE_DISTANCE = 36;
	
	/**
	 * Scales alpha linearly by distance. Example: 9 pixels from the cursor with alpha 200 gives
	 * 200 * 9 / 36 = 50; at 36 or more the alpha is unchanged.
	 */
	static int fadeAlpha( float distance, int originalAlpha )
	{
		if ( Math.abs( distance ) >= FADE_DISTANCE )
			return originalAlpha;
		else
			return (int)( originalAlpha * Math.abs( distance ) / (float)FADE_DISTANCE );
	}

	/**
	 * Semilog grid: vertical lines at geometric multiples of gridStepX from gridOriginX, and
	 * horizontal lines spaced linearly as in the Cartesian case, drawn with 2-pixel strokes and no
	 * anti-aliasing.
	 */
	private void drawSemilogGrid(Canvas canvas, Paint bitmapDC)
	{
		bitmapDC.setAntiAlias( false );
		float oldWidth = bitmapDC.getStrokeWidth();
		bitmapDC.setStrokeWidth(2);
		// show vertical gridlines
		if ( gridStepX > 1 && gridOriginX > 0 && minX > 0 )
		{
			// Example: minX 20, origin 1 and step 10 give ceil(log10 20) = 2, so xVal is 100. It
			// is clamped to [minX, maxX] and then multiplied by the step, giving 1000, so with
			// maxX 20000 lines fall at 1000 and 10000.
			double xIndex 	= (float)Math.ceil( Math.log( ( minX / gridOriginX ) ) / Math.log( gridStepX ) );
			float xVal 		= (float)( Math.exp( xIndex * Math.log( gridStepX ) ) * gridOriginX );
			xVal 			= Math.max( Math.min( xVal, maxX ), minX ) * gridStepX;		// don't start at very beginning of visible range
			
			for ( ; xVal <= maxX; xVal *= gridStepX) {
				Point pt = valueToPoint( (xVal - gridShiftX), minY );
				int sampleGridColor = gridColor;
				int sampleLabelColor = labelColor;
				if ( cursorMoved && fadeEnabled ) {
					sampleGridColor = Color.argb( fadeAlpha( pt.x - cursorPoint.x, Color.alpha( gridColor ) ), Color.red( gridColor ), Color.green( gridColor ), Color.blue( gridColor ) );
					sampleLabelColor = Color.argb( fadeAlpha( pt.x - cursorPoint.x, Color.alpha( labelColor ) ), Color.red( labelColor ), Color.green( labelColor ), Color.blue( labelColor ) );
				}
				if ( xVal != maxX ) {		// don't draw over right-most tick marks of the surrounding frame
					bitmapDC.setColor( sampleGridColor );
					// The dash is set again for every line because drawing a label clears the path
					// effect.
					bitmapDC.setPathEffect(new DashPathEffect(new float[]{GfxView.DipToPix(1), GfxView.DipToPix(1),}, 0));
					canvas.drawLine( pt.x, bounds.bottom, pt.x, bounds.top, bitmapDC );
				}
				if ( showXLabels ) {
					bitmapDC.setColor( sampleLabelColor );
					bitmapDC.setPathEffect(null);
					drawXLabel( canvas, bitmapDC, xVal );
				}
			}
		}
		// show horizontal gridlines
		if ( gridStepY > 0 )
		{
			double yIndex = Math.floor( (minY + gridShiftY - gridOriginY) / (gridStepY) );
			float yVal = (float)(gridOriginY + yIndex * gridStepY);
			yVal = Math.max( Math.min( yVal, maxY + gridShiftY + gridStepY ), minY + gridShiftY - gridStepY ) + gridStepY; // don't start at very beginning of visible range
			for ( ; yVal < maxY + gridShiftY; ) {
				Point pt = valueToPoint( minX, (yVal - gridShiftY) );
				int sampleGridColor 	= gridColor;
				int sampleLabelColor 	= labelColor;
				if ( cursorMoved && fadeEnabled ) {
					sampleGridColor 	= Color.argb( fadeAlpha( pt.y - cursorPoint.y, Color.alpha( gridColor ) ), Color.red( gridColor ), Color.green( gridColor ), Color.blue( gridColor ) );
					sampleLabelColor 	= Color.argb( fadeAlpha( pt.y - cursorPoint.y, Color.alpha( labelColor ) ), Color.red( labelColor ), Color.green( labelColor ), Color.blue( labelColor ) );
				}
				bitmapDC.setColor( sampleGridColor );
				// Horizontal dashes are 2 dp, twice the length used by the Cartesian grid.
				bitmapDC.setPathEffect(new DashPathEffect(new float[]{GfxView.DipToPix(2), GfxView.DipToPix(2),}, 0));
				canvas.drawLine( bounds.left, pt.y, bounds.right, pt.y, bitmapDC );
				if ( showYLabels ) {
					bitmapDC.setColor( sampleLabelColor );		
					bitmapDC.setPathEffect(null);
					drawYLabel( canvas, bitmapDC, yVal );
				}
				yVal += gridStepY;
			}
		}
		// The path effect and stroke width are restored; anti-aliasing is left off.
		bitmapDC.setPathEffect(null);
		bitmapDC.setStrokeWidth(oldWidth);
	}

	//========================================================
	// mouse response
	final void setSelectedMarker( int index ) {
		// Any negative index passes the check, so -1 clears the selection; indices at or above
		// markerCount are ignored.
		if ( index < markerCount && index != selectedMarker )
		{
			selectedMarker = index;
			dirty = true;
		}
	}

	/**
	 * The primary id selects a marker by index. Otherwise markers are searched in order, checking
	 * the x, y, size and alpha ids of each, and the first match wins. The stored channel value is
	 * kept raw, while this.value is clamped to the channel bounds. Returns false when nothing
	 * matches.
	 */
	final boolean setValueForId( long id, float value ) {
		if ( markerCount > 0 && id == primaryId ) {
			// Example with 4 markers: 2.6 becomes (int)3.1 = 3, and 7 is clamped to 3. The
			// truncation toward zero turns -0.7 into 0.
			value = Math.min( Math.max( (int)(value + 0.5), 0 ), markerCount - 1 );	// round and clamp setting to valid marker index range
			selectedMarker 	= (char)value;
			this.value 			= value;
			valueMin 			= 0;
			valueMax 			= markerCount - 1;
			curveExponent		= 1;
			setLastUpdate( id );
			dirty = true;
			return true;
		}
		for ( int i = 0; i < markerCount; ++i )
		{
			if ( id == xValueIds[ i ] ) {
				xValues[ i ] 		= value;
				// Only x and y affect the marker's pixel position, so only these two branches
				// recompute it.
				markerPoints[ i ] 	= valueToPoint( xValues[ i ], yValues[ i ] );
				selectedMarker 		= (char)i;
				this.value 				= Math.min( Math.max( value, xMinBound ), xMaxBound );
				valueMin 				= xMinBound;
				valueMax 				= xMaxBound;
				curveExponent 			= xCurveExponent;
				
				setLastUpdate( id );
				dirty = true;
				return true;
			}
			else if ( id == yValueIds[ i ] ) {
				yValues[ i ] 		= value;
				markerPoints[ i ] 	= valueToPoint( xValues[ i ], yValues[ i ] );
				selectedMarker 		= (char)i;
				this.value 				= Math.min( Math.max( value, yMinBound ), yMaxBound );
				valueMin 				= yMinBound;
				valueMax 				= yMaxBound;
				curveExponent 			= yCurveExponent;
				setLastUpdate( id );
				dirty = true;
				return true;
			}
			else if ( id == sizeValueIds[ i ] ) {
				sizeValues[ i ] 	= value;
				selectedMarker 		= (char)i;
				this.value 				= Math.min( Math.max( value, sizeMinBound ), sizeMaxBound );
				valueMin 				= sizeMinBound;
				valueMax 				= sizeMaxBound;
				curveExponent 			= sizeCurveExponent;
				setLastUpdate( id );
				dirty = true;
				return true;
			}
			else if ( id == alphaValueIds[ i ] ) {
				alphaValues[ i ]	= value;
				selectedMarker 		= (char)i;
				this.value 				= Math.min( Math.max( value, 0 ), 1 );
				valueMin 				= 0;
				valueMax 				= 1;
				curveExponent 			= 1;
				setLastUpdate( id );
				dirty = true;
				return true;
			}
		}
		return false;
	}

	@Override
	protected final float getOutputValue()
	{
		// Example: value 0.25 in 0..1 with exponent 2 gives sqrt(0.25) = 0.5. Equal bounds give 0
		// instead of dividing by zero.
		float value = ( valueMax == valueMin ) ? 0 : Math.max( Math.min( ( (this.value - valueMin) / (valueMax - valueMin) ), 1 ), 0 );
		if ( curveExponent != 1 )
		 	value = (float)Math.pow( value, 1 / curveExponent );
		return value;
	}

	boolean pressAt( Point pt )
	{
		int previousIndex = selectedMarker;
		// The != compares references, so any Point passed in counts as a move. cursorPoint then
		// aliases the caller's Point, and clampToBounds changes that Point too.
		if ( cursorPoint != pt && cursorEnabled ) {
			cursorMoved = true;
			cursorPoint = pt;
			clampToBounds( cursorPoint );
			dirty = true;
		}
		if ( listener == null || markerCount <= 0 )
			return false;
		lastSnapPoint = lastPoint = pt;
		for ( int i = 0; i < markerCount; ++i ) {
			// The hit test uses the larger of the x and y distances, so the hit area is a square;
			// the first marker in index order within range wins.
			if ( Math.max( Math.abs( pt.x - markerPoints[ i ].x ), Math.abs( pt.y - markerPoints[ i ].y ) ) <= hitRadius * 2 )
			{
				dragOffset.x = pt.x - markerPoints[ i ].x;
				dragOffset.y = pt.y - markerPoints[ i ].y;
				selectedMarker = (char)i;
				// cursorPoint now aliases the marker's own Point.
				cursorPoint = markerPoints[ i ];
				// Pressing a marker with a bound alpha channel sets its alpha to 1 and notifies
				// the listener at once, before the selection change below overwrites value.
				if ( alphaValueIds[ i ] >= 0 ) {
					value 		= 1;
					valueMin 		= 0;
					valueMax 		= 1;
					curveExponent 	= 1;
					if ( alphaValues[ i ] != value )
					{
						alphaValues[ i ] 	= value;
						if ( lastUpdate != alphaValueIds[ i ] )
							setLastUpdate( alphaValueIds[ i ] );
						listener.execute();
						dirty = true;
					}
				}
				break;
			}
			// no hits
			selectedMarker = -1;
		}
		// A changed selection is published as an index through primaryId. The listener is called
		// only for a real selection, so deselecting leaves value at -1 without a notification.
		if ( selectedMarker != previousIndex && primaryId >= 0 ) {
			if ( lastUpdate != primaryId )
				setLastUpdate( primaryId );
			value 		= selectedMarker;
			valueMin 	= 0;
			valueMax 	= markerCount - 1;
			curveExponent = 1;
			if ( selectedMarker >= 0 ) {
				listener.execute();
				dirty = true;
			}
		}
		if ( selectedMarker < 0 )
			return false;
		return true;
	}

	boolean beginDrag( Point pt )
	{
		// Moves the cursor as in pressAt, but keeps the selection and dragOffset that pressAt set.
		if ( cursorPoint != pt && cursorEnabled ) {
			cursorMoved = true;
			cursorPoint = pt;
			clampToBounds( cursorPoint );
			dirty = true;
		}
		if ( listener != null && markerCount > 0 )
		{
			// Fresh Points, so the reference check in dragTo sees them as different from any
			// incoming Point.
			lastPoint = new Point(-1, -1);
			lastSnapPoint = new Point(-1, -1);
			return true;
		}
		return false;
	}

	boolean dragTo( Point pt )
	{
		if ( cursorPoint != pt && cursorEnabled ) {
			cursorMoved = true;
			cursorPoint = pt;
			clampToBounds( cursorPoint );
			dirty = true;
		}
		if ( listener == null )
			return false;

		if (selectedMarker >= 0)
		{
			// if this marker snaps to zero, then see if cursor is within snap range of y = 0 
			if ( ( markerFlags[selectedMarker] & FLAG_BIT_4 ) > 0 ) {
				// Snaps when the touch is within 6 pixels of the y = 0 line. pt is changed in
				// place, so the caller sees the snapped point.
				Point zeroPoint = valueToPoint( minX, 0 );
				if ( Math.abs( zeroPoint.y - pt.y ) < 6 )	// (check if within a few pixels)
				{
					pt.y = zeroPoint.y;		// snap to y = 0
				}
			}
			// same as above except check for (0, y) location
			if ( ( markerFlags[selectedMarker] & FLAG_BIT_8 ) > 0 && plotType != PlotType.kSemilogX ) {
				Point zeroPoint = valueToPoint( 0, minY );
				if ( Math.abs( zeroPoint.x - pt.x ) < 6 )	// (check if within a few pixels)
				{
					pt.x = zeroPoint.x;		// snap to x = 0
				}
			}
			// snap drag location to the x = y diagonal
			if ( ( markerFlags[selectedMarker] & FLAG_BIT_16) > 0 && plotType != PlotType.kSemilogX ) {
				// First tries the diagonal point with the same x, then the one with the same y,
				// and keeps the touch if neither is within 12 pixels. Example on 0..100 axes with
				// width and height 101: pt (50, 45) gives x 50 and y 55; (50, 50) is 5 pixels
				// away, so it snaps there.
				float x = pointToValueX( pt );
				float y = (float)pointToValueY( pt );
				Point dbPoint = valueToPoint( x, x );
				if ( Math.abs( dbPoint.y - pt.y ) >= 12 ) {
					dbPoint = valueToPoint( y, y );
					if ( Math.abs( dbPoint.x - pt.x ) >= 12 )
						dbPoint = pt;
				}
				pt = dbPoint;
			}
			lastSnapPoint = pt;
			clampToBounds( pt );
			if ( cursorEnabled ) {
				cursorMoved 	= true;
				cursorPoint 		= pt;
			}

			// A marker moves only if its x or y channel is bound; size and alpha are never changed
			// by dragging.
			boolean markerEnabled = (xValueIds[ selectedMarker ] > -1 || yValueIds[ selectedMarker ] > -1);
			if ( markerEnabled && lastPoint != pt )
			{
				// move the marker with the drag point and update its x and y values
				lastPoint.x = pt.x;
				// Marker pixels follow the touch minus dragOffset, so the marker keeps the same
				// position relative to the finger; values come from that offset point, not from
				// the touch.
				markerPoints[ selectedMarker ].x = pt.x - dragOffset.x;
				Point dragPoint = new Point( pt );
				dragPoint.x -= dragOffset.x;
				dragPoint.y -= dragOffset.y;
				// Before each listener call, value, valueMin, valueMax, curveExponent and
				// lastUpdate are set for that channel, so a single drag can report x and then y,
				// each through getOutputValue.
				value 			= pointToValueX( dragPoint );
				value 			= Math.min( value, xMaxBound );
				value 			= Math.max( value, xMinBound );
				valueMin 			= xMinBound;
				valueMax 			= xMaxBound;
				curveExponent 		= xCurveExponent;
				if ( xValues[ selectedMarker ] != value ) {
					if ( xValueIds[ selectedMarker ] >= 0 )
					{
						xValues[ selectedMarker ] = value;
						if ( xValueIds[ selectedMarker ] != lastUpdate )
							setLastUpdate( xValueIds[ selectedMarker ] );
						listener.execute();
					}
				}
				lastPoint.y = pt.y;
				markerPoints[ selectedMarker ].y = pt.y - dragOffset.y;
				value 			= (float)pointToValueY( dragPoint );
				value 			= Math.min( value, yMaxBound );
				value 			= Math.max( value, yMinBound );
				valueMin 			= yMinBound;
				valueMax 			= yMaxBound;
				curveExponent 		= yCurveExponent;
				if ( yValues[ selectedMarker ] != value ) {
					if ( yValueIds[ selectedMarker ] >= 0 )
					{
						yValues[ selectedMarker ] = value;
						if ( yValueIds[ selectedMarker ] != lastUpdate )
							setLastUpdate( yValueIds[ selectedMarker ] );
						listener.execute();
					}
				}
			}
			// Returns true while a marker is selected, even when neither value changed.
			return true;
		}
		return false;
	}
}
