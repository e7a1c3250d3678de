/*
 * Opens the login and change-password dialogs over a SystemActivity that is only created, types
 * into their fields and clicks OK. Input of the wrong length, or entries that differ, must get a
 * toast and go no further. Only valid input reaches the login callback or is written through the
 * link. expectToast runs the main looper first, since the toast may be posted, and then resets the
 * shadow so each check sees only its own toast.
 */
package dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;

import app.ble.BluetoothTool;
import app.ble.GattRecorder;

import com.bluetooth.bms1.R;
import com.bluetooth.bms1.activity.SystemActivity;
import com.bluetooth.bms1.activity.SystemActivityChangePwdCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PasswordDialogsTest {
    Activity activity;

    @Before
    public void setUp() {
        // Cleared so that this test's GattRecorder wraps a fresh tool.
        BluetoothTool.instance = null;
        activity = Robolectric.buildActivity(SystemActivity.class).create().get();
    }

    void expectToast(int resId) {
        idleMainLooper();
        assertEquals(activity.getString(resId), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
    }

    @Test
    public void loginPassesOnlySixCharacters() {
        List<String> entered = new ArrayList<>();
        SecureLoginDialog dialog = new SecureLoginDialog(activity);
        dialog.callback = entered::add;
        dialog.show();
        dialog.pwdInput.setText("12345"); // the field itself holds at most 6 (maxLength)
        dialog.okButton.performClick();
        // Five characters are refused, and the callback list stays empty until the six-character
        // entry.
        expectToast(R.string.please_enter_the_correct_password);
        dialog.pwdInput.setText("123456");
        dialog.okButton.performClick();
        assertEquals(Arrays.asList("123456"), entered);
    }

    @Test
    public void changePasswordWritesOnlyTwoEqualSixCharacterEntries() {
        GattRecorder link = new GattRecorder(BluetoothTool.getInstance());
        ChangePwdDialog dialog = new ChangePwdDialog(activity);
        dialog.callback = new SystemActivityChangePwdCallback();
        dialog.show();
        // The cases are unequal entries, equal entries five characters long, and six characters
        // against five. The second case shows that length is checked even when both entries agree.
        String[][] cases = {{"123456", "123457"}, {"12345", "12345"}, {"123456", "12345"}};
        int[] toasts = {R.string.the_two_passwords_are_inconsistent, R.string.please_enter_the_correct_password,
                R.string.please_enter_the_correct_password};
        for (int i = 0; i < cases.length; i++) {
            dialog.newPwdInput.setText(cases[i][0]);
            dialog.pwdInput.setText(cases[i][1]);
            dialog.okButton.performClick();
            expectToast(toasts[i]);
        }
        // None of the refused cases wrote anything.
        assertEquals(0, link.frames.size());
        dialog.newPwdInput.setText("123456");
        dialog.pwdInput.setText("123456");
        dialog.okButton.performClick();
        // change-password prefix, the digits 1..6, Modbus CRC low byte first
        assertEquals(Arrays.asList("c3dcc2ebd0deb8c4a3ba010203040506842d"), link.frames);
    }
}
