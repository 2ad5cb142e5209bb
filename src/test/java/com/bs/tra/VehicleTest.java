/*
 * Exercises the vehicle screens against the BackendServer started before each test: binding with a
 * captcha and SMS code, listing and unbinding bound vehicles, making a vehicle current from a home
 * menu row, and the device's local car list kept in a DbUtils database. Helpers log in through
 * AppHost, open screens by tapping, and wait on server or view state. The captcha answer is read
 * from the server's captcha map under the token the app last stored in AppConfig.ownerName.
 * Assertions check the views as well as the server user's vehicles JSON array and currentBindId.
 */
package com.bs.tra;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bs.tra.activity.LoginActivity;
import com.bs.tra.activity.MainVehActivity;
import com.bs.tra.activity.VehAddActivity;
import com.bs.tra.entity.Veh;
import com.bs.tra.fragment.LoginVehFragment;
import com.bs.tra.popUpWindow.SetCurOtherWaringPop;
import com.bs.traTwo.activity.TraVehAddTwoActivity;
import com.bs.traTwo.activity.TraVehTwoActivity;
import com.bs.traTwo.bean.GetVehBean;
import com.lidroid.xutils.DbUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.data.AppConfig;
import app.data.MessageEvent;
import app.ui.dialog.CaptchaPopup;
import backend.Accounts;
import backend.BackendServer;

