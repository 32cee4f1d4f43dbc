/*
 * Handles the choice made in the per-pad edit menu that DrumPadPanel opens in edit mode. Item 0
 * opens a list of drum sound names and passes the pick to DrumSoundSelectListener. Item 1 opens a
 * velocity dialog and wires its slider, OK and Cancel buttons to VelocitySeekListener,
 * VelocityOkListener and PadVelocityCancelListener. Both branches look up the panel's track again
 * and do nothing when it is not a sound font track. padIndex is the pad number computed by the
 * panel, counted from the bottom row.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.CoreJNI;
import com.talridex.aenative.SFTrack;

import java.util.ArrayList;
import java.util.List;

final class DrumPadMenuListener implements DialogInterface.OnClickListener {
    final DrumPadPanel owner;
    final int padIndex;

    DrumPadMenuListener(DrumPadPanel owner, int padIndex) {
        this.owner = owner;
        this.padIndex = padIndex;
    }

    @Override
    public final void onClick(DialogInterface dialog, int item) {
        try {
            SFTrack instrument;
            // item is the position in the two-entry menu built in DrumPadPanel.OnActionDown; any
            // other value reaches default and does nothing.
            switch (item) {
                case 0:
                    // The edit menu is closed before the lookup, so it is gone even when no sound
                    // font track is found.
                    dialog.dismiss();
                    instrument = AudioEngineApi.castToSfTrack(AudioEngineApi.getTracks().get(owner.trackIndex));
                    if (instrument != null) {
                        List<CharSequence> items = new ArrayList<>();

                        // General MIDI percussion notes
                        for (int p = 35; p <= 81; ++p) {
                            String name = CoreJNI.SFTrack_getNameForDrumPatternSoundNumber(p);
                            items.add(name);
                        }

                        // The list has 47 entries, for sound numbers 35 through 81, so list
                        // position i stands for sound number i + 35; DrumSoundSelectListener
                        // depends on that offset.
                        CharSequence[] items2 = items.toArray(new CharSequence[items.size()]);
                        Context context = AE5MobileActivity.m_activity.gfxView.getContext();
                        AlertDialog.Builder curFXGui = new AlertDialog.Builder(context);
                        curFXGui.setTitle(AE5MobileActivity.m_activity.getResources().getString(R.string.change_drum_sound));
                        curFXGui.setItems(items2, new DrumSoundSelectListener(owner, padIndex));
                        AlertDialog alertDialog = curFXGui.create();
                        // Keeps the scrollbar shown instead of fading, which matters for a
                        // 47-entry list.
                        alertDialog.getListView().setScrollbarFadingEnabled(false);
                        alertDialog.show();
                    }
                    return;
                case 1:
                    instrument = AudioEngineApi.castToSfTrack(AudioEngineApi.getTracks().get(owner.trackIndex));
                    if (instrument == null) {
                        return;
                    }

                    LayoutInflater inflater = LayoutInflater.from(AE5MobileActivity.m_activity);
                    View customView = inflater.inflate(R.layout.drum_pad_velocity_dialog, null);

                    AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
                    builder.setTitle(R.string.set_pad_velocity);
                    builder.setView(customView);
                    AlertDialog alertDialog = builder.create();
                    alertDialog.getWindow().setWindowAnimations(R.style.dialog_animation);
                    Button okButton = (Button) customView.findViewById(R.id.ok_button);
                    Button cancelButton = (Button) customView.findViewById(R.id.cancel_button);
                    final TextView velocityLabel = (TextView) customView.findViewById(R.id.velocity_text);
                    final SeekBar velocityBar = (SeekBar) customView.findViewById(R.id.velocity_seek_bar);
                    // The stored velocity is clamped to the MIDI range 0 to 127 before it sets the
                    // slider and label; a stored 140 shows as 127, and -5 shows as 0. Nothing is
                    // written back unless OK is pressed.
                    int padVelocity = instrument.getDrumPadVelocity(padIndex);
                    if (padVelocity < 0) {
                        padVelocity = 0;
                    } else if (padVelocity > 127) {
                        padVelocity = 127;
                    }

                    velocityBar.setProgress(padVelocity);
                    velocityLabel.setText(Integer.toString(padVelocity));
                    velocityBar.setOnSeekBarChangeListener(new VelocitySeekListener(owner, velocityLabel));
                    // The OK listener keeps the instrument fetched here and writes to it, rather
                    // than looking the track up again.
                    okButton.setOnClickListener(new VelocityOkListener(owner, instrument, padIndex, velocityBar, alertDialog));
                    cancelButton.setOnClickListener(new PadVelocityCancelListener(owner, alertDialog));
                    alertDialog.show();
                    // After show(), the window's current attributes are copied and only the width
                    // is changed to 85 percent of the screen width; a 1080 px wide screen gives
                    // (int)(1080 * 0.85) = 918 px.
                    DisplayMetrics displaymetrics = new DisplayMetrics();
                    AE5MobileActivity.m_activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                    int screenWidth = displaymetrics.widthPixels;
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    Window window2 = alertDialog.getWindow();
                    lp.copyFrom(window2.getAttributes());
                    lp.width = (int) ((double) screenWidth * 0.85D);
                    Window win = alertDialog.getWindow();
                    win.setAttributes(lp);
                    break;
                default:
            }
        } catch (Exception ex) {
            // A failure in either branch is reported through MiscGui.ShowException instead of
            // propagating out of the dialog callback.
            MiscGui.ShowException("in addInstrument", ex, true);
        }

    }
}
