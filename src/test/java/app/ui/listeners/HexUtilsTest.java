/*
 * Checks the hex text and the upgrade CRC on known inputs.
 */
package app.ui.listeners;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

public class HexUtilsTest {

    @Test
    public void hexTextIsLowerCaseTwoDigitsPerByte() {
        assertEquals("6f6b", HexUtils.toHex(new byte[]{0x6f, 0x6b}));
        // Covers zero, high-bit and single-digit bytes: 0x80 must give "80", not a sign-extended
        // value.
        assertEquals("00ab0f80", HexUtils.bytesToHex(new byte[]{0x00, (byte) 0xAB, 0x0F, (byte) 0x80}));
        assertEquals("", HexUtils.toHex(new byte[]{}));
    }

    @Test
    public void ymodemCrcIsXmodemHighByteFirst() {
        // The nine ASCII digits are the usual CRC check input, and their XMODEM result is 0x31C3.
        assertArrayEquals(new byte[]{0x31, (byte) 0xC3}, HexUtils.calcCrc("123456789".getBytes(StandardCharsets.US_ASCII)));
    }
}
