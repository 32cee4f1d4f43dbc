package com.talridex.aeshared;

/**
 * A touch position with its event time, kept by the editors to look back over a drag.
 */
final class TouchPoint {
    final int x, y;
    final long time;

    TouchPoint(int x, int y, long time) {
        this.x = x;
        this.y = y;
        this.time = time;
    }
}
