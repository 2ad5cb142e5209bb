/*
 * Drives the app from the test side. startBehindCheck rebuilds process-like state: static
 * singletons, external storage, and the init that follows consent when consent is stored.
 * loginScreen and logIn walk the screens to a given point, and the helpers run the main looper,
 * tap, type and wait for conditions that other threads make true. Screens start only when a test
 * calls nextStarted or awaitScreen, which read the intents the app queued and build them with
 * Robolectric.
 */
package com.bs.tra;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bs.tra.activity.LoginActivity;
import com.bs.tra.base.BsApplication;
import com.bs.tra.view.AnimCheckBox;
import com.bs.traTwo.activity.SettingGestureActivity;
import com.lidroid.xutils.DbUtils;

import org.greenrobot.eventbus.EventBus;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import app.data.AppConfig;
import app.data.AppIntegrity;
import app.data.DatabaseHolder;
import app.net.HttpHelper;
import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app in its host, as the start and the tests use it. Robolectric runs the plain Application
 * (robolectric.properties): BsApplication's integrity check ends an unsigned build, so everything
 * here begins behind it, with what BsApplication.onCreate does after the check.
 */
public class AppHost {

    public static Application startBehindCheck() {
        // Runs before the consent check, so initAfterPrivacy sets up new singletons and not those
        // of an earlier test.
        freshProcess();
        clearEarlierTestsFiles();
        Application app = RuntimeEnvironment.getApplication();
        // Without a stored consent the app stays uninitialised, as on a first start before the
        // user agrees.
        String privacy = app.getSharedPreferences("AppSp", Context.MODE_PRIVATE).getString("privacyProtection", null);
        if (!TextUtils.isEmpty(privacy)) {
            BsApplication.initAfterPrivacy(app);
        }
        return app;
    }

