package com.talridex.aeshared;

/**
 * The possible modes for the MixerPanel
 */
public enum MixerMode {
    /** Mixer mode in which the mixer shows the project's track channels */
    TRACK_MODE,
    /** Mixer mode in which the mixer shows the group busses */
    GROUP_MODE
}
