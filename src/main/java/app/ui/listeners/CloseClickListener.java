/*
 * Closes the web screen when the attached view is clicked, by finishing the WebActivity passed in.
 */
package app.ui.listeners;

import android.view.View;

import com.bluetooth.bms1.activity.WebActivity;

public class CloseClickListener implements View.OnClickListener{
    private final WebActivity activity;

    public CloseClickListener(WebActivity webActivity){
        activity = webActivity;
    }
    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
