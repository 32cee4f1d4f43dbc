/*
 * Draws a channel volume fader beside a two-column level meter and turns touches into volume
 * changes. The constructor converts dip sizes to pixels and scales the layout down when the track
 * image does not fit the available height. It also builds the meter images, which all instances
 * share. setPage sets the vertical position. paintChannel draws the fader, marks, meter and
 * labels. The touch handlers go through handleDrag and applyPosition, which map a thumb position
 * to a volume from 127 down to 0, or to -1 for off.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.NinePatchDrawable;
import android.util.Log;

import com.talridex.aenative.AudioEngineApi;

final public class VolumeComponent extends MixerChannelBase 
{
	/**
	 * Holds the distance from the thumb's top to the finger for the whole drag, so the thumb does
	 * not jump under the finger.
	 */
	private int dragOffset = 0;
	/**
	 * Holds the thumb's top relative to baseY; drawTrack sets it and handleDrag reads it to tell
	 * whether a press landed on the thumb.
	 */
	private int thumbPosition = 0;
	private boolean dragging = false;
	private int left;
	private int leftMargin = 48;
	private int topPadding = 17;
	private int bottomPadding = 78;
	/**
	 * The pixel distance mapped to volumes 127 down to 0; positions beyond it, in the extraTravel
	 * zone, mean off.
	 */
	private int travel = 0;
	private int extraTravel = 22;
	private int baseY;
	private boolean compact = false;
	private float scale = 1.0f;
	private int availableHeight;
	private int height;
	private int totalHeight;
	private int drawableHeight;

	private NinePatchDrawable trackDrawable = null;
	private NinePatchDrawable backgroundDrawable = null;

	private Rect bounds = new Rect(0,0,0,0);
	
	private int top;

	private int trackHeight;

	private int thumbHeight;
	
	private int centerX;
	private long lastTapTime;
	
	VolumeComponent(int width, int left, int availableHeight)
	{
		this.left = left;
		this.availableHeight = availableHeight;
		
        trackDrawable = (NinePatchDrawable) AE5MobileActivity.m_activity.getResources().getDrawable(ResIds.faderTrack);

        backgroundDrawable = (NinePatchDrawable) AE5MobileActivity.m_activity.getResources().getDrawable(ResIds.meterBackground);

        centerX=this.left + GfxView.DipToPix(18);
		trackHeight = trackDrawable.getIntrinsicHeight()+1;
		totalHeight = Session.getInstance().getFaderKnobBitmap().getHeight();
		leftMargin = GfxView.DipToPix(leftMargin);
		topPadding = GfxView.DipToPix(topPadding);
		bottomPadding = GfxView.DipToPix(bottomPadding);
		extraTravel = GfxView.DipToPix(extraTravel);
		drawableHeight = trackDrawable.getIntrinsicHeight();
		height = drawableHeight + 3;
		// Compact example: if drawableHeight + 3 is 400 and the new height is 300, scale is 0.75,
		// and trackHeight, totalHeight and extraTravel shrink to three quarters.
		if (height >= this.availableHeight)
		{
			compact = true;
			height = this.availableHeight-GfxView.DipToPix(3);
			scale = (float)height/(float)(drawableHeight + 3);
			trackHeight = (int)(trackHeight*scale);
			totalHeight = (int)(totalHeight*scale);
			extraTravel = (int)(extraTravel*scale);
		}
			
		// The thumb's hit height comes from the padding values, not from the knob image, and is
		// scaled like the track.
		thumbHeight = (int)((bottomPadding - topPadding + GfxView.DipToPix(1))*scale);
		// The travel for 0..127 is the track length left after an 8 dip margin, the thumb height
		// and the off zone.
		travel = trackHeight - GfxView.DipToPix(8) - thumbHeight - extraTravel;
		
		buildBitmaps();

		bounds.left = this.left;
		bounds.right = bounds.left+width-1;

		lastTapTime = System.currentTimeMillis();

	}

	@Override
	public Rect getBounds() {
		return bounds;
	}

	@Override
	public void setPage(int top) {
		this.top = top;
		this.baseY = this.top;
		Rect r = new Rect(this.left + leftMargin,this.top+1,this.left + leftMargin + trackDrawable.getIntrinsicWidth(),this.top + trackHeight);
		trackDrawable.setBounds(r);
		bounds.top = this.top;
		bounds.bottom = bounds.top+height-1;
	}

	@Override
	public int getPageCount() {
		return this.height;
	}

	@Override
	public int getPageSize() {
		return top;
	}
	
	@Override
	public void paintChannel(Canvas g, Paint p)
	{
		try
		{
			if (this.getTrackInput() != null)
				drawForValue(g, p, this.getTrackInput().getVolumeParm().getValue());
			else
				drawForValue(g, p, 0);				

			int wPerChannel = this.fillBitmap.getWidth()/2;

			com.talridex.aenative.MidiBus bus = this.getTrackInput();
			if (bus != null)
			{
				for (int channel = 0; channel < 2;channel++)
				{
					float level = 0;
					float peak = 0;
					
					// An armed track with the transport running shows recording levels; otherwise
					// the meter shows the bus peak and peak-hold values.
					if (bus.getArmParm().getValue() > 0 && AudioEngineApi.getCurrentProject().getTransport().isPlaying())
					{
						level = getAudioTrack().getRecLevel()[channel];
						peak = getAudioTrack().getRecPeakValues()[channel];
					}
					else
					{
						level = bus.getPeak()[channel];
						peak = bus.getPeakHold()[channel];
					}
					
	            	double levelDb = AudioEngineApi.linearToDb(level);
	            	double peakDb  = AudioEngineApi.linearToDb(peak);
	            		            			            		            	
	        		// Lit blocks count from the bottom, and the litCountComplete blocks above them
	        		// come from the unlit image. Example with 20 blocks and 5 lit: rows 0 to
	        		// blockOffset + 15 * blockHeight are copied from fillBitmap, and the rest down
	        		// to trackHeight from emptyBitmap.
	        		int litCount = computeLitBlocks(levelDb);
	        		int litCountComplete = VolumeComponent.blockCount - litCount;
	        		int litPeaksCount = computeLitBlocks(peakDb);
	        		if (litCountComplete > 0) // unlit part
	        		{
						Rect src = new Rect((wPerChannel*channel),0,(channel*wPerChannel)+wPerChannel, blockCount == litCountComplete ? this.trackHeight : blockOffset + (blockHeight * litCountComplete));
						Rect dst = new Rect(this.centerX + (wPerChannel*channel),this.top, (this.centerX + (channel*wPerChannel)+wPerChannel), blockCount == litCountComplete ? this.top+this.trackHeight : (this.top+(blockOffset + (blockHeight * litCountComplete))));
						g.drawBitmap(fillBitmap, src, dst, p);
	        		}
	        		
	        		if (litCount > 0) // lit part
	        		{
						Rect src = new Rect((channel*wPerChannel),(blockCount == litCount) ? 0 : (blockOffset + (blockHeight * litCountComplete)),(channel*wPerChannel)+wPerChannel, trackHeight);
						Rect dst = new Rect(this.centerX + (channel*wPerChannel),(blockCount == litCount) ? this.top : (this.top+(blockOffset + (blockHeight * litCountComplete))), (this.centerX + (channel*wPerChannel)+wPerChannel), this.top+this.trackHeight);
						g.drawBitmap(emptyBitmap, src, dst, p);
	        		}
	        		
	        		if (litPeaksCount > 0) // single lit block for the peak
	        		{
	        			// The peak block is counted from the bottom, so with 20 blocks and 3 peak
	        			// blocks the highlighted block is index 17 from the top.
	        			int peakOffset = blockOffset + ((blockCount - litPeaksCount) * blockHeight);
						Rect src = new Rect(channel*wPerChannel, peakOffset,(channel*wPerChannel)+wPerChannel, peakOffset + blockHeight);
						Rect dst = new Rect(centerX + (channel*wPerChannel), this.top + peakOffset, (this.centerX + (channel*wPerChannel)+wPerChannel), this.top + peakOffset + blockHeight);
						g.drawBitmap(emptyBitmap, src, dst, p);
	        		}			
				}
			}

			Typeface t = GfxView.boldTypeface;
			p.setARGB(255,183,148,88);
			p.setAntiAlias(true);
			p.setTextSize(GfxView.DipToPix(9));
			p.setStyle(Paint.Style.FILL);
	    	Typeface old = p.getTypeface();
	    	p.setTypeface(t);
	    	int baseX=left + leftMargin + trackDrawable.getIntrinsicWidth() + GfxView.DipToPix(2);
	    	// Each label's baseline sits 4 dip below its mark before scaling: 38 against 34 for
	    	// 127, 95 against 91 for 64, and 152 against 148 for 0.
	    	int baseY=(int)(GfxView.DipToPix(8)*scale + this.top);
			g.drawText("127", baseX, baseY + GfxView.DipToPix(30)*scale, p);
			g.drawText("64", baseX, baseY + GfxView.DipToPix(87)*scale, p);
			g.drawText("0", baseX, baseY + GfxView.DipToPix(144)*scale, p);
			g.drawText("off", baseX, baseY + GfxView.DipToPix(165)*scale, p);
			p.setAntiAlias(false);
			p.setTypeface(old);
			p.setStyle(Paint.Style.STROKE);
		}
		catch (Exception e)
		{
			Log.e("eXtream","VolumeMixerComponent::onPaint exception "+e.getMessage());
		}
	}

	@Override
	public void setPageOffset(int offsetY) {
		
	}
	
	@Override
	public boolean onTouchDown(int x, int y){
		// x is compared with offsets that do not include left, while y is compared with baseY,
		// which includes top.
		if (y >= this.baseY)
		{
			if (x > this.leftMargin)
			{
				long interval = System.currentTimeMillis() - lastTapTime;
				lastTapTime = System.currentTimeMillis();
				// pop-up menu on double tap
				if (interval < 500) // double tap
				{
					CharSequence[] items = new CharSequence[2];
				
					items[0] = AE5MobileActivity.m_activity.getResources().getString(StringIds.resetVolume); 
					items[1] = AE5MobileActivity.m_activity.getResources().getString(StringIds.enterValue);
					
					AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
					builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.optionsTitle));
					builder.setItems(items, 
							new VolumeDialogListener(this));
					builder.create().show();								
					return true;
				}
				else 
				{
					// Returns dragging, which handleDrag sets only when the press lands inside the
					// track.
					handleDrag(x, y, false);
					return this.dragging;
				}
			}
			else if (x >= this.centerX - this.left)
			{
				if (this.getTrackInput() != null)
				{
					if (this.getTrackInput().getArmParm().getValue() > 0)
					{
						this.getAudioTrack().setRecPeakValue(0, 0);
						this.getAudioTrack().setRecPeakValue(1, 0);
					}
					else
						this.getSelectedTrack().resetPeakValues();
				}
				return true;
			}
		}		
		return false;
	}

	@Override
	public boolean onTouchDrag(int x, int y){
		if (this.dragging)
		{
			handleDrag(x, y, true);
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchUp(int x, int y){
		this.dragging = false;
		AE5MobileActivity.m_activity.getStatusBarView().removeTemporaryText();
		return true;
	}
		
	private void drawForValue(Canvas g, Paint p, double value)	{
		// Example with travel 200: value 64 gives offset 200 - 200 * 0.504 = 99, and 127 gives 0,
		// the top. Any negative value puts the thumb at 200 + extraTravel, the off position.
		if (value > 127)
			value = 127.0;
		double normalized = value / 127.0;
		long offset;
		if (normalized >= 0)
			offset = (long)((double)travel - ((double)travel*normalized));
		else
			offset = (long)(travel+extraTravel);
		drawTrack(g, p, offset);
	}
	
	private void drawTrack(Canvas g, Paint p, long offsetY) {
		this.thumbPosition = (int)(GfxView.DipToPix(5) + offsetY);
		trackDrawable.draw(g);
		
		p.setARGB(255,183,148,88);
		p.setAntiAlias(false);
				
		// The marks run from 34 dip (127) to 148 dip (0). The seven ticks at 14.25 dip steps split
		// that span into eight equal parts, since 34 + 8 * 14.25 = 148.
		drawDetentMark(g, p, top + (int)(GfxView.DipToPix(34)*scale)); //127
		for(int i=1; i < 8; i++)
		    drawTickMark(g, p, top + (int)(GfxView.DipToPix(34+((14.25f*i)))*scale));
		drawDetentMark(g, p, top + (int)(GfxView.DipToPix(148)*scale)); // 0
		drawDetentMark(g, p, top + (int)(GfxView.DipToPix(169)*scale)); // off
		
		// At full size the knob bitmap is drawn unscaled. In compact mode it is stretched into a
		// rectangle whose height is multiplied by scale, while offsetY is left unscaled.
		if (!this.compact)
			g.drawBitmap(Session.getInstance().getFaderKnobBitmap(), this.left + GfxView.DipToPix(36), baseY + (int)(((offsetY) + GfxView.DipToPix(5) - topPadding)*scale), p);
		else
		{
			int top = baseY + (int)((offsetY) + GfxView.DipToPix(5) - topPadding);
			Rect src = new Rect(0,0,Session.getInstance().getFaderKnobBitmap().getWidth(),Session.getInstance().getFaderKnobBitmap().getHeight());
			Rect dest = new Rect(this.left + GfxView.DipToPix(36), top, this.left + GfxView.DipToPix(36) + Session.getInstance().getFaderKnobBitmap().getWidth(), top + (int)(Session.getInstance().getFaderKnobBitmap().getHeight()*scale));
			g.drawBitmap(Session.getInstance().getFaderKnobBitmap(), src, dest, p);
		}					
	}

	private void drawTickMark(Canvas g, Paint p, int y) 
	{
		g.drawLine(this.left + leftMargin + GfxView.DipToPix(28), y, this.left + leftMargin + GfxView.DipToPix(31), y, p);
		g.drawLine(this.left + leftMargin + GfxView.DipToPix(13), y, this.left + leftMargin + GfxView.DipToPix(16), y, p);
	}
	
	private void drawDetentMark(Canvas g, Paint p, int y) {
		g.drawLine(this.left + leftMargin + GfxView.DipToPix(28), y, this.left + leftMargin + GfxView.DipToPix(34), y, p);
		g.drawLine(this.left + leftMargin + GfxView.DipToPix(10), y, this.left + leftMargin + GfxView.DipToPix(16), y, p);
	}

	/**
	 * The meter images and block geometry are static. The first instance builds them, and every
	 * later instance reuses them whatever its own trackHeight.
	 */
	private static Bitmap fillBitmap;
	private static Canvas fillCanvas;

	private static Bitmap emptyBitmap;
	private static Canvas emptyCanvas;
	private static Paint bitmapPaint;
	static int blockOffset;
	static int blockHeight;
	static int blockCount;
	static int zoneBlocks;

	// maps a dB value to the number of lit meter blocks
	static private int computeLitBlocks(double value)
	{
        // There are three zones: the bottom blocks cover -40 to -6 dB, the middle zone -6 to 0 dB,
        // and the top zone 0 dB and above. Example with 20 blocks and zoneBlocks 4 (12 bottom
        // blocks): -23 dB gives (17 / 34) * 12 = 6, -3 dB gives 12 + 2 = 14, +3 dB gives 12 + 4 +
        // 3 = 19, and anything at or below -40 dB gives 0.
        int bottomBlocks = blockCount - zoneBlocks * 2;
        int topBlocks = 0;
        int middleBlocks;

        if (value >= 0) {
            topBlocks = (int) Math.min(zoneBlocks, (value * (double) zoneBlocks / 6.0) + 1.0);
            middleBlocks = zoneBlocks;
        } else if (value >= -6) {
            middleBlocks = (int) ((value + 6.0) * (double) (zoneBlocks) / 6.0);
        } else {
            bottomBlocks = (int) Math.max(0.0, (value + 40.0) / 34.0 * (double) bottomBlocks);
            middleBlocks = 0;
        }
        
        return topBlocks + middleBlocks + bottomBlocks;
	}
	
	private void buildBitmaps()
	{
		if (fillBitmap == null)
		{
			fillBitmap = Bitmap.createBitmap(backgroundDrawable.getIntrinsicWidth(), trackHeight, Bitmap.Config.ARGB_8888);
			fillCanvas = new Canvas(fillBitmap);

			emptyBitmap = Bitmap.createBitmap(backgroundDrawable.getIntrinsicWidth(), trackHeight, Bitmap.Config.ARGB_8888);
			emptyCanvas = new Canvas(emptyBitmap);
	  	
			bitmapPaint = new Paint();
					
			// set background
			backgroundDrawable.setBounds(0,0,backgroundDrawable.getIntrinsicWidth(),trackHeight);

			backgroundDrawable.draw(fillCanvas);
			backgroundDrawable.draw(emptyCanvas);
			// The blocks fill the track height less 10 dip. For example, trackHeight 210 and
			// blockHeight 8 give 200 / 8 = 25 blocks, and blockOffset (210 - 200) / 2 + 1 dip
			// centres them.
			int height = trackHeight - GfxView.DipToPix(10);
			int width = Session.getInstance().getLedOffBitmap().getWidth();
			blockHeight = Session.getInstance().getLedOffBitmap().getHeight()+GfxView.DipToPix(1);
			blockCount = height / blockHeight;
			blockOffset = (trackHeight - (blockCount*blockHeight))/2 + GfxView.DipToPix(1);
			int leftOffset = (backgroundDrawable.getIntrinsicWidth() - ((width*2) + 1))/2;
			//loop to draw 2 LEDS column
			for (int k = 0; k < 2; k++) {		
				// fillBitmap holds only unlit LEDs, and paintChannel copies the blocks that are
				// off from it.
				for (int i = 0; i < blockCount; i++)
					fillCanvas.drawBitmap(Session.getInstance().getLedOffBitmap(), leftOffset + ((width+GfxView.DipToPix(1)) * k), blockOffset + (blockHeight * i), bitmapPaint);
			}
			
			// each of the two upper zones is a fifth of the blocks
			zoneBlocks = (int)(blockCount*.2);
			
			// emptyBitmap gets the coloured zones from the top: rows 0 to zoneBlocks - 1 take the
			// top zone, then the middle zone, then the bottom zone down to blockCount.
			// paintChannel copies lit and peak blocks from it.
			for (int k = 0; k < 2; k++) {		
				for (int i = 0; i < zoneBlocks; i++)
					emptyCanvas.drawBitmap(Session.getInstance().getLedTopZoneBitmap(), leftOffset + ((width+GfxView.DipToPix(1)) * k), blockOffset + (blockHeight * i), bitmapPaint);
			}

			int secondZoneEnd = zoneBlocks*2;
			for (int k = 0; k < 2; k++) {		
				for (int i = zoneBlocks; i < secondZoneEnd; i++)
					emptyCanvas.drawBitmap(Session.getInstance().getLedMiddleZoneBitmap(), leftOffset + ((width+GfxView.DipToPix(1)) * k), blockOffset + (blockHeight * i), bitmapPaint);
			}			
			
			for (int k = 0; k < 2; k++) {		
				for (int i = secondZoneEnd; i < blockCount; i++)
					emptyCanvas.drawBitmap(Session.getInstance().getLedBottomZoneBitmap(), leftOffset + ((width+GfxView.DipToPix(1)) * k), blockOffset + (blockHeight * i), bitmapPaint);
			}

		}
		
	}

	final void invalidateRegion()
	{
		// The region extends totalHeight - bottomPadding below the track's end, which takes in the
		// parts of the knob bitmap drawn past it.
		Rect region = new Rect(this.left + this.leftMargin, this.baseY, this.left + leftMargin + trackDrawable.getIntrinsicWidth(), this.baseY + this.trackHeight + (totalHeight-bottomPadding));
		AE5MobileActivity.m_activity.gfxView.invalidate(region);
	}
	
	private void handleDrag(int x, int y, boolean fromDrag)
	{
		int relativeY = y - baseY;
		// Only a press inside the track counts. A press outside returns before invalidating and
		// leaves dragging as it was.
		if (!fromDrag && x > this.leftMargin && relativeY >= 0 && relativeY < trackHeight)
		{
			// Grabbing the thumb keeps the finger's offset inside it. Pressing elsewhere centres
			// the thumb on the finger, thumbHeight / 2 above it.
			if (relativeY >= this.thumbPosition && relativeY < this.thumbPosition + thumbHeight)
			{
				this.dragOffset = relativeY - this.thumbPosition;
			}
			else
			{
				this.dragOffset = this.thumbHeight/2;				
			}
			applyPosition(relativeY - this.dragOffset);		
			this.dragging = true;
		}
		else if (!fromDrag)
			return;
		else
		{
			applyPosition(relativeY - this.dragOffset);		
			this.dragging = true;
		}

		invalidateRegion();
	}
	
	private void applyPosition(int position)
	{
		// Example with travel 200: position 50 gives 127 - 50 / 200 * 127 = 95.25, shown as 95,
		// and position 200 or more keeps -1, shown as Off. Positions above the track clamp to 0,
		// which is volume 127.
		if (position < 0)
			position = 0;
		double volume= -1.0;
		if (position < travel)
		{
			volume = 127.0 - (double)position/(double)travel*127.0;
		}
		
		if (this.getTrackInput() != null)
		{
			if (volume < 0)
				AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Volume:", "Off", "");
			else
				AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Volume:", String.format("%d", (int)(0.5+volume)), "");
			this.getTrackInput().getVolumeParm().setValue(volume, false);
		}
	}

	@Override
	public String getName()
	{
		return "Volume";
	}
}
