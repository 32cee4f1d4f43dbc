/*
 * Draws a fixed three-slot column of insert effects for the selected track, read through
 * AudioEngineApi.castToAudioBus, and turns touches on it into mute toggles, plugin loading, FX
 * display and slot clearing. The constructor sizes the slots from Session bitmaps, setPageOffset
 * can resize them to fit a given height, and setPage then fixes the vertical position and bounds.
 * A touch on a slot's name area selects it and posts a HoldTask, which opens showSlotMenu if the
 * touch is still held. A release on the same slot opens the plugin picker (answered by
 * PluginChoiceListener) for an empty slot, or the FX display for a filled one.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;
import android.view.InflateException;
import android.widget.ListView;

import com.talridex.aenative.AudioBus;
import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.CoreJNI;
import com.talridex.aenative.eXtreamInsert;
import com.talridex.aenative.Insert;
import com.talridex.aenative.StdStringVector;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public final class InsertsFxPanel extends MixerChannelBase {
    private int width; // Entire width of this panel
    private int left; // x position of this panel
    private int top; // y position of this panel
    /**
     * Header plus three slot pitches; getPageCount reports it, and setPage and getHitRect use it
     * for the bottom edge.
     */
    private int totalHeight;

    /**
     * Inclusive pixel edges. Left and right are set once in the constructor, while top and bottom
     * are set only in setPage, so they stay 0 until setPage runs.
     */
    private Rect bounds = new Rect(0, 0, 0, 0);
    /**
     * Given in dip here and turned into pixels by the constructor; all later code reads the pixel
     * value.
     */
    private int headerHeight = 24;
    private double scale=1.0;
    private int slotX; // slotX == panel position + (total width - total slot size) / 2

    /**
     * Number of rows drawn and hit-tested. The bus may report fewer slots through
     * getNrOfInsertFxSlots; those extra rows draw insertOff, and bypass touches and releases on
     * them do nothing.
     */
    private final int slotCount = 3;

    private int slotWidth;
    private int slotHeight;
    /**
     * Row step, which is slotHeight plus a 7 dip gap. With slotHeight 40 and 7 dip at 14 px, the
     * pitch is 54.
     */
    private int slotPitch;

    // Set while a touch is held on a slot; the hold task only opens
    // the slot menu while this is still set.
    boolean holding=false;

    private final long holdDelayMs=700;
    /**
     * The slot picked on touch down, or -1 for none. paintChannel draws it with the selected name
     * box, and onTouchUp and showSlotMenu reset it.
     */
    private int selectedSlot=-1;
    /**
     * Built with no Looper argument, so it posts to the looper of the thread that constructs the
     * panel.
     */
    private Handler handler=new Handler();

    int holdCount=0;
    int releaseCount=0;

    private HoldTask holdTask = new HoldTask(this);

    InsertsFxPanel(int width, int left) {
        this.width = width;
        this.left = left;
        slotWidth=this.width-6;

        headerHeight= GfxView.DipToPix(headerHeight);
        int scaleInt=Session.getInstance().getInsertNameBoxBitmap().getWidth()+Session.getInstance().getInsertOffBitmap().getWidth();
          // The scale makes insertNameBox plus insertOff span slotWidth, but it only sets the
          // height. Example: slotWidth 94 with widths 100 and 88 gives 0.5, so an 80 px high
          // insertOff yields slotHeight 40.
          scale=((double)(slotWidth))/scaleInt;
        double test = (double) Session.getInstance().getInsertOffBitmap().getHeight();
        slotHeight=(int)(test*scale);
        slotPitch=slotHeight+ GfxView.DipToPix(7.0f);

        // Example: a 48 px header and a 54 px pitch give 48 + 3 * 54 = 210 px.
        totalHeight=headerHeight + slotCount * slotPitch;
        // Centers the unscaled insertOn and insertNameBox pair in the panel, independent of
        // slotWidth.
        slotX = left + (this.width - (Session.getInstance().getInsertOnBitmap().getWidth() + Session.getInstance().getInsertNameBoxBitmap().getWidth())) / 2;

        bounds.left = this.left;
        // The right edge is inclusive; top and bottom wait for setPage.
        bounds.right = bounds.left + width - 1;
    }

    @Override
    public final Rect getBounds() {
        return bounds;
    }

    @Override
    public final void setPageOffset(int pageOffset) {
        // Fits the three slots into pageOffset pixels: the header is removed, the rest is split in
        // three, and the gap is taken off. Example: pageOffset 210, header 48 and a 14 px gap give
        // 162 / 3 - 14 = 40 px, pitch 54 and totalHeight 210. Any remainder of the division is
        // dropped.
        slotHeight=(pageOffset-headerHeight)/slotCount - GfxView.DipToPix(7.0f);

        slotPitch=slotHeight+ GfxView.DipToPix(7.0f);
        totalHeight=headerHeight + slotCount * slotPitch;
    }

    @Override
    public final int getPageCount() {
        return totalHeight;
    }

    @Override
    public final int getPageSize() {
        return top;
    }

    @Override
    public final void paintChannel(Canvas canvas, Paint paint)
    {
        // Nothing is drawn, not even the header, when the selected track is not an audio bus.
        AudioBus audioBus = AudioEngineApi.castToAudioBus(getSelectedTrack());
        if (audioBus==null) return;

        Typeface boldTypeface=GfxView.boldTypeface;
        paint.setARGB(255, 183, 148, 88);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(GfxView.DipToPix(13.0f));
        Typeface oldTypeface=paint.getTypeface();
        paint.setTypeface(boldTypeface);

        final String title = "INSERTS";
        int textWidth = (int)paint.measureText(title);
        // The title is centred over slotWidth starting at left, with its baseline 4 dip above the
        // bottom of the header.
        canvas.drawText(title,
                left + (slotWidth - textWidth) / 2,
                top + headerHeight - GfxView.DipToPix(4.0f),
                paint);

        paint.setTextSize(GfxView.DipToPix(11.0f));
        paint.setAntiAlias(false);
        paint.setTypeface(oldTypeface);
        paint.setStyle(Paint.Style.STROKE);

        // Full-size source rectangles; insertOff and insertNameBoxSelected are drawn through these
        // as well.
        Rect left02 = new Rect(0,0, Session.getInstance().getInsertOnBitmap().getWidth(), Session.getInstance().getInsertOnBitmap().getHeight());
        Rect right02 = new Rect(0,0, Session.getInstance().getInsertNameBoxBitmap().getWidth(), Session.getInstance().getInsertNameBoxBitmap().getHeight());

        Typeface boldTypeface2=GfxView.boldTypeface;
        paint.setColor(MiscGui.penColors[2]);
        paint.setTextSize(GfxView.DipToPix(14.0f));
        paint.setTypeface(boldTypeface2);

        for (int i = 0; i < slotCount; i++) {
            // Top of slot i. Example: top 0, header 48 and pitch 54 put slot 2 at y 156.
            int y = top + headerHeight + i * slotPitch;
            // The bypass part uses insertOn's own width, is stretched to slotHeight, and has an
            // inclusive bottom edge.
            Rect slotLeft = new Rect(slotX, y, slotX + Session.getInstance().getInsertOnBitmap().getWidth(), y + slotHeight - 1);

            Bitmap bBucket = Session.getInstance().getInsertOffBitmap();
            // insertOn only for a present, unmuted insert; empty, muted or out-of-range slots get
            // insertOff.
            if (i < audioBus.getNrOfInsertFxSlots() && audioBus.getInsertFx(i)!=null) {
                if (!audioBus.getInsertFx(i).getMute())
                    bBucket = Session.getInstance().getInsertOnBitmap();
            }
            canvas.drawBitmap(bBucket, left02, slotLeft, paint);

            Rect slotRight = new Rect(slotX + Session.getInstance().getInsertOnBitmap().getWidth(), y,
                    slotX+ Session.getInstance().getInsertOnBitmap().getWidth() + Session.getInstance().getInsertNameBoxBitmap().getWidth(), y + slotHeight - 1);
            {
                Bitmap b;
                if (selectedSlot==i)
                    b=Session.getInstance().getInsertNameBoxSelectedBitmap();
                else
                    b=Session.getInstance().getInsertNameBoxBitmap();

                canvas.drawBitmap(b, right02, slotRight, paint);
            }
            // Draw slot right label text
            {
                String sFxName = "---";
                paint.setAntiAlias(true);

                // A frozen track shows the frozen effect names from its plugin chain, or from its
                // automation when there is no chain. A slot past the end of that list keeps "---".
                if (getAudioTrack()!=null && getAudioTrack().isFrozen()==1)
                {
                    if (getPluginChain()!=null)
                    {
                        StdStringVector slotsStringVector = getPluginChain().getFrozenEffectNames();
                        if (i<slotsStringVector.size())
                        {
                            sFxName=slotsStringVector.get(i);
                        }
                    }
                    else if (getAutomation()!=null)
                    {
                        StdStringVector slotsStringVector = getAutomation().getFrozenEffectNames();
                        if (i<slotsStringVector.size())
                        {
                            sFxName=slotsStringVector.get(i);
                        }
                    }
                }
                else
                {
                    // Only an eXtreamInsert supplies a name; other insert types keep "---".
                    if (i<audioBus.getNrOfInsertFxSlots()) {
                        Insert insert = audioBus.getInsertFx(i);
                        if (insert != null) {
                            eXtreamInsert extreamInsert = AudioEngineApi.castToBuiltInInsert(insert);
                            if (extreamInsert != null)
                                sFxName = extreamInsert.getFxButtonName();
                        }
                    }
                }

                // Get number characters that match width of text box (including border)
                float [] measuredWidth = new float[1];
                measuredWidth[0] = 0;
                // Cuts the name to what fits in insertNameBox less 4 dip per side. measuredWidth
                // receives the kept text's width, which is used for centering.
                int count = paint.breakText(sFxName, true, Session.getInstance().getInsertNameBoxBitmap().getWidth()- GfxView.DipToPix(4.0f)*2, measuredWidth);
                // Keeps only the characters that breakText says fit, so long names are cut rather
                // than shrunk.
                sFxName = sFxName.substring(0, count);

                paint.setStyle(Paint.Style.FILL);
                // Centres the kept text in the name box using its measured width, then shifts it 1
                // dip to the left.
                float x=slotX + Session.getInstance().getInsertOnBitmap().getWidth() + (Session.getInstance().getInsertNameBoxBitmap().getWidth()-measuredWidth[0])/2 - GfxView.DipToPix(1.0f);
                // The baseline sits at 65 % of the slot height, for example 26 px below the slot
                // top when slotHeight is 40.
                float y1=y + (int)(0.65*slotHeight);
                canvas.drawText(sFxName, x, y1, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setAntiAlias(false);
            }
        }
        // Restores the caller's typeface; style is already back to STROKE and antialiasing is off.
        paint.setTypeface(oldTypeface);
    }

    // Touch down. Returns true if the touch landed on a slot.
    @Override
    public final boolean onTouchDown(int x, int y)
    {
        int index=slotAt(y);
        // The panel area is redrawn on every touch down, even one that misses the slots.
        AE5MobileActivity.m_activity.gfxView.invalidate(getHitRect());

        if (index >= 0 && index < slotCount)
        {
            // x is compared as given with insertOn's width plus 3 px. Anything left of that is the
            // bypass area and never starts a hold.
            if (x < Session.getInstance().getInsertOnBitmap().getWidth() + 3)
            {
                AudioBus audioBus = AudioEngineApi.castToAudioBus(getSelectedTrack());
                if (audioBus != null)
                {
                    // User touched the "bypass" area of an insert slot
                    if (index < audioBus.getNrOfInsertFxSlots())
                    {
                        if (audioBus.getInsertFx(index)!=null) {
                            // Flips the insert's mute flag; paintChannel then shows insertOn or
                            // insertOff to match.
                            audioBus.getInsertFx(index).setMute(!audioBus.getInsertFx(index).getMute());
                            AE5MobileActivity.m_activity.gfxView.invalidate();
                        }
                    }
                }
            }
            else
            {
                selectedSlot=index; // used by slot dialog
                holding = true;
                // Start the menu should a long touch happen
                handler.removeCallbacks(holdTask);
                // Because the earlier pending task was removed, at most one HoldTask is queued. It
                // runs after 700 ms and opens the menu only if holding is still true.
                handler.postDelayed(holdTask, holdDelayMs);
            }
            return true;
        }

        return false;
    }

    // Which slot contains screen Y coordinate?
    // Returns -1 when y is outside the slots.
    private int slotAt(int screenY) {
        int offset = screenY - top - headerHeight;
        if (offset < 0)
            return -1;
        // Gaps count with the slot above. With top 0, header 48 and pitch 54, y 120 gives offset
        // 72 and slot 1, while y 260 gives 3 and so -1.
        int result = offset / slotPitch;
        if (result >= 0 && result < slotCount)
            return result;
        return -1;
    }

    // Touch travelling within this panel.
    @Override
    public final boolean onTouchDrag(int x, int y) {
        // If the touch moves off the slot it started on, cancel the hold.
        if (holding && slotAt(y) != selectedSlot)
            holding = false;
        return false;
    }

    // Touch released: opens the plugin picker for an empty slot or the
    // FX settings of a filled one.
    @Override
    public final boolean onTouchUp(int x, int y)
    {
        int index=slotAt(y);
        if (index >= 0 && index < slotCount) {
            // A release in the bypass area does nothing here, since mute was already toggled on
            // touch down.
            if (x >= Session.getInstance ().getInsertOnBitmap ().getWidth () + 3) {
                // We don't do hold for the "bypass" button
                if (selectedSlot==index && selectedSlot>=0) {
                    AudioBus audioBus = AudioEngineApi.castToAudioBus(getSelectedTrack());
                    // touched inside the right area of the insert slot
                    if (audioBus != null && index < audioBus.getNrOfInsertFxSlots()) {
                        Insert insert = audioBus.getInsertFx(index);
                        // For an empty slot, plugins are listed and the picker is shown, unless
                        // AudioPlayer.isRecordingOnly() is true.
                        if (insert == null) {
                            // FX selection and settings pop up
                            if (!AudioPlayer.isRecordingOnly())
                            {
                                ArrayList<String> realFXNamesList = new ArrayList<String>();
                                // Paths come back in the same order as the names added to
                                // realFXNamesList, so one picker index selects both.
                                ArrayList<String> pluginFiles = listPluginFiles(realFXNamesList);
                                // Show plugin selection window
                                showPluginPicker(pluginFiles, index, realFXNamesList);
                            }
                        } else {
                            if (insert != null) {
                                insert.getComponentID();
                                AE5MobileActivity.m_activity.gfxView.invalidate(getHitRect());
                                showFxDialog(index);
                            }
                        }
                    }

                }
        	}
        }

        // Runs on every release, on or off a slot: the hold ends, any queued HoldTask is dropped
        // and the selection is cleared.
        holding = false;
        handler.removeCallbacks(holdTask);
        selectedSlot = -1;
        AE5MobileActivity.m_activity.gfxView.invalidate();
        return false;
    }

    public final boolean showSlotMenu()
    {
        if (!AudioPlayer.isRecordingOnly())
        	{
            // Copies selectedSlot before it is reset below, so ClearSlotListener still gets the
            // held slot.
            final int selected = selectedSlot;  
			CharSequence[] items = { AE5MobileActivity.m_activity.getResources().getString(StringIds.removeInsert) };
	    	AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
            builder.setTitle (AE5MobileActivity.m_activity.getResources().getString(StringIds.slotMenuTitle));
            // The single item clears the slot through ClearSlotListener.
            builder.setItems(items, new ClearSlotListener(this, selected));
            AlertDialog dialog = builder.create();
            dialog.show();
            selectedSlot=-1;
        }

        return true;
    }

    @Override
    public final void setPage(int newTop) {
        this.top = newTop;
        bounds.top = top;
        // The bottom edge is inclusive and uses the current totalHeight, so call setPageOffset
        // first when both change.
        bounds.bottom = bounds.top + totalHeight - 1;
    }

    // Collects the plugin libraries (sorted paths) and adds their FX names to fxNames
    private static ArrayList<String> listPluginFiles(ArrayList<String> fxNames)
    {
        String libDir = AE5MobileActivity.m_activity.getNativeLibraryDir();
        // listFiles returns null when the path is not a readable directory; that case yields an
        // empty list.
        File[] files = new File(libDir).listFiles();
        ArrayList<String> pluginFiles = new ArrayList<String>();
        if (files != null) {
            for (File file : files) {
                // Only regular files whose names start with libPLUGIN_ count, and the one file
                // name tested next is left out.
                if (file.isFile() && file.getName().startsWith("libPLUGIN_")) {
                    if (file.getName().contentEquals("libPLUGIN_AutoTune.so")) {
                        AE5MobileActivity.logVerbose("Skip!");
                    } else {
                        pluginFiles.add(file.getAbsolutePath());
                    }
                }
            }
        }
        // Paths are sorted before names are fetched, so the picker order follows path order and
        // each name stays aligned with its path.
        Collections.sort(pluginFiles);
        for (int i = 0; i < pluginFiles.size(); i++) {
            String fxName = CoreJNI.eXtreamInsert_getFxName(pluginFiles.get(i));
            if (fxName != null) {
                fxNames.add(fxName);
            } else {
                Log.e("eXtream", "Plugin " + pluginFiles.get(i) + " doesn't have a name!!");
                pluginFiles.remove(i);
                // A library without a name is removed from the paths and i is stepped back, so the
                // entry shifted into its place is still checked. For example, in [a, b, c] with b
                // unnamed, c is read next at index 1.
                i--;
            }
        }
        return pluginFiles;
    }

    private void showPluginPicker(final ArrayList<String> pluginFiles, final int selectedSlot, ArrayList<String> realFXNamesList)
    {
        // The names list has the same length as pluginFiles, so the item array and the path list
        // line up.
        if (pluginFiles.size()>0)
        {
            CharSequence[] items = new CharSequence[realFXNamesList.size()];
            for (int i=0; i < realFXNamesList.size(); i++) {
                items[i] = realFXNamesList.get(i);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
            builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.selectPluginTitle));
            // The listener maps the clicked item index onto pluginFiles and loads the plugin into
            // selectedSlot.
            builder.setItems(items, new PluginChoiceListener(this, pluginFiles, selectedSlot));
            AlertDialog menu = builder.create();
            ListView lv = menu.getListView();
            lv.setScrollbarFadingEnabled(false);
            menu.show();
        }
        else
        {
            // When no plugin library is usable, an error is shown instead of an empty list.
            MiscGui.ShowErrorDialog(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getResources().getString(StringIds.noPluginsFound));
        }
    }

    // Display FX settings
    final void showFxDialog(int slot)
    {
        try
        {
            AudioBus audioBus = AudioEngineApi.castToAudioBus(getSelectedTrack());
            if (audioBus==null) return;
            // trackIndex and useBusList are inherited. slot is passed twice, and displayMode comes
            // from setDisplayMode.
            AE5MobileActivity.m_activity.gfxView.setFxDisplay(trackIndex, slot, audioBus, slot, useBusList, displayMode);
        }
        catch (InflateException inflateException )
        {
            // Show error message to user
            MiscGui.ShowErrorDialog(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.fxDisplayError));

        }
        catch (Exception ex)
        {
            MiscGui.ShowException("in ShowFxDialog", ex, true);
        }
    }

    // Area covered by this panel, used for partial redraws.
    Rect getHitRect()    {    	Rect result=new Rect(left, top, left + width - 1, top + totalHeight);    	return result;    }

    /**
     * Forwarded to setFxDisplay by showFxDialog; it stays 0 until setDisplayMode is called.
     */
    private int displayMode=0;
    public final void setDisplayMode(int dm)
    {
        displayMode=dm;
    }

    @Override
    public final String getName() {
        return "Fx";
    }
}
