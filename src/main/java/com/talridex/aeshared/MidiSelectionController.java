/*
 * Turns touches on the piano roll into a rubber-band selection of MIDI events. onTouchDown starts
 * a rectangle and onTouchMove stretches it. onTouchUp either clears the selection on a quick tap
 * or selects the events inside the final rectangle, offering a paste dialog when nothing counts as
 * found and the clipboard holds tracks. The selection vector is kept alongside each event's own
 * selected flag, and the left pane's edit overlay is switched on whenever the vector is non-empty.
 * Calls are expected in down, move, up order, because the up handler relies on the start point and
 * time saved on down.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.MIDIEvent;
import com.talridex.aenative.MIDIEventPtrVector;
import com.talridex.aenative.MIDIEventType;

public final class MidiSelectionController implements TouchEventHandler
{
    /**
     * Package visible so MidiDeleteClickListener can paste through the same editor.
     */
    PianoRollView editor;
    private boolean ignoreEvents = false;
    /**
     * Stays true until a move leaves the pop-up menu range; reset on each touch down.
     */
    private boolean isTapCandidate = true;
    private int startX, startY;
    /**
     * The deltaTimeMillis of the touch down, compared with the one passed to onTouchUp.
     */
    private long downTime = 0;
    private long lastTapTime = 0;
    /**
     * Events added here by the region search also have their selected flag set.
     */
    private MIDIEventPtrVector selection = null;
    
    public MidiSelectionController(PianoRollView editor_)
    {
        editor = editor_;
        selection = new MIDIEventPtrVector();
    }
    
    public MIDIEventPtrVector getSelection()
    {
        return selection;
    }
    
    /**
     * Empties the vector and, when a part is loaded, unselects every event in it and hides the
     * edit overlay; overlay errors are ignored.
     */
    public void clearSelection()
    {
        selection.clear();
        if (editor.midiPart != null)
        {
            editor.midiPart.unselectAllEvents();
            try
            {
                AE5MobileActivity.m_activity.gfxView.getMIDIEditLeftPane().setEditOverlayActive(false);
            }
            catch(Exception e)
            {
                
            }
        }
    }
    
    /**
     * Rebuilds the vector from the events the part already marks as selected, without selecting
     * anything itself, then shows the overlay if any were copied.
     */
    public void selectAllEvents()
    {
        selection.clear();
        if (editor.midiPart != null)
        {
            MIDIEventPtrVector sel = editor.midiPart.getAllSelectedEvents();
            for(int i = 0; i < sel.size(); i++)
            {
                selection.add(sel.get(i));
            }
            try
            {
                AE5MobileActivity.m_activity.gfxView.getMIDIEditLeftPane().setEditOverlayActive(selection.size() > 0);
            }
            catch(Exception e)
            {
            }
        }        
    }
    
    /**
     * Called by the edit tool on each quick release; a second one within 500 ms is a double tap
     * and clears the selection.
     */
    public void checkDoubleTap()
    {
        long now = System.currentTimeMillis();
        // Taps at 1000 and 1300 ms are 300 ms apart, so the second clears the selection.
        // lastTapTime is updated either way, so a third tap at 1700 ms clears again.
        if (now - lastTapTime < 500)
        {
            clearSelection();
            editor.redrawTimeLine(true);
        }
        lastTapTime = now;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean onLongPress(int x, int y) {
        return false;
    }

    @Override
    public boolean onTouchDown(int x, int y, int track, int oldModifiers,
            long deltaTimeMillis, int pointerID) {
        editor.setShowSelectionRectangle(true);
        startX = x;
        startY = y;
        ignoreEvents = false;
        isTapCandidate = true;
        downTime = deltaTimeMillis;
        // Shows an initial 40 dp square extending up and to the right of the touch point, so a
        // rectangle is visible before any move.
        editor.setSelectionRectangle(startX, startY - GfxView.DipToPix(40), startX + GfxView.DipToPix(40), startY);
        editor.redrawTimeLine(true);
        
        return true;
    }

    @Override
    public boolean onTouchMove(int x, int y, int track, long deltaTimeMillis) {
        // Once either axis moves past the pop-up menu range, the touch can no longer be a tap,
        // even if the finger returns.
        if ((Math.abs(x - startX) > AE5MobileActivity.m_activity.gfxView.popUpMenuRange || Math.abs(y - startY) > AE5MobileActivity.m_activity.gfxView.popUpMenuRange) && isTapCandidate)
            isTapCandidate = false;
        
        if (!ignoreEvents)
        {
            int minX = Math.min(x, startX);
            int maxX = Math.max(x, startX);
            int minY = Math.min(y, startY);
            int maxY = Math.max(y, startY);

            // Below 40 dp on both axes, the rectangle is held at a 40 dp square growing toward the
            // drag. From start (100, 200) to (90, 210) at 1 px per dp, it becomes x 60 to 100 and
            // y 200 to 240.
            if ((maxX - minX) < GfxView.DipToPix(40) && (maxY - minY) < GfxView.DipToPix(40))
            {
                // small drag: keep a minimum sized rectangle
                int minX2, maxX2, minY2, maxY2;

                if (x < startX)
                {
                    minX2 = startX - GfxView.DipToPix(40);
                    maxX2 = startX;
                }
                else
                {   
                    minX2 = startX;
                    maxX2 = minX2 + GfxView.DipToPix(40);
                }

                if (y < startY)
                {
                    minY2 = startY - GfxView.DipToPix(40);
                    maxY2 = startY;
                }
                else
                {
                    minY2 = startY;
                    maxY2 = minY2 + GfxView.DipToPix(40);
                }

                editor.setSelectionRectangle(minX2, minY2, maxX2, maxY2);
            }
            else
                editor.setSelectionRectangle(minX, minY, maxX, maxY);
            editor.redrawTimeLine(true);
            return true;
        }
        else
            return false;
    }

    @Override
    public boolean onTouchUp(int x, int y, int track, long deltaTimeMillis, int pointerID) {
        if (!ignoreEvents)
        {
            // A tap is an unmoved touch released within 200 ms of touch down; it clears instead of
            // selecting.
            if (isTapCandidate && (deltaTimeMillis - downTime) < 200)
            {
                clearSelection();
            }
            else
            {
                // Now that the last X and Y are set, find the events in the selection region

                if (selectEventsInRegion(x, y) == false) // no event found
                {
                    // Paste is offered only when the region search found nothing and the project
                    // clipboard holds at least one track.
                    if (AudioEngineApi.getCurrentProject().getClipboardTracks().size() > 0)
                    {
                        // ask to paste if x or y stayed within the pop-up menu range
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
                        // The range is read fresh from preferences in dp and converted to pixels.
                        int iRange = GfxView.DipToPix(GfxView.readPopUpMenuRange(prefs));
                        // Either axis staying within range is enough: with a 20 px range, a drag
                        // 300 px across but 10 px down still offers paste.
                        if (Math.abs(x - startX) <= iRange || Math.abs(y - startY) <= iRange)
                        {
                            CharSequence options[] = new CharSequence[1];
                            options[0] = AE5MobileActivity.m_activity.getResources().getString(Strings.paste);

                            // show dialog
                            AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity.gfxView.getContext());

                            builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(Strings.choose_action));
                            // The release x is handed to the listener as the pixel to paste at.
                            builder.setItems(options, new MidiDeleteClickListener(this, x));
                            AlertDialog alert = builder.create();

                            alert.getListView().setScrollbarFadingEnabled(false);

                            alert.show();
                        }
                    }
                }
            }
            // The rectangle is hidden on every release that reaches here, whatever was selected.
            editor.setShowSelectionRectangle(false);
            editor.redrawTimeLine(true);
        }
        ignoreEvents = false;
        return true;
    }

    @Override
    public void onCancel() {

    }

    /**
     * Returns true when a note was newly selected, or when any pitch-bend or other non-note event
     * in the time span was visited, even one outside the rectangle's height.
     */
    private boolean selectEventsInRegion(int currentX, int currentY) 
    {
        boolean eventFound = false;

        int minX = Math.min(currentX, startX);
        int minY = Math.min(currentY, startY);

        int maxX = Math.max(currentX, startX);
        int maxY = Math.max(currentY, startY);

        // The top edge (minY) gives the high note and the bottom edge (maxY) the low note.
        int highNote = editor.getNoteAtPixel(minY);
        int lowNote = editor.getNoteAtPixel(maxY);
        // Pixels become positions by adding the scroll offset and dividing by zoom: offset 200,
        // zoom 100 and minX 50 give 2.5. These values are compared with event seconds below.
        double beatLeft = (double)(editor.tlwxOffset + minX) / (double)editor.zoomLevel;
        double beatRight = (double)(editor.tlwxOffset + maxX) / (double)editor.zoomLevel;

        MIDIEvent ev = editor.midiPart.findFirstEventInRange(beatLeft, beatRight);
        // Walks the part's range iterator from the first event in the span until one starts at or
        // after the right edge.
        while(ev != null && ev.getSeconds() < beatRight)
        {
            // A note qualifies when its pitch is inside the note range and either its start or its
            // end falls in the time span.
            if (ev.getType() == MIDIEventType.NOTE && ev.getData1() >= lowNote && ev.getData1() <= highNote && ((ev.getSeconds() >= beatLeft && ev.getSeconds() <= beatRight) || (ev.getEndSeconds() >= beatLeft && ev.getEndSeconds() <= beatRight)))
            {
                // notes that were already selected do not count as found
                if (ev.getSelected() == false)
                {
                    ev.setSelected();
                    selection.add(ev);
                    eventFound = true;
                }
            }
            else if (ev.getType() == MIDIEventType.PITCH_BEND)
            {
                
                // find y position for event, but ignore data1
                int yPos = editor.getYForValue((short)(ev.getData2() * 128), 16384, 8);
                
                // Selected only if its point lies inside the rectangle in both axes.
                if (yPos >= minY && yPos <= maxY && ev.getSelected() == false && ev.getSeconds() >= beatLeft && ev.getSeconds() <= beatRight)
                {
                    ev.setSelected();
                    selection.add(ev);
                }
                // Counts as found whenever visited, inside the rectangle or not, so paste is not
                // offered.
                eventFound = true;
            }
            else if (ev.getType() == MIDIEventType.NOTE)
            {
                // notes outside the region are skipped
            }
            else
            {
                // Other events are placed by data1 on a 0 to 127 scale.
                int yPos = editor.getYForValue(ev.getData1(), 128, 8);
                if (yPos >= minY && yPos <= maxY && ev.getSelected() == false && ev.getSeconds() >= beatLeft && ev.getSeconds() <= beatRight)
                {
                    ev.setSelected();
                    selection.add(ev);
                }
                eventFound = true;
            }
            
            ev = editor.midiPart.getNextEventInRange();
        }            

        try
        {
            // The overlay shows whenever the vector is non-empty, including events selected on
            // earlier drags, since the vector is not cleared here.
            AE5MobileActivity.m_activity.gfxView.getMIDIEditLeftPane().setEditOverlayActive(selection.size() > 0);
        }
        catch(Exception e)
        {
            
        }
        
        // True when something counted as found. False lets onTouchUp offer paste.
        return eventFound;
    }    
}