import static com.bs.tra.AppHost.tap;
import static com.bs.tra.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Vehicles: binding, the bound list, the current vehicle and the device's own car list, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VehicleTest {

    public BackendServer server;
    /**
     * The server's record for the logged-in account; tests read its vehicles array and set or read
     * currentBindId directly on it.
     */
    public Accounts.User user;
    /**
     * Set by each login helper, and used by finished to hand results back to the main screen.
     */
    public LoginActivity main;

    @Before
    public void startBackend() throws Exception {
        server = AppHost.backend();
        user = server.accounts.users.get("13800000000");
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static <T extends Activity> T next(Class<T> type) throws Exception {
        // Waits for the next screen AppHost reports, fails with that screen as the message if its
        // type differs, and lets pending work settle before returning it.
        Activity next = AppHost.awaitScreen();
        assertTrue(String.valueOf(next), type.isInstance(next));
        AppHost.settle();
        return type.cast(next);
    }

    /** The next screen the app asks for, without opening it. */
    public static Intent asked() {
        Intent next;
        do {
            // Pops started intents from the application's queue, skipping those with no explicit
            // component; it returns null when none is left, and the activity itself is never
            // created.
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    public static List<String> plates(List<GetVehBean> cars) {
        List<String> plates = new ArrayList<>();
        for (GetVehBean car : cars) {
            // Keeps the list order, so tests can compare plates against exact lists.
            plates.add(car.getNUM());
        }
        return plates;
    }

    /** The answer of the captcha the app fetched last (its token is kept in AppConfig.ownerName). */
    public String captcha() throws Exception {
        // Waits for the server to hold a captcha under the app's current token, because the app
        // fetches it asynchronously after the screen opens.
        waitFor(() -> server.accounts.captchas.containsKey(AppConfig.ownerName));
        AppHost.settle();
        return server.accounts.captchas.get(AppConfig.ownerName).value;
    }

    /** Logged in, the Mine tab's 我的车辆: the bound vehicles, loaded. */
    public TraVehTwoActivity myVehicles() throws Exception {
        main = AppHost.logIn("13800000000", "Test1234");
        tap(main.findViewById(R.id.tab_my));
        tap(main.myFragment.getView().findViewById(R.id.vehicle_layout));
        // Login, the Mine tab, then its vehicle row; loaded waits for the list's data.
        return loaded(next(TraVehTwoActivity.class));
    }

    public static TraVehTwoActivity loaded(TraVehTwoActivity list) throws Exception {
        // A non-empty allCars is taken as the sign that the list has loaded, so this only works
        // for an account that has bound vehicles.
        waitFor(() -> !list.allCars.isEmpty());
        AppHost.settle();
        return list;
    }

    /** Logged in without a current vehicle, a home menu row of the given list sends to the bound vehicles. */
    public TraVehTwoActivity vehiclesForMenu(int menu, int row) throws Exception {
        main = AppHost.logIn("13800000000", "Test1234");
        // Clears the current vehicle on the server after login, so that the menu row sends the
        // user to the bound-vehicle list.
        user.currentBindId = "";
        RecyclerView list = main.findViewById(menu);
        // Waits until the menu has laid out more than row children, because its rows arrive after
        // the menu loads.
        waitFor(() -> list.getChildCount() > row);
        list.getChildAt(row).performClick();
        return loaded(next(TraVehTwoActivity.class));
    }

    public static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // this throws for off-screen rows; callers scroll first when needed.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The binding screen from the list's add button, with its plate types and captcha loaded. */
    public TraVehAddTwoActivity bindScreen(TraVehTwoActivity list) throws Exception {
        tap(list.headRight);
        TraVehAddTwoActivity add = next(TraVehAddTwoActivity.class);
        // The plate-type spinner gets its adapter once the plate types have loaded.
        waitFor(() -> add.vehAddNumstyle.getAdapter() != null);
        return add;
    }

    /** Types the vehicle, the phone and the captcha, and asks for the SMS code. */
    public void askCode(TraVehAddTwoActivity add, String plate, String key) throws Exception {
        add.vehAddEtNum.setText(plate);
        add.vehAddNumkey.setText(key);
        add.vehAddPhone.setText("13800000000");
        // captcha() waits for the token, so the captcha field is filled only after the app has
        // fetched its captcha.
        add.vehAddEtVerifycode.setText(captcha());
        tap(add.tvSendSmscode);
    }

    @Test
    public void aVehicleBoundWithItsCodeShowsInTheListAndOnTheHomeStrip() throws Exception {
        TraVehTwoActivity list = myVehicles();
        TraVehAddTwoActivity add = bindScreen(list);
        // The default plate type, as loaded into the spinner.
        assertEquals("小型汽车", add.vehAddNumstyle.getSelectedItem());

        askCode(add, "A54321", "543210");
        // The toast that follows a successful code request also reports the day's remaining sends.
        waitFor(() -> "今日还可发送短信4次".equals(toast()));
        add.vehAddEtSmscode.setText(AppHost.smsCode(server, "13800000000", "bind|02|闽A54321"));
        tap(add.btCommit);
        waitFor(add::isFinishing);
        assertEquals("绑定成功", toast());

        // The list reloads on its own after the bind; the other person's vehicle is left in its
        // own section.
        waitFor(() -> plates(list.myCars).contains("闽A54321"));
        assertEquals(List.of("闽A67890"), plates(list.otherCars));
        waitFor(() -> plates(main.homeFragment.primaryVehicles).contains("闽A54321"));
        // The new binding is appended as the third entry in the user's vehicles array.
        assertEquals("1", user.vehicles.getJSONObject(2).getString("NEXUS"));
    }

    @Test
    public void bindingRefusesAnUnknownVehicleAndAWrongCode() throws Exception {
        TraVehAddTwoActivity add = bindScreen(myVehicles());
        add.vehAddEtNum.setText("");
        // An empty plate is refused with a toast before any request reaches the server.
        tap(add.tvSendSmscode);
        assertEquals("请输入正确的号牌号码", toast());

        askCode(add, "A54321", "000000");
        // The wrong identification key is rejected by the server, with a toast.
        waitFor(() -> "车辆信息不存在或车辆识别代号不符".equals(toast()));

        // Tapping the captcha image fetches a new captcha, since the earlier one was used by the
        // failed request.
        tap(add.imgPicCode);
        add.vehAddNumstyle.setSelection(4);
        askCode(add, "AD24680", "246802");
        String code = AppHost.smsCode(server, "13800000000", "bind|52|闽AD24680");
        // Picks whichever of two codes differs from the real one, so the wrong code can never
        // match by chance.
        add.vehAddEtSmscode.setText(code.equals("000000") ? "111111" : "000000");
        tap(add.btCommit);
        waitFor(() -> "短信验证码错误或已过期".equals(toast()));
        assertFalse(add.isFinishing());
        // The screen stays open and the user still has only the two vehicles it started with.
        assertEquals(2, user.vehicles.size());

        add.vehAddEtSmscode.setText(code);
        tap(add.btCommit);
        waitFor(add::isFinishing);
        assertEquals("2", user.vehicles.getJSONObject(2).getString("NEXUS"));
        // The retry with the right code binds the vehicle with the plate type chosen at index 4,
        // and it becomes the third entry.
        assertEquals("小型新能源汽车", user.vehicles.getJSONObject(2).getString("NUMSTYLE"));
    }

    @Test
    public void theListShowsOwnAndOthersVehiclesAndUnbindsOneAfterConfirmation() throws Exception {
        TraVehTwoActivity list = myVehicles();
        assertEquals(List.of("闽A12345"), plates(list.myCars));
        assertEquals(List.of("闽A67890"), plates(list.otherCars));
        assertEquals(View.VISIBLE, list.tv_my_car_title.getVisibility());
        assertEquals(View.VISIBLE, list.tv_other_car_title.getVisibility());
        // The first own vehicle shows the default-car badge.
        assertEquals(View.VISIBLE, row(list.recyMyCar, 0).findViewById(R.id.imgDefaultCar).getVisibility());

        // Edit mode shows a delete icon on each row.
        tap(list.imgEdit);
        AppHost.settle();
        View delete = row(list.recy_other_car, 0).findViewById(R.id.imgDelete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        Dialog sheet = AppHost.shownDialogs().get(0);
        assertTrue(AppHost.visibleTexts(sheet.getWindow().getDecorView()).contains("您是否确定删除闽A67890?"));
        // Cancelling the confirmation sheet leaves the server's vehicles untouched.
        tap(sheet.findViewById(com.bs.traTwo.R.id.action_sheet_cancel));
        assertEquals(2, user.vehicles.size());

        delete.performClick();
        tap(AppHost.shownDialogs().get(0).findViewById(com.bs.traTwo.R.id.action_sheet_confirm));
        waitFor(() -> user.vehicles.size() == 1);
        waitFor(() -> list.otherCars.isEmpty() && !list.myCars.isEmpty());
        // Once the other-vehicles list is empty, its title is hidden.
        assertEquals(View.GONE, list.tv_other_car_title.getVisibility());

        // A reload (as after a bind) that can't reach the backend leaves no stale car to tap.
        server.stop();
        EventBus.getDefault().post(new MessageEvent(MessageEvent.EventType.REFRESHE));
        waitFor(() -> "无法连接服务器，请检查网络或稍后重试！".equals(toast()));
        AppHost.settle();
        assertEquals(0, list.recyMyCar.getChildCount());
    }

    @Test
    public void anOwnVehicleMadeCurrentGoesOnToTheViolationsTheMenuAskedFor() throws Exception {
        // With no current vehicle, the first row of the second menu goes to the vehicle list;
        // tapping an own vehicle makes it current on the server, closes the list and opens its
        // violations.
        TraVehTwoActivity list = vehiclesForMenu(R.id.fragment_home_new_menu2_recycler, 0);
        row(list.recyMyCar, 0).findViewById(R.id.ly_myCarNum).performClick();
        MainVehActivity veh = next(MainVehActivity.class);
        assertEquals("B000001", user.currentBindId);
        assertTrue(list.isFinishing());
        waitFor(() -> !veh.items.isEmpty());
        assertEquals("闽A12345", ((TextView) veh.findViewById(R.id.textExchange)).getText().toString());
    }

    @Test
    public void anotherPersonsVehicleIsMadeCurrentWithTheAlertPhonesCodeButNotReviewed() throws Exception {
        // Another person's vehicle asks for an SMS code sent to the alert phone; after confirming,
        // it becomes current, but a toast refuses the violation review.
        TraVehTwoActivity list = vehiclesForMenu(R.id.fragment_home_new_menu_recycler, 1);
        row(list.recy_other_car, 0).findViewById(R.id.ly_myCarNum).performClick();
        SetCurOtherWaringPop pop = (SetCurOtherWaringPop) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.etPhone.setText("13900000009");
        pop.btGetSmscode.performClick();
        pop.etSmsCode.setText(AppHost.smsCode(server, "13900000009", "5|B000002"));
        AppHost.settle();
        pop.sure.performClick();

        waitFor(() -> "B000002".equals(user.currentBindId));
        waitFor(() -> "他人车辆不能进行违法复核".equals(toast()));
        // The second vehicle in the user's array records that an SMS was sent.
        assertEquals("1", user.vehicles.getJSONObject(1).getString("ISSENDSMS"));
        // No screen was asked for, and the list stays open.
        assertNull(asked());
        assertFalse(list.isFinishing());
    }

    /**
     * The device's own car list. Nothing hosts LoginVehFragment (LoginActivity keeps a field for it
     * that it never sets), so it is put on the main screen as that field names it.
     */
    public LoginVehFragment localCars() throws Exception {
        main = AppHost.logIn("13800000000", "Test1234");
        main.vehFragment = new LoginVehFragment();
        // commitNow adds the fragment synchronously, so its views exist before the helper returns.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, main.vehFragment).commitNow();
        AppHost.settle();
        return main.vehFragment;
    }

    /** Types the car's identification-number tail and the captcha on VehAddActivity, and saves. */
    public void save(VehAddActivity add, String key) throws Exception {
        ((TextView) add.findViewById(R.id.key_input)).setText(key);
        ((TextView) add.findViewById(R.id.chk_code_input)).setText(captcha());
        // captcha() supplies the answer to the captcha the screen loaded most recently.
        tap(add.findViewById(R.id.btn_right));
    }

    /** A screen opened for a result finished: the result goes back to the main screen, as Android hands it. */
    public void finished(Activity screen, Intent asked) throws Exception {
        // Only the result code is passed back, with no data intent, once the screen is finishing.
        waitFor(screen::isFinishing);
        shadowOf(main).receiveResult(asked, shadowOf(screen).getResultCode(), null);
    }

    public static ListView cars(LoginVehFragment list) {
        // The fragment's list view, used to click rows by position.
        return list.vehicleList;
    }

    @Test
    public void aCarAddedToTheDeviceIsQueriedWithACaptchaIntoItsViolations() throws Exception {
        // A car added on the device is saved locally; tapping it asks for a captcha, then opens
        // its violations.
        LoginVehFragment list = localCars();
        tap(list.addButton);
        // The add button starts VehAddActivity, and the test starts that intent itself so that its
        // result can be routed back.
        Intent asked = asked();
        assertEquals(VehAddActivity.class.getName(), asked.getComponent().getClassName());
        VehAddActivity add = (VehAddActivity) AppHost.start(asked);
        ((TextView) add.findViewById(R.id.plate_num_input)).setText("a67890");
        save(add, "678901");
        finished(add, asked);
        assertEquals(1, list.vehAdapter.getCount());
        // The lowercase plate typed without a province prefix is stored uppercase, with the
        // prefix.
        assertEquals("闽A67890", list.vehAdapter.getVehicles().get(0).getNum());

        cars(list).performItemClick(null, 0, 0);
        CaptchaPopup popup = (CaptchaPopup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup holds the token of its own captcha, and the answer is read from the server
        // under that token.
        waitFor(() -> popup.captchaToken != null);
        String answer = server.accounts.captchas.get(popup.captchaToken).value;
        popup.confirmButton.performClick();
        // An empty answer is refused with a toast before any request is made.
        assertEquals("验证码不能为空", toast());
        popup.captchaInput.setText(answer);
        popup.confirmButton.performClick();

        MainVehActivity veh = next(MainVehActivity.class);
        waitFor(() -> !veh.items.isEmpty());
        assertEquals("闽A67890", ((TextView) veh.findViewById(R.id.textExchange)).getText().toString());
        // Querying the local car does not change the server's current vehicle.
        assertEquals("B000001", user.currentBindId);
    }

    @Test
    public void aCarWithTheOldFourDigitCodeIsEditedAndACarIsDeleted() throws Exception {
        // A car with a four-digit code is written straight into the database before the list
        // loads.
        Veh old = new Veh();
        old.setType("02");
        old.setNum("闽A12345");
        old.setCode("5678");
        old.setPhone("");
        DbUtils.create(RuntimeEnvironment.getApplication()).save(old);
        LoginVehFragment list = localCars();

        cars(list).performItemClick(null, 0, 0);
        PopupWindow edit = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(edit.getContentView().findViewById(R.id.confirm_button));
        Intent asked = asked();
        // Confirming the row's popup asks for VehAddActivity in edit mode.
        assertEquals("edit", asked.getStringExtra("action"));
        VehAddActivity add = (VehAddActivity) AppHost.start(asked);
        // The plate is shown without its province prefix.
        assertEquals("A12345", ((TextView) add.findViewById(R.id.plate_num_input)).getText().toString());
        // The token is saved so the test can wait for the app to fetch a fresh captcha after the
        // refusal.
        String refused = AppConfig.ownerName;
        save(add, "000000");
        waitFor(() -> "车辆信息不存在或车辆识别代号不符".equals(toast()));
        waitFor(() -> !refused.equals(AppConfig.ownerName));
        save(add, "345678");
        finished(add, asked);
        // The six-digit key replaces the old four-digit code on the stored car.
        assertEquals("345678", list.vehAdapter.getVehicles().get(0).getCode());

        tap(list.editButton);
        // In edit mode, the button text changes to its done label.
        assertEquals("完成", list.editButton.getText().toString());
        // The row is built straight from the adapter, so its delete button can be clicked without
        // a laid-out list.
        View row = list.vehAdapter.getView(0, null, cars(list));
        row.findViewById(R.id.delete).performClick();
        // Deleting removes the car from the device database, leaving no cars stored.
        assertTrue(DbUtils.create(RuntimeEnvironment.getApplication()).findAll(Veh.class).isEmpty());
    }
}
