/*
 * Routes touch events on a GfxView to whichever display is active, chosen by the view's integer
 * displayMode. A second pointer going down starts a pinch zoom, and moves while zooming update it.
 * Otherwise a first-finger down records the position, arms a delayed long-press runnable, and
 * hands the point either to the mode's display or to the left pane. Later moves and ups go to the
 * target that the down chose, as tracked by the viewerTouched and leftPaneTouched flags kept on
 * the view. Exceptions are reported through MiscGui, and the event then counts as not handled.
 */
package com.talridex.aeshared;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps only a fixed reference to one GfxView; every piece of state this listener reads or writes
 * lives on that view.
 */
final class GfxViewTouchListener implements View.OnTouchListener {
    final GfxView view;

    GfxViewTouchListener(GfxView view) {
        this.view = view;
    }

    @Override
    public final boolean onTouch(View view2, MotionEvent motionEvent) {
        GfxView gfxView = this.view;
        try {
            // If the activity reference yields null, the event is not consumed.
            if (gfxView.activityRef.get() == null) {
                return false;
            }
            // With neither a timeline display nor a left pane, there is nothing to route the touch
            // to.
            if (gfxView.timeLineDisplay == null && gfxView.leftPane == null) {
                return false;
            }
            int action = motionEvent.getAction();
            int actionMasked = motionEvent.getActionMasked();
            // The pointer index sits in bits 8 to 15 of the raw action, and the id of that pointer
            // is read; for example, action 0x0105 gives index 1.
            int pointerId = motionEvent.getPointerId((65280 & action) >> 8);
            // Masked action 5 is ACTION_POINTER_DOWN. Zoom starts only when the new pointer has id
            // 1, and modes 6 and 8 are excluded because the branch further down sends their extra
            // finger downs to the viewer.
            if (!gfxView.zooming && actionMasked == 5 && pointerId == 1 && gfxView.displayMode != 6 && gfxView.displayMode != 8) {
                gfxView.startZoom(motionEvent);
                return true;
            } else if (gfxView.zooming && actionMasked == 2) {
                gfxView.updateZoom(motionEvent);
                return true;
            } else {
                int x = (int) motionEvent.getX();
                int y = (int) motionEvent.getY();
                // Masked action 0 is ACTION_DOWN for the first finger; this starts a new gesture.
                if (actionMasked == 0 && motionEvent.getActionIndex() == 0) {
                    gfxView.touchDownX = x;
                    gfxView.touchDownY = y;
                    gfxView.cursorX = x;
                    gfxView.cursorY = y;
                    gfxView.touching = true;
                    gfxView.touchDownX = x;
                    gfxView.touchDownY = y;
                    // The time is read here but only stored into lastTouchTime after routing, so
                    // the double-tap checks compare against the previous down.
                    long currentTimeMillis = System.currentTimeMillis();
                    gfxView.popupAllowed = true;
                    // Restarts the long-press timer: any earlier pending runnable is removed, and
                    // a new one fires after popUpMenuTime ms unless the release removes it.
                    gfxView.handler.removeCallbacks(gfxView.pendingRunnable);
                    gfxView.handler.postDelayed(gfxView.pendingRunnable, gfxView.popUpMenuTime);
                    if (gfxView.displayMode == 0) {
                        try {
                            if (gfxView.timeLineDisplay.IsInsideTLW(x, y)) {
                                // Two downs less than 500 ms apart count as a double tap;
                                // popupAllowed was just set true, so only the time gap decides. If
                                // OnDoubleTap returns false, the tap falls back to a normal down.
                                if (currentTimeMillis - gfxView.lastTouchTime < 500 && gfxView.popupAllowed) {
                                    if (!gfxView.timeLineDisplay.OnDoubleTap(x, y)) {
                                        gfxView.timeLineDisplay.OnActionDown(x, y, motionEvent.getEventTime(), motionEvent);
                                        gfxView.viewerTouched = true;
                                    }
                                } else {
                                    gfxView.timeLineDisplay.OnActionDown(x, y, motionEvent.getEventTime(), motionEvent);
                                    gfxView.viewerTouched = true;
                                }
                            } else if (gfxView.leftPane != null && gfxView.leftPane.contains(x, y)) {
                                gfxView.leftPane.onDown(x, y);
                                gfxView.leftPaneTouched = true;
                            }
                        } catch (Exception e) {
                            MiscGui.ShowException(" in onTouch action down", e, true);
                            return false;
                        }
                    } else if (gfxView.displayMode == 1 || gfxView.displayMode == 2) {
                        gfxView.mixerDisplay.OnActionDown(x, y, motionEvent.getEventTime(), motionEvent);
                        gfxView.viewerTouched = true;
                    } else if (gfxView.displayMode == 3 && gfxView.hwControlScreen != null) {
                        gfxView.hwControlScreen.OnActionDown(x, y, motionEvent.getEventTime(), motionEvent);
                        gfxView.viewerTouched = true;
                    } else if (gfxView.displayMode == 4 && gfxView.viewer != null) {
                        // In mode 4 the viewer is cast to PianoRollView to reach its timeline
                        // geometry.
                        PianoRollView pianoRollView = (PianoRollView) gfxView.viewer;
                        // The hit area reaches spareInt pixels left of the timeline offset. For
                        // example, with offset 100, spareInt 20 and visible width 500, x from 80
                        // up to 599 is accepted.
                        boolean insideTimeLine = x >= pianoRollView.getLeftTimeLineOffset() - pianoRollView.spareInt && y >= 0
                                && x < pianoRollView.getLeftTimeLineOffset() + pianoRollView.getVisiblePartX()
                                && y < pianoRollView.timeCodeTop + pianoRollView.getVisiblePartY();
                        if (insideTimeLine) {
                            if (currentTimeMillis - gfxView.lastTouchTime < 500 && gfxView.popupAllowed) {
                                int timeLineX = x - pianoRollView.getLeftTimeLineOffset();
                                boolean handled;
                                // A double tap above timeCodeTop, where relative y is negative,
                                // opens the context menu at the timeline-relative x; anywhere else
                                // it is treated as a normal down.
                                if (y - pianoRollView.timeCodeTop < 0) {
                                    pianoRollView.showContextMenu(timeLineX);
                                    handled = true;
                                } else {
                                    handled = false;
                                }
                                if (!handled) {
                                    gfxView.viewer.OnActionDown(x, y, motionEvent.getEventTime(), motionEvent);
                                    gfxView.viewerTouched = true;
                                }
                            } else {
                                gfxView.viewer.OnActionDown(x, y, motionEvent.getEventTime(), motionEvent);
                                gfxView.viewerTouched = true;
                            }
                        } else if (gfxView.leftPane != null && gfxView.leftPane.contains(x, y)) {
                            gfxView.leftPane.onDown(x, y);
                            gfxView.leftPaneTouched = true;
                        }
                    } else if ((gfxView.displayMode == 5 || gfxView.displayMode == 6 || gfxView.displayMode == 8) && gfxView.viewer != null) {
                        if (gfxView.leftPane == null || !gfxView.leftPane.contains(x, y)) {
                            gfxView.viewer.OnActionDown(x, y, motionEvent.getEventTime(), motionEvent);
                            gfxView.viewerTouched = true;
                        } else {
                            // The pane's own return value decides whether later moves reach it,
                            // and the long-press popup is turned off for pane touches in these
                            // modes.
                            gfxView.leftPaneTouched = gfxView.leftPane.onDown(x, y);
                            gfxView.popupAllowed = false;
                        }
                    } else if (gfxView.displayMode == 7 && gfxView.viewer != null) {
                        // In mode 7 the viewer is cast to DrumPatternDisplay so double taps can be
                        // offered to it before a normal down.
                        DrumPatternDisplay drumPatternDisplay = (DrumPatternDisplay) gfxView.viewer;
                        if (currentTimeMillis - gfxView.lastTouchTime < 500 && gfxView.popupAllowed) {
                            if (!drumPatternDisplay.OnDoubleTap(x, y)) {
                                drumPatternDisplay.OnActionDown(x, y, motionEvent.getEventTime(), motionEvent);
                                gfxView.viewerTouched = true;
                            }
                        } else {
                            drumPatternDisplay.OnActionDown(x, y, motionEvent.getEventTime(), motionEvent);
                            gfxView.viewerTouched = true;
                        }
                    }
                    // Stored on every first-finger down whatever the mode, so the next down
                    // measures its gap from this one.
                    gfxView.lastTouchTime = currentTimeMillis;
                    return true;
                } else if (actionMasked == 2 && gfxView.touching) {
                    // Moving too far from the down position cancels a pending long press
                    if (gfxView.popupAllowed && (Math.abs(x - gfxView.touchDownX) > gfxView.popUpMenuRange || Math.abs(y - gfxView.touchDownY) > gfxView.popUpMenuRange * 2)) {
                        gfxView.popupAllowed = false;
                    }
                    boolean handled;
                    // A single-pointer move with no change in position is not consumed; with more
                    // pointers the event is still processed.
                    if (x == gfxView.cursorX && y == gfxView.cursorY && motionEvent.getPointerCount() == 1) {
                        handled = false;
                    } else {
                        // scrollOffset moves against the finger: dragging 30 px to the right
                        // lowers it by 30.
                        gfxView.scrollOffset -= x - gfxView.cursorX;
                        gfxView.cursorX = x;
                        gfxView.cursorY = y;
                        if (gfxView.viewerTouched) {
                            gfxView.viewer.OnActionMoveDown(x, y, motionEvent.getEventTime(), motionEvent);
                            handled = true;
                        } else if (gfxView.leftPaneTouched) {
                            if (gfxView.leftPane != null) {
                                gfxView.leftPane.onMove(x, y);
                            }
                            handled = true;
                        } else {
                            handled = false;
                        }
                    }
                    return handled;
                } else {
                    // Masked action 6 is ACTION_POINTER_UP. In modes 6 and 8 a lifted extra finger
                    // is reported to the viewer as an up without ending the gesture, unless the
                    // point lies over the left pane.
                    if (actionMasked == 6 && gfxView.viewer != null && (gfxView.displayMode == 6 || gfxView.displayMode == 8)) {
                        if (gfxView.leftPane == null || !gfxView.leftPane.contains(x, y)) {
                            gfxView.viewer.OnActionMoveUp(x, y, motionEvent.getEventTime(), motionEvent);
                            return true;
                        }
                        return false;
                    } else if (actionMasked == 1 || actionMasked == 6 || actionMasked == MotionEvent.ACTION_CANCEL) {
                        gfxView.touching = false;
                        gfxView.onTouchReleased();
                        gfxView.popupAllowed = false;
                        // A value of -1 marks that no finger position is being tracked until the
                        // next down.
                        gfxView.cursorX = -1;
                        gfxView.cursorY = -1;
                        // Releasing cancels a long-press runnable that has not fired yet.
                        gfxView.handler.removeCallbacks(gfxView.pendingRunnable);
                        boolean handled;
                        if (gfxView.viewerTouched) {
                            gfxView.viewer.OnActionMoveUp(x, y, motionEvent.getEventTime(), motionEvent);
                            handled = true;
                            gfxView.viewerTouched = false;
                        } else if (gfxView.leftPaneTouched) {
                            if (gfxView.leftPane != null) {
                                gfxView.leftPane.onUp(x, y);
                                gfxView.leftPaneTouched = false;
                            }
                            handled = true;
                        } else {
                            handled = false;
                        }
                        return handled;
                    } else if (actionMasked == 5 && gfxView.viewer != null && (gfxView.displayMode == 6 || gfxView.displayMode == 8)) {
                        if (gfxView.leftPane == null || !gfxView.leftPane.contains(x, y)) {
                            gfxView.viewer.OnActionDown(x, y, motionEvent.getEventTime(), motionEvent);
                            gfxView.viewerTouched = true;
                            return true;
                        }
                        return false;
                    }
                    // Any other action, such as a pointer-down in another mode that did not start
                    // a zoom, is not consumed.
                    return false;
                }
            }
        } catch (OutOfMemoryError e2) {
            // Running out of memory shows a message box built from string resources instead of
            // rethrowing.
            MiscGui.showTextBlock((Context) gfxView.activityRef.get(), gfxView.getContext().getString(StringIds.outOfMemoryTitle), gfxView.getContext().getString(StringIds.outOfMemoryMessage));
            return false;
        } catch (Exception e3) {
            MiscGui.ShowException(" in onTouch", e3, true);
            return false;
        }
    }
}
