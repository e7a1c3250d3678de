/*
 * Validates the change-password form. When both entries are six characters long and equal, it
 * builds an 18-byte packet from a fixed 10-value prefix, the six password characters converted by
 * FormUtils.digit, and a CRC16 computed by BluetoothTool, then sends the packet through
 * BluetoothTool. Every click ends by dismissing the dialog, whether the input was accepted,
 * rejected with a toast, or ignored because no callback is set.
 */
package dialog;

import android.view.View;

import com.bluetooth.bms1.R;
import com.bluetooth.bms1.activity.SystemActivityChangePwdCallback;

import app.ble.BluetoothTool;
import util.ToastUtils;

import java.util.Objects;

public class ChangePwdOkListener implements View.OnClickListener {
    public final ChangePwdDialog dialog;
    public ChangePwdOkListener(ChangePwdDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        ChangePwdDialog.ChangePwdCallback callback = dialog.callback;
        if (callback != null) {
            String newPwd = dialog.newPwdInput.getText().toString();
            String pwd = dialog.pwdInput.getText().toString();
            // The cast requires the callback to be a SystemActivityChangePwdCallback; any other
            // implementation throws ClassCastException here.
            Objects.requireNonNull((SystemActivityChangePwdCallback) callback);
            // Length counts UTF-16 chars, so "12345" or "1234567" shows the wrong-password toast.
            if (newPwd != null && newPwd.length() == 6) {
                if (pwd != null && pwd.length() == 6) {
                    if (!newPwd.equals(pwd)) {
                        ToastUtils.showToast(R.string.the_two_passwords_are_inconsistent);
                    } else {
                        // 前 10 个字节为固定前缀，其后 6 个字节为密码
                        int[] data = new int[16];
                        data[0] = 195;
                        data[1] = 220;
                        data[2] = 194;
                        data[3] = 235;
                        data[4] = 208;
                        data[5] = 222;
                        data[6] = 184;
                        data[7] = 196;
                        data[8] = 163;
                        data[9] = 186;
                        char[] pwdChars = newPwd.toCharArray();
                        int index;
                        for (int i = 0; i < pwdChars.length; i = util.FormUtils.logAndAdd(util.FormUtils.message("execute:  data[10 +i] ="),
                                data[index], "abc SystemActivity", i, 1)) {
                            // The write position for character i comes from FormUtils.logAndAdd
                            // called with i and 10, which places the characters after the 10-value
                            // prefix.
                            index = util.FormUtils.logAndAdd(util.FormUtils.message("execute:  pwd[i] ="),
                                    pwdChars[i], "abc SystemActivity", i, 10);
                            data[index] = util.FormUtils.digit(pwdChars[i]);
                        }
                        // 末尾两个字节为 CRC
                        byte[] packet = new byte[18];
                        // crc16 sees only the 16 ints, and its hex string is split into two bytes:
                        // for a result "A1B2", packet[16] = 0xA1 and packet[17] = 0xB2. A string
                        // shorter than four characters makes substring throw.
                        String crc = BluetoothTool.getInstance().crc16(data);
                        util.FormUtils.log("confirm: crc =", crc, "abc SystemActivity");
                        for (int i = 0; i < 16; i++) {
                            // The narrowing cast keeps the low 8 bits, so 200 is stored as -56
                            // with the same bit pattern.
                            packet[i] = (byte) data[i];
                        }
                        packet[16] = (byte) Integer.parseInt(crc.substring(0, 2), 16);
                        packet[17] = (byte) Integer.parseInt(crc.substring(2, 4), 16);
                        BluetoothTool.getInstance().writeSpecialData2(0, packet);
                    }
                } else {
                    ToastUtils.showToast(R.string.please_enter_the_correct_password);
                }
            } else {
                ToastUtils.showToast(R.string.please_enter_the_correct_password);
            }
        }
        dialog.dismiss();
    }
}
