/*
 * Click handler for the change-password dialog's close view; it dismisses the dialog without
 * reading any input or the callback.
 */
package dialog;

import android.view.View;

public class ChangePwdCloseListener implements View.OnClickListener{
    public final ChangePwdDialog dialog;
    public ChangePwdCloseListener(ChangePwdDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
