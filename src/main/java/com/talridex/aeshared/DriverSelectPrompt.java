/*
 * Runnable that asks the USB driver question and passes a DriverSelectAdapter built on itself,
 * which reads player and callback from these fields when the user answers.
 */
package com.talridex.aeshared;

final class DriverSelectPrompt implements Runnable {
    DriverSelectPrompt(AudioPlayer audioPlayer, ChoiceListener choiceListener)
    {
        player = audioPlayer;
        callback = choiceListener;
    }
    final AudioPlayer player;
    final ChoiceListener callback;

    @Override
    public void run() {
        MiscGui.askQuestion(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(R.string.usb_driver_question), "eXtream", AE5MobileActivity.m_activity.getString(R.string.android_usb_driver),
                new DriverSelectAdapter(this));
    }
}
