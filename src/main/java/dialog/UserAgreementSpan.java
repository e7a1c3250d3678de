/*
 * Clickable span for the user-agreement label in FirstTipDialog: a click opens WebActivity with
 * WEB_TYPE 1000 through the dialog's context, and each draw sets the primary color and an
 * underline.
 */
package dialog;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;

import com.bluetooth.bms1.R;
import com.bluetooth.bms1.activity.WebActivity;

import java.util.Objects;

public class UserAgreementSpan extends ClickableSpan {
    public final FirstTipDialog hostDialog;
    public UserAgreementSpan(FirstTipDialog hostDialog) {
        this.hostDialog = hostDialog;
    }

    @Override
    public void onClick(View view) {
        Log.i("abc SystemReStartDialog", "onClick: ");
        FirstTipDialog hostDialog = this.hostDialog;
        Objects.requireNonNull(hostDialog);
        Intent intent = new Intent(hostDialog.context, WebActivity.class);
        intent.putExtra("WEB_TYPE", 1000);
        hostDialog.context.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        Log.i("abc SystemReStartDialog", "updateDrawState: ");
        // This override replaces ClickableSpan's default link styling, so the color comes from
        // colorPrimary rather than the theme's link color.
        ds.setColor(this.hostDialog.context.getColor(R.color.colorPrimary));
        ds.setUnderlineText(true);
    }
}
