/*
 * Tests BmsParser's decoding of read replies: scaled voltage and current, cell voltages with their
 * extremes and labels, temperatures offset by 40, and single status bits. The parser keeps counts
 * and decoded lists in static fields, so setUp resets them before each test.
 */
package app.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

public class BmsParserTest {

    @Before
    public void setUp() {
        BmsParser.cellCount = 0;
        BmsParser.temperatureCount = 0;
        BmsParser.temperatures.clear();
        BmsParser.cellVoltages.clear();
    }

    /** A read reply H 03 n, then big-endian registers, then two CRC bytes (not checked here). */
    static byte[] reply(int... registers) {
        // The length is a 3-byte header, plus two bytes per register, plus 2 CRC bytes, which stay
        // zero.
        byte[] b = new byte[3 + registers.length * 2 + 2];
        b[0] = 1;
        b[1] = 3;
        b[2] = (byte) (registers.length * 2);
        for (int i = 0; i < registers.length; i++) {
            // Big-endian: 5280 (0x14A0) becomes 0x14, 0xA0.
            b[3 + 2 * i] = (byte) (registers[i] >> 8);
            b[4 + 2 * i] = (byte) registers[i];
        }
        return b;
    }

    @Test
    public void decodesVoltageCurrentAndValuesAtTheirOffsets() {
        // The first register is in hundredths of a volt, so 5280 gives 52.8.
        assertEquals(52.8f, BmsParser.parseTotalVoltage(reply(5280, 10052)), 1e-4);
        // Current is the second register minus 10000, in tenths of an amp: 10052 gives 5.2 and
        // 9950 gives -5.0.
        assertEquals(5.2f, BmsParser.parseCurrent(reply(5280, 10052)), 1e-4);
        assertEquals("below the 10000 offset is discharge", -5.0f, BmsParser.parseCurrent(reply(5280, 9950)), 1e-4);
        // A single-register reply gives its raw value, 500.
        assertEquals(500, BmsParser.parseReadValue(reply(500)));
        assertEquals("write echo value at offset 4", 500,
                BmsParser.parseWriteValue(new byte[]{1, 6, 0, (byte) 0xD5, 0x01, (byte) 0xF4, 0, 0}));
    }

    @Test
    public void decodesCellsUpToCellCountWithMaxMinAndTheirLabels() {
        // cellCount limits parsing, so the eleventh register, 4000, is ignored.
        BmsParser.cellCount = 10;
        byte[] cells = reply(3301, 3305, 3290, 3310, 3302, 3296, 3307, 3303, 3300, 3320, 4000);
        // Millivolts become volts, so 3320 gives 3.320.
        assertEquals(3.320f, BmsParser.parseMaxCellVoltage(cells), 1e-4);
        assertEquals(3.290f, BmsParser.parseMinCellVoltage(cells), 1e-4);
        // Labels carry the one-based cell number in two digits: the highest is the tenth cell and
        // the lowest is the third.
        assertEquals("B10-", BmsParser.getMaxVoltageLabel(cells));
        assertEquals("B03-", BmsParser.getMinVoltageLabel(cells));
        assertEquals(10, BmsParser.parseCellVoltages(cells).size());
        assertEquals(3.301f, BmsParser.cellVoltages.get(0), 1e-4);
    }

    @Test
    public void decodesTemperaturesWithOffsetForty() {
        // Only two cell sensors are read after the two board temperatures.
        BmsParser.temperatureCount = 2;
        byte[] t = reply(65, 63, 30, 66); // power board, balance board, then the cell sensors
        // Each value has 40 taken off: 65 gives 25, 63 gives 23, 30 gives -10 and 66 gives 26.
        assertEquals(25, BmsParser.parseMosfetTemperature(t));
        assertEquals(23, BmsParser.parseAmbientTemperature(t));
        // Each cell temperature is followed by ℃ and a space, including the last one.
        assertEquals("-10℃ 26℃ ", BmsParser.parseCellTemperatures(t));
        // The max and min come from the cell temperatures parsed last, not from the board values.
        assertEquals(26, BmsParser.getMaxTemperature());
        assertEquals(-10, BmsParser.getMinTemperature());
    }

    @Test
    public void bitsComeFromByte18LeastSignificantFirst() {
        // Byte 17 is set to all ones to show that it is not the byte being read.
        byte[] data = new byte[23];
        data[17] = (byte) 0xFF;
        // 0x05 is binary 101, so bits 0 and 2 are set and bits 1 and 7 are clear.
        data[18] = 0x05;
        byte[] before = data.clone();
        assertEquals(Arrays.asList(1, 0, 1, 0), Arrays.asList(BmsParser.getBitAt(data, 0),
                BmsParser.getBitAt(data, 1), BmsParser.getBitAt(data, 2), BmsParser.getBitAt(data, 7)));
        assertArrayEquals("the reply is left as it was", before, data);
    }
}
