/*
 * Draws a three-column dialog panel that shows mic/speaker/headset, USB audio and USB MIDI
 * connection status, plus OK and Cancel button images, shrunk to fit the screen. fitToDialog must
 * run first. It picks the scale, resizes the parent dialog window, computes every coordinate,
 * loads the bitmaps, and sets the initial status from the USB audio manager, the stored preference
 * flags and an installed-package check. onDraw does nothing until that has finished. The setters
 * change the status fields and request a redraw. The touch listener is given this view and can use
 * unscalePoint to map touches back into layout units.
 */
package com.talridex.aeshared;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.USBAudioManager;

public class AvailableDevicesGfxView extends View  
{
	/**
	 * One Paint is shared by every draw step; onDraw changes its colour, text size, anti-aliasing
	 * and flags as it goes, so each step sets what it needs before drawing.
	 */
	private Paint				 paint = new Paint();
	private Bitmap connectorIcon;
	Bitmap rightConnectorIcon;
	int columnWidth;
	private int leftColumnX;
	int centerColumnX;
	private int rightColumnX;
	private int iconTopY;
	private int statusIconY;
	private int topRowY;
	private int labelY;
	int bottomRowY;
	int buttonY;
	int okButtonX;
	int cancelButtonX;
	private final int columnCount = 3;
	/**
	 * Read together with micSpeakerStatus to pick the centre status icon, and on its own to decide
	 * whether the split connector pair is drawn.
	 */
	boolean usbAudioConnected = false;
	private boolean usbAudioReady = false;
	private boolean micSpeakerStatus = false;
	private boolean midiConnected = false;
	String audioStatusText = new String();
	String midiStatusText = new String();

