/*
 * A grid of touch pads for a sound font track. The constructor fits the grid to the given area,
 * OnPaint draws each pad with the name of its sound, and touch down and release send note-on and
 * note-off events for the pad's sound to the track; while the transport records, these events are
 * also offered to the recording region. pointerPads links each active pointer id to the pad it
 * pressed, so the release reaches the same pad and painting can show pressed pads. When the Edit
 * toggle of DrumPadLeftPane is active, a tap opens the per-pad menu handled by DrumPadMenuListener
 * instead.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.CoreJNI;
import com.talridex.aenative.IntVector;
import com.talridex.aenative.PmEvent;
import com.talridex.aenative.SFTrack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class DrumPadPanel implements ViewerComponent {
    float scaleFactor = 1.0F;
    int startIndex = 0;
    private int originX;
    private int originY;
    private int columns;
    private int rows;
    private final int minColumns;
    private int scrollOffset;
    private int gap;
    private int padSize;
    private Rect bounds;
    private Bitmap padBitmap;
    private Bitmap pressedBitmap;
    /**
     * Pointer id to pad index, added on touch down and removed on release; several pointers may
     * hold the same pad.
     */
    private HashMap<Integer, Integer> pointerPads;
    int width;
    int height;
    int left;
    /**
     * Position in AudioEngineApi.getTracks(); each use looks the track up again and treats a track
     * that does not cast to SFTrack as absent.
     */
    int trackIndex;
    /**
     * True only after the constructor has finished and until cleanUp; OnPaint draws nothing while
     * it is false.
     */
    volatile boolean ready;
    /**
     * When true, the note velocity comes from where the pad is hit; otherwise it is the velocity
     * stored for each pad. Read once, from the VelocityDrumPads preference.
     */
    boolean velocityMode;

    DrumPadPanel(int w, int h, int l, int tIndex) {
        this.scrollOffset = 0;
        this.gap = 20;
        this.padSize = 120;
        this.minColumns = 4;
        this.columns = 4;
        this.rows = 2;
        this.originX = 0;
        this.originY = 0;
        this.bounds = new Rect(0, 0, 0, 0);
        this.pointerPads = new HashMap<>();
        this.ready = false;
        this.velocityMode = false;
        this.width = w;
        this.height = h;
        this.left = l;
        this.trackIndex = tIndex;
        // The gap and pad size start as dp values and are turned into pixels here, before any
        // layout arithmetic uses them.
        this.gap = GfxView.DipToPix(this.gap);
        this.padSize = GfxView.DipToPix(this.padSize);
        // The panel's area in view coordinates, shifted by left; invalidatePads redraws just this
        // rectangle.
        this.bounds = new Rect(this.left, 0, this.left + w - 1, h - 1);
        Resources res = AE5MobileActivity.m_activity.getResources();
        this.padBitmap = BitmapFactory.decodeResource(res, R.drawable.drum_pad);
        this.pressedBitmap = BitmapFactory.decodeResource(res, R.drawable.drum_pad_pressed);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
        this.velocityMode = sp.getBoolean("VelocityDrumPads", false);
        // Columns are counted as how many pads, each followed by one gap, fit after a leading gap.
        // At 1 dp per pixel with width 1000: (1000 - 20) / 140 = 7, which is more than 6, so pads
        // grow to 160 dp and the count becomes (1000 - 20) / 180 = 5.
        int possibleColumns = (this.width - this.gap) / (this.padSize + this.gap);
        if (possibleColumns > 6) {
            this.padSize = GfxView.DipToPix(160.0F);
            possibleColumns = (this.width - this.gap) / (this.padSize + this.gap);
        }

        // With fewer than 4 columns, 4 are kept and the pads shrink to fit; width 500 with a 20 px
        // gap gives (500 - 20 - 80) / 4 = 100 px pads.
        if (possibleColumns < 4) {
            this.columns = 4;
            this.padSize = (this.width - this.gap - this.columns * this.gap) / 4;
        } else {
            this.columns = possibleColumns;
        }

        // Rows use the same formula with a minimum of 2; if the height holds fewer, the grid is
        // taller than the panel and originY becomes negative.
        this.rows = (this.height - this.gap) / (this.padSize + this.gap);
        if (this.rows < 2) {
            this.rows = 2;
        }

        // The space left after columns pads and columns - 1 gaps is split evenly on both sides;
        // width 1000 with 6 pads of 120 and 20 px gaps gives (1000 - 720 - 100) / 2 = 90.
        this.originX = (this.width - this.columns * this.padSize - (this.columns - 1) * this.gap) / 2;
        this.originY = (this.height - this.rows * this.padSize - (this.rows - 1) * this.gap) / 2;
        this.ready = true;
    }

    @Override
    public final void cleanUp() {
        // Before the panel is marked not ready, the track's pad sounds are copied to the global
        // drum sounds and saved as defaults through AE5ProjectIO.
        SFTrack instrument = AudioEngineApi.castToSfTrack(AudioEngineApi.getTracks().get(this.trackIndex));
        if (instrument != null) {
            instrument.copyDrumSoundsToGlobal();
            AE5ProjectIO.storeDefaultDrumPadSounds();
        }

        this.ready = false;
    }

    @Override
    public final void OnPaint(Canvas canvas, Paint paint, Rect clipRect) {
        try {
            if (this.ready) {
                // The source rectangle covers the whole normal pad bitmap and is also used for the
                // pressed bitmap.
                Rect source = new Rect(0, 0, this.padBitmap.getWidth(), this.padBitmap.getHeight());
                SFTrack instrument = AudioEngineApi.castToSfTrack(AudioEngineApi.getTracks().get(this.trackIndex));
                if (instrument != null) {
                    paint.setColor(MiscGui.penColors[2]);
                    IntVector sNums = instrument.getDrumPadsSoundNumbers();

                    for (int row = 0; row < this.rows; ++row) {
                        int y = this.originY + (this.padSize + this.gap) * row;
                        int x = this.originX;

                        for (int col = 0; col < this.columns; ++col) {
                            // pads are numbered from the bottom row upwards
                            int sIndex = (this.rows - 1 - row) * this.columns + col;
                            // A pad is drawn pressed while any entry in pointerPads holds its
                            // index.
                            boolean highlight = this.pointerPads.containsValue(sIndex);
                            Rect dest = new Rect(this.left + x, y, this.left + x + this.padSize, y + this.padSize);
                            canvas.drawBitmap(highlight ? this.pressedBitmap : this.padBitmap, source, dest, paint);
                            // Pads beyond the track's sound list are drawn without a label. With 2
                            // rows and 6 columns, the pad at row 0, column 2 has index (2 - 1 - 0)
                            // * 6 + 2 = 8.
                            if (sIndex >= 0 && sIndex < sNums.size()) {
                                String text = CoreJNI.SFTrack_getNameForDrumPatternSoundNumber(sNums.get(sIndex));
                                paint.setAntiAlias(true);
                                paint.setStyle(Style.FILL);
                                paint.setTextSize((float) GfxView.DipToPix(12.0F));

                                // The label starts at 12 dp and drops to 9 dp when it is wider
                                // than the pad minus 10 dp; the smaller size is not checked again.
                                float width = paint.measureText(text);
                                if (width > (float) (this.padSize - GfxView.DipToPix(10.0F))) {
                                    paint.setTextSize((float) GfxView.DipToPix(9.0F));
                                    width = paint.measureText(text);
                                }

                                // The label is centred on the pad horizontally, with its baseline
                                // 10 dp above the pad's bottom edge.
                                canvas.drawText(text, (float) (this.left + x + this.padSize / 2) - width / 2.0F, (float) (y + this.padSize) - (float) GfxView.DipToPix(10.0F), paint);
                                // The caller's Paint is set back to no antialiasing and stroke
                                // style after each label.
                                paint.setAntiAlias(false);
                                paint.setStyle(Style.STROKE);
                            }

                            x += this.padSize + this.gap;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A failure stops this panel's drawing for the frame and is only logged.
            Log.e("eXtream", "Exception: " + e.getMessage());
        }

    }

    final void invalidatePads() {
        // Called after a press, a release or a sound change, so the pressed images and labels are
        // redrawn.
        AE5MobileActivity.m_activity.gfxView.invalidate(this.bounds);
    }

    @Override
    public final boolean OnActionDown(int px, int py, long actionTime, MotionEvent motionEvent) {
        // Reads the pointer that caused this action, so a second or later finger plays its own
        // pad.
        int pix = motionEvent.getActionIndex();
        int pid = motionEvent.getPointerId(pix);
        int x = (int) motionEvent.getX(pix);
        int y = (int) motionEvent.getY(pix);
        // x is made relative to the panel by subtracting left, while y is used as is. Each cell is
        // a pad plus the gap after it, so a touch in the gap to the right of or below a pad counts
        // for that pad. With originX 90, pad 120 and gap 20, x - left = 230 gives column (230 -
        // 90) / 140 = 1.
        if (x - this.left >= this.originX && x - this.left < this.originX + (this.padSize + this.gap) * this.columns && y >= this.originY && y < this.originY + (this.padSize + this.gap) * this.rows) {
            int column = (x - this.left - this.originX) / (this.padSize + this.gap);
            int row = (y - this.originY) / (this.padSize + this.gap);
            // With 2 rows and 6 columns, a touch in the top row (row 0), column 1 gives pad (2 - 1
            // - 0) * 6 + 1 = 7.
            int sIndex = (this.rows - 1 - row) * this.columns + column;
            DrumPadLeftPane drumPadLeftPane = AE5MobileActivity.m_activity.gfxView.getDrumPadLeftPane();
            // The tap edits only when the left pane exists and its Edit toggle is active;
            // otherwise it plays.
            boolean editEnabled = drumPadLeftPane != null && drumPadLeftPane.getEditButton().isEditActive();
            SFTrack instrument;
            int velocity;
            Context context;
            // The edit path returns before pointerPads is updated, so no note-off follows for this
            // pointer.
            if (editEnabled) {
                instrument = AudioEngineApi.castToSfTrack(AudioEngineApi.getTracks().get(this.trackIndex));
                if (instrument == null) {
                    return true;
                }

                List<CharSequence> items = new ArrayList<>();
                items.add(AE5MobileActivity.m_activity.getString(R.string.change_drum_sound));
                items.add(AE5MobileActivity.m_activity.getString(R.string.set_pad_velocity));
                CharSequence[] items2 = items.toArray(new CharSequence[items.size()]);
                context = AE5MobileActivity.m_activity.gfxView.getContext();
                AlertDialog.Builder curFXGui = new AlertDialog.Builder(context);
                curFXGui.setTitle(AE5MobileActivity.m_activity.getResources().getString(R.string.edit_drum_pad));
                curFXGui.setItems(items2, new DrumPadMenuListener(this, sIndex));
                AlertDialog alertDialog = curFXGui.create();
                alertDialog.getListView().setScrollbarFadingEnabled(false);
                alertDialog.show();
                return true;
            } else {
                instrument = AudioEngineApi.castToSfTrack(AudioEngineApi.getTracks().get(this.trackIndex));
                if (instrument != null && sIndex < instrument.getDrumPadsSoundNumbers().size()) {
                    if (this.velocityMode) {
                        // higher on the pad gives a louder note
                        int relativeY = y - this.originY;
                        // The position within the cell, including its gap, maps linearly onto 20
                        // to 127. In a 140 px cell, a touch 35 px below the cell top gives (1 - 35
                        // / 140) * 107 + 20 = 100.25, which truncates to 100.
                        velocity = (int) ((1.0D - (double) (relativeY % (this.padSize + this.gap)) / (double) (this.padSize + this.gap)) * 107.0D + 20.0D);
                    } else {
                        velocity = instrument.getDrumPadVelocity(sIndex);
                    }

                    int note = instrument.getDrumPadsSoundNumbers().get(sIndex);
                    instrument = AudioEngineApi.castToSfTrack(AudioEngineApi.getTracks().get(this.trackIndex));
                    if (instrument != null) {
                        PmEvent pmEvent = new PmEvent();
                        pmEvent.setTimestamp(0);
                        // Status 144 is a MIDI note-on, ORed with the channel from
                        // getChannelNrForEditing.
                        pmEvent.setMessage(Misc.packMidiMessage(144 | instrument.getChannelNrForEditing(), note, velocity));
                        // The event is sent at once with timestamp 0. While recording into a
                        // region, the same PmEvent object is then restamped with the stream time
                        // and offered to that region.
                        instrument.sendEventNow(pmEvent);
                        if (AudioEngineApi.getCurrentProject().getTransport().isRecording() && instrument.getCurrentlyRecordingRegion() != null) {
                            pmEvent.setTimestamp(AudioEngineApi.getCurrentProject().getTransport().getAudioStreamTimeForMidi());
                            instrument.getCurrentlyRecordingRegion().offerEvent(pmEvent);
                        }
                    }
                }

                // Recorded even when no instrument or pad sound was found. The release then only
                // clears the entry.
                this.pointerPads.put(pid, sIndex);
                this.invalidatePads();
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public final boolean OnActionMoveUp(int px, int py, long actionTime, MotionEvent motionEvent) {
        // A release is matched by pointer id, not by position, so the note-off reaches the pad
        // that was pressed even if the finger slid away. Returns true for every pointer, known or
        // not.
        int pix = motionEvent.getActionIndex();
        int pid = motionEvent.getPointerId(pix);
        if (this.pointerPads.containsKey(pid)) {
            int sIndex = (Integer) this.pointerPads.get(pid);
            SFTrack instrument = AudioEngineApi.castToSfTrack(AudioEngineApi.getTracks().get(this.trackIndex));
            if (instrument != null && sIndex < instrument.getDrumPadsSoundNumbers().size()) {
                int note = instrument.getDrumPadsSoundNumbers().get(sIndex);
                instrument = AudioEngineApi.castToSfTrack(AudioEngineApi.getTracks().get(this.trackIndex));
                if (instrument != null) {
                    PmEvent pmEvent = new PmEvent();
                    pmEvent.setTimestamp(0);
                    // Status 128 is a MIDI note-off, sent with release velocity 127.
                    pmEvent.setMessage(Misc.packMidiMessage(128 | instrument.getChannelNrForEditing(), note, 127));
                    instrument.sendEventNow(pmEvent);
                    if (AudioEngineApi.getCurrentProject().getTransport().isRecording() && instrument.getCurrentlyRecordingRegion() != null) {
                        pmEvent.setTimestamp(AudioEngineApi.getCurrentProject().getTransport().getAudioStreamTimeForMidi());
                        instrument.getCurrentlyRecordingRegion().offerEvent(pmEvent);
                    }
                }
            }

            // The entry is removed and the panel redrawn even when no note-off could be sent, so
            // the pressed image clears.
            this.pointerPads.remove(pid);
            this.invalidatePads();
        }

        return true;
    }


    /**
     * The ViewerComponent callbacks from here on have no effect for this panel; OnActionMoveDown
     * and OnPopupMenu return false.
     */
    @Override
    public final void OnActionZoomStart(int x, int y) {
    }

    @Override
    public final void OnActionZoomX(float left, int right) {
    }

    @Override
    public final boolean OnActionMoveDown(int x, int y, long actionTime, MotionEvent event) {
        return false;
    }

    @Override
    public final boolean OnPopupMenu(int x, int y) {
        return false;
    }

    @Override
    public final void updateForAutomation() {
    }

    @Override
    public final void createTopButtons() {
    }

    @Override
    public final void removeTopButtons(AE5MobileActivity a) {
    }

    @Override
    public final void OnActionZoomY(float topBottom) {
    }

    @Override
    public final void ShowTimeLineBar(float time, boolean fromStart) {
    }
}
