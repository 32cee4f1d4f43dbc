/*
 * Reversible string transform keyed by a second string; decrypt may throw ValidationException.
 */
package com.talridex.aeutil;

public interface Obfuscator {
    String encrypt(String value, String key);

    String decrypt(String value, String key) throws ValidationException;
}
