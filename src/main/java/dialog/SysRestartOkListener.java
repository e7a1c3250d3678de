/*
 * Confirm click on the restart dialog: calls onConfirm and then dismisses, only when a callback is
 * set; otherwise the click is ignored.
 */
package dialog;

import android.view.View;

public  class SysRestartOkListener  implements View.OnClickListener {
    public final SysRestartDialog dialog;
    public SysRestartOkListener(SysRestartDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.callback != null) {
            dialog.callback.onConfirm();
            dialog.dismiss();
        }
    }
}
