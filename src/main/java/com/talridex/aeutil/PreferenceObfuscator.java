/*
 * Wraps SharedPreferences so that values are encrypted on write and decrypted on read, reusing the
 * preference key as the transform key. Writes collect in one editor until commit.
 */
package com.talridex.aeutil;

import android.content.SharedPreferences;

public class PreferenceObfuscator {
    private final Obfuscator obfuscator;
    private final SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public PreferenceObfuscator(SharedPreferences prefs, Obfuscator obfuscator) {
        this.prefs = prefs;
        this.obfuscator = obfuscator;
        editor = null;
    }

    public final void putObfuscatedString(String key, String value) {
        if (editor == null) {
            editor = prefs.edit();
        }

        value = obfuscator.encrypt(value, key);
        editor.putString(key, value);
    }

    public String getString(String key, String defValue) {
        String stored = prefs.getString(key, null);
        if (stored != null) {
            try {
                // A missing key and a ValidationException from decrypt both leave the caller's
                // default as the result.
                defValue = obfuscator.decrypt(stored, key);
            } catch (ValidationException e) {
                ;
            }
        }

        return defValue;
    }

    public final void commit() {
        if (editor != null) {
            editor.commit();
            // Clearing the editor makes the next put start a new one; commit does nothing when
            // nothing was put.
            editor = null;
        }

    }
}
