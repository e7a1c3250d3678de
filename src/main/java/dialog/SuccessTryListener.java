package dialog;

import android.view.View;

public class SuccessTryListener implements View.OnClickListener{
    public final SuccessDialog dialog;
    public SuccessTryListener(SuccessDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        // The try button calls retryCallback; the dialog is dismissed first.
        dialog.dismiss();
        if (dialog.retryCallback != null) {
            dialog.retryCallback.onRetry();
        }
    }
}
