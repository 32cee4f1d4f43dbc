package com.talridex.aeshared;

/**
 * A unit of work run through execute(), as ArmMixerTask does.
 */
public interface Task {
    /**
     * Execute the task
     */
    void execute();

}
