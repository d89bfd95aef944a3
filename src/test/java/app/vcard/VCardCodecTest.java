/*
 * Tests a quoted-printable decoder built for a given charset, and the equality and encoding check
 * of vCard properties and their parameters.
 */
package app.vcard;

import static org.junit.Assert.*;

import com.github.mangstadt.vinnie.codec.DecoderException;

import java.util.List;

import org.junit.Test;

import codec.QuotedPrintableDecoder;

@SuppressWarnings("unchecked")
public class VCardCodecTest {
    @Test
    public void percentDecoderDecodesInCharsetAndRejectsBadEscapes() throws DecoderException {
        QuotedPrintableDecoder utf8 = new QuotedPrintableDecoder("UTF-8");
        // "=C3=A9" is two bytes that UTF-8 reads as é, and the lowercase escape "=4a" still gives
        // J.
        assertEquals("café J", utf8.decode("caf=C3=A9 =4a"));
        // The same letter comes from the single byte E9 when the decoder's charset is ISO-8859-1.
        assertEquals("é", new QuotedPrintableDecoder("ISO-8859-1").decode("=E9"));
        assertThrows(DecoderException.class, () -> utf8.decode("=ZZ"));
        // A trailing "=4" lacks its second hex digit, and the failure surfaces as a
        // DecoderException wrapping an ArrayIndexOutOfBoundsException.
        DecoderException cut = assertThrows(DecoderException.class, () -> utf8.decode("abc=4"));
        assertTrue(cut.getCause() instanceof ArrayIndexOutOfBoundsException);
    }

    private static VObjectProperty tel(String value) {
        VObjectProperty p = new VObjectProperty();
        p.name = "TEL";
        p.value = value;
        p.parameters.parameters.put("TYPE", List.of("HOME"));
        return p;
    }

    @Test
    public void propertyEqualityAndQuotedPrintable() {
        VObjectProperty a = tel("123");
        VObjectProperty b = tel("123");
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertNotEquals(a, tel("456"));
        // Adding a parameter to b alone breaks equality, so parameters take part in equals.
        b.parameters.parameters.put("PREF", List.of("1"));
        assertNotEquals(a, b);

        assertFalse(a.parameters.isQuotedPrintable());
        // One matching value among several ENCODING values is enough, and it matches in lower
        // case.
        a.parameters.parameters.put("ENCODING", List.of("BASE64", "quoted-printable"));
        assertTrue(a.parameters.isQuotedPrintable());
        VParameters bare = new VParameters();
        // A value stored under the null key counts too.
        bare.parameters.put(null, List.of("QUOTED-PRINTABLE"));
        assertTrue(bare.isQuotedPrintable());
    }
}
