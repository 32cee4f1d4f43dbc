package com.talridex.aeshared;

import android.app.AlertDialog;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.TrackType;

/**
 * Class that handles editing of ranges in a DrumPatternDisplay
 */
public final class RangeEditController implements TouchEventHandler {

    /**
     * State (left value or right value) when dragging
     * 0 = none
     * 1 = normal at begin (startRange)
     * 2 = normal at end (endRange)
     */
    private int state = 0;

    /**
     * Flag to indicate if we are dragging
     */
    private boolean dragging = false;

    /**
     * Display that this controller is for
     */
    DrumPatternDisplay display = null;

    /**
     * Constructor
     */
    public RangeEditController(DrumPatternDisplay display) {
        this.display = display;
    }

    @Override
    public void onCancel() {
        // Nothing to do
    }

    @Override
    public boolean onTouchDown(int x, int y, int pointerID, int trackNr, long eventTime, int pressure) {
        try {
            dragging = false;

            // See if the audio engine is currently busy with loading or recording
            if (AudioPlayer.canStartPlayback()) {
                display.setPrevMoveX(x);
                state = 0;

                // Determine pixels from range
                int beginLocationPixel = display.timeToPixelRelative(display.getBeginTime());
                int endLocationPixel = display.timeToPixelRelative(display.getEndTime());

                // See if we are starting dragging one of the range selection markers
                if (hasSingleInstrument()) {
                    state = 1;
                    dragging = true;
                } else {
                    // Nothing in range, let's try and start a new range where we start
                    if (display.getBeginTime() < 0) {
                        beginRangeAt(x);
                        return true;
                    } else if (isNear(beginLocationPixel, x)) // See if we are dragging the start marker
                    {
                        state = 1;
                        dragging = true;
                    } else if (isNear(endLocationPixel, x)) // See if we are dragging the end marker
                    {
                        state = 2;
                        dragging = true;
                    } else if (x > beginLocationPixel && x < endLocationPixel) {
                        dragging = false;

                        // Show menu

                        CharSequence[] itemsToShow = {
                                AE5MobileActivity.m_activity.getResources().getString(StringIds.cut),
                                AE5MobileActivity.m_activity.getResources().getString(StringIds.cutSpecial),
                                AE5MobileActivity.m_activity.getResources().getString(StringIds.copy),
                                AE5MobileActivity.m_activity.getResources().getString(StringIds.repeat),
                                AE5MobileActivity.m_activity.getResources().getString(StringIds.resetRange),
                                AE5MobileActivity.m_activity.getResources().getString(StringIds.rangeFromLoop),
                                AE5MobileActivity.m_activity.getResources().getString(StringIds.loopFromRange)};
                        AlertDialog.Builder builder;

                        builder = new AlertDialog.Builder(AE5MobileActivity.m_activity.gfxView.getContext());

                        builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.rangeMenuTitle));
                        builder.setItems(itemsToShow, new DrumRangeMenuListener(this));
                        AlertDialog dlg = builder.create();
                        dlg.getListView().setScrollbarFadingEnabled(false);
                        dlg.show();
                        return true;
                    } else {
                        // A touch outside the range and away from both markers discards it and
                        // starts a new range.
                        beginRangeAt(x);
                        return true;
                    }
                }
                return true;
            }
        } catch (Exception ex) {
            MiscGui.ShowException("in EditRange.OnActionDown", ex, true);
        }

        return false;
    }

    /**
     * See if we have a single track and if that's a drum pattern
     */
    public static boolean hasSingleInstrument() {
        // True only when the project has exactly one track and that track is an SF drum pattern.
        return AudioEngineApi.getCurrentProject().getTracks().size() == 1L && AudioEngineApi.getCurrentProject().getTracks().get(0).getType() == TrackType.SF_DRUM_PATTERN;
    }

    @Override
    public boolean onTouchMove(int x, int y, int pointerID, long eventTime) {
        try {
            if (dragging) {
                if (display.getPrevMoveX() != x) {
                    double rangeVal = display.snapToGrid(display.pixelToTime(x));

                    if (state == 1) {
                        display.setBeginTime(rangeVal);
                        AE5MobileActivity.m_activity.getStatusBarView().invalidateClock();
                    } else if (state == 2) {
                        display.setEndTime(rangeVal);
                        AE5MobileActivity.m_activity.getStatusBarView().invalidateClock();
                    }

                    display.redrawTimeLine(true);
                }
                return true;
            }
        } catch (Exception ex) {
            MiscGui.ShowException("in EditRange.OnActionMoveDown", ex, true);
        }

        return false;
    }

    @Override
    public boolean onTouchUp(int x, int y, int pointerID, long eventTime, int pressure) {
        try {
            if (dragging) {
                if (state == 1) {
                    double rangeVal = display.snapToGrid(display.pixelToTime(pressure));
                    display.setBeginTime(rangeVal);

                    // A begin dragged past the end is swapped, so begin <= end holds after release.
                    if (!hasSingleInstrument() && display.getBeginTime() > display.getEndTime()) {
                        double temp = display.getEndTime();
                        display.setEndTime(display.getBeginTime());
                        display.setBeginTime(temp);
                    }

                    // After the begin marker is placed in a single drum-pattern project, a paste
                    // menu is offered. Its order must match RangePasteMenuListener.
                    if (hasSingleInstrument()) {
                        // Show menu
                        CharSequence[] itemsToShow = {
                                AE5MobileActivity.m_activity.getResources().getString(StringIds.paste),
                                AE5MobileActivity.m_activity.getResources().getString(StringIds.pasteSpecial),
                                AE5MobileActivity.m_activity.getResources().getString(StringIds.resetRange)};
                        AlertDialog.Builder builder;

                        builder = new AlertDialog.Builder(AE5MobileActivity.m_activity.gfxView.getContext());
                        builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.rangeMenuTitle));
                        builder.setItems(itemsToShow, new RangePasteMenuListener(this));

                        AlertDialog dlg = builder.create();
                        dlg.show();

                    }
                } else if (state == 2) {
                    double rangeVal = display.snapToGrid(display.pixelToTime(pressure));
                    display.setEndTime(rangeVal);

                    // An end dragged before the begin is swapped, so begin <= end holds after
                    // release.
                    if (display.getEndTime() < display.getBeginTime()) {
                        double temp = display.getBeginTime();
                        display.setBeginTime(display.getEndTime());
                        display.setEndTime(temp);
                    }
                }

                dragging = false;

                display.redrawTimeLine(true);
                AE5MobileActivity.m_activity.getStatusBarView().invalidateClock();
            }
        } catch (Exception ex) {
            MiscGui.ShowException("in EditRange.OnActionMoveUp", ex, true);
        }

        return false;
    }

    /**
     * Is value near to another?
     *
     * @return true if near
     */
    private static boolean isNear(int val1, int val2) {
        // Strictly closer than halfPickRangePixels; a distance equal to it does not count.
        return Math.abs(val1 - val2) < TimeLineDisplay.halfPickRangePixels;
    }

    private void beginRangeAt(int x) {
        // The begin is fixed at the touch and the drag then moves the end. onTouchUp swaps them if
        // the end ends up earlier.
        state = 2;
        dragging = true;

        double rangeVal = display.snapToGrid(display.pixelToTime(x));
        display.setBeginTime(rangeVal);

        AE5MobileActivity.m_activity.getStatusBarView().invalidateClock();
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean onLongPress(int x, int y) {
        return false;
    }
}
