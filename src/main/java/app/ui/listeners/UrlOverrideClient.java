/*
 * Keeps link navigation inside the WebView: each URL is loaded into the same view, and returning
 * true marks it handled.
 */
package app.ui.listeners;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bluetooth.bms1.activity.WebActivity;

public class UrlOverrideClient extends WebViewClient {
    public UrlOverrideClient(WebActivity webActivity){

    }
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
