package com.talridex.aeutil;

/**
 * Thrown by Obfuscator.decrypt when a stored value does not decrypt to a value written under the
 * same key.
 */
public class ValidationException extends Exception {
    public ValidationException(String message) {
        super(message);
    }
}
