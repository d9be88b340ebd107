/*
 * Saves the serialized desk list in the "desk_state" preferences under either a plain or an
 * encrypted key. Each write clears both keys first, so at most one form is stored. The AES key
 * lives in a static field: crypt creates it on first use, and saveEncryptionKey and
 * restoreEncryptionKey carry it through the activity's Bundle. read decrypts only while a key is
 * held; otherwise it returns the plain value.
 */
package com.privitor.dotbrowser.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stores the desk list. Incognito state is AES-encrypted with a key that lives only in memory and
 * in the activity's instance-state bundle, so it cannot be read back after a cold start.
 */
public class DeskStateSaver {
    private static final String BUNDLE_KEY = "desk_state_key";
    private static final String PLAIN = "desks";
    private static final String ENCRYPTED = "desks_enc";
    private static byte[] sKey;

    /** False when the bundle holds no key. */
    public static boolean restoreEncryptionKey(Bundle savedInstanceState) {
        byte[] key = savedInstanceState.getByteArray(BUNDLE_KEY);
        // A bundle without a key leaves any key already in memory as it was.
        if (key == null) return false;
        sKey = key;
        return true;
    }

    public static void saveEncryptionKey(Bundle outState) {
        if (sKey != null) outState.putByteArray(BUNDLE_KEY, sKey);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("desk_state", Context.MODE_PRIVATE);
    }

    static void write(Context context, String state, boolean encrypted) {
        // Both keys are removed so that switching between plain and encrypted never leaves a stale
        // copy of the other form behind.
        SharedPreferences.Editor e = prefs(context).edit().remove(PLAIN).remove(ENCRYPTED);
        if (state != null) e.putString(encrypted ? ENCRYPTED : PLAIN, encrypted ? crypt(state, true) : state);
        e.apply();
    }

    /** The saved state, or null when there is none or it cannot be decrypted. */
    static String read(Context context) {
        SharedPreferences p = prefs(context);
        String enc = p.getString(ENCRYPTED, null);
        // When encrypted state exists but no key is held, it falls through to the plain key, which
        // a previous write has removed, so the result is null.
        return enc != null && sKey != null ? crypt(enc, false) : p.getString(PLAIN, null);
    }

    static void clearEncrypted(Context context) {
        prefs(context).edit().remove(ENCRYPTED).apply();
    }

    private static String crypt(String text, boolean encrypt) {
        try {
            // The key is made lazily here. read never reaches decryption without a key, so only an
            // encrypting write creates one.
            if (sKey == null) {
                KeyGenerator generator = KeyGenerator.getInstance("AES");
                generator.init(128);
                sKey = generator.generateKey().getEncoded();
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            if (encrypt) {
                // Output layout is a 16-byte random IV followed by the ciphertext. For example, 20
                // UTF-8 bytes pad to 32, giving 48 bytes and 64 Base64 characters.
                byte[] iv = new byte[16];
                new SecureRandom().nextBytes(iv);
                cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(sKey, "AES"), new IvParameterSpec(iv));
                byte[] body = cipher.doFinal(text.getBytes("UTF-8"));
                byte[] all = new byte[16 + body.length];
                System.arraycopy(iv, 0, all, 0, 16);
                System.arraycopy(body, 0, all, 16, body.length);
                return Base64.encodeToString(all, Base64.NO_WRAP);
            }
            byte[] all = Base64.decode(text, Base64.NO_WRAP);
            // The first 16 decoded bytes are the IV and the remainder is the ciphertext, matching
            // the layout that encryption writes.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(sKey, "AES"), new IvParameterSpec(all, 0, 16));
            return new String(cipher.doFinal(all, 16, all.length - 16), "UTF-8");
        } catch (Exception e) {
            // Any failure, such as a wrong key, bad padding or bad Base64, yields null, which read
            // reports as no saved state.
            return null;
        }
    }
}
