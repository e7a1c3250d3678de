/*
 * The start runner, not a test: runs the app as Android would, under Robolectric, from the manifest's
 * launcher entry (App, then the launcher activity), with the BmsDevice stand-in in the scan. It writes
 * target/start-welcome.png and target/start-main.png and prints the texts each screen shows.
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
package device;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bluetooth.bms1.R;
import com.bluetooth.bms1.activity.ScanBleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        // the phone: Bluetooth LE present and switched on
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app.getSystemService(BluetoothManager.class).getAdapter()).setEnabled(true);
        BmsDevice bms = new BmsDevice("A4:C1:38:5E:21:07", -58, "123456");

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> welcome = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        idle(500);
        Dialog tip = ShadowDialog.getLatestDialog();
        show(welcome.get(), tip, "start-welcome.png");

        if (tip != null && tip.isShowing()) {
            tip.findViewById(R.id.checkBox).performClick();
            tip.findViewById(R.id.tv_ok).performClick();
        }
        CheckBox box = welcome.get().findViewById(R.id.checkBox);
        if (!box.isChecked()) {
            box.performClick();
        }
        welcome.get().findViewById(R.id.btn_agree).performClick();
        ActivityController<? extends Activity> scan = next(welcome);
        idle(500);
        bms.advertise();
        idle(500);
        ScanBleActivity scanning = (ScanBleActivity) scan.get();
        RecyclerView list = scanning.findViewById(R.id.rv_ble);
        for (int i = 0; i < scanning.adapter.displayedDevices.size(); i++) {
            if (scanning.adapter.displayedDevices.get(i).device.getAddress().equals(bms.mac)) {
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        idle(100);
        bms.serve();
        idle(100);
        ActivityController<? extends Activity> main = next(scan);
        idle(4000);
        show(main.get(), null, "start-main.png");
        System.out.println("frames received by the stand-in: " + bms.frames.size()
                + "; MainActivity finishing: " + main.get().isFinishing());
    }

    /** Runs the main looper and lets the app's timer threads run, for about ms milliseconds. */
    static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            shadowMainLooper().idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** Opens the activity the given one started, with the lifecycle Android runs around it. */
    static ActivityController<? extends Activity> next(ActivityController<? extends Activity> from) throws Exception {
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.get().getClass().getSimpleName() + " started no activity");
        }
        from.pause();
        ActivityController<? extends Activity> to = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        from.stop();
        if (from.get().isFinishing()) {
            from.destroy();
        }
        return to;
    }

    /** Writes the activity's window, with a showing dialog over it, to target/name and prints the texts shown. */
    static void show(Activity activity, Dialog dialog, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        List<String> texts = new ArrayList<>();
        texts(root, texts);
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            // The dialog is drawn centred on the window, with nothing behind it dimmed. Android
            // places a dialog by its window gravity, centre by default, and usually dims the
            // screen below it, so this picture can differ from a phone's.
            canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
            texts.add("[dialog]");
            texts(top, texts);
        }
        try (FileOutputStream out = new FileOutputStream(new File("target", name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(activity.getClass().getSimpleName() + " -> target/" + name + "\n  " + String.join("\n  ", texts));
    }

    static void texts(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
