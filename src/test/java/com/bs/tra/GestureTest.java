/*
 * Tests gesture login and its setting up, change, close and lockout, plus account security, by
 * driving the real screens against a backend server started fresh for each test. draw turns a
 * pattern string into touch events at the lock view's own point centres and then advances the
 * clock. gestureScreen writes a local user row and the login phone preference before launch, so
 * the start goes to gesture login. settings reaches the settings screen from the main screen.
 * Checks read both the server's Accounts store (SHA-256 gesture hash, sessions, current vehicle
 * binding) and the local UserInfoDao rows.
 */
package com.bs.tra;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bs.tra.activity.LoginActivity;
import com.bs.tra.view.AnimCheckBox;
import com.bs.traTwo.activity.AccountSecurityActivity;
import com.bs.traTwo.activity.GestureLockActivity;
import com.bs.traTwo.activity.GestureLoginActivity;
import com.bs.traTwo.activity.SettingActivity;
import com.bs.traTwo.activity.SettingGestureActivity;
import com.bs.traTwo.activity.TraForgetPasswordActivity;
import com.bs.traTwo.activity.TraLoginActivity;
import com.bs.traTwo.bean.UserInfo;
import com.bs.traTwo.gestruelock.ExpandLockView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.data.AppConfig;
import app.data.PrefKeys;
import app.data.PrefsStore;
import app.data.UserInfoDao;
import backend.Accounts;
import backend.BackendServer;

import static com.bs.tra.AppHost.tap;
import static com.bs.tra.AppHost.type;
import static com.bs.tra.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Gesture login, its setting up, change and close, and account security, from the app's start
 * against the backend stand-in. 13800000001 has the gesture 03678 there (backend-data.json).
 */
@RunWith(RobolectricTestRunner.class)
public class GestureTest {

    /**
     * PHONE and GESTURE must match the account the server starts with. gestureScreen also writes
     * GESTURE into the local row's password field.
     */
    public static final String PHONE = "13800000001";
    public static final String GESTURE = "03678";

    public BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = AppHost.backend();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Draws the pattern (points 0-8, row by row) on the lock as a finger does. */
    public static void draw(ExpandLockView lock, String pattern) {
        // All events share one timestamp, taken once before the loop.
        long t = SystemClock.uptimeMillis();
        // The loop runs length + 1 times: DOWN on the first point, MOVE on each later point, then
        // UP repeating the last point through the min. For "03678" that is DOWN 0, MOVE 3, 6, 7,
        // 8, then UP 8. An empty pattern throws, because index -1 is read.
        for (int i = 0; i <= pattern.length(); i++) {
            int p = pattern.charAt(Math.min(i, pattern.length() - 1)) - '0';
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == pattern.length() ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Coordinates come from the lock's own centerX and centerY, so the pattern does not
            // depend on the view's size.
            lock.dispatchTouchEvent(MotionEvent.obtain(t, t, action, lock.centerX(p), lock.centerY(p), 0));
        }
        // Advances the clock 1.1 seconds so work posted after the gesture has run before the
        // caller checks the result.
        AppHost.run(1100);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public Accounts.User user(String phone) {
        return server.accounts.users.get(phone);
    }

    /**
     * Scans every locally stored user and returns null when no row has that phone.
     */
    public static UserInfo saved(String phone) {
        List<UserInfo> users = new UserInfoDao().findAllUserInfo(UserInfo.class);
        for (UserInfo u : users) {
            if (phone.equals(u.getPhone())) {
                return u;
            }
        }
        return null;
    }

    /** Password login up to the gesture offer. */
    public static Activity passwordLogin(String phone) throws Exception {
        Activity login = AppHost.loginScreen();
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_pass, "Test1234");
        ((AnimCheckBox) login.findViewById(R.id.cb_thinking_data_analysis)).setChecked(true);
        tap(login.findViewById(R.id.btn_login));
        return AppHost.awaitScreen();
    }

