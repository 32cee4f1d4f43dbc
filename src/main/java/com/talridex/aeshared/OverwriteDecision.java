/*
 * Receives the answer of an overwrite prompt as a boolean.
 */
package com.talridex.aeshared;

interface OverwriteDecision {
    void onDecided(boolean overwrite);
}
