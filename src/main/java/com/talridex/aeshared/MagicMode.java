/*
 * Tri-state value for the magic option: unknown, off, on.
 */
package com.talridex.aeshared;

enum MagicMode
{
    MAGIC_UNKNOWN,
    MAGIC_OFF,
    MAGIC_ON,
}
