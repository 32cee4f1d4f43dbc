package com.talridex.aeshared;

/**
 * States while possibly adding an event in the DrumPatternDisplay
 */
enum AddEventState {

    /**
     * Just finger down
     */
    ADD_EVENT_DOWN,

    /**
     * Finger down long enough for adding event
     */
    ADD_EVENT_POSSIBLE,

    /**
     * Adding event confirmed
     */
    ADD_EVENT_CONFIRMED,

    /**
     * Adding event cancelled (e.g. moved too much)
     */
    ADD_EVENT_CANCELLED
}
