/*
 * Rebuilds a key byte array from six string parts that a subclass provides. getKey joins the parts
 * in a fixed shuffled order and Base64-decodes the result. It reads that as UTF-8 text made of
 * three-digit decimal groups and turns each group into one signed byte. getStringKey
 * Base64-encodes those bytes again.
 */
package org.ixtenix.common.helpers;

import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;

public abstract class KeyDecoder {

    protected abstract String part0();

    protected abstract String part1();

    protected abstract String part2();

    protected abstract String part3();

    protected abstract String part4();

    protected abstract String part5();

    public String getStringKey() throws Base64DecoderException, UnsupportedEncodingException {
        return Base64.encode(this.getKey());
    }

    public byte[] getKey() throws Base64DecoderException, UnsupportedEncodingException {
        // The joined order is part3, part0, part4, part2, part1, part5.
        String keyExpression = MessageFormat.format(
                "{3}{0}{4}{2}{1}{5}", part0(), part1(), part2(), part3(), part4(), part5());
        byte[] deobfuscated = Base64.decode(keyExpression);
        String decodedString = new String(deobfuscated, "UTF-8");

        // Each byte is encoded as three decimal digits
        byte[] result = new byte[decodedString.length() / 3];

        // The decoded text length must be a multiple of three; a trailing group of one or two
        // digits makes substring throw.
        for (int i = 0; i < decodedString.length(); i += 3) {
            int sintAByte = Integer.parseInt(decodedString.substring(i, i + 3));
            // Moves 128..255 into the negative byte range, e.g. "200" gives 200 - 256 = -56.
            if (sintAByte >= 128) sintAByte = sintAByte - 256;
            byte b1 = (byte) sintAByte;
            result[i/3] = b1;
        }
        return result;
    }
}
