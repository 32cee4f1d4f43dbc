/*
 * Callback that receives a list of name strings once they are ready.
 */
package com.talridex.aeshared;

import java.util.List;

public interface StringListCallback {
    void onNamesReady(List<String> names);
}
