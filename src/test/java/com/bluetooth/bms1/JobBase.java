/*
 * Sets up the app under Robolectric for every job test. It resets the app's static singletons,
 * routes RxJava's computation timers onto a TestScheduler, and turns on Bluetooth LE with an
 * enabled adapter. Each test gets a fresh BmsDevice that records the frames it receives. idle()
 * advances that scheduler and the main looper in 50 ms steps, so the app's polls, timeouts and the
 * device's replies interleave as they would in real time. connect(), next() and open() chain
 * scanning, connecting and tapping rows into the activity under test. Activities built through
 * next() are kept in CONTROLLERS so destroy() can take them through pause, stop and destroy.
 */
package com.bluetooth.bms1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bluetooth.bms1.activity.MainActivity;
import com.bluetooth.bms1.activity.ScanBleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.ble.BluetoothTool;
import app.ble.PrefsManager;
import app.monitor.FragmentRegistry;
import app.ui.listeners.HexUtils;
import device.BmsDevice;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

/** Runs the app under Robolectric with the device stand-in; timers run on the main looper's clock. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobBase {
    /**
     * The device's address, which the tests also use as the expected MAC on screen and as the
     * target of the scan filter.
     */
    public static final String MAC = "C4:7F:51:0A:1B:2C";
    /**
     * Created anew in startHost with a signal strength of -57 and the password "123456", the
     * values the tests expect on screen and type into prompts.
     */
    public BmsDevice device;

    @Before
    public void startHost() throws Exception {
        enableClicks();
        // Drops controllers left from an earlier test, so destroy() never acts on an activity from
        // another test.
        CONTROLLERS.clear();
        // The static singletons are cleared so that each test builds them against its own
        // application and shadow Bluetooth adapter.
        BluetoothTool.instance = null;
        PrefsManager.instance = null;
        PrefsManager.getInstance(RuntimeEnvironment.getApplication());
        HexUtils.header = 1;
        FragmentRegistry.fragments.clear();
        clock = new TestScheduler();
        // Every computation-scheduler timer in the app runs on this clock, so its intervals and
        // timeouts fire only when idle() or replyOnItsWay() move it on.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        // Work placed on the io scheduler runs at once on the calling thread, so its results are
        // in place before the next looper step.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // Without the LE feature and an enabled adapter, the app's Bluetooth checks would stop it
        // before it scans.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class).getAdapter())
                .setEnabled(true);
        device = new BmsDevice(MAC, -57, "123456");
    }

    /**
     * ButterKnife ignores clicks until a posted task enables them again; a test that ends before
     * that task ran would leave every later test's clicks ignored.
     */
    public static void enableClicks() throws Exception {
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The static field is set through reflection because it is not visible from outside
        // ButterKnife.
        enabled.setBoolean(null, true);
    }

    @After
    public void stopHost() {
        // Takes the scheduler hooks away, so a test that does not run startHost gets RxJava's own
        // schedulers.
        RxJavaPlugins.reset();
    }

    /** The pollers' clock, moved on with the main looper's. */
    public static TestScheduler clock;

    public static void idle(long millis) {
        // First runs every task already due, so idle(0) only flushes the looper and moves no time
        // on.
        ShadowLooper.idleMainLooper();
        // Time moves in 50 ms steps, and each step moves the Rx clock and the looper by the same
        // amount. idle(120), for example, runs three steps and so advances 150 ms.
        for (long t = 0; t < millis; t += 50) {
            clock.advanceTimeBy(50, TimeUnit.MILLISECONDS);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    /** Moves time on until the app's next frame reached the device, so that its reply is on its way. */
    void replyOnItsWay() {
        // Steps 10 ms at a time until the device has received one more frame, giving up after one
        // second. The finer step stops as soon as the frame lands, leaving its reply pending.
        int sent = device.frames.size();
        for (int t = 0; t < 1000 && device.frames.size() == sent; t += 10) {
            clock.advanceTimeBy(10, TimeUnit.MILLISECONDS);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
    }

    /** Builds the activity that from started last, which must be of the given type. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the intent the activity started last and fails if it names another class. setup()
        // then creates, starts and resumes the new activity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        CONTROLLERS.put(controller.get(), controller);
        return controller.get();
    }

    /**
     * Holds only activities built through next(), and destroy() expects its argument to be one of
     * them.
     */
    public static final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<?>> CONTROLLERS = new java.util.HashMap<>();

    /** What Android does to a finished activity: pause, stop and destroy it. */
    public static void destroy(Activity activity) {
        CONTROLLERS.remove(activity).pause().stop().destroy();
        // The idle flushes whatever the lifecycle calls posted.
        idle(0);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(0);
    }

    /** A finger's tap, which a view that is not clickable ignores. */
    public static void tap(View view) {
        // Unlike performClick, a dispatched touch passes through the view's clickable and enabled
        // state and its layout.
        tap(view, 1, 1);
    }

    /** The same tap at (x, y) in the view's own coordinates. */
    public static void tap(View view, float x, float y) {
        // Both events take the looper clock's time, 50 ms apart, so the press is not mistaken for
        // a long press.
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle(0);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static View row(RecyclerView list, int position) {
        // A RecyclerView makes no child views until it is measured and laid out. The 1080 by 1920
        // size decides which positions exist, and a position outside it gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Scan, tap the stand-in's row, let it connect: MainActivity as the app opens it. */
    public MainActivity connect() {
        // The scan activity is built directly and never stored in CONTROLLERS, so it is left
        // running.
        ScanBleActivity scan = Robolectric.buildActivity(ScanBleActivity.class).setup().get();
        // The idle after advertising lets the scan result reach the list before row 0 is tapped.
        device.advertise();
        idle(0);
        row(scan.findViewById(R.id.rv_ble), 0).performClick();
        // The device starts answering only after the tap, so the connect request finds it serving.
        device.serve();
        idle(0);
        return next(scan, MainActivity.class);
    }

    public static View page(MainActivity main) {
        idle(0);
        // Finds the current page's fragment by the tag "f" followed by the pager's current index.
        return main.getSupportFragmentManager().findFragmentByTag("f" + main.viewpager.getCurrentItem()).getView();
    }

    public static void password(String pwd) {
        // Fills in and confirms the most recently shown password dialog. The 100 ms idle lets the
        // password exchange with the device finish.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_pwd)).setText(pwd);
        dialog.findViewById(R.id.btn_ok).performClick();
        idle(100);
    }

    /** Connects, passes the tab's password gate and taps the row that opens the settings screen. */
    <T extends Activity> T open(int tab, int row, Class<T> type) {
        MainActivity main = connect();
        // The 600 ms idle lets the monitor finish its first poll before the tab is tapped. The tap
        // opens the password prompt that guards the settings tabs.
        idle(600);
        click(main, tab);
        password("123456");
        page(main).findViewById(row).performClick();
        T screen = next(main, type);
        // Gives the settings screen a second to read its registers before the test checks them.
        idle(1000);
        return screen;
    }
}
