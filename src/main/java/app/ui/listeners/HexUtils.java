/*
 * Gathers the hex conversion of bytes, the upgrade block checksum and the shared slave address. An
 * instance also serves as an RxJava subscribe hook that hands the search's Disposable to the
 * activity, so the activity holds it.
 */
package app.ui.listeners;

import com.bluetooth.bms1.activity.UpgradeActivity2;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * The hex helper. Its statics give the lower-case hex text of bytes (one
 * function under four names), the YMODEM block CRC and the Modbus slave address put first in every
 * frame. An instance is UpgradeActivity2's on-subscribe consumer for the
 * file search and keeps the search's Disposable in the activity.
 */
public class HexUtils implements Consumer<Disposable> {
    /**
     * Indexed by nibble value 0 to 15, which makes the output lower case.
     */
    public static final char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    /**
     * Modbus slave (board) address, the first byte of every read and write frame. The scan screen's
     * address field and a board-address write in SystemActivity set it; 1 until then.
     */
    public static int header = 1;

    /**
     * The screen whose disposable field accept fills.
     */
    public final UpgradeActivity2 activity;

    public HexUtils(UpgradeActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Disposable disposable) {
        // Runs when the search is subscribed, before any item arrives, and replaces the field's
        // previous value.
        activity.disposable = disposable;
    }

    // Two characters per byte, high nibble first: {0x6f, 0x6b} gives "6f6b".
    public static String bytesToHexString(byte[] bytes) {
        // The output is exactly twice the input length, so an empty array gives the empty string.
        char[] hex = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xf0 before the unsigned shift drops the sign extension of negative
            // bytes, so 0x80 gives index 8 rather than an out-of-range one.
            hex[i * 2] = hexDigits[(bytes[i] & 0xf0) >>> 4];
            hex[i * 2 + 1] = hexDigits[bytes[i] & 0x0f];
        }
        return new String(hex);
    }

    /**
     * Three aliases of the same conversion, and callers and tests use them interchangeably.
     */
    public static String bytesToHex(byte[] bytes) { return bytesToHexString(bytes); }

    public static String toHexString(byte[] bytes) { return bytesToHexString(bytes); }

    public static String toHex(byte[] bytes) { return bytesToHexString(bytes); }

    /**
     * YMODEM block CRC, CRC-16/XMODEM (polynomial 0x1021, start 0), high byte first; "123456789"
     * gives {0x31, 0xC3}.
     */
    public static byte[] calcCrc(byte[] data) {
        int crc = 0;
        for (byte b : data) {
            // Each byte enters the top of the 16-bit register, then eight shifts each fold in
            // 0x1021 when the bit leaving is set.
            crc ^= (b & 0xff) << 8;
            for (int i = 0; i < 8; i++) {
                // The & 0xffff keeps the register at 16 bits, since the int shift would otherwise
                // carry bits above bit 15 into later steps.
                crc = ((crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1) & 0xffff;
            }
        }
        return new byte[]{(byte) (crc >> 8), (byte) crc};
    }
}
