/*
 * First screen: it shows the user agreement and privacy policy as tappable links and starts the
 * agree button unselected and unclickable, leaving later changes to the checkbox and button
 * listeners. onResume reads the CHANNEL value from the manifest meta-data, shows a one-time
 * FirstTipDialog for one channel with this activity as its callback, and closes the screen when
 * the device lacks Bluetooth Low Energy.
 */
package com.bluetooth.bms1.activity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bluetooth.bms1.R;

import app.ui.listeners.WebTypeLinkSpan1000;
import app.ui.listeners.WebTypeLinkSpan2000;
import app.ui.listeners.AgreementCheckListener;
import app.ui.listeners.OpenScanClickListener;

import app.ble.PrefsManager;

import dialog.FirstTipDialog;

public class WelcomeActivity
        extends BaseActivity
        implements FirstTipDialog.FirstTipCallback {

    public Button btnAgree;
    public TextView tvPrivacy;
    public TextView tvUser;
    public CheckBox agreeCheckBox;

    public static final int DEFAULT_VALUE = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        btnAgree = findViewById(R.id.btn_agree);
        tvUser = findViewById(R.id.tv_user);
        tvPrivacy = findViewById(R.id.tv_privacy);
        agreeCheckBox = findViewById(R.id.checkBox);

        String user = getString(R.string.user_agreement);
        // The span covers the whole string, from 0 to its length, so a tap anywhere on the text
        // reaches WebTypeLinkSpan1000.
        SpannableStringBuilder web1000 = new SpannableStringBuilder(user);
        web1000.setSpan(new WebTypeLinkSpan1000(this),
                0,user .length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvUser.setText( web1000);
        // LinkMovementMethod is what lets the span receive taps; the transparent highlight hides
        // the tap background.
        tvUser.setMovementMethod(LinkMovementMethod.getInstance());
        tvUser.setHighlightColor(Color.TRANSPARENT);


        String privacy = getString(R.string.privacy_policy);
        SpannableStringBuilder  web2000 = new SpannableStringBuilder(privacy);
        // The same pattern as above, with the privacy text opening through WebTypeLinkSpan2000.
        web2000.setSpan(new WebTypeLinkSpan2000(this),
                0,privacy .length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPrivacy.setText( web2000);
        tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        tvPrivacy.setHighlightColor(Color.TRANSPARENT);

        // The listener first: setOnClickListener makes the button clickable again.
        btnAgree.setOnClickListener(new OpenScanClickListener(this));
        // The checkbox listener is attached only after this reset, so the initial unticked state
        // is not reported to AgreementCheckListener.
        agreeCheckBox.setChecked(false);
        btnAgree.setSelected(false);
        btnAgree.setClickable(false);
        agreeCheckBox.setOnCheckedChangeListener(new AgreementCheckListener(this));


    }

    @Override
    public void onResume() {
        super.onResume();
        // Stays null if the package lookup throws.
        String value = null;
        try {
            PackageManager pm = this.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            value = ai.metaData.getString("CHANNEL");
            Log.i("dev WelcomeActivity",  "getChannelName: value = " + value);
            if (value.equals("xiaomi")) {
                // "first" defaults to true, so the dialog appears on the first resume for this
                // channel. The flag is set to false and committed before the dialog is shown, so
                // later resumes skip it however the dialog is closed.
                if (PrefsManager.getInstance(this).prefs.getBoolean("first", true)) {
                    //弹出首次提示对话框
                    PrefsManager.getInstance(this).editor.putBoolean("first", false);
                    PrefsManager.editor.commit();
                    FirstTipDialog firstTipDialog = new FirstTipDialog(this);
                    firstTipDialog.callback = this;
                    firstTipDialog.show();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Checked on every resume, after the channel step; without BLE the screen finishes.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            // 不支持低功耗蓝牙时关闭页面
            Log.i("dev WelcomeActivity", "onResume: 不支持低功耗蓝牙");
            finish();
        } else {
            Log.i("dev WelcomeActivity", "onResume: 支持低功耗蓝牙");
        }

    }


}
