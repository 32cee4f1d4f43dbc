/*
 * Builds one mixer audio channel. It chooses a volume control style from preferences and screen
 * size, then fills the inherited pager in a fixed sequence. The volume control comes first. The
 * ArmMixerComponent, PanComponent and MuteSoloTrackView follow in an order that depends on the
 * room left in the current column, and an OutputBusItem and a MeterComponent come last. The
 * constructor ends with setSource, which pushes the source flag and index to every component
 * placed in the pager.
 */
package com.talridex.aeshared;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;

final public class MixerAudioChannel extends MixerChannelGUI
{    
    final int columnCount = 2;

    public MixerAudioChannel(final View i_pluginParent, int i_totalAllowedWidth, int i_totalAllowedHeight, MixerMode i_mixerMode, boolean i_isSource, int i_index, int i_device)
    {
        super(i_pluginParent, i_totalAllowedWidth, i_totalAllowedHeight, i_isSource, i_index, i_device);
        int topComponentHeight = 0;
        // Kept so the OutputBusItem created later gets the same mixer mode as the
        // ArmMixerComponent.
        armState = i_mixerMode;                                   
        
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
            if (prefs != null) {
                // The preference is stored as a string, so a non-numeric value throws here and is
                // caught below, keeping the full fader. Value 2 forces the compact slider, 0
                // decides by screen, and any other value keeps the fader.
                int volumeSliderDisplay = Integer.parseInt(prefs.getString("VolumeSliderDisplay", "0"));
                if (volumeSliderDisplay == 2) {
                    compactHorizontalVolumeSlider = true;                    
                } else if (volumeSliderDisplay == 0) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    AE5MobileActivity.m_activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

                    // Physical size in inches comes from pixels over dpi: 1080 x 2340 pixels at
                    // 400 dpi gives 2.7 by 5.85 inches, a diagonal of about 6.44, so the compact
                    // slider is chosen.
                    float widthInches = metrics.widthPixels / metrics.xdpi;
                    float heightInches = metrics.heightPixels / metrics.ydpi;
                    double screenDiagonalInches = Math.sqrt((widthInches * widthInches) + (heightInches * heightInches));
                    if (screenDiagonalInches < 6.5) {
                        compactHorizontalVolumeSlider = true;
                    } else {
                        // Screens of 6.5 inches or more still get the compact slider when their
                        // configured size class is below large.
                        if ((AE5MobileActivity.m_activity.getResources().getConfiguration().screenLayout & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK) < android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE) {
                            compactHorizontalVolumeSlider = true;
                        }
                    }
                }

            }
        } catch (Exception e) {
            AE5MobileActivity.logError("Exception in prefs MixerAudioChannelGUI " + e);
        }
                
        // Width minus 2 is passed as the first constructor argument of every component built here.
        topComponentHeight = width - 2;
        // Exactly one of the two volume controls is created, so the other field stays null.
        if (compactHorizontalVolumeSlider) {
            m_VolumeSlider = new HorizontalVolumeMixerComponent(topComponentHeight, this.x, true);        
            pager.addComponent(m_VolumeSlider);
        } else { /// default
            m_FaderComponent = new VolumeComponent(topComponentHeight, this.x, this.contentHeight);        
            pager.addComponent(m_FaderComponent);
        }
                
        m_MuteSoloComponent = new PanComponent(topComponentHeight, this.x);                  
        
        m_InputPanGainComponent = new MuteSoloTrackView(topComponentHeight, this.x);
                
        m_HeaderComponent = new ArmMixerComponent(topComponentHeight, this.x, armState);                        
                        
        // Heights for the fit tests below; totalTopCount is the ArmMixerComponent plus
        // PanComponent height.
        int topComponentCount = m_MuteSoloComponent.getPageCount();

        int i_armComponentCount = m_HeaderComponent.getPageCount();
        int i_muteComponentCount = m_InputPanGainComponent.getPageCount();
        int totalTopCount = i_armComponentCount + topComponentCount;
        // Stays true unless the compact branch places the ArmMixerComponent together with the
        // MuteSoloTrackView. It then decides whether PanComponent or MuteSoloTrackView is appended
        // after this block.
        boolean b_armAdded = true;
        
        if (compactHorizontalVolumeSlider) {
             // If the ArmMixerComponent and MuteSoloTrackView both fit in the current column they
             // go first and the PanComponent follows later. Otherwise both remaining branches add
             // ArmMixerComponent and then PanComponent.
             if ((pager.getCurrentColumn().getUsedHeight() + (i_armComponentCount + i_muteComponentCount)) <= pager.getCurrentColumn().getMaxHeight()) 
             {
                 pager.addComponent(m_HeaderComponent);
                 pager.addComponent(m_InputPanGainComponent);
                 b_armAdded = false;
             } else if (pager.getCurrentColumn().canAdd(m_HeaderComponent)) {
                 pager.addComponent(m_HeaderComponent);            
                 pager.addComponent(m_MuteSoloComponent);
             } else {
                 pager.addComponent(m_HeaderComponent);            
                 pager.addComponent(m_MuteSoloComponent);
             }            
        } else {
            // With the full fader, PanComponent goes before ArmMixerComponent when both fit. If
            // only the ArmMixerComponent fits, it is added first so it stays in this column, and
            // the PanComponent may land in a later one.
            if ((pager.getCurrentColumn().getUsedHeight() + totalTopCount) <= pager.getCurrentColumn().getMaxHeight()) 
            {
                 pager.addComponent(m_MuteSoloComponent);
                 pager.addComponent(m_HeaderComponent);            
            } else if (pager.getCurrentColumn().canAdd(m_HeaderComponent)) {
                 pager.addComponent(m_HeaderComponent);            
                 pager.addComponent(m_MuteSoloComponent);
             } else {
                 pager.addComponent(m_MuteSoloComponent);
                 pager.addComponent(m_HeaderComponent);            
             }     
        }
        
        
        // Adds whichever of MuteSoloTrackView or PanComponent the block above left out, so each of
        // the three is added exactly once.
        if (b_armAdded)
            pager.addComponent(m_InputPanGainComponent);
        
        if (!b_armAdded)
            pager.addComponent(m_MuteSoloComponent);
        
        // OutputBusItem and MeterComponent are appended after the top group in every case.
        m_OutputBusItem = new OutputBusItem(topComponentHeight, this.x, this.armState);
        pager.addComponent(m_OutputBusItem);
        
        m_MeterComponent = new MeterComponent(topComponentHeight, this.x);
        pager.addComponent(m_MeterComponent);                
              
        // Runs after every component is in the pager, so notifyLayoutChanged reaches all of them.
        setSource(i_isSource, i_index);
    }
        
    /**
     * Calls the base implementation first, then gives each component in every pager column the
     * same flag and index.
     */
    @Override
    public final void setSource(boolean i_isTrack, int i_index)
    {
        super.setSource(i_isTrack, i_index);
        pager.notifyLayoutChanged(i_isTrack, i_index);
    }            
    
    private VolumeComponent m_FaderComponent;
    private HorizontalVolumeMixerComponent m_VolumeSlider = null;
    private PanComponent m_MuteSoloComponent;
    private ArmMixerComponent m_HeaderComponent;
    private MuteSoloTrackView m_InputPanGainComponent;
    private MeterComponent m_MeterComponent;
    private OutputBusItem m_OutputBusItem = null;
    private MixerMode armState;
    private boolean compactHorizontalVolumeSlider = false;
}
