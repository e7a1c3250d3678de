/*
 * Launches the welcome screen from the package's launcher intent, as the system does, and walks
 * through the first-run tip dialog, the agreement and privacy links and the agree button.
 * ShadowDialog's latest dialog is taken to be the tip, so it must be reset before a check that no
 * tip appears. Confirming the tip with its box ticked keeps a second launch from showing it.
 */
package com.bluetooth.bms1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bluetooth.bms1.activity.ScanBleActivity;
import com.bluetooth.bms1.activity.WebActivity;
import com.bluetooth.bms1.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1-3: launch with the first-run tip, the agreement and privacy pages, accept and go on. */
public class WelcomeJobsTest extends JobBase {

    static WelcomeActivity launch() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage("com.bluetooth.bms1");
        // Fails early if the manifest's launcher entry stops being WelcomeActivity.
        assertEquals(WelcomeActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
    }

    /**
     * Fires the first clickable span of the text, so the view must show a Spanned with at least
     * one ClickableSpan, or the cast or the index throws.
     */
    static void tapLink(TextView view) {
        ((Spanned) view.getText()).getSpans(0, view.length(), ClickableSpan.class)[0].onClick(view);
    }

    @Test
    public void launchShowsTheFirstRunTipOnce() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        WelcomeActivity welcome = launch();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        ((CheckBox) tip.findViewById(R.id.checkBox)).setChecked(true);
        tip.findViewById(R.id.tv_ok).performClick();
        assertFalse(tip.isShowing());
        // Ticking the tip's box carries over to the screen's own agree box.
        assertTrue(welcome.agreeCheckBox.isChecked());
        assertFalse(welcome.isFinishing());

        ShadowDialog.reset();
        launch();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void tipBackClosesIt() {
        launch();
        Dialog tip = ShadowDialog.getLatestDialog();
        tip.findViewById(R.id.tv_back).performClick();
        assertFalse(tip.isShowing());
    }

    @Test
    public void withoutBleTheWelcomeScreenCloses() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        assertTrue(launch().isFinishing());
    }

    @Test
    public void linksOpenTheAgreementAndThePrivacyPages() {
        WelcomeActivity welcome = launch();
        tapLink(welcome.tvUser);
        WebActivity agreement = next(welcome, WebActivity.class);
        assertEquals(welcome.getString(R.string.user_agreement), agreement.tvTitle.getText().toString());
        assertEquals("http://bms-vendor.example/yhfw.html", shadowOf(agreement.web).getLastLoadedUrl());
        click(agreement, R.id.iv_back);
        assertTrue(agreement.isFinishing());

        tapLink(welcome.tvPrivacy);
        // getNextStartedActivity takes this intent off the queue, so next below opens the activity
        // started from the tip's own privacy link. 2000 is the WEB_TYPE that the screen's privacy
        // link sets.
        assertEquals(2000, shadowOf(welcome).getNextStartedActivity().getIntExtra("WEB_TYPE", 0));
        // The tip is still showing, because this test never dismissed it.
        Dialog tip = ShadowDialog.getLatestDialog();
        tapLink(tip.findViewById(R.id.tv_privacy));
        WebActivity privacy = next(welcome, WebActivity.class);
        assertEquals("http://bms-vendor.example/", shadowOf(privacy.web).getLastLoadedUrl());
    }

    @Test
    public void agreeActsOnlyWhileTheBoxIsTicked() {
        WelcomeActivity welcome = launch();
        ShadowDialog.getLatestDialog().dismiss();
        tap(welcome.btnAgree);
        // While the box is unticked, agree starts nothing.
        assertNull(shadowOf(welcome).getNextStartedActivity());
        tap(welcome.agreeCheckBox);
        tap(welcome.btnAgree);
        Activity scan = next(welcome, ScanBleActivity.class);
        assertTrue(welcome.isFinishing());
        assertFalse(scan.isFinishing());
    }
}
