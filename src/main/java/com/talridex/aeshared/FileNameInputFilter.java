/*
 * Text input filter that rejects an edit containing a backslash, slash, asterisk, question mark or
 * tilde.
 */
package com.talridex.aeshared;

import android.text.InputFilter;
import android.text.Spanned;

public final class FileNameInputFilter implements InputFilter {
    @Override
    public final CharSequence filter(CharSequence charSequence, int i, int i2, Spanned spanned, int i3, int i4) {
        while (i < i2) {
            char charAt = charSequence.charAt(i);
            if (charAt == '\\') {
                // An empty replacement drops the whole inserted range i to i2, not just the bad
                // character, so pasting "a/b" inserts nothing.
                return "";
            }
            if (charAt == '/') {
                return "";
            }
            if (charAt == '*') {
                return "";
            }
            if (charAt == '?') {
                return "";
            }
            if (charAt == '~') {
                return "";
            }
            i++;
        }
        // Null tells Android to keep the source text as typed.
        return null;
    }
}
