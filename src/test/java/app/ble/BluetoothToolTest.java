/*
 * Unit tests of BluetoothTool's Modbus framing over a recorded gatt under Robolectric: the CRC,
 * request frames, reply reassembly, routing of notifications by the last request, chunked long
 * writes and the password timeout. Each test starts from a fresh singleton and header 1. Every
 * callback is recorded as a line of text in calls, so one list comparison checks both what arrived
 * and in what order.
 */
package app.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.ui.listeners.HexUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BluetoothToolTest {
    BluetoothTool tool;
    GattRecorder link;
    final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        // Nulling the singleton makes getInstance build a new tool, so no buffered reply or
        // listener carries over from an earlier test.
        BluetoothTool.instance = null;
        // The header is static, so a test that changes it would otherwise alter the frames of
        // later tests.
        HexUtils.header = 1;
        tool = BluetoothTool.getInstance();
        // The recorder wires the fresh tool to a fake gatt, so it must be created after
        // getInstance.
        link = new GattRecorder(tool);
        tool.setDataCallback(new BluetoothTool.BleDataCallback() {
            public void onResponse(int addr, byte[] data) {
                calls.add("response " + addr + " " + GattRecorder.hex(data));
            }

            public void onWriteResult(int addr, byte[] data, int function) {
                calls.add("write " + addr + " " + GattRecorder.hex(data) + " " + function);
            }

            public void onSpecialResponse(int setAddr, byte[] data, int function, int extra) {
                calls.add("special " + setAddr + " " + GattRecorder.hex(data) + " " + function + " " + extra);
            }
        });
        // rawCallback receives the replies to special writes that go to neither data callback
        // method, such as the one with address 2000 below.
        tool.rawCallback = (function, data) -> calls.add("raw " + function + " " + GattRecorder.hex(data));
    }

    /**
     * Int arguments are narrowed to bytes, so 0xC5 becomes -59, which lets tests write frames as
     * unsigned hex.
     */
    static byte[] bytes(int... v) {
        byte[] b = new byte[v.length];
        for (int i = 0; i < v.length; i++) b[i] = (byte) v[i];
        return b;
    }

    @Test
    public void crc16IsModbusLowByteFirstAndVerifyCrcChecksIt() {
        // The Modbus CRC of "123456789" is 0x4B37, and crc16 gives it as text low byte first,
        // hence "374b".
        assertEquals("374b", tool.crc16(new int[]{'1', '2', '3', '4', '5', '6', '7', '8', '9'}));
        assertEquals("c5ef", tool.crc16(new int[]{0x01, 0x03, 0x00, 0xA0, 0x00, 0x0A}));
        // verifyCrc recomputes the CRC over all but the last two bytes and compares them low byte
        // first, so swapped CRC bytes or changed data both fail.
        assertTrue(tool.verifyCrc(bytes(0x01, 0x03, 0x00, 0xA0, 0x00, 0x0A, 0xC5, 0xEF)));
        assertTrue(tool.verifyCrc(bytes(0x01, 0x06, 0x00, 0xE1, 0x00, 0x01, 0x18, 0x3C)));
        assertFalse("swapped CRC bytes", tool.verifyCrc(bytes(0x01, 0x03, 0x00, 0xA0, 0x00, 0x0A, 0xEF, 0xC5)));
        assertFalse("changed data", tool.verifyCrc(bytes(0x01, 0x03, 0x00, 0xA0, 0x00, 0x0B, 0xC5, 0xEF)));
    }

    /** A CRC whose low byte is 0x00 must still give four hex digits (password frame for "010044": CRC 0x2800). */
    @Test
    public void crc16KeepsFourDigitsWhenLowByteIsZero() {
        assertEquals("0028", tool.crc16(new int[]{0xC3, 0xDC, 0xC2, 0xEB, 0xD0, 0xDE, 0xB8, 0xC4, 0xA3, 0xBA, 0, 1, 0, 0, 4, 4}));
    }

    @Test
    public void requestFramesAreHeaderFunctionAddressValueCrc() {
        // writeData2 and sendCommand both write the header, the function, a two-byte register and
        // a two-byte value, then the CRC.
        tool.writeData2(0xA0, 3, 10);
        tool.sendCommand(0x00, 3, 16);
        tool.sendCommand(0xE1, 6, 1);
        tool.sendCommand(0xD5, 6, 500);   // three hex digits: 01 F4
        tool.sendCommand(0xC0, 6, 4200);  // four hex digits: 10 68
        // The static header becomes the first byte of the next frame, 02 instead of 01.
        HexUtils.header = 2;
        tool.writeData2(0xA0, 3, 2);
        assertEquals(Arrays.asList("010300a0000ac5ef", "0103000000104406", "010600e10001183c",
                "010600d501f49825", "010600c0106885d8", "020300a00002c41a"), link.frames);
    }

    @Test
    public void chunkedReplyIsJoinedAndOvershootOrBadCrcDropped() {
        tool.writeData2(0xA0, 3, 2); // expects 3 + 2*2 + 2 = 9 bytes
        // The 9-byte reply is split over 5 + 4 notifications, and the data callback runs once,
        // only after all 9 are in.
        link.notify(0x01, 0x03, 0x04, 0x14, 0xA0);
        link.notify(0x27, 0x44, 0xE4, 0x22);
        // 160 is the request's register 0xA0, not a value taken from the reply.
        assertEquals(Arrays.asList("response 160 01030414a02744e422"), calls);
        calls.clear();

        link.notify(0x01, 0x03, 0x04, 0x14, 0xA0);
        link.notify(0x01, 0x03, 0x04, 0x14, 0xA0);          // 10 > 9: all chunks dropped
        link.notify(0x01, 0x03, 0x04, 0x14);                 // so the next reply starts clean
        link.notify(0xA0, 0x27, 0x44, 0xE4, 0x22);
        link.notify(0x01, 0x03, 0x04, 0x14, 0xA0, 0x27, 0x44, 0xE4, 0x22, 0x00); // one chunk too long
        link.notify(0x01, 0x03, 0x04, 0x14, 0xA0, 0x27, 0x44, 0xE4, 0x23); // bad CRC
        // Of the later notifications, only the 4 + 5 pair forms a valid reply, so calls again
        // holds exactly one response.
        assertEquals(Arrays.asList("response 160 01030414a02744e422"), calls);
    }

    @Test
    public void notificationsAreRoutedByTheLastRequestsFunction() {
        // The echo of a function-6 write goes to onWriteResult with function 6 and register 225
        // (0xE1).
        tool.sendCommand(0xE1, 6, 1);
        link.notify(0x01, 0x06, 0x00, 0xE1, 0x00, 0x01, 0x18, 0x3C);
        // A special write with address 0 reports through onWriteResult with function 0, keeping
        // register 225 from the last command.
        tool.writeSpecialData2(0, new byte[18]);
        link.notify(0x6f, 0x6b);
        // Address 1000 goes to onSpecialResponse with register 0xD5 (213) and extra 100.
        tool.writeSpecialDataWithAddr(1000, new byte[18], 0xD5, 100);
        link.notify(0x65, 0x72, 0x72);
        // Clearing frames leaves only the pieces of the 45-byte write to check.
        link.frames.clear();
        tool.writeSpecialData2(2000, new byte[45]);
        link.notify(0x43);
        assertEquals(Arrays.asList("write 225 010600e10001183c 6", "write 225 6f6b 0",
                "special 213 657272 1000 100", "raw 2000 43"), calls);
        // Each piece is at most 20 bytes, which is 40 hex characters.
        assertEquals("45 bytes go out as 20 + 20 + 5", Arrays.asList(40, 40, 10),
                Arrays.asList(link.frames.get(0).length(), link.frames.get(1).length(), link.frames.get(2).length()));
        assertEquals(3, link.frames.size());
    }

    @Test
    public void longPayloadGoesOutPieceByPieceAsEachWriteEnds() {
        // With oneAtATime set, each write is refused until ack, so the tool must send the next
        // piece only from the write callback.
        link.oneAtATime = true;
        tool.writeSpecialDataWithAddr(1000, new byte[45], 0xD5, 100);
        // Three acks, one for each of the 20, 20 and 5-byte pieces.
        for (int i = 0; i < 3; i++) link.ack();
        tool.writeSpecialData2(2000, new byte[45]);
        for (int i = 0; i < 3; i++) link.ack();
        List<Integer> lengths = new ArrayList<>();
        for (String frame : link.frames) lengths.add(frame.length());
        // Both long writes come out whole and in order, with no piece lost to a busy gatt.
        assertEquals("45 bytes go out as 20 + 20 + 5", Arrays.asList(40, 40, 10, 40, 40, 10), lengths);
    }

    @Test
    public void passwordIsAskedAgainAfterEightMinutes() {
        // A tool that has never been verified asks for the password.
        assertTrue("never verified", tool.needVerifyPwd());
        tool.markVerifyPwdTime();
        assertFalse(tool.needVerifyPwd());
        long now = System.currentTimeMillis();
        // 479 s ago is within the 480 s (eight-minute) window, and 481 s ago is past it.
        tool.setVerifyPwdTime(now - 479_000);
        assertFalse(tool.needVerifyPwd());
        tool.setVerifyPwdTime(now - 481_000);
        assertTrue(tool.needVerifyPwd());
        // A time of 0 counts as expired.
        tool.setVerifyPwdTime(0);
        assertTrue(tool.needVerifyPwd());
    }
}
