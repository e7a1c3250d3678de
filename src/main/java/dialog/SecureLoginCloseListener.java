/*
 * Close-view handler for the secure-login dialog; it dismisses without checking input or calling
 * the callback.
 */
package dialog;

import android.view.View;

public class SecureLoginCloseListener implements View.OnClickListener{
    public final SecureLoginDialog dialog;
    public SecureLoginCloseListener(SecureLoginDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
