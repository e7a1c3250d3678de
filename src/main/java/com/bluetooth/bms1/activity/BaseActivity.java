package com.bluetooth.bms1.activity;

import androidx.appcompat.app.AppCompatActivity;

/** Base of the app's screens: an AppCompat FragmentActivity, as its subclasses use it. */
public class BaseActivity extends AppCompatActivity {
}
