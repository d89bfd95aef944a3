/*
 * Decodes quoted-printable text. decode reads the input as ASCII bytes, replaces each "=XY" escape
 * with the byte whose value is the hex pair XY, and copies every other byte as it is. It then
 * reads the collected bytes in the charset given to the constructor. hexDigit converts one escape
 * character.
 */
package codec;

import com.github.mangstadt.vinnie.codec.DecoderException;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.BitSet;

/**
 * Decodes strings in which bytes are escaped as "=" followed by two hexadecimal digits.
 */
public final class QuotedPrintableDecoder {

    /**
     * Holds 0x21–0x3C and 0x3E–0x7E, which is printable ASCII except '=' (0x3D), plus tab and
     * space.
     */
    public static final BitSet safeChars = new BitSet(256);

    static {
        for (int i = 0x21; i <= 0x3C; i++) {
            safeChars.set(i);
        }
        for (int i = 0x3E; i <= 0x7E; i++) {
            safeChars.set(i);
        }
        safeChars.set(0x09); //tab
        safeChars.set(0x20); //space
    }

    public final String charset;

    public QuotedPrintableDecoder(String charset) {
        this.charset = charset;
    }

    public String decode(String str) throws DecoderException {
        byte bytes[];
        try {
            // US-ASCII encoding turns any non-ASCII character into '?', so each byte here is in
            // the range 0–127.
            bytes = str.getBytes("US-ASCII");
        } catch (UnsupportedEncodingException e) {
            //this should not happen
            throw new DecoderException(e);
        }

        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        for (int i = 0; i < bytes.length; i++) {
            byte b = bytes[i];
            if (b == '=') {
                //escaped characters are in the following format:
                //one `=` symbol followed by two hexadecimal digits
                try {
                    // An "=" in one of the last two positions makes ++i run past the array, which
                    // is caught below. A character after "=" that is not hex, such as a line
                    // break, makes hexDigit throw DecoderException.
                    int digit1 = hexDigit(bytes[++i]);
                    int digit2 = hexDigit(bytes[++i]);
                    // Example: "=3D" gives digit1 3 and digit2 13, so (3 << 4) + 13 = 61, the byte
                    // for '='.
                    int escapeByte = ((digit1 << 4) + digit2);
                    buffer.write((char) escapeByte);
                } catch (ArrayIndexOutOfBoundsException e) {
                    //string ends prematurely
                    throw new DecoderException(e);
                }
            } else {
                buffer.write(b);
            }
        }

        try {
            // An unknown charset name comes out as DecoderException.
            return new String(buffer.toByteArray(), charset);
        } catch (UnsupportedEncodingException e) {
            throw new DecoderException(e);
        }
    }

    public static int hexDigit(byte b) throws DecoderException {
        char c = (char) b;
        int radix = 16;
        int i = Character.digit(c, radix);
        if (i == -1) {
            throw new DecoderException("Invalid URL encoding: not a valid digit (radix " + radix + "): " + b);
        }
        return i;
    }
}
