package dialog;

import android.view.View;

public class SuccessCloseListener implements View.OnClickListener{
    public final SuccessDialog dialog;
    public SuccessCloseListener(SuccessDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        // Closing acts like OK: dismiss, then okCallback if it is set.
        dialog.dismiss();
        if (dialog.okCallback != null) {
            dialog.okCallback.onOk();
        }
    }
}
