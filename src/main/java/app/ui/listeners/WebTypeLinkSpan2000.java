/*
 * Clickable text span on the welcome screen. On tap it opens WebActivity with the extra WEB_TYPE
 * set to 2000, and it draws its text white and underlined.
 */
package app.ui.listeners;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.bluetooth.bms1.activity.WebActivity;
import com.bluetooth.bms1.activity.WelcomeActivity;

public class WebTypeLinkSpan2000 extends ClickableSpan {
    private final WelcomeActivity activity;

    public WebTypeLinkSpan2000(WelcomeActivity welcomeActivity) {
        activity = welcomeActivity;
    }

    @Override
    public void onClick(@NonNull View widget) {
        Log.i("zsw WelcomeActivity", "onClick: ");
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("WEB_TYPE", 2000);
        // Unlike OpenScanClickListener, this leaves the welcome screen running underneath, so back
        // returns to it.
        activity.startActivity(intent);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        Log.i("zsw WelcomeActivity", "updateDrawState: ");
        ds.setColor(Color.WHITE);
        ds.setUnderlineText(true);
    }
}
