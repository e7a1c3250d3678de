/*
 * Drives both upgrade screens against the device from JobBase and checks that the bytes it took in
 * over YMODEM equal the firmware file on disk. Media answers the media store query, so the search
 * on UpgradeActivity2 finds one file. firmware writes repeatable random files into the cache
 * directory. Each test calls connectAndCover before it builds an upgrade screen, then starts the
 * send and uses transfer to wait for the bytes to arrive.
 */
package com.bluetooth.bms1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.bluetooth.bms1.activity.MainActivity;
import com.bluetooth.bms1.activity.UpgradeActivity;
import com.bluetooth.bms1.activity.UpgradeActivity2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Random;

/** Job 19: a firmware file goes to the device over YMODEM from either upgrade screen. */
public class UpgradeJobsTest extends JobBase {

    /** The media store's files table, holding one firmware file. */
    public static class Media extends ContentProvider {
        /**
         * Each test sets this before it registers the provider, and query reads it on every call,
         * so it must not be null by then.
         */
        static File file;

        @Override public boolean onCreate() { return true; }
        /**
         * The uri, selection, arguments and sort are ignored, and every query gets one row of path
         * and length. The projection must therefore name exactly two columns, because
         * MatrixCursor.addRow throws when the row length differs from the column count.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{file.getPath(), file.length()});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    static File firmware(String name, int size) throws IOException {
        byte[] bytes = new byte[size];
        // Seeding with the size makes the bytes depend only on it, so every 2500-byte file written
        // here has the same content.
        new Random(size).nextBytes(bytes);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    /** Connected, the main screen covered by the upgrade screen as Android does. */
    void connectAndCover() {
        MainActivity main = connect();
        idle(600);
        CONTROLLERS.get(main).pause().stop();
    }

    byte[] transfer(File file) throws Exception {
        // Runs at most 400 rounds of 50 ms looper time plus a 5 ms real sleep, and leaves early
        // once the device holds as many bytes as the file. A stalled transfer ends the loop and
        // fails the comparison instead of hanging.
        for (int i = 0; i < 400 && device.firmware().length < file.length(); i++) {
            idle(50);
            Thread.sleep(5);
        }
        // One last idle lets the frames that follow the final block, such as the EOT the first
        // test checks, be written before the bytes are read.
        idle(100);
        return device.firmware();
    }

    static byte[] bytes(File file) throws IOException {
        return java.nio.file.Files.readAllBytes(file.toPath());
    }

    @Test
    public void upgradeActivity2SendsThePickedFile() throws Exception {
        Media.file = firmware("fw.Bin", 2500);
        Robolectric.setupContentProvider(Media.class, "media");
        connectAndCover();
        UpgradeActivity2 upgrade = Robolectric.buildActivity(UpgradeActivity2.class).setup().get();
        click(upgrade, R.id.iv_search1);
        RecyclerView list = upgrade.rvFile;
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, 0).performClick();
        assertArrayEquals(new byte[]{}, device.frames.get(device.frames.size() - 1));
        assertArrayEquals(bytes(Media.file), transfer(Media.file));
        // 4 is EOT, which ends a YMODEM file, so it must come after the last block.
        assertArrayEquals(new byte[]{4}, device.frames.get(device.frames.size() - 1));
    }

    @Test
    public void upgradeActivity2SendsABlockAgainThatTheReceiverNaks() throws Exception {
        Media.file = firmware("fw.Bin", 2500);
        Robolectric.setupContentProvider(Media.class, "media");
        connectAndCover();
        UpgradeActivity2 upgrade = Robolectric.buildActivity(UpgradeActivity2.class).setup().get();
        click(upgrade, R.id.iv_search1);
        // The first copy of block 2 reaches the device spoilt and is NAKed, so the bytes still
        // match only if the screen sends that block again.
        device.spoil = 2;
        row(upgrade.rvFile, 0).performClick();
        assertArrayEquals(bytes(Media.file), transfer(Media.file));
    }

    @Test
    public void upgradeActivityCancelsWhenTheFileIsGone() throws Exception {
        File gone = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.bin");
        connectAndCover();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpgradeActivity.class).putExtra("Path", gone.getPath());
        UpgradeActivity upgrade = Robolectric.buildActivity(UpgradeActivity.class, intent).setup().get();
        click(upgrade, R.id.btn_upgrade);
        // Waits up to 100 rounds for 0x18, the YMODEM cancel byte, to be the last frame written.
        for (int i = 0; i < 100 && !Arrays.equals(new byte[]{0x18}, device.frames.get(device.frames.size() - 1)); i++) {
            idle(50);
            Thread.sleep(5);
        }
        assertArrayEquals(new byte[]{0x18}, device.frames.get(device.frames.size() - 1));
    }

    @Test
    public void upgradeActivityShowsTheFileAndSendsIt() throws Exception {
        File file = firmware("bms.bin", 1100);
        connectAndCover();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpgradeActivity.class).putExtra("Path", file.getPath());
        UpgradeActivity upgrade = Robolectric.buildActivity(UpgradeActivity.class, intent).setup().get();
        assertEquals("bms.bin", upgrade.tvName.getText().toString());
        // 1100 / 1024 = 1.074, shown with two decimals.
        assertEquals("1.07KB", upgrade.tvSize.getText().toString());
        click(upgrade, R.id.btn_upgrade);
        // Right after the tap, before any idle, the last frame is the restart text in GBK.
        assertArrayEquals("系统重启".getBytes(Charset.forName("GBK")), device.frames.get(device.frames.size() - 1));
        assertArrayEquals(bytes(file), transfer(file));
        // the last block is a 128-byte one: 76 bytes of the file, then 0x1A padding
        java.io.ByteArrayOutputStream block = new java.io.ByteArrayOutputStream();
        int start = -1;
        for (int i = 0; i < device.frames.size(); i++) {
            byte[] frame = device.frames.get(i);
            // Looking for block 2 as the last block holds when block 1 carries the first 1024
            // bytes, which leaves 76. Block 2 then starts with SOH (1), its number 2 and the
            // complement 0xFD, and only the first frame that matches is kept.
            if (start < 0 && frame.length == 20 && frame[0] == 1 && frame[1] == 2 && frame[2] == (byte) 0xFD) {
                start = i;
            }
        }
        // 133 bytes (a 3-byte header, 128 of data and a 2-byte CRC) arrive as six 20-byte frames
        // and one of 13, seven in all.
        for (int i = start; i < start + 7; i++) {
            block.write(device.frames.get(i));
        }
        byte[] padded = new byte[52];
        Arrays.fill(padded, (byte) 0x1A);
        assertEquals(133, block.size());
        // Data starts after the 3-byte header, and its bytes 76 to 127, 52 in all, must each be
        // 0x1A.
        assertArrayEquals(padded, Arrays.copyOfRange(block.toByteArray(), 3 + 76, 3 + 128));
    }
}
