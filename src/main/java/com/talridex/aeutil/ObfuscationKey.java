/*
 * Encrypts string values with AES/CBC/PKCS5Padding and returns them as Base64 text; decrypt
 * reverses this and checks the result. Each encrypted value starts with HEADER and the key name,
 * and decrypt strips that prefix after checking it. One SHA-256 digest, made in the constructor,
 * supplies both the cipher key and the IV for every later call. Any Base64, cipher or prefix
 * failure reaches the caller as ValidationException.
 */
package com.talridex.aeutil;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES under a key made from the salt, the package name and the device id, so a value copied to
 * another app or device does not decrypt. Each value carries its preference key, so a value moved
 * to another key does not validate.
 */
public class ObfuscationKey implements Obfuscator {
    private static final String HEADER = "ObfuscationKey-1|";
    private final SecretKeySpec keySpec;
    private final IvParameterSpec iv;

    public ObfuscationKey(byte[] salt, String packageName, String androidId) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(salt);
            // The salt is hashed first, then the UTF-8 bytes of packageName followed by androidId,
            // giving 32 bytes.
            byte[] hash = digest.digest((packageName + androidId).getBytes("UTF-8"));
            // Bytes 0 to 15 of the digest become the AES-128 key and bytes 16 to 31 the IV.
            keySpec = new SecretKeySpec(hash, 0, 16, "AES");
            iv = new IvParameterSpec(hash, 16, 16);
        } catch (Exception e) {
            throw new RuntimeException("Invalid environment", e);
        }
    }

    @Override
    public String encrypt(String value, String key) {
        if (value == null) {
            return null;
        }

        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);
            // With key "lic" and value "x", the plaintext is HEADER followed by "licx".
            return Base64.encodeToString(cipher.doFinal((HEADER + key + value).getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new RuntimeException("Invalid environment", e);
        }
    }

    @Override
    public String decrypt(String value, String key) throws ValidationException {
        if (value == null) {
            return null;
        }

        String result;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, iv);
            result = new String(cipher.doFinal(Base64.decode(value, Base64.DEFAULT)), "UTF-8");
        } catch (Exception e) {
            // A bad Base64 string and a padding failure from a wrong key alike end up here.
            throw new ValidationException(e.getMessage() + ":" + value);
        }

        if (!result.startsWith(HEADER + key)) {
            throw new ValidationException("Header not found (invalid data or key):" + value);
        }

        // Removes exactly the prefix: with key "lic" that is HEADER.length() + 3 characters.
        return result.substring(HEADER.length() + key.length());
    }
}
