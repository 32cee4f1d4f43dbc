package com.talridex.aeshared;

/**
 * Callback taking one int, such as the value a MIDI learn handler receives from the engine.
 */
public interface IntCallback {
    void go(int value);
}
