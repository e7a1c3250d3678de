/*
 * Decodes fixed-offset fields from BMS reply frames into static state that other code reads back.
 * Each value is a big-endian unsigned short read through readUnsignedShort and then offset or
 * scaled for its field. Most fields start at offset 3, the current and ambient temperature at 5,
 * the cell temperatures at 7 and the write echo at 4. cellCount and temperatureCount must be set
 * before the cell and temperature parsers run, because they bound how many values are read. The
 * temperature parsers append to the shared temperatures list that the min/max getters sort, and
 * parseCellVoltages appends to cellVoltages; nothing here clears either list.
 */
package app.ble;

import app.ui.listeners.HexUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BmsParser {


    /**
     * Hold the latest results; maxCellVoltage and minCellVoltage keep their previous value when a
     * frame carries no cell data.
     */
    public static float maxCellVoltage;
    public static float minCellVoltage;
    public static float totalVoltage;
    /**
     * Set by the caller before parsing; it caps how many cell voltages are read from a frame, and
     * zero yields no cells.
     */
    public static int cellCount;
    /**
     * Caps the number of cell temperatures parseCellTemperatures reads; zero or less skips them
     * and leaves temperaturesText empty.
     */
    public static int temperatureCount;
    public static int chargeCycles;
    public static int ambientTemperature;
    public static int mosfetTemperature;

    /**
     * Gathers every temperature parsed by the ambient, MOSFET and cell parsers in arrival order,
     * until a min/max getter sorts it in place.
     */
    public static List<Integer> temperatures = new ArrayList<>();
    public static List<Float> cellVoltages = new ArrayList<>();
    public static String temperaturesText;

    // splits the second byte into 8 bits, least significant first
    public static byte[] toBits(byte[] readBuffer) {
        byte[] bb = new byte[8];
        for (int i = 0; i < 8; i++) {
            // Bit i of the result is bit i of the original readBuffer[1]: 0x05 gives
            // 1,0,1,0,0,0,0,0. The shift consumes that byte in the array passed in.
            bb[i] = (byte) (readBuffer[1] & 1);
            readBuffer[1] >>= 1;
        }
        Arrays.toString(bb);
        return bb;
    }

    public static int getBitAt(byte[] data, int bit) {
        byte[] bits = new byte[2];
        // Copies bytes 17 and 18 into a scratch array so toBits shifts the copy rather than the
        // frame; since toBits reads index 1, the bit comes from byte 18 of data, and bit must be 0
        // to 7.
        System.arraycopy(data, 17, bits, 0, 2);
        return toBits(bits)[bit];
    }


    /**
     * Sorts the shared list ascending in place and takes the last element; returns 0 when nothing
     * has been parsed.
     */
    public static int getMaxTemperature() {
        if (temperatures.size() > 0) {
            Collections.sort(temperatures);
            return temperatures.get(temperatures.size() - 1);
        } else {
            return 0;
        }
    }

    /**
     * Same in-place sort as getMaxTemperature, taking the first element instead.
     */
    public static int getMinTemperature() {
        if (temperatures.size() > 0) {
            Collections.sort(temperatures);
            return temperatures.get(0);
        } else {
            return 0;
        }
    }

    /**
     * Big-endian: 0x01 0x2C gives 300. Masking with 0xff stops bytes of 0x80 or more from
     * sign-extending, so the result stays within 0 to 65535.
     */
    public static int readUnsignedShort(byte[] data) {
        return ((data[0] & 0xff) << 8) | (data[1] & 0xff);
    }

    /**
     * Reads four bytes big-endian; a first byte of 0x80 or more makes the result negative.
     */
    public static int readInt(byte[] data) {
        return ((data[0] & 0xff) << 24) | ((data[1] & 0xff) << 16) | ((data[2] & 0xff) << 8) | (data[3] & 0xff);
    }

    // number of two-byte values starting at offset that are actually present in data
    private static int valuesInBuffer(byte[] data, int count, int offset) {
        // Example: a 20-byte frame at offset 3 has 17 bytes left, so 8 values; a count of 16 is
        // cut to 8, and an offset past the end gives 0.
        int available = (data.length - offset) / 2;
        return Math.max(0, Math.min(count, available));
    }

    public static float parseCurrent(byte[] buffer) {
        byte[] current = new byte[2];
        System.arraycopy(buffer, 5, current, 0, 2);
        // Bytes 5 and 6: raw 10250 gives 25.0 and raw 9900 gives -10.0, so the sign depends on
        // which side of 10000 the raw value lies.
        int raw = readUnsignedShort(current);
        // raw value carries an offset of 10000 and a scale of 0.1
        return (raw - 10000) / 10f;
    }


    public static float parseTotalVoltage(byte[] buffer) {
        byte[] temp = new byte[2];
        System.arraycopy(buffer, 3, temp, 0, 2);//电芯电压总计
        readUnsignedShort(temp);
        // Bytes 3 and 4 in hundredths of a volt: raw 5280 gives 52.8, which is also kept in
        // totalVoltage.
        totalVoltage = readUnsignedShort(temp) / 100f;

        return totalVoltage;
    }


    // The first value of a read reply (offset 3).
    public static int parseReadValue(byte[] buffer) {
        byte[] temp = new byte[2];
        System.arraycopy(buffer, 3, temp, 0, 2);
        return readUnsignedShort(temp);
    }

    public static List<Float> parseCellVoltages(byte[] readBuffer) {
        byte[] buffer = new byte[2];
        int count = valuesInBuffer(readBuffer, cellCount, 3);
        // Each cell is two bytes in thousandths of a volt from offset 3, so raw 3312 gives 3.312.
        // Appending to the shared list makes the returned list grow with every call.
        for (int i = 0; i < count; ++i) {
            System.arraycopy(readBuffer, i * 2 + 3, buffer, 0, 2);
            HexUtils.toHex(buffer);
            float v = readUnsignedShort(buffer) / 1000f;
            cellVoltages.add(v);
        }
        return cellVoltages;
    }

    /**
     * Decodes the same cells into a local list and keeps the largest in maxCellVoltage; a frame
     * with no cells leaves the previous value.
     */
    public static float parseMaxCellVoltage(byte[] readBuffer) {
        byte[] buffer = new byte[2];

        ArrayList<Float> list = new ArrayList<>();


        int count = valuesInBuffer(readBuffer, cellCount, 3);
        for (int i = 0; i < count; ++i) {
            System.arraycopy(readBuffer, i * 2 + 3, buffer, 0, 2);
            float v = readUnsignedShort(buffer) / 1000f;
            list.add(v);
        }
        Collections.sort(list);
        if (!list.isEmpty()) {
            maxCellVoltage = list.get(list.size() - 1);
        }
        return maxCellVoltage;
    }


    /**
     * Gives the 1-based position of the highest cell as a two-digit label: index 0 gives "B01-",
     * index 11 gives "B12-". list2 keeps frame order because list is sorted, ties go to the first
     * cell, and no cells gives an empty string.
     */
    public static String getMaxVoltageLabel(byte[] readBuffer) {
        byte[] buffer = new byte[2];

        ArrayList<Float> list = new ArrayList<>();
        ArrayList<Float> list2 = new ArrayList<>();

        int count = valuesInBuffer(readBuffer, cellCount, 3);
        for (int i = 0; i < count; ++i) {
            System.arraycopy(readBuffer, i * 2 + 3, buffer, 0, 2);
            float v = readUnsignedShort(buffer) / 1000f;
            list.add(v);
            list2.add(v);
        }
        Collections.sort(list);
        if (list.size() > 0) {
            float max = list.get(list.size() - 1);
            for (int i = 0; i < list2.size(); i++) {
                // The exact float comparison holds because max was taken from these same decoded
                // values.
                if (list2.get(i) == max) {
                    if (i + 1 >= 10) {
                        return "B" + (i + 1) + "-";
                    } else {
                        return "B0" + (i + 1) + "-";
                    }
                }
            }
        }
        return "";
    }

    /**
     * Mirrors parseMaxCellVoltage, keeping the smallest cell in minCellVoltage.
     */
    public static float parseMinCellVoltage(byte[] readBuffer) {
        byte[] buffer = new byte[2];

        ArrayList<Float> list = new ArrayList<>();

        int count = valuesInBuffer(readBuffer, cellCount, 3);
        for (int i = 0; i < count; ++i) {
            System.arraycopy(readBuffer, i * 2 + 3, buffer, 0, 2);
            float v = readUnsignedShort(buffer) / 1000f;
            list.add(v);
        }
        Collections.sort(list);
        if (!list.isEmpty()) {
            minCellVoltage = list.get(0);
        }
        return minCellVoltage;
    }

    /**
     * Mirrors getMaxVoltageLabel for the lowest cell, with the same numbering and tie rule.
     */
    public static String getMinVoltageLabel(byte[] readBuffer) {
        byte[] buffer = new byte[2];

        ArrayList<Float> list = new ArrayList<>();
        ArrayList<Float> list2 = new ArrayList<>();
        int count = valuesInBuffer(readBuffer, cellCount, 3);
        for (int i = 0; i < count; ++i) {
            System.arraycopy(readBuffer, i * 2 + 3, buffer, 0, 2);
            float v = readUnsignedShort(buffer) / 1000f;
            list.add(v);
            list2.add(v);
        }
        Collections.sort(list);
        if (list.isEmpty()) {
            return "";
        }
        float min = list.get(0);
        for (int i = 0; i < list2.size(); i++) {
            if (list2.get(i) == min) {//找到最小电压
                if (i + 1 >= 10) {
                    return "B" + (i + 1) + "-";
                } else {
                    return "B0" + (i + 1) + "-";
                }
            }
        }
        return "";
    }


    public static int parseWriteValue(byte[] buffer) {
        byte[] value = new byte[2];
        // The value of a write echo: offset 4, unlike the fields at offset 3.
        System.arraycopy(buffer, 4, value, 0, 2);
        return readUnsignedShort(value);
    }


    /**
     * Bytes 5 and 6: raw 65 gives 25 and raw 30 gives -10. Each call adds to temperatures, so
     * repeated frames add repeated entries for the min/max getters.
     */
    public static int parseAmbientTemperature(byte[] buffer) {
        byte[] temp = new byte[2];
        System.arraycopy(buffer, 5, temp, 0, 2);
        // temperatures are sent with an offset of 40
        int temperature = readUnsignedShort(temp) - 40;
        temperatures.add(temperature);
        ambientTemperature = temperature;
        return ambientTemperature;
    }

    /**
     * Same decoding as the ambient reading, but from bytes 3 and 4.
     */
    public static int parseMosfetTemperature(byte[] buffer) {
        byte[] temp = new byte[2];
        System.arraycopy(buffer, 3, temp, 0, 2);

        int temperature = readUnsignedShort(temp) - 40;
        temperatures.add(temperature);
        mosfetTemperature = temperature;
        return mosfetTemperature;
    }

    public static String parseCellTemperatures(byte[] readBuffer) {
        byte[] buffer = new byte[2];
        StringBuilder stringBuilder = new StringBuilder();
        int temperature = 0;
        if (temperatureCount > 0) {
            // Sensors start at offset 7, each two bytes offset by 40; raws 65 and 66 build "25℃
            // 26℃ " with a trailing space. The text is rebuilt on each call, while the readings
            // still accumulate in temperatures.
            int count = valuesInBuffer(readBuffer, temperatureCount, 7);
            for (int i = 0; i < count; ++i) {
                System.arraycopy(readBuffer, i * 2 + 7, buffer, 0, 2);
                HexUtils.toHex(buffer);
                temperature = readUnsignedShort(buffer) - 40;
                stringBuilder.append(temperature);
                stringBuilder.append("℃").append(" ");
                temperatures.add(temperature);
            }
        }
        temperaturesText = stringBuilder.toString();
        return temperaturesText;
    }


}
