/*
 * Dispatches taps on the main options menu by item position, from 0 to 8. The positions map to
 * preferences, latency test, audio diagnostics, MIDI remote setup, tutorial list, help topics, two
 * external web pages and device status. They must stay in the same order as the entries of the
 * menu this listener is attached to; any other position does nothing. Preferences and MIDI remote
 * setup are refused while the current project's transport is playing. Failures not handled inside
 * a branch reach the outer catch and are reported through MiscGui.ShowException.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.talridex.aenative.AudioEngineApi;

final class OptionsMenuListener implements DialogInterface.OnClickListener {
    final AE5MobileActivity activity;

    OptionsMenuListener(AE5MobileActivity _activity)
    {
        activity = _activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int item)
    {
        try {
            if (item == 0) {
                AE5MobileActivity activity = this.activity;
                // Preferences open as an activity for result, with request code 1001, and only
                // while the transport is stopped.
                if (!AudioEngineApi.getCurrentProject().getTransport().isPlaying())
                    activity.startActivityForResult(new Intent(activity, PrefsActivity.class), 1001);
                else {
                    // While playing, the user is told that preferences are locked instead.
                    if (AudioEngineApi.getCurrentProject().getTransport().isPlaying())
                        MiscGui.DoMessage(activity.getString(StringIds.preferencesLockedMessage));
                }
            } else if (item == 1) {
                // Each tap creates a new LatencyTester and starts with its prerequisite check.
                LatencyTester tester = new LatencyTester();
                tester.checkPrerequisites();
            } else if (item == 2) {
                // Audio diagnostics
                if (NativeAudioConfig.isNativeConfigActive())
                    MiscGui.showTextBlock(AE5MobileActivity.m_activity, this.activity.getString(StringIds.nativeAudioTitle), this.activity.getString(StringIds.nativeAudioText));
                else
                    NativeAudioConfig.showAudioDiagnostics(null);
            } else if (item == 3) {
                // Midi remote control
                if (!AudioEngineApi.getCurrentProject().getTransport().isPlaying()) {
                    // The setup dialog is built only while the transport is stopped; during
                    // playback the tap is ignored without a message.
                    AE5MobileActivity activity = this.activity;
                    (new MidiRemoteSetupDialog(activity.m_audioPlayer, activity)).show();
                }
            } else if (item == 4) {
                // Tutorials, help screen
                AE5MobileActivity activity = this.activity;
                // A failure while building the tutorial list is reported here, so the menu tap
                // itself completes.
                try {
                    // Fixed titles, not resources. HelpVideoMenuListener receives the tapped
                    // position, so this order must match its handling.
                    CharSequence[] items = {"Tutorial 1: Introduction", "Tutorial 2: First Start",
                            "Tutorial 3: Intro to Recording", "Tutorial 4: Mixer channel and Mixer screens",
                            "Tutorial 5: Editing on the Timeline", "Tutorial 6: Instrument Tracks",
                            "Tutorial 7: Piano Roll Editor", "Tutorial 8: Drums", "Tutorial 9: Automation",
                            "Tutorial 10: Sample Loops", "Tutorial 11: Android Connections"};
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.tutorialsTitle));
                    builder.setItems(items, new HelpVideoMenuListener(activity));
                    builder.create().show();
                } catch(Exception e) {
                    MiscGui.ShowException("in openHelpMenu()", e, true);
                }
            }
            else if (item == 5) {
                // Open help menu
                AE5MobileActivity activity = this.activity;
                try {
                    // The seven topic titles come from string resources, and HelpMenuListener
                    // receives the tapped position, so this order decides what each position
                    // opens.
                    CharSequence[] items = {AE5MobileActivity.m_activity.getResources().getString(StringIds.firstHelpTopic),
                            AE5MobileActivity.m_activity.getResources().getString(StringIds.secondHelpTopic),
                            AE5MobileActivity.m_activity.getResources().getString(StringIds.thirdHelpTopic),
                            AE5MobileActivity.m_activity.getResources().getString(StringIds.fourthHelpTopic),
                            AE5MobileActivity.m_activity.getResources().getString(StringIds.fifthHelpTopic),
                            AE5MobileActivity.m_activity.getResources().getString(StringIds.sixthHelpTopic),
                            AE5MobileActivity.m_activity.getResources().getString(StringIds.seventhHelpTopic)};
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.helpTitle));
                    builder.setItems(items, new HelpMenuListener(activity));
                    builder.create().show();
                } catch(Exception e) {
                    MiscGui.ShowException("in openHelpMenu()", e, true);
                }
            }
            else if (item == 6) {
                try {
                    // The page address comes from the activity. When no installed app handles
                    // ACTION_VIEW, startActivity throws ActivityNotFoundException, which becomes a
                    // long "no browser" message.
                    String url = this.activity.getFacebookUrl();
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    this.activity.startActivity(browserIntent);
                } catch(ActivityNotFoundException anfe) {
                    try {
                        MiscGui.DoMessageLong(this.activity.getString(StringIds.noBrowserFound));
                    }
                    catch(Exception e)
                    {
                        MiscGui.ShowException("in openOptionsMenu onClick", e, true);
                    }
                } catch(Exception e) {
                }
            } else if (item == 7) {
                // Open the social media page
                try {
                    // Same flow as item 6, but with a fixed address.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://social.example/studio-app"));
                    this.activity.startActivity(browserIntent);
                } catch(ActivityNotFoundException anfe) {
                    try {
                        MiscGui.DoMessageLong(this.activity.getString(StringIds.noBrowserFound));
                    }
                    catch(Exception e)
                    {
                        MiscGui.ShowException("in openOptionsMenu onClick", e, true);
                    }
                } catch(Exception e) {
                }
            }
            else if (item == 8)
            {
                this.activity.showDeviceStatus(false, true);
            }
        }
        catch(Exception e)
        {
            // Also catches failures from the project or transport lookups made by items 0 and 3.
            MiscGui.ShowException("in openOptionsMenu onClick", e, true);
        }
    }
}
