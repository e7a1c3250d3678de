/*
 * Clickable span for the privacy-policy label in FirstTipDialog: a click opens WebActivity with
 * WEB_TYPE 2000 through the dialog's context, and drawing shows the text underlined in the primary
 * color.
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

public class PrivacyPolicySpan extends ClickableSpan {
    public final FirstTipDialog hostDialog;
    public PrivacyPolicySpan(FirstTipDialog hostDialog) {
        this.hostDialog = hostDialog;
    }

    @Override
    public void onClick(View view) {
        Log.i("abc SystemReStartDialog", "onClick: ");
        FirstTipDialog hostDialog = this.hostDialog;
        Objects.requireNonNull(hostDialog);
        Intent intent = new Intent(hostDialog.context, WebActivity.class);
        // UserAgreementSpan sends 1000 here; this value is the only difference between the two
        // spans' click handling.
        intent.putExtra("WEB_TYPE", 2000);
        hostDialog.context.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        Log.i("abc SystemReStartDialog", "updateDrawState: ");
        ds.setColor(this.hostDialog.context.getColor(R.color.colorPrimary));
        ds.setUnderlineText(true);
    }
}
