package com.talridex.aeshared;

/**
 * Tape or Range
 *
 */
enum TapeRangeMode {
    /**
     * Declaration order fixes ordinal(): TAPE is 0 and RANGE is 1.
     */
    TAPE, RANGE
}
