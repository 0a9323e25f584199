/*
 * Computes MD5 digests of strings, as raw bytes or as lowercase hex text.
 */
package org.ixtenix.common.helpers;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
    public static byte[] compute(String string) {
        byte[] pwdhash;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input can hash differently
            // on devices with different charsets.
            md.update(string.getBytes());
            pwdhash = md.digest();
        } catch (NoSuchAlgorithmException e) {
            // When MD5 is unavailable the result is an empty array, and computeString then gives
            // an empty string.
            pwdhash = new byte[0];
        }
        return pwdhash;
    }

    public static String computeString(String string) {
        return toHexString(compute(string));
    }

    private static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xFF makes negative bytes positive, e.g. -1 becomes 255 and prints
            // "ff"; the loop below pads single digits, so 10 prints "0a".
            String s = Integer.toHexString(0xFF & b);
            while (s.length() < 2) s = "0" + s;
            sb.append(s);
        }
        return sb.toString();
    }
}
