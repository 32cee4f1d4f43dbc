/*
 * Runnable that appends its stored text to the activity log when run.
 */
package com.talridex.aeshared;

final class ActivityMessageTask implements Runnable {
    final String text;

    ActivityMessageTask(String t) {
        this.text = t;
    }

    public void run() {
        AE5MobileActivity.appendLog(text);
    }

}
