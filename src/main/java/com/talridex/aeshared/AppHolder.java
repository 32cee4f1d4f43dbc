/*
 * Holds process-wide static state that any code can reach: the current component host, plus sets
 * of activities and async tasks.
 */
package com.talridex.aeshared;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.HashSet;

public final class AppHolder {
    public static ComponentHost host;
    public static HashSet<Activity> activities = new HashSet<>();
    public static HashSet<AsyncTask> asyncTasks = new HashSet<>();

    public static void setHost(ComponentHost componentHost) {
        host = componentHost;
    }

}
