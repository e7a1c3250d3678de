/*
 * OK click on the first-tip dialog: copies the dialog's checkbox state onto the WelcomeActivity
 * agreement checkbox and then dismisses. It requires the callback to be that activity, and does
 * nothing when callback is null.
 */
package dialog;

import android.view.View;

import com.bluetooth.bms1.activity.WelcomeActivity;

public class FirstTipOkListener implements View.OnClickListener{
    public final FirstTipDialog dialog;
    public FirstTipOkListener(FirstTipDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View view) {
        FirstTipDialog.FirstTipCallback callback = dialog.callback;
        if (callback != null) {
            ((WelcomeActivity) callback).agreeCheckBox.setChecked(dialog.checkBox.isChecked());
            dialog.dismiss();
        }
    }
}