	public AvailableDevicesGfxView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);

		this.setOnTouchListener(new AvailableDevicesTouchListener(this));
		
		// Unscaled panel size in pixels; fitToDialog replaces it with the scaled size that the
		// window and columns use.
		designWidth = GfxView.DipToPix(501);
		designHeight = GfxView.DipToPix(335);
	}


	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	/**
	 * Scale factor between 0.10 and 1.0 set by fitToDialog; onDraw applies it to the canvas and
	 * unscalePoint inverts it.
	 */
	protected float scale = 1.0f;
	/**
	 * Stays false until fitToDialog has loaded the bitmaps and coordinates that onDraw
	 * dereferences.
	 */
	private boolean layoutReady = false;
	private int designWidth;
	private int designHeight;
	private Bitmap micIconBitmap;
	private Bitmap speakerIconBitmap;
	private Bitmap headsetIconBitmap;
	private Bitmap midiIconBitmap;
	private Bitmap plugConnectedBitmap;
	private Bitmap plugEnabledBitmap;
	private Bitmap plugDisconnectedBitmap;
	private Bitmap plugDefaultBitmap;
	Bitmap buttonBitmap;

	/**
	 * Sizes the parent dialog to the screen, lays out the panel and sets the initial device
	 * status; it must be called before the view is drawn.
	 */
	public final void fitToDialog(Dialog theParentDialog)
	{
	    final DisplayMetrics dm = new DisplayMetrics();
	    AE5MobileActivity.m_activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
	    
	    int designWidth = this.designWidth;
	    int designHeight = this.designHeight;
	    
	    // Takes the tighter of the width and height ratios and never enlarges. Example: a 1002x670
	    // design on an 800x1280 screen gives min(0.798, 1.91, 1.0) = 0.798.
	    scale = Math.min(Math.min(((float)dm.widthPixels) / ((float)designWidth), ((float)dm.heightPixels) / ((float)designHeight)), 1.0f);
	    // A tiny or zero ratio, for example from zero display metrics, falls back to drawing
	    // unscaled.
	    if (scale < 0.10f)
	    	scale = 1.0f;
	    
		// The fields are overwritten with the scaled size, so a second call would scale from the
		// already reduced size.
		this.designWidth = (int) (designWidth*scale);
		this.designHeight = (int) (designHeight*scale);

    	WindowManager.LayoutParams layout = new WindowManager.LayoutParams();
    	layout.copyFrom(theParentDialog.getWindow().getAttributes());
    	layout.width = this.designWidth;
    	layout.height = this.designHeight;
	   	theParentDialog.getWindow().setAttributes(layout);

		// Calculate positions 
	    columnWidth = this.designWidth / columnCount;
		leftColumnX = (int) (columnWidth*0.5);
	    centerColumnX = leftColumnX + columnWidth;
	    rightColumnX = centerColumnX + columnWidth;

	    // The vertical positions are fixed dip offsets multiplied by the scale.
	    iconTopY = (int) (GfxView.DipToPix(123)*scale);
	    topRowY = (int) (GfxView.DipToPix(40)*this.scale);
	    labelY = (int) (GfxView.DipToPix(206)*scale);
	    bottomRowY = (int) (GfxView.DipToPix(222)*scale);
	    
	    // Load bitmaps
	    micIconBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.micIcon);
	    speakerIconBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.speakerIcon);
	    headsetIconBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.headsetIcon);
	    midiIconBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.midiIcon);
	    
	    plugConnectedBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.plugConnected);
	    plugEnabledBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.plugEnabled);
	    plugDisconnectedBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.plugDisconnected);
	    plugDefaultBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.plugDefault);
	    
	    buttonBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.dialogButton);
	    connectorIcon = BitmapFactory.decodeResource(getResources(), DrawableIds.connector);
	    rightConnectorIcon = BitmapFactory.decodeResource(getResources(), DrawableIds.rightConnector);

	    // Centres the plug icon vertically on the mic icon. Example: topRowY 40, mic height 100
	    // and plug height 60 give 40 + 50 - 30 = 60.
	    statusIconY = (topRowY + micIconBitmap.getHeight()/2) - plugConnectedBitmap.getHeight()/2;
	    // Places the buttons 4dp above the bottom edge, using the scaled button height.
	    buttonY = this.designHeight - GfxView.DipToPix(4) - (int)(buttonBitmap.getHeight()*this.scale);
	    // OK ends 30dp (scaled) left of the centre and Cancel starts 30dp (scaled) right of it,
	    // leaving a symmetric gap between them.
	    okButtonX = (int)((this.designWidth/2) - (int)((GfxView.DipToPix(30) + buttonBitmap.getWidth())*this.scale));
	    cancelButtonX = (int)((this.designWidth/2) + (int)(GfxView.DipToPix(30)*this.scale));
	    
	    // Chooses between the "connect a device" hint and the "USB host not supported" message
	    // when nothing is present.
	    boolean usbHost = AE5MobileActivity.m_activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_USB_HOST);

	    GlobalSession session = GlobalSession.getInstance();
	    final USBAudioManager usbAudioManager=session.getUSBAudioManager();
	    // With no manager, both statuses keep their initial false flags and empty texts.
	    if (usbAudioManager!=null) {
		    if (usbAudioManager.isAudioDevicePresent())
		    {
		    	String deviceName = AE5MobileActivity.m_activity.getString(StringIds.deviceConnected);
				setAudioStatus(AE5MobileActivity.m_activity.getString(StringIds.statusLabel) + ": " + deviceName, true);

		    }
		    else 
		    {
		    	if (usbHost)
		    		setAudioStatus(AE5MobileActivity.m_activity.getString(StringIds.statusLabel) + ":\n" + AE5MobileActivity.m_activity.getString(StringIds.noDeviceConnected) + " " + AE5MobileActivity.m_activity.getString(StringIds.connectDeviceHint), false);
		    	else
		    		setAudioStatus(AE5MobileActivity.m_activity.getString(StringIds.statusLabel) + ":\n" + AE5MobileActivity.m_activity.getString(StringIds.usbHostNotSupported), false);
		    }
		    
		    if (usbAudioManager.isMidiDevicePresent())
		    {
		    	String deviceName = AE5MobileActivity.m_activity.getString(StringIds.deviceConnected);
		    	setMidiStatus(AE5MobileActivity.m_activity.getString(StringIds.statusLabel) + ":\n" + AE5MobileActivity.m_activity.getString(StringIds.deviceConnected), true);
		    }
		    else 
		    {
		    	if (usbHost)
		    		setMidiStatus(AE5MobileActivity.m_activity.getString(StringIds.statusLabel) + ":\n" + AE5MobileActivity.m_activity.getString(StringIds.noDeviceConnected) + " " + AE5MobileActivity.m_activity.getString(StringIds.connectDeviceHint), false);
		    	else
		    		setMidiStatus(AE5MobileActivity.m_activity.getString(StringIds.statusLabel) + ":\n" + AE5MobileActivity.m_activity.getString(StringIds.usbHostNotSupported), false);
		    }
	    }
	    
	    final ComponentHost host = AppHolder.host;
		try
		{
			// loadPreferenceFlags fills this array, and only the first entry is read here. If
			// loading throws, both entries stay false and the picker-result path runs.
			boolean[] flags = {false, false};
			
			try
			{
				AE5MobileActivity.m_activity.loadPreferenceFlags(flags);
			}
			catch (Exception ex)
			{
				Log.e("eXtream", "Exception in drawButton! " + ex);
			}
						
			if (flags[0])
			{
				setUsbAudioConnected(true);
			}
			else
			{
				// gotResult becomes true only when the named package is installed with a version
				// code of at least 121. A result code of 3 then marks audio ready, and any other
				// code leaves the connection state as it is. If the package is missing,
				// getPackageInfo throws, and the catch leads to setUsbAudioConnected(false).
				boolean gotResult = false;				
				try
				{
					int result = AE5MobileActivity.m_activity.getPickerResultCode();
					if (AE5MobileActivity.m_activity!=null)
					{
						PackageInfo pInfo = AE5MobileActivity.m_activity.getPackageManager().getPackageInfo("com.talridex.usbaudiorecorderpro", 0);
						if (pInfo.versionCode >= 121)
						{
						    if (result == 3)
						    {
						    	setUsbAudioReady();
						    }
						    gotResult = true;
						}
					}	
				}
				catch (Exception ex)
				{
					gotResult = false;
				}
			
				if (!gotResult)
				{
					setUsbAudioConnected(false);
				}
			}
		}
		catch (Exception ex)
		{
		}
	    
	    // Set last, so a draw that happens during setup still returns early.
	    layoutReady = true;
	}
	
	@Override
	public void onDraw(Canvas canvas) 
	{
        try 
        {

	        if (!layoutReady)
	        	return;
	        
	        // Saves the flags so that the bitmap-filtering flag added for scaled drawing can be
	        // restored at the end of the frame.
	        int pFlags = paint.getFlags();
			if (scale != 1.0f)
			{
				// Scales about the origin, so all drawing below uses layout coordinates.
				canvas.scale(scale, scale, 0, 0);
				paint.setFlags(pFlags | Paint.FILTER_BITMAP_FLAG);
			}
	        
	        // Clear background
	        paint.setColor(Color.rgb(54, 54, 54));
	        paint.setStyle(Paint.Style.FILL);
	        canvas.drawRect(0, 0, this.getWidth(), this.getHeight(), paint);
	        
	        // Draw title
	        paint.setColor(Color.rgb(232, 178, 85));
            paint.setTextSize(GfxView.DipToPix(24));
            paint.setAntiAlias(true);
            String title = this.getContext().getString(StringIds.availableDevicesTitle); 
            canvas.drawText(title, GfxView.DipToPix(18), GfxView.DipToPix(27), paint);
            paint.setAntiAlias(false);
	        
	        // Draw mic icon
	        canvas.drawBitmap(micIconBitmap, leftColumnX - micIconBitmap.getWidth()/2, topRowY, paint);
	        
	        // Draw speaker icon
	        canvas.drawBitmap(speakerIconBitmap, leftColumnX - speakerIconBitmap.getWidth()/2, iconTopY, paint);
	        
	        // Draw usb input connector icon
	        canvas.drawBitmap(connectorIcon, leftColumnX - connectorIcon.getWidth()/2, bottomRowY, paint);
	        
	        paint.setTextSize(GfxView.DipToPix(14));
            paint.setAntiAlias(true);
            String micLabel =  "Mic, speaker, headset";
            float measuredSize = paint.measureText(micLabel);
            canvas.drawText(micLabel, leftColumnX - measuredSize/2, labelY, paint);
            paint.setAntiAlias(false);
	        
	        // Choose status icon
	        Bitmap statusIcon = plugDefaultBitmap;
	        // Connected and active gives the connected plug, connected and inactive gives the
	        // disconnected plug, active only gives the enabled plug, and neither keeps the
	        // default.
	        if (usbAudioConnected && micSpeakerStatus)
	        	statusIcon = plugConnectedBitmap;
	        else if (usbAudioConnected && !micSpeakerStatus)
	        	statusIcon = plugDisconnectedBitmap;
	        else if (!usbAudioConnected && micSpeakerStatus)
	        	statusIcon = plugEnabledBitmap;
	        
	        // Draw status icon
	        canvas.drawBitmap(statusIcon, centerColumnX - plugConnectedBitmap.getWidth()/2, statusIconY, paint);

	        // Draw headset icon
	        canvas.drawBitmap(headsetIconBitmap, centerColumnX - headsetIconBitmap.getWidth()/2, iconTopY, paint);
	        
	        paint.setTextSize(GfxView.DipToPix(14));
            paint.setAntiAlias(true);
            String usbLabel =  "USB audio device";
            float measuredSize2 = paint.measureText(usbLabel);
            canvas.drawText(usbLabel, centerColumnX - measuredSize2/2, labelY, paint);
            paint.setAntiAlias(false);
            
	        // Draw usb input connector icon
            boolean drawRightConnector = !usbAudioConnected;
            int x = centerColumnX; 
            if (drawRightConnector)
            	x =  centerColumnX - rightConnectorIcon.getWidth()/2; 
            int leftImageX = x - ( drawRightConnector ? connectorIcon.getWidth() : connectorIcon.getWidth()/2);
	        canvas.drawBitmap(connectorIcon, leftImageX, bottomRowY, paint);
	        if (drawRightConnector)
	        {
	        	int rightImageX = centerColumnX +  rightConnectorIcon.getWidth()/2;
	        	canvas.drawBitmap(rightConnectorIcon, rightImageX, bottomRowY, paint);
	        }
	        
	        // Only show info about ULL if ultra low latency mode is active
	        USBAudioManager usbAudioManager=GlobalSession.getInstance().getUSBAudioManager();
	        // The green notice appears only when a manager exists and reports ultra low latency;
	        // the title colour is restored afterwards for the following text.
	        if (usbAudioManager!=null && usbAudioManager.isUltraLowLatency()) {
	            paint.setAntiAlias(true);
	            paint.setTextSize(GfxView.DipToPix(10));
	            String usbMessage1 =  "Ultra low latency mode (USB audio)";
	            float widthMessage1 = paint.measureText(usbMessage1);
	            paint.setColor(Color.rgb(102, 194, 73));
	            canvas.drawText(usbMessage1, centerColumnX - widthMessage1/2, bottomRowY + rightConnectorIcon.getHeight() + GfxView.DipToPix(18), paint);
	            paint.setAntiAlias(false);
	            paint.setColor(Color.rgb(232, 178, 85));
	        }
            
	        // Choose midi status icon
	        Bitmap midiStatusIcon = plugDefaultBitmap;
	        // The two branches cover both values, so the MIDI icon is always either connected or
	        // disconnected, never the default.
	        if (midiConnected)
	        	midiStatusIcon = plugConnectedBitmap;
	        else if (!midiConnected)
	        	midiStatusIcon = plugDisconnectedBitmap;
	        
	        // Draw midi status icon
	        canvas.drawBitmap(midiStatusIcon, rightColumnX - plugConnectedBitmap.getWidth()/2, statusIconY, paint);

	        // Draw midi icon
	        canvas.drawBitmap(midiIconBitmap, rightColumnX - midiIconBitmap.getWidth()/2, iconTopY, paint);

	        paint.setTextSize(GfxView.DipToPix(14));
            paint.setAntiAlias(true);
            String midiLabel =  "USB MIDI device";
            float measuredSizeMidi = paint.measureText(midiLabel);
            canvas.drawText(midiLabel, rightColumnX - measuredSizeMidi/2, labelY, paint);
            paint.setAntiAlias(false);
	        canvas.drawBitmap(connectorIcon, rightColumnX - connectorIcon.getWidth()/2, bottomRowY, paint);
	        
	        // Draw buttons 
            canvas.drawBitmap(buttonBitmap, okButtonX, buttonY, paint);
            canvas.drawBitmap(buttonBitmap, cancelButtonX, buttonY, paint);
	        paint.setColor(Color.rgb(232, 178, 85));
            paint.setTextSize(GfxView.DipToPix(18));
            paint.setAntiAlias(true);
            String okText = AE5MobileActivity.m_activity.getString(android.R.string.ok);
            float okTextWidth = paint.measureText(okText);
            canvas.drawText(okText, okButtonX + (buttonBitmap.getWidth() - okTextWidth)/2, buttonY + GfxView.DipToPix(30), paint);
            String cancelText = AE5MobileActivity.m_activity.getString(StringIds.cancel);
            float cancelTextWidth = paint.measureText(cancelText);
            canvas.drawText(cancelText, cancelButtonX + (buttonBitmap.getWidth() - cancelTextWidth)/2, buttonY + GfxView.DipToPix(30), paint);
            paint.setAntiAlias(false);
	        
			canvas.scale(1, 1);
			// Restores the flags saved at the start of the frame so filtering does not carry over
			// to unscaled draws.
			paint.setFlags(pFlags);
            
		} catch (Exception ex)
        {
        	// Any exception ends the frame early and is logged; the paint flags are then not
        	// restored for that frame.
        	Log.e("eXtream", "Exception: " + ex.getMessage());
        }
	}
	
	/**
	 * Each setter stores its state and calls invalidate, so onDraw redraws with the new status.
	 */
	public final void setUsbAudioConnected(boolean connected)
	{
		usbAudioConnected = connected;
        invalidate();
	}

	/**
	 * Marks audio as both ready and connected in one assignment.
	 */
	public final void setUsbAudioReady() 
	{
		usbAudioReady = usbAudioConnected = true;
        invalidate();
	}

	/**
	 * The active flag drives the status icon choice in onDraw.
	 */
	public final void setAudioStatus(String text, boolean active) 
	{
		micSpeakerStatus = active;
		audioStatusText = text;
        invalidate();
	}
	
	public final void setMidiStatus(String text, boolean active) 
	{
		midiConnected = active;
		midiStatusText = text;
        invalidate();
	}
	
	public final void setAudioStatusText(String text) 
	{
		audioStatusText = text;
        invalidate();
	}
		
	public final void setMidiStatusText(String text) 
	{
		midiStatusText = text;
        invalidate();
	}
	
	/**
	 * Returns true only when the activity exists and the named package is installed with a version
	 * code of at least 121; a missing package is caught and gives false.
	 */
	static boolean isRecorderProInstalled()
	{
        PackageInfo pInfo;
		try 
		{
			if (AE5MobileActivity.m_activity!=null)
			{
				pInfo = AE5MobileActivity.m_activity.getPackageManager().getPackageInfo("com.talridex.usbaudiorecorderpro", 0);
				if (pInfo.versionCode >= 121)
				{
					return true;
				}
			}	
		} catch (PackageManager.NameNotFoundException e) 
		{
		}
		
		return false;
	}
	
	// Converts touch coordinates to the unscaled layout coordinates
	Point unscalePoint(int x, int y)
	{
		Point point = new Point();
		// Divides by the scale. Example: at scale 0.5, a touch at (100, 60) maps to (200, 120).
		point.x = (int) (x * (1.0 / scale));
		point.y = (int) (y * (1.0 / scale));
		return point;
	}
}
