/*
 * Builds a request token: the package name, version code, model, operator and Android version are
 * joined with underscores behind a fixed prefix, then MD5-hashed into 32 uppercase hex characters.
 */
package com.privitor.dotbrowser.update;

import java.security.MessageDigest;

public class RequestTokenGen {
    public static String getRequestToken(String pkgName, String versionCode,
            String model, String operator, String androidVersion) {
        String sourceStr = "AppupToken_" + pkgName + "_" + versionCode + "_" + model + "_"
                + operator + "_" + androidVersion;

        return genMD5Encode(sourceStr, "utf-8");
    }

    private static String byteToHexString(byte[] bytes) {

        StringBuffer buf = new StringBuffer();

        for (int i = 0; i < bytes.length; i++)

        {

            // Masking with 0xff stops negative bytes from sign-extending: byte -1 becomes "ff"
            // instead of "ffffffff".
            String digestInt = Integer.toHexString(bytes[i] & 0xff);

            // Pads single digits so every byte takes two characters; for example, 0x0A gives "a",
            // which becomes "0A".
            if (digestInt.length() == 1)

            {
                digestInt = "0" + digestInt;
            }

            buf.append(digestInt.toUpperCase());

        }
        return buf.toString();

    }

    private static String genMD5Encode(String sourceStr, String charset) {

        String resultStr = null;

        try {

            resultStr = new String(sourceStr);

            MessageDigest md = MessageDigest.getInstance("MD5");

            // With a null or empty charset the platform default encoding is used.
            if (charset == null || "".equals(charset)) {
                resultStr = byteToHexString(md.digest(resultStr.getBytes()));
            } else {

                resultStr = byteToHexString(md.digest(resultStr.getBytes(charset)));
            }

        } catch (Exception e) {
        }
        // If hashing or encoding throws, the unhashed source string is returned.
        return resultStr;

    }

}
