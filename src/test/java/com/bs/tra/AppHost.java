package com.bs.tra;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bs.tra.base.BsApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app in its host, as the start and the tests use it. Robolectric runs the plain Application
 * (robolectric.properties): BsApplication's integrity check ends an unsigned build, so everything
 * here begins behind it, with what BsApplication.onCreate does after the check.
 */
public class AppHost {

    public static Application startBehindCheck() {
        Application app = RuntimeEnvironment.getApplication();
        String privacy = app.getSharedPreferences("AppSp", Context.MODE_PRIVATE).getString("privacyProtection", null);
        if (!TextUtils.isEmpty(privacy)) {
            BsApplication.initAfterPrivacy(app);
        }
        return app;
    }

    /** A start after the user agreed to the privacy policy on an earlier one. */
    public static Application consented() {
        RuntimeEnvironment.getApplication().getSharedPreferences("AppSp", Context.MODE_PRIVATE)
                .edit().putString("privacyProtection", "1").commit();
        return startBehindCheck();
    }

    /** Starts the manifest's LAUNCHER activity. */
    public static Activity launch(Application app) throws ClassNotFoundException {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Runs the main looper on for the given time of its clock. */
    public static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The activity the app started last, created and shown, or null. */
    public static Activity nextStarted() throws ClassNotFoundException {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : start(next);
    }

    public static List<Dialog> shownDialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                shown.add(d);
            }
        }
        return shown;
    }

    /** The texts a user sees under a view: labels, button texts, field contents or hints. */
    public static List<String> visibleTexts(View root) {
        Set<String> texts = new LinkedHashSet<>();
        collect(root, texts);
        return new ArrayList<>(texts);
    }

    public static void collect(View view, Set<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText();
            if (TextUtils.isEmpty(text) && view instanceof EditText && tv.getHint() != null) {
                texts.add("[" + tv.getHint() + "]");
            } else if (!TextUtils.isEmpty(text)) {
                texts.add(view instanceof EditText ? "[" + text + "]" : text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
