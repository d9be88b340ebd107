/*
 * Encrypts and decrypts UTF-8 text with AES in ECB mode, with the cipher text Base64-encoded
 * without line breaks. Both directions build a fresh Cipher from the key's UTF-8 bytes and return
 * null after printing any exception.
 */
package com.thl.commonframe.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** AES/ECB/PKCS5Padding with a 16-byte key; cipher text as Base64 (no line breaks). Null on failure. */
public class AESEncrypUtil {

    public static String Encrypt(String src, String key) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(src.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String Decrypt(String src, String key) {
        try {
            // Malformed Base64, a wrong key or broken padding all land in the catch and return
            // null.
            byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(src, Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key must come to 16, 24 or 32 bytes, or init throws and the caller gets null.
        // Sixteen ASCII characters give 16 bytes, but a non-ASCII character takes more than one
        // byte.
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }
}
