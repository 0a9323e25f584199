/*
 * Wraps the platform Base64 codec: encoding gives one line with no line breaks, and decoding turns
 * the codec's IllegalArgumentException into the checked Base64DecoderException, keeping its
 * message.
 */
package org.ixtenix.common.helpers;

/**
 * Standard Base64 over the platform codec, for KeyDecoder.
 */
public class Base64 {
    public static String encode(byte[] source) {
        return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
    }

    /**
     * Throws Base64DecoderException where the platform codec rejects the input.
     */
    public static byte[] decode(String source) throws Base64DecoderException {
        try {
            return android.util.Base64.decode(source, android.util.Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new Base64DecoderException(e.getMessage());
        }
    }
}
