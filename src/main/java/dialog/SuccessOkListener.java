package dialog;

import android.view.View;

public class SuccessOkListener  implements View.OnClickListener{
    public final SuccessDialog dialog;
    public SuccessOkListener(SuccessDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismisses first, then calls okCallback. The OK button shares this callback with the
        // close view.
        dialog.dismiss();
        if (dialog.okCallback != null) {
            dialog.okCallback.onOk();
        }
    }
}
