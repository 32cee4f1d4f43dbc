/*
 * Runs when an entry of the plugin picker is chosen. The item index picks a library path from
 * pluginFiles, which is loaded into selectedSlot of the panel's selected audio bus as an EXTREAM
 * insert. Before loading, two plugins matched by file-name suffix are refused on tracks that do
 * not have two channels. After a successful load, an insert whose pc string is empty or readable
 * has its FX display opened at once. For an unreadable one, a purchase question is asked, and its
 * StateHandler is chosen by the pc value.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;

import com.talridex.aenative.AudioBus;
import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.AudioTrack;
import com.talridex.aenative.eXtreamInsert;
import com.talridex.aenative.Insert;
import com.talridex.aenative.InsertType;
import com.talridex.aenative.Track;

import java.io.File;
import java.util.ArrayList;

final class PluginChoiceListener implements DialogInterface.OnClickListener
{
    final InsertsFxPanel panel;
    /**
     * Library paths as Strings, in the same order as the picker's items.
     */
    final ArrayList pluginFiles;
    /**
     * The slot copied when the picker opened; the panel's own selection is cleared on release.
     */
    final int selectedSlot;

    PluginChoiceListener(InsertsFxPanel panel, ArrayList pluginFiles, int selectedSlot)
    {
        this.panel = panel;
        this.pluginFiles = pluginFiles;
        this.selectedSlot = selectedSlot;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        try {
            AudioBus audioBus = AudioEngineApi.castToAudioBus(panel.getSelectedTrack());
            // With no audio bus selected, the choice is ignored.
            if (audioBus==null) return;
            // ps.restore() is reached on the two paths that open the FX display.
            PlaybackStopper ps=new PlaybackStopper();
            // item is the clicked index, which is valid for pluginFiles because both lists were
            // built together.
            String pluginFile = (String) pluginFiles.get(item);

            // The stereo checks apply only when the panel has a track that casts to AudioTrack;
            // otherwise loading goes ahead unchecked. A track without two channels gets a message,
            // and the method returns before the slot is touched.
            if (pluginFile.endsWith("VocalRemover.so"))
            {
                Track track = panel.getAudioTrack();
                if (track != null)
                {
                    AudioTrack audioTrack = AudioEngineApi.castToAudioTrack(track);
                    if (audioTrack != null) {
                        if (audioTrack.getChannels() != 2) {
                            MiscGui.DoMessageLong(AE5MobileActivity.m_activity.getString(StringIds.vocalRemoverNeedsStereo));
                            return;
                        }
                        else {
                            // On a stereo track, a first-time hint keyed "VocalRemover" is shown
                            // before loading.
                            MiscGui.showFirstTimeText("VocalRemover", StringIds.vocalRemoverFirstTime);
                        }
                    }
                }
            }
            else  if (pluginFile.endsWith("StereoWidener.so"))
            {
                // The same channel check for the other suffix, without a first-time hint.
                Track track = panel.getAudioTrack();
                if (track != null)
                {
                    AudioTrack audioTrack = AudioEngineApi.castToAudioTrack(track);
                    if (audioTrack != null) {
                        if (audioTrack.getChannels() != 2) {
                            MiscGui.DoMessageLong(AE5MobileActivity.m_activity.getString(StringIds.stereoWidenerNeedsStereo));
                            return;
                        }
                    }
                }
            }

            File xfile = new File(pluginFile);

            // Loads by absolute path; when this returns false, the method ends with no dialog.
            boolean inserted = audioBus.setInsertFx(selectedSlot, xfile.getAbsolutePath() , InsertType.EXTREAM);
            if (inserted)
            {
                // Redraws the panel so the new insert's state shows.
                AE5MobileActivity.m_activity.gfxView.invalidate(panel.getHitRect());

                // Read back from the slot, since setInsertFx returns only a success flag.
                Insert insert = audioBus.getInsertFx(selectedSlot);
                if (insert!=null)
                {
                    eXtreamInsert extreamInsert = AudioEngineApi.castToBuiltInInsert(insert);
                    // The pc string decides the next step; an empty pc means there is no purchase
                    // check.
                    String pc = extreamInsert.getPc();
                    if (pc.length() > 0)
                    {
                        // Each known pc value gets its own question text and handler, and
                        // tb_eq_fx, tb_compressor and tb_ferox share askPurchaseTbPlugin. An
                        // unreadable pc not listed here leaves the insert loaded with no dialog.
                        if (!extreamInsert.isReadable(pc)) {
                            // For example, pc "fx_pack_2" asks with askPurchaseFxPack2 and hands
                            // FxPack2PurchaseCallback the slot, with pc as packID.
                            if (pc.contentEquals("fx_pack_1")) {
                                MiscGui.askQuestion(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.askPurchaseFxPack1),
                                        AE5MobileActivity.m_activity.getString(StringIds.askPurchaseYes),
                                        AE5MobileActivity.m_activity.getString(StringIds.askPurchaseNo), new FxPack1PurchaseCallback (panel, selectedSlot, pc));
                            } else if (pc.contentEquals("fx_pack_2")) {
                                MiscGui.askQuestion(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.askPurchaseFxPack2),
                                        AE5MobileActivity.m_activity.getString(StringIds.askPurchaseYes),
                                        AE5MobileActivity.m_activity.getString(StringIds.askPurchaseNo), new FxPack2PurchaseCallback (panel, selectedSlot, pc));
                            }
                            else if (pc.contentEquals("tb_pack_1"))
                            {
                                MiscGui.askQuestion(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.askPurchaseTbPack1),
                                        AE5MobileActivity.m_activity.getString(StringIds.askPurchaseYes),
                                        AE5MobileActivity.m_activity.getString(StringIds.askPurchaseNo), new TbPack1PurchaseCallback (panel, selectedSlot, pc));
                            }
                            else if (pc.contentEquals("tb_eq_fx"))
                            {
                                MiscGui.askQuestion(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.askPurchaseTbPlugin),
                                        AE5MobileActivity.m_activity.getString(StringIds.askPurchaseYes),
                                        AE5MobileActivity.m_activity.getString(StringIds.askPurchaseNo), new TbEqFxPurchaseCallback (panel, selectedSlot, pc));
                            }
                            else if (pc.contentEquals("tb_compressor"))
                            {
                                MiscGui.askQuestion(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.askPurchaseTbPlugin),
                                        AE5MobileActivity.m_activity.getString(StringIds.askPurchaseYes),
                                        AE5MobileActivity.m_activity.getString(StringIds.askPurchaseNo), new AskPurchaseListener (panel, selectedSlot, pc));
                            }
                            else if (pc.contentEquals("tb_ferox"))
                            {
                                MiscGui.askQuestion(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.askPurchaseTbPlugin),
                                        AE5MobileActivity.m_activity.getString(StringIds.askPurchaseYes),
                                        AE5MobileActivity.m_activity.getString(StringIds.askPurchaseNo), new AskPurchaseListenerCopy (panel, selectedSlot, pc));
                            }
                            else if (pc.contentEquals("fx_auto_tune"))
                            {
                                MiscGui.askQuestion(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.askPurchaseAutoTune),
                                        AE5MobileActivity.m_activity.getString(StringIds.askPurchaseYes),
                                        AE5MobileActivity.m_activity.getString(StringIds.askPurchaseNo), new AutoTunePurchaseCallback (panel, selectedSlot, pc));
                            }
                        }
                        else
                        {
                            // A readable pc takes the same path as an empty one and opens the FX
                            // display.
                            ps.restore();
                            insert=audioBus.getInsertFx(selectedSlot);
                            panel.showFxDialog(selectedSlot);
                        }
                    }
                    else
                    {
                        ps.restore();
                        insert=audioBus.getInsertFx(selectedSlot);
                        panel.showFxDialog(selectedSlot);
                    }
                }
            }
        }
        catch (Exception ex)
        {
            MiscGui.ShowException("in ShowPluginSelectionWindow", ex, true);
        }
    }
}
