/*
 * Runs the app as a printed walkthrough rather than as an assertion test. start picks a fresh or
 * previously logged-in device, launches the launcher activity, and then polls for start.seconds
 * seconds of looper time, printing every new screen and dialog with its visible texts. The shown
 * set stops a dialog from being printed or clicked twice across polls. savedPhone builds the
 * device state from the backend data file, and name labels a dialog by the DialogFragment that
 * owns it, if any.
 */
package com.bs.tra;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import app.data.PrefKeys;
import app.data.PrefsStore;
import app.data.UserInfoDao;
import backend.Accounts;
import backend.BackendServer;
import com.bs.traTwo.bean.UserInfo;

/**
 * The start (README): the app started in Robolectric as Android would start it, from the
 * manifest's LAUNCHER activity, its main looper run on, each screen it shows printed with its
 * visible texts. A first start shows the privacy dialog; the start agrees to it as a user would.
 * With -Dstart.phone=... it starts where that phone logged in before (see savedPhone).
 * Not part of the test run (pom.xml excludes it); run it with `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Dialogs already printed. When add returns false the dialog was handled on an earlier poll
     * and is skipped.
     */
    public final Set<Object> shown = new HashSet<>();

    @Test
    public void start() throws Exception {
        String phone = System.getProperty("start.phone");
        // Without start.phone the app starts as on a first install, so the privacy dialog is
        // expected.
        Application app = phone == null ? AppHost.startBehindCheck() : savedPhone(phone);
        Activity current = AppHost.launch(app);
        show(current);
        long seconds = Long.getLong("start.seconds", 15);
        // Each pass ends by running the looper for 250 ms, so the loop makes seconds*4 passes. The
        // default of 15 gives 60 passes, about 15 seconds of app time.
        for (long t = 0; t < seconds * 4; t++) {
            for (Dialog dialog : AppHost.shownDialogs()) {
                if (shown.add(dialog)) {
                    print("dialog " + name(current, dialog), dialog.getWindow().getDecorView());
                    View agree = dialog.findViewById(R.id.agree_btn);
                    // Only a dialog with an agree button is clicked, which is how the privacy
                    // dialog gets accepted. Any other dialog is only printed.
                    if (agree != null) {
                        System.out.println("   (the user taps " + ((android.widget.TextView) agree).getText() + ")");
                        agree.performClick();
                    }
                }
            }
            Activity next = AppHost.nextStarted();
            if (next != null) {
                // A newly started activity becomes current, so later dialogs are named against it
                // and the final line reports it.
                current = next;
                show(current);
            }
            AppHost.run(250);
        }
        System.out.println("== the app runs on: " + current.getClass().getSimpleName());
    }

    /**
     * A device where the phone logged in before: consent given, the phone saved, and its gesture
     * login on or off as the password login records it from the stand-in's state for that user.
     */
    public static Application savedPhone(String phone) throws IOException {
        Application app = AppHost.consented();
        // Looks the phone up in the users loaded from the backend data file. user is null when the
        // file has no such phone.
        Accounts.User user = new BackendServer(BackendServer.loadData(new File("stubs/server/backend-data.json"))).accounts.users.get(phone);
        UserInfo info = new UserInfo();
        info.setPhone(phone);
        // Gesture login is recorded as on ("1") only when the user exists and has a gestureHash.
        // Otherwise it is recorded as off ("0").
        info.setIsOpenGesture(user != null && user.gestureHash != null ? "1" : "0");
        new UserInfoDao().replaceUserInfo(info);
        // Saving the phone under loginPhone, together with the stored user info, is what makes the
        // app treat the device as logged in before. StartTest's gesture case relies on the same
        // pair.
        PrefsStore.getInstance(app).put(PrefKeys.loginPhone, phone);
        return app;
    }

    /** The dialog's class, or that of the DialogFragment that shows it. */
    public static String name(Activity activity, Dialog dialog) {
        // Only a FragmentActivity has support fragments to search. The match is by identity of the
        // dialog, and when no fragment owns it the dialog's own class name is used.
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() == dialog) {
                    return f.getClass().getSimpleName();
                }
            }
        }
        return dialog.getClass().getSimpleName();
    }

    public void show(Activity activity) {
        // AppHost.run(0) is called first, so work already queued by the screen can land before its
        // texts are read.
        AppHost.run(0);
        print("screen " + activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
    }

    public static void print(String title, View root) {
        System.out.println("== " + title);
        for (String text : AppHost.visibleTexts(root)) {
            System.out.println("   " + text);
        }
    }
}
