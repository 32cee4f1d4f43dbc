package com.talridex.aeshared;

/**
 * Interface to decide whether a user has accepted or declined an action
 */
public interface ChoiceListener {
    /**
     * onAccept is for an accepted action and onDecline for a declined one.
     */
    void onAccept();
    void onDecline();
}