    /** A start on this phone after PHONE set its gesture here: the splash opens gesture login. */
    public static GestureLoginActivity gestureScreen() throws Exception {
        // The local row marks the gesture as open and holds the pattern in its password field. The
        // loginPhone preference names that row as the last user.
        Application app = AppHost.consented();
        UserInfo user = new UserInfo();
        user.setPhone(PHONE);
        user.setPassword(GESTURE);
        user.setIsOpenGesture("1");
        new UserInfoDao().replaceUserInfo(user);
        PrefsStore.getInstance(app).put(PrefKeys.loginPhone, PHONE);
        AppHost.launch(app);
        // Runs one second of the start so the next screen has been started before it is read.
        AppHost.run(1000);
        return (GestureLoginActivity) AppHost.nextStarted();
    }

    /** Gesture login, then 我的 > 设置. */
    public SettingActivity settings() throws Exception {
        draw(gestureScreen().lockView, GESTURE);
        return settings((LoginActivity) AppHost.awaitScreen());
    }

    public static SettingActivity settings(LoginActivity main) throws Exception {
        // Switches to the my tab and runs 100 ms so myFragment and its settings button exist
        // before the tap.
        AppHost.settle();
        main.findViewById(R.id.tab_my).performClick();
        AppHost.run(100);
        tap(main.myFragment.settingsButton);
        return (SettingActivity) AppHost.nextStarted();
    }

    @Test
    public void passwordLoginSetsUpTheGestureTheNextStartAsksFor() throws Exception {
        SettingGestureActivity offer = (SettingGestureActivity) passwordLogin("13800000000");
        draw(offer.expandLockView, "01258");
        assertEquals("请再次绘制图案", offer.messageText.getText().toString());
        draw(offer.expandLockView, "03678");
        assertEquals("与上次绘制不一致，请重新绘制", offer.messageText.getText().toString());
        // A second drawing that does not match the first sends nothing to the server.
        assertNull(user("13800000000").gestureHash);

        draw(offer.expandLockView, "01258");
        draw(offer.expandLockView, "01258");
        assertTrue(AppHost.awaitScreen() instanceof LoginActivity);
        // Two matching drawings store only the pattern's SHA-256 hash on the server.
        assertEquals(Accounts.sha256("01258"), user("13800000000").gestureHash);

        // Clears the queue of started activities so loginScreen returns the screen chosen by this
        // new start.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Activity next = AppHost.loginScreen();
        assertTrue(next instanceof GestureLoginActivity);
        // The gesture screen shows the phone masked to its first three and last four digits.
        assertEquals("138 **** 0000", text(next, R.id.phone_number));
    }

    @Test
    public void noHintAgainIsKeptAndTheNextLoginSkipsTheOffer() throws Exception {
        SettingGestureActivity offer = (SettingGestureActivity) passwordLogin("13800000000");
        offer.cbNoHintAgain.performClick();
        tap(offer.headRight);
        assertTrue(AppHost.nextStarted() instanceof LoginActivity);

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        assertTrue(passwordLogin("13800000000") instanceof LoginActivity);
        // The skip-the-offer choice is kept in preferences as "1".
        assertEquals("1", PrefsStore.getInstance(RuntimeEnvironment.getApplication()).get(PrefKeys.noHintAgain));
    }

