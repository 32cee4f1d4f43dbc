/*
 * Stand-in for the passing of time on a device, shared by the device stand-ins: Robolectric's clock
 * (SystemClock, which the main looper keeps to) is the one clock. A program thread that waits on a
 * device (an audio write or read) or sleeps (SystemClock.sleep: this class is SystemClock's shadow)
 * blocks until that clock reaches the end of its wait, or until its block's real time has passed (a
 * device runs on while the main thread sleeps); Launcher's wait moves the clock on in steps and lets
 * such threads catch up with it at each.
 */
package com.talridex.stubs;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class DeviceClock extends ShadowPausedSystemClock {
    private static final Object lock = new Object();
    /** Each thread that has waited on the clock, and the time it waits for now (0: none). */
    private static final Map<Thread, Long> threads = new HashMap<>();

    /** SystemClock.sleep: on the main thread the clock jumps on, as Robolectric's does; a program thread waits for the clock, as for a device's block of that length. */
    @Implementation
    protected static void sleep(long millis) {
        if (Looper.getMainLooper().isCurrentThread()) {
            ShadowPausedSystemClock.sleep(millis);
            return;
        }
        try {
            sleepUntil(SystemClock.uptimeMillis() + millis, millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Waits until the clock reaches the time (uptime in ms), or the real time (ms) of the device's block has passed. */
    static void sleepUntil(long uptimeMillis, long realMillis) throws InterruptedException {
        Thread t = Thread.currentThread();
        long realEnd = System.nanoTime() + realMillis * 1000000L;
        synchronized (lock) {
            try {
                while (SystemClock.uptimeMillis() < uptimeMillis && System.nanoTime() < realEnd) {
                    threads.put(t, uptimeMillis);
                    lock.wait(2);
                }
            } finally {
                threads.put(t, 0L);
            }
        }
    }

    /**
     * A device's block of frames: waits until the clock reaches the end of the frames since start
     * (uptime in ms), or the block's real time has passed. False when the thread was interrupted.
     */
    static boolean pace(long start, long frames, int blockFrames, int rate) {
        rate = Math.max(1, rate);
        try {
            sleepUntil(start + frames * 1000 / rate, blockFrames * 1000L / rate);
            return true;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    /** After the clock moved on: waits (a little real time at most) until each thread that waits on the clock waits again for a later time, sleeps or has ended. */
    public static void catchUp() {
        for (int i = 0; i < 100; i++) {
            boolean behind = false;
            synchronized (lock) {
                lock.notifyAll();
                long now = SystemClock.uptimeMillis();
                for (Iterator<Map.Entry<Thread, Long>> it = threads.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry<Thread, Long> e = it.next();
                    Thread.State state = e.getKey().getState();
                    if (state == Thread.State.TERMINATED)
                        it.remove();
                    else if (e.getValue() <= now && (state == Thread.State.RUNNABLE || state == Thread.State.BLOCKED || e.getValue() > 0))
                        behind = true;
                }
            }
            if (!behind)
                return;
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
