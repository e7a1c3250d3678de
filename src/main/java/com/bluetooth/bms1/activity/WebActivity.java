/*
 * Shows a web page chosen by the integer extra "WEB_TYPE": 1000 sets the user agreement title and
 * page, and 2000 sets the privacy policy title and page. Any other value, including a missing
 * extra, which reads as 0, changes neither the title nor the page. The back view closes the screen
 * through CloseClickListener.
 */
package com.bluetooth.bms1.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bluetooth.bms1.R;

import app.ui.listeners.CloseClickListener;
import app.ui.listeners.UrlOverrideClient;

public class WebActivity extends AppCompatActivity {

    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.web)
    public WebView web;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this, getWindow().getDecorView());

        ivBack.setOnClickListener(new CloseClickListener(this));
        // A default of 0 matches neither branch below.
        int webType = getIntent().getIntExtra("WEB_TYPE",0);
        if (webType == 1000){
            tvTitle.setText(R.string.user_agreement);
            web.loadUrl("http://bms-vendor.example/yhfw.html");
        }else if (webType == 2000){
            tvTitle.setText(R.string.privacy_policy);
            web.loadUrl("http://bms-vendor.example/");
        }

        // From here on, UrlOverrideClient receives this WebView's navigation callbacks.
        web.setWebViewClient(new UrlOverrideClient(this));
    }
}