    @Test
    public void gestureLoginOpensTheMainScreenWithTheCurrentVehicle() throws Exception {
        GestureLoginActivity screen = gestureScreen();
        draw(screen.lockView, "01258");
        waitFor(() -> "手势密码错误，还可以绘制4次".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("图案错误，请重新绘制", screen.tipView.getText().toString());
        // A wrong gesture leaves four more tries and creates no server session.
        assertTrue(server.accounts.sessions.isEmpty());

        draw(screen.lockView, GESTURE);
        assertTrue(AppHost.awaitScreen() instanceof LoginActivity);
        // The session map is keyed by the value AppConfig.plateNumber holds after login.
        assertTrue(server.accounts.sessions.containsKey(AppConfig.plateNumber));
        waitFor(() -> "B000101".equals(user(PHONE).currentBindId));
        // The vehicle binding the server marks as current is also saved locally.
        waitFor(() -> "B000101".equals(PrefsStore.getInstance(screen).get(PrefKeys.currentVehicleBindId)));
    }

    @Test
    public void fiveWrongGesturesLockGestureLoginEvenForTheRightOne() throws Exception {
        GestureLoginActivity screen = gestureScreen();
        // Four wrong drawings count down from 4 to 1 remaining; the fifth wrong one locks gesture
        // login.
        for (int left = 4; left > 0; left--) {
            draw(screen.lockView, "01258");
            String toast = "手势密码错误，还可以绘制" + left + "次";
            waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        }
        draw(screen.lockView, "01258");
        waitFor(() -> "手势密码错误次数过多,请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();

        draw(screen.lockView, GESTURE);
        // Once locked, even the right gesture is refused, and the screen stays open.
        waitFor(() -> "手势密码错误次数过多,请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.accounts.sessions.isEmpty());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void forgotGestureGoesToPasswordLoginAndSetsANewOne() throws Exception {
        GestureLoginActivity screen = gestureScreen();
        tap(screen.forgetGesture);
        Activity login = AppHost.nextStarted();
        assertTrue(login instanceof TraLoginActivity);
        // The password login opened from the forgotten gesture link comes with the phone already
        // filled in.
        assertEquals(PHONE, text(login, R.id.et_phone));
        type(login, R.id.et_pass, "Test1234");
        ((AnimCheckBox) login.findViewById(R.id.cb_thinking_data_analysis)).setChecked(true);
        tap(login.findViewById(R.id.btn_login));

        SettingGestureActivity reset = (SettingGestureActivity) AppHost.awaitScreen();
        draw(reset.expandLockView, "12543");
        draw(reset.expandLockView, "12543");
        assertTrue(AppHost.awaitScreen() instanceof LoginActivity);
        assertEquals(Accounts.sha256("12543"), user(PHONE).gestureHash);
        // The local row keeps the pattern itself in its password field, while the server keeps
        // only its hash.
        assertEquals("12543", saved(PHONE).getPassword());
    }

    @Test
    public void settingsOpenTheGestureForAnAccountWithout() throws Exception {
        SettingActivity settings = settings(AppHost.logIn("13800000000", "Test1234"));
        // The close entry is hidden for an account that has no gesture.
        assertEquals(View.GONE, settings.gestureCloseLayout.getVisibility());
        tap(settings.gestureOpenLayout);
        GestureLockActivity open = (GestureLockActivity) AppHost.nextStarted();
        draw(open.lockView, "01258");
        draw(open.lockView, "01258");
        assertTrue(AppHost.awaitScreen() instanceof LoginActivity);
        assertEquals(Accounts.sha256("01258"), user("13800000000").gestureHash);
        assertEquals("1", saved("13800000000").getIsOpenGesture());
    }

    @Test
    public void changingTheGestureChecksTheOldOneFirst() throws Exception {
        SettingActivity settings = settings();
        // With a gesture already set, the open entry is hidden instead.
        assertEquals(View.GONE, settings.gestureOpenLayout.getVisibility());
        tap(settings.gestureEditLayout);
        GestureLockActivity change = (GestureLockActivity) AppHost.nextStarted();
        draw(change.lockView, "01258");
        // The old gesture must be drawn first; a wrong one counts down the tries as login does.
        assertEquals("图案错误，还可以绘制4次", change.tipView.getText().toString());
        draw(change.lockView, GESTURE);
        // The right old gesture moves on to drawing and confirming the new pattern.
        assertEquals("请绘制新图案", change.tipView.getText().toString());
        draw(change.lockView, "12543");
        draw(change.lockView, "12543");

        waitFor(change::isFinishing);
        assertEquals(Accounts.sha256("12543"), user(PHONE).gestureHash);
        assertEquals("12543", saved(PHONE).getPassword());
    }

    @Test
    public void closingTheGestureSendsTheNextStartToPasswordLogin() throws Exception {
        SettingActivity settings = settings();
        tap(settings.gestureCloseLayout);
        GestureLockActivity close = (GestureLockActivity) AppHost.nextStarted();
        // The lock screen opened from the close entry is titled as closing the gesture password.
        assertEquals("关闭手势密码", close.headTitle.getText().toString());
        draw(close.lockView, GESTURE);
        waitFor(close::isFinishing);
        assertNull(user(PHONE).gestureHash);
        // Closing clears the hash on the server and sets the local row's flag to "0".
        assertEquals("0", saved(PHONE).getIsOpenGesture());

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        assertTrue(AppHost.loginScreen() instanceof TraLoginActivity);
    }

    @Test
    public void closingWithWrongGesturesLocksThePanelTillTheServersTime() throws Exception {
        SettingActivity settings = settings();
        tap(settings.gestureCloseLayout);
        GestureLockActivity close = (GestureLockActivity) AppHost.nextStarted();
        for (int left = 4; left > 0; left--) {
            draw(close.lockView, "01258");
            String toast = "手势密码错误，还可以绘制" + left + "次";
            waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        }
        draw(close.lockView, "01258");
        waitFor(() -> close.lockView.isPanelLocked);
        // After the fifth wrong drawing the panel locks with a lockTime above 290. The due time is
        // saved locally as a 14-character string.
        assertTrue(close.lockView.lockTime > 290);
        String due = saved(PHONE).getKeyboardLockTime();
        assertEquals(14, due.length());

        ShadowToast.reset();
        draw(close.lockView, GESTURE);
        AppHost.settle();
        // While the panel is locked, drawing the right gesture shows no toast, only a countdown
        // tip.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(close.tipView.getText().toString().endsWith("s 后再试"));
        // the screen opened again keeps the lock the server gave
        Intent again = new Intent(close.getIntent());
        GestureLockActivity reopened = (GestureLockActivity) AppHost.start(again);
        assertTrue(reopened.lockView.isPanelLocked);
        assertTrue(reopened.lockView.lockTime > 290);
        // Being locked out does not remove the gesture from the server.
        assertTrue(user(PHONE).gestureHash != null);
    }

    @Test
    public void accountSecurityChangesPasswordAndDeregistersToGestureLogin() throws Exception {
        SettingActivity settings = settings();
        tap(settings.accountSecurityLayout);
        AccountSecurityActivity security = (AccountSecurityActivity) AppHost.nextStarted();
        tap(security.ly_edit_psd);
        assertTrue(AppHost.nextStarted() instanceof TraForgetPasswordActivity);

        // The token is read before deregistering, so the wait can check that its session is
        // removed.
        String token = AppConfig.plateNumber;
        tap(security.ly_zxzh);
        List<Dialog> shown = AppHost.shownDialogs();
        // Deregistering asks twice, each time in a new dialog, so the latest shown dialog is
        // confirmed both times.
        shown.get(shown.size() - 1).findViewById(R.id.action_sheet_confirm).performClick();
        shown = AppHost.shownDialogs();
        shown.get(shown.size() - 1).findViewById(R.id.action_sheet_confirm).performClick();
        waitFor(() -> !server.accounts.sessions.containsKey(token));
        Activity next = AppHost.awaitScreen();
        assertTrue(next instanceof GestureLoginActivity);
        // After deregistering, the app opens gesture login for the same phone, and the security
        // screen finishes.
        assertEquals(PHONE, next.getIntent().getStringExtra("phone"));
        assertTrue(security.isFinishing());
    }
}
