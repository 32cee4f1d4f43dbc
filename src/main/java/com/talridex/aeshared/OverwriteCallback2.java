package com.talridex.aeshared;

/**
 * Receives the user's answer: true to overwrite, false to keep the file.
 */
interface OverwriteCallback2 {
    void onDecided(boolean flag);
}
