/*
 * UI-level account tests. Each test starts BackendServer, drives the real screens through AppHost
 * (launch, tap, type, waitFor), and checks both the toasts and the server's maps of accounts,
 * captchas, SMS codes and sessions. Captcha and SMS values are read from the server rather than
 * from the screen, after the screen's own request has created them.
 */
package com.bs.tra;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.bs.tra.activity.LoginActivity;
import com.bs.tra.view.AnimCheckBox;
import com.bs.traTwo.activity.PhoneCodeLoginActivity;
import com.bs.traTwo.activity.TraForgetPasswordActivity;
import com.bs.traTwo.activity.TraLoginActivity;
import com.bs.traTwo.activity.TraRegisterActivity;
import com.bs.traTwo.bean.UserInfo;
import com.bs.traTwo.fragment.HomeFragment;
import com.bs.traTwo.fragment.MoreFragment;
import com.bs.traTwo.fragment.MyFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.data.AppConfig;
import app.data.UserInfoDao;
import backend.Accounts;
import backend.BackendServer;

import static com.bs.tra.AppHost.tap;
import static com.bs.tra.AppHost.type;
import static com.bs.tra.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The account jobs, from the app's start, through its screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * One server per test, started before and stopped after; backend() also points
     * AppConfig.server at it.
     */
    public BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = AppHost.backend();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /**
     * Waits for the captcha that the open screen requested and returns its value as the server
     * holds it.
     */
    public String captchaAnswer() throws Exception {
        return AppHost.captchaAnswer(server);
    }

    /**
     * type is the key part the server stores the code under: "1" for registration, "2" for code
     * login and "3" for password reset in these tests.
     */
    public String smsCode(String phone, String type) throws Exception {
        return AppHost.smsCode(server, phone, type);
    }

    /** Register: captcha, SMS code, phone, password twice, agreement. */
    public Activity fillRegistration(String phone, String password, String again) throws Exception {
        Activity login = AppHost.loginScreen();
        tap(login.findViewById(R.id.tv_register));
        Activity register = AppHost.nextStarted();
        assertTrue(register instanceof TraRegisterActivity);
        type(register, R.id.phone_input, phone);
        // The captcha answer must be typed before the code button is tapped, and the SMS code is
        // read only after that tap asked for it.
        type(register, R.id.chk_code_input, captchaAnswer());
        tap(register.findViewById(R.id.code_btn));
        type(register, R.id.verify_code_input, smsCode(phone, "1"));
        type(register, R.id.password_input, password);
        type(register, R.id.re_password_input, again);
        ((AnimCheckBox) register.findViewById(R.id.agree_cb)).setChecked(true);
        return register;
    }

    @Test
    public void registerCreatesTheAccount() throws Exception {
        Activity register = fillRegistration("13900000001", "Abc12345", "Abc12345");
        tap(register.findViewById(R.id.register_btn));
        // A successful registration finishes the screen; the toast and the server-side user are
        // checked after that.
        waitFor(register::isFinishing);

        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(server.accounts.users.get("13900000001"));
    }

    @Test
    public void registerRefusesAWrongSmsCodeOrUnequalPasswords() throws Exception {
        Activity register = fillRegistration("13900000002", "Abc12345", "Abc12345");
        // Picks a code certain to differ from the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        type(register, R.id.verify_code_input, "000000".equals(smsCode("13900000002", "1")) ? "111111" : "000000");
        tap(register.findViewById(R.id.register_btn));
        waitFor(() -> "短信验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));

        type(register, R.id.verify_code_input, smsCode("13900000002", "1"));
        type(register, R.id.re_password_input, "Abc99999");
        tap(register.findViewById(R.id.register_btn));
        // Checked right after the tap without waitFor, so the mismatch is caught on the main
        // looper; the account must still be absent and the screen still open.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertNull(server.accounts.users.get("13900000002"));
        assertFalse(register.isFinishing());
    }

    @Test
    public void wrongCaptchaGetsNoSmsCode() throws Exception {
        Activity login = AppHost.loginScreen();
        tap(login.findViewById(R.id.tv_register));
        Activity register = AppHost.nextStarted();
        String answer = captchaAnswer();
        type(register, R.id.phone_input, "13900000003");
        // Uses the same trick for the captcha: 1111 if the real answer is 0000, otherwise 0000.
        type(register, R.id.chk_code_input, answer.equals("0000") ? "1111" : "0000");
        tap(register.findViewById(R.id.code_btn));
        waitFor(() -> "图片验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The wrong captcha ends the request, so the server never stores an SMS code.
        assertTrue(server.accounts.smsCodes.isEmpty());
    }

    public LoginActivity logIn(String phone, String password) throws Exception {
        return AppHost.logIn(phone, password);
    }

    /**
     * Returns the classes of the fragments that the support manager holds, so a tab counts once it
     * has been added, whether or not it is on screen.
     */
    public static List<Class<?>> tabs(FragmentActivity activity) {
        List<Class<?>> shown = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            shown.add(f.getClass());
        }
        return shown;
    }

    @Test
    public void passwordLoginKeepsTheSessionSetsTheCurrentVehicleAndOpensTheTabs() throws Exception {
        LoginActivity main = logIn("13800000000", "Test1234");

        // The server keeps the session under the value the app holds in AppConfig.plateNumber.
        assertTrue(server.accounts.sessions.containsKey(AppConfig.plateNumber));
        Accounts.User user = server.accounts.users.get("13800000000");
        // The current vehicle is set on the server some time after login, hence the wait.
        waitFor(() -> "B000001".equals(user.currentBindId));
        List<Class<?>> tabs = tabs(main);
        assertTrue(tabs.contains(HomeFragment.class));
        assertTrue(tabs.contains(MoreFragment.class));
        assertTrue(tabs.contains(MyFragment.class));
        // The app also stores the user locally, and the first stored row carries the phone.
        assertEquals("13800000000", new UserInfoDao().findAllUserInfo(UserInfo.class).get(0).getPhone());
    }

    @Test
    public void passwordLoginRefusesAWrongPassword() throws Exception {
        Activity login = AppHost.loginScreen();
        type(login, R.id.et_phone, "13800000000");
        type(login, R.id.et_pass, "Wrong999");
        ((AnimCheckBox) login.findViewById(R.id.cb_thinking_data_analysis)).setChecked(true);
        // The consent box is ticked above so that the refusal comes from the password and not from
        // missing consent.
        tap(login.findViewById(R.id.btn_login));
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        // A refused login leaves the app's token empty, opens no session and starts no screen.
        assertEquals("", AppConfig.plateNumber);
        assertTrue(server.accounts.sessions.isEmpty());
        assertNull(AppHost.nextStarted());
    }

    @Test
    public void phoneCodeLoginOpensASession() throws Exception {
        Activity login = AppHost.loginScreen();
        tap(login.findViewById(R.id.tv_code));
        Activity byCode = AppHost.nextStarted();
        assertTrue(byCode instanceof PhoneCodeLoginActivity);
        type(byCode, R.id.et_input_phone, "13800000000");
        type(byCode, R.id.et_input_verifyCode, captchaAnswer());
        tap(byCode.findViewById(R.id.btn_send_sms_verify_code));
        type(byCode, R.id.et_input_sms_verify_code, smsCode("13800000000", "2"));
        ((AnimCheckBox) byCode.findViewById(R.id.cb_thinking_data_analysis)).setChecked(true);
        tap(byCode.findViewById(R.id.btn_login));
        // A session under the app's token is the only sign of success checked here, and no screen
        // is checked.
        waitFor(() -> server.accounts.sessions.containsKey(AppConfig.plateNumber));
    }

    @Test
    public void forgotPasswordSetsTheOneTheNextLoginTakes() throws Exception {
        Activity login = AppHost.loginScreen();
        tap(login.findViewById(R.id.tv_forgetPass));
        Activity reset = AppHost.nextStarted();
        assertTrue(reset instanceof TraForgetPasswordActivity);
        type(reset, R.id.et_input_phone, "13800000000");
        type(reset, R.id.et_input_verifyCode, captchaAnswer());
        tap(reset.findViewById(R.id.btn_send_sms_verify_code));
        type(reset, R.id.et_input_sms_verify_code, smsCode("13800000000", "3"));
        type(reset, R.id.et_new_password, "New54321");
        type(reset, R.id.et_confirm_password, "New54321");
        tap(reset.findViewById(R.id.btn_reset));
        waitFor(reset::isFinishing);

        // The new password must be accepted, since logIn throws if the gesture offer doesn't
        // follow.
        logIn("13800000000", "New54321");
        assertTrue(server.accounts.sessions.containsKey(AppConfig.plateNumber));
    }

    @Test
    public void logoutEndsTheSessionAndTheOldTokenLandsOnLogin() throws Exception {
        LoginActivity main = logIn("13800000000", "Test1234");
        // Kept before logout so the old session can still be looked up.
        String token = AppConfig.plateNumber;
        main.findViewById(R.id.tab_my).performClick();
        // Lets the My tab show, so that exit_button can be found.
        AppHost.run(100);
        tap(main.findViewById(R.id.exit_button));
        // The last dialog still showing is taken as the sheet that the exit tap opened.
        Dialog sheet = AppHost.shownDialogs().get(AppHost.shownDialogs().size() - 1);
        sheet.findViewById(R.id.action_sheet_confirm).performClick();
        waitFor(() -> !server.accounts.sessions.containsKey(token));
        assertTrue(AppHost.awaitScreen() instanceof TraLoginActivity);

        // the main screen again, with the old token: the backend answers LGN_002
        Activity again = AppHost.start(new android.content.Intent(main, LoginActivity.class));
        // The relaunched main screen must hand over to login and finish itself.
        assertTrue(AppHost.awaitScreen() instanceof TraLoginActivity);
        assertTrue(again.isFinishing());
    }
}