    /**
     * Robolectric runs the tests of a class in one JVM: each start gets what a new process would
     * have, no state of the app's singletons from an earlier test.
     */
    public static void freshProcess() {
        AppIntegrity.resetState();
        DatabaseHolder.instance = null;
        HttpHelper.instance = null;
        try {
            // Clearing EventBus's default instance makes the next getDefault build a new bus, so
            // subscribers registered by earlier tests' screens receive nothing.
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            // butterknife turns its clicks back on by a post that an earlier test's looper dropped
            Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.set(null, true);
            // DbUtils caches open databases in a static map; clearing it makes the next open use
            // this test's folders.
            Field databases = DbUtils.class.getDeclaredField("instances");
            databases.setAccessible(true);
            ((java.util.Map<?, ?>) databases.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // A renamed library field fails every test at its start instead of letting state leak
            // on.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Each test gets new folders, but AppConfig keeps the external storage of the first test that
     * loaded it: the storage is pointed there, as in one process, and what earlier tests saved in it
     * (the splash ad, an update) is removed.
     */
    public static void clearEarlierTestsFiles() {
        File tra = new File(AppConfig.traDir);
        // Differs only from the second test on, because the first test computed traDir from its
        // own storage; in the first test nothing is moved or deleted.
        if (!tra.getParentFile().equals(Environment.getExternalStorageDirectory())) {
            ShadowEnvironment.setExternalStorageDirectory(tra.getParentFile().toPath());
            try (Stream<Path> files = Files.walk(tra.toPath())) {
                // Reverse order visits each file before its directory, so directories are empty
                // when they are deleted; the result of delete is ignored.
                files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
            } catch (NoSuchFileException e) {
                // nothing saved yet
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The backend stand-in on a free port of this machine, and the app pointed at it. */
    public static BackendServer backend() throws IOException {
        // Port 0 lets the system pick a free port, read back through port(); the data file path is
        // resolved against the working directory.
        BackendServer server = BackendServer.start(0, new File("stubs/server/backend-data.json"));
        AppConfig.server = "http://127.0.0.1:" + server.port();
        return server;
    }

    /** Runs the main looper until the condition holds (the backend answers on other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Fails with an AssertionError after 15 s by System.currentTimeMillis. Each pass runs the
        // looper's due tasks without moving its clock, then sleeps 20 ms for other threads.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Lets a reply that is on its way reach the main looper and be handled. */
    public static void settle() throws InterruptedException {
        // Ten passes of 30 ms, about 300 ms in all, each followed by an idle so that replies
        // posted meanwhile are handled.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A tap, later than BaseActivity's 500 ms guard against double taps. */
    public static void tap(View view) throws InterruptedException {
        Thread.sleep(550);
        view.performClick();
        // Runs what the click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Casts the view to EditText, so an id that isn't an EditText throws ClassCastException and a
     * missing id throws NullPointerException.
     */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String captchaAnswer(BackendServer server) throws Exception {
        waitFor(() -> !server.accounts.captchas.isEmpty());
        // settle after the wait lets the screen handle its own reply before the test types the
        // answer.
        settle();
        // Returns the first captcha that the server's map yields.
        return server.accounts.captchas.values().iterator().next().value;
    }

    public static String smsCode(BackendServer server, String phone, String type) throws Exception {
        // Keys are the phone and the type joined by "|".
        waitFor(() -> server.accounts.smsCodes.containsKey(phone + "|" + type));
        settle();
        return server.accounts.smsCodes.get(phone + "|" + type).value;
    }

    /** Password login as the screen encrypts and signs it, past the gesture offer, to the main screen's tabs. */
    public static LoginActivity logIn(String phone, String password) throws Exception {
        Activity login = loginScreen();
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_pass, password);
        ((AnimCheckBox) login.findViewById(R.id.cb_thinking_data_analysis)).setChecked(true);
        tap(login.findViewById(R.id.btn_login));
        // Login must lead to the gesture offer, and head_right skips it to the main screen; any
        // other screen fails with its name.
        Activity gesture = awaitScreen();
        if (!(gesture instanceof SettingGestureActivity)) {
            throw new AssertionError("after login: " + gesture);
        }
        tap(gesture.findViewById(R.id.head_right));
        Activity main = nextStarted();
        if (!(main instanceof LoginActivity)) {
            throw new AssertionError("after the gesture offer: " + main);
        }
        // 100 ms of looper time lets the main screen attach its tabs.
        run(100);
        return (LoginActivity) main;
    }

    /** From the start (consent given before), past the splash and its ad if one was fetched, to the password-login screen. */
    public static Activity loginScreen() throws Exception {
        launch(consented());
        // 3100 ms of looper time, then the screen that the start queued.
        run(3100);
        return nextStarted();
    }

    /** A start after the user agreed to the privacy policy on an earlier one. */
    public static Application consented() {
        RuntimeEnvironment.getApplication().getSharedPreferences("AppSp", Context.MODE_PRIVATE)
                .edit().putString("privacyProtection", "1").commit();
        // commit above writes synchronously, so the read in startBehindCheck sees the consent.
        return startBehindCheck();
    }

    /** Starts the manifest's LAUNCHER activity. */
    public static Activity launch(Application app) throws ClassNotFoundException {
        // The launcher intent is resolved from the manifest through the package manager.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws ClassNotFoundException {
        // Needs an intent with an explicit component; setup() takes the activity through create,
        // start and resume and makes it visible.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Runs the main looper on for the given time of its clock. */
    public static void run(long millis) {
        // Moves the main looper's clock by millis and runs every task that falls due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The next screen of the app that it started, created and shown, or null. Intents without a
     * component go to the system (the permission request), not to a screen of the app.
     */
    public static Activity nextStarted() throws ClassNotFoundException {
        Intent next;
        do {
            // Pops queued intents until one names a component; the intents skipped on the way are
            // dropped for good.
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        // Each call consumes the intent it builds, so a queued screen can be started only once.
        return next == null ? null : start(next);
    }

    /** Waits for the next screen the app starts, as after a reply of the backend. */
    public static Activity awaitScreen() throws InterruptedException {
        // A one-element array because the lambda can only write through an effectively final
        // holder; the checked exception is wrapped because BooleanSupplier can't throw it.
        Activity[] next = new Activity[1];
        waitFor(() -> {
            try {
                next[0] = nextStarted();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            return next[0] != null;
        });
        return next[0];
    }

    public static List<Dialog> shownDialogs() {
        List<Dialog> shown = new ArrayList<>();
        // Keeps only dialogs that are still showing, in the order the shadow lists them, so a
        // dismissed dialog is never picked.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                shown.add(d);
            }
        }
        return shown;
    }

    /** The texts a user sees under a view: labels, button texts, field contents or hints. */
    public static List<String> visibleTexts(View root) {
        // The LinkedHashSet drops repeated texts and keeps the order in which the depth-first walk
        // first meets them.
        Set<String> texts = new LinkedHashSet<>();
        collect(root, texts);
        return new ArrayList<>(texts);
    }

    public static void collect(View view, Set<String> texts) {
        // A view that isn't VISIBLE hides its whole subtree, since its children are never visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText();
            // For example, an empty EditText with hint Phone yields "[Phone]", one holding 138
            // yields "[138]", and a TextView reading " OK " yields "OK"; an empty TextView that
            // isn't an edit adds nothing.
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
