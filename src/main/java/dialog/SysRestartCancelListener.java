/*
 * Back click on the restart dialog: calls onCancel and then dismisses, but only when a callback is
 * set; otherwise nothing happens.
 */
package dialog;

import android.view.View;

public class SysRestartCancelListener implements View.OnClickListener {
    public final SysRestartDialog dialog;
    public SysRestartCancelListener(SysRestartDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        if (dialog.callback != null) {
            dialog.callback.onCancel();
            dialog.dismiss();
        }
    }
}
