/*
 * Values the overwrite dialogs store in owner.overwriteMode, depending on their checkbox.
 */
package com.talridex.aeshared;

enum OverwriteMode {
    DO_FOR_ALL_ASK,
    DO_FOR_ALL_OVERWRITE,
    DO_FOR_ALL_DO_NOT_OVERWRITE;
}
