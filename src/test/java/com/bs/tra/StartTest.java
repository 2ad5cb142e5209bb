/*
 * Checks the launch flow under Robolectric. AppHost prepares the application either as a first
 * install or with consent already given. launch opens the launcher screen, and run advances the
 * main looper so the splash screen's navigation can happen. Each test then inspects the next
 * activity the app asked for, the stored preferences, or the signature check.
 */
package com.bs.tra;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;

import com.bs.tra.activity.AdActivity;
import com.bs.traTwo.activity.GestureLoginActivity;
import com.bs.traTwo.activity.TraLoginActivity;
import com.bs.traTwo.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.data.PrefKeys;
import app.data.PrefsStore;
import app.data.UserInfoDao;
import app.data.VersionUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The start: privacy consent on a first start, the splash, then the right login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartAsksConsentThenShowsPasswordLogin() throws Exception {
        Application app = AppHost.startBehindCheck();
        Activity splash = AppHost.launch(app);
        assertTrue(splash instanceof AdActivity);
        Dialog privacy = AppHost.shownDialogs().get(0);
        // Before consent nothing else is started, so the splash screen waits on the dialog.
        assertNull(AppHost.nextStarted());

        privacy.findViewById(R.id.agree_btn).performClick();
        // One second of looper time is enough, as the assertions show, for the splash screen to
        // move on after consent.
        AppHost.run(1000);

        // Consent is stored as "1" under privacyProtection in the AppSp preferences.
        assertEquals("1", app.getSharedPreferences("AppSp", Context.MODE_PRIVATE).getString("privacyProtection", null));
        assertTrue(AppHost.nextStarted() instanceof TraLoginActivity);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void decliningConsentEndsTheApp() throws Exception {
        Activity splash = AppHost.launch(AppHost.startBehindCheck());
        AppHost.shownDialogs().get(0).findViewById(R.id.cancel_btn).performClick();
        AppHost.run(1000);

        assertTrue(splash.isFinishing());
        assertNull(AppHost.nextStarted());
    }

    @Test
    public void savedPhoneWithGestureOnOpensGestureLogin() throws Exception {
        Application app = AppHost.consented();
        UserInfo user = new UserInfo();
        user.setPhone("13800000001");
        user.setIsOpenGesture("1");
        new UserInfoDao().replaceUserInfo(user);
        // A saved login phone together with a stored user whose gesture flag is "1" makes the
        // start choose gesture login. The phone is passed on as the intent's "phone" extra.
        PrefsStore.getInstance(app).put(PrefKeys.loginPhone, "13800000001");

        AppHost.launch(app);
        AppHost.run(1000);

        Activity next = AppHost.nextStarted();
        assertTrue(next instanceof GestureLoginActivity);
        assertEquals("13800000001", next.getIntent().getStringExtra("phone"));
    }

    @Test
    public void signatureCheckRefusesThisUnsignedBuild() {
        // The build under test fails the signature check, which is why the other tests prepare the
        // app through startBehindCheck.
        assertFalse(VersionUtil.hasValidSignature(AppHost.startBehindCheck()));
    }
}
