/*
 * OK handler for the secure-login dialog: with a callback set, it passes a six-character entry to
 * onPasswordEntered or shows the wrong-password toast. It never dismisses the dialog and does
 * nothing when callback is null.
 */
package dialog;

import android.view.View;

import com.bluetooth.bms1.R;

import util.ToastUtils;

public class SecureLoginOkListener implements View.OnClickListener {
    public final SecureLoginDialog dialog;
    public SecureLoginOkListener(SecureLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.callback != null) {
            String pwd = dialog.pwdInput.getText().toString();
            if (pwd.length() == 6) {
                dialog.callback.onPasswordEntered(pwd);
            }
            else {
                ToastUtils.showToast(R.string.please_enter_the_correct_password);
            }

        }
    }
}
