/*
 * Back click on the first-tip dialog: it dismisses the dialog only when a callback is set; with a
 * null callback the click does nothing.
 */
package dialog;

import android.view.View;

import java.util.Objects;

public class FirstTipBackListener implements View.OnClickListener{
    public final FirstTipDialog dialog;
    public FirstTipBackListener(FirstTipDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View view) {
        FirstTipDialog.FirstTipCallback callback = dialog.callback;
        if (callback != null) {
            Objects.requireNonNull(callback);
            dialog.dismiss();
        }
    }
}
