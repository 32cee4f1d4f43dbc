/*
 * Enumerates five kinds of time display; the constants carry no data or behaviour.
 */
package com.talridex.aeshared;

public enum TimeDisplayType {
    TIME_TYPE,
    TIME_TYPE_24,
    TIME_TYPE_25,
    TIME_TYPE_30,
    BARS_TYPE
}
