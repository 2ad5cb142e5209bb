/*
 * Drives the app's window-appointment flow under Robolectric: login, the home menu entry, the
 * brigade list, the slot screen, the ID-and-SMS screen, the success screen and the booking
 * records. Each test checks the texts on screen and also the bookings the server recorded. Each
 * test gets its server from AppHost.backend before it runs and stops it afterwards. The helpers
 * chain: brigadeScreen logs in and opens the menu entry, timeScreen taps a brigade on top of that,
 * and next takes whichever screen started and checks its class. Rows are found by the text they
 * show rather than by position, and waits poll a condition with waitFor and then call
 * AppHost.settle before views are read.
 */
package com.bs.tra;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bs.tra.activity.LoginActivity;
import com.bs.traTwo.activity.BookBrigadeActivity;
import com.bs.traTwo.activity.BookTimeActivity;
import com.bs.traTwo.activity.BookTimeCertActivity;
import com.bs.traTwo.activity.BookTimeSuccessActivity;
import com.bs.traTwo.activity.MyBookRecordActivity;
import com.bs.traTwo.activity.TraVehAddTwoActivity;
import com.bs.traTwo.activity.TraVehTwoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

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

/** Window appointments, from the app's start, through its screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WindowBookingTest {

    /**
     * Set before every test, and read by the tests through windowBooking and accounts to check
     * what the app actually sent.
     */
    public BackendServer server;
    /**
     * Kept by brigadeScreen so a later step can go back to the home tabs, as the records test does
     * after booking.
     */
    public LoginActivity main;

    @Before
    public void startBackend() throws Exception {
        server = AppHost.backend();
    }

    /**
     * JUnit runs this after failing tests too, so the server is stopped every time.
     */
    @After
    public void stopBackend() {
        server.stop();
    }

    /** The row of a list that shows the text. */
    public static View row(RecyclerView list, String text) {
        // Only the children the RecyclerView currently has attached are searched, so a row
        // scrolled out of view is not found, and the first row whose texts include the label is
        // the one returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.visibleTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // The failure lists every text the list shows, so a wrong label shows what was there
        // instead.
        throw new AssertionError(text + " not in " + AppHost.visibleTexts(list));
    }

    public static List<String> texts(Activity activity) {
        // Only the activity's own window is read; a dialog has its own window, which is why the
        // tests read dialogs through AppHost.shownDialogs.
        return AppHost.visibleTexts(activity.getWindow().getDecorView());
    }

    public static <T extends Activity> T next(Class<T> type) throws Exception {
        Activity next = AppHost.awaitScreen();
        // With no started screen the message is "null"; after this check the cast below cannot
        // throw.
        assertTrue(String.valueOf(next), type.isInstance(next));
        AppHost.settle();
        return type.cast(next);
    }

    /** Logged in, the home menu's window appointment, with location granted as the menu asks. */
    public BookBrigadeActivity brigadeScreen(String phone) throws Exception {
        // aUserWithoutVehiclesIsSentToBindOne gives its new account this same password so that it
        // can log in here.
        main = AppHost.logIn(phone, "Test1234");
        // Granted before the menu tap, so the menu finds the location and Wi-Fi permissions
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CHANGE_WIFI_STATE);
        RecyclerView menu = main.findViewById(R.id.fragment_home_new_menu_recycler);
        tap(row(menu, "窗口预约处理违法").findViewById(R.id.ll_item));
        BookBrigadeActivity brigades = next(BookBrigadeActivity.class);
        // The adapter fills only after the brigades arrive from the server, so an empty list would
        // mean nothing has loaded yet.
        waitFor(() -> brigades.adapter.getItemCount() > 0);
        AppHost.settle();
        return brigades;
    }

    /** On to the booking of a brigade, its dates and the first date's slots loaded. */
    public BookTimeActivity timeScreen(String brigade) throws Exception {
        // Always logs in as 13800000000, the account whose vehicle 闽A12345 the booking tests
        // expect to see.
        BookBrigadeActivity brigades = brigadeScreen("13800000000");
        tap(row(brigades.recyBrigade, brigade).findViewById(R.id.ly_brigade));
        BookTimeActivity time = next(BookTimeActivity.class);
        // Returns only once the first date's slots have reached the adapter.
        waitFor(() -> time.adapter.getItemCount() > 0);
        AppHost.settle();
        return time;
    }

    public static void pick(BookTimeActivity time, String slot) throws Exception {
        // Only selects the row; nothing reaches the server until btCommit is tapped.
        tap(row(time.recyTime, slot).findViewById(R.id.lyBookTime));
    }

    public static String latestToast() {
        // The waits compare a literal with equals on this value, so a null result just keeps them
        // waiting.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void brigadesOfTheCityDetachmentAndOnlyOpenOnesBook() throws Exception {
        BookBrigadeActivity brigades = brigadeScreen("13800000000");
        // The name is taken from the list behind the spinner at its selected position, not from
        // the spinner's shown text.
        assertEquals("福州市公安局交通警察支队", brigades.detachmentList.get(brigades.spDetachment.getSelectedItemPosition()).getDEPTNAME());
        assertTrue(texts(brigades).containsAll(List.of("鼓楼大队", "仓山大队")));

        tap(row(brigades.recyBrigade, "仓山大队").findViewById(R.id.ly_brigade));
        // A brigade closed for booking shows a notice dialog, and the null from nextStarted proves
        // that no booking screen was started.
        Dialog notice = AppHost.shownDialogs().get(0);
        assertTrue(AppHost.visibleTexts(notice.getWindow().getDecorView()).contains("仓山大队办事窗口装修期间暂停预约，请选择其他大队。"));
        assertNull(AppHost.nextStarted());
        notice.dismiss();

        // Position 0 is another detachment; 思明大队 appearing shows that its brigades replaced the
        // first list.
        brigades.spDetachment.setSelection(0);
        waitFor(() -> texts(brigades).contains("思明大队"));
        tap(row(brigades.recyBrigade, "思明大队").findViewById(R.id.ly_brigade));
        BookTimeActivity time = next(BookTimeActivity.class);
        assertTrue(texts(time).containsAll(List.of("思明大队", "厦门市思明区莲前西路2号")));
        // Opening the booking screen also finishes the brigade screen.
        assertTrue(brigades.isFinishing());
    }

    @Test
    public void bookingASlotTakesItsPlace() throws Exception {
        BookTimeActivity time = timeScreen("鼓楼大队");
        // The bound vehicle and the first date's three slots are shown before anything is chosen.
        assertTrue(texts(time).containsAll(List.of("闽A12345", "09:00-10:00", "10:00-11:00", "14:30-15:30")));
        // Adding a vehicle is only checked as started, so the booking screen is still the one the
        // next steps use.
        tap(time.headRight);
        assertTrue(AppHost.nextStarted() instanceof TraVehAddTwoActivity);

        pick(time, "10:00-11:00");
        tap(time.btCommit);
        BookTimeSuccessActivity done = next(BookTimeSuccessActivity.class);

        // The server makes the booking number, so it is read back from its first booking to match
        // against the success screen.
        String no = server.windowBooking.bookings.get(0).getString("NO");
        assertTrue(texts(done).containsAll(List.of(no, "闽A12345", "小型汽车", time.date + " 10:00-11:00")));
        // The server's count of taken places for that dept code, date and slot is now exactly 1.
        assertEquals(1, server.windowBooking.taken("350102000400", time.date, "10:00-11:00"));
    }

    @Test
    public void aSlotFilledMeanwhileIsRefusedAndThenShownFull() throws Exception {
        BookTimeActivity time = timeScreen("鼓楼大队");
        // A second booking screen, built from a copy of the first one's intent, has the same
        // brigade and date, and it books the slot first while the first screen still shows the
        // slot open.
        BookTimeActivity again = (BookTimeActivity) AppHost.start(new Intent(time.getIntent()));
        waitFor(() -> again.adapter.getItemCount() > 0);
        AppHost.settle();
        pick(again, "10:00-11:00");
        tap(again.btCommit);
        next(BookTimeSuccessActivity.class);

        // The server refuses the stale choice with a toast, no success screen opens, and only the
        // second screen's booking exists.
        pick(time, "10:00-11:00");
        tap(time.btCommit);
        waitFor(() -> "该时段预约已满,请选择其他时段".equals(latestToast()));
        assertNull(AppHost.nextStarted());
        assertEquals(1, server.windowBooking.bookings.size());

        // After the reload, the second row (index 1, the 10:00-11:00 slot) reports TIMESTATE "0",
        // its full state.
        time.loadTimesForDate(time.date);
        waitFor(() -> "0".equals(time.timeList.get(1).getTIMESTATE()));
        AppHost.settle();
        View full = row(time.recyTime, "10:00-11:00");
        // A full slot shows its status image, and tapping it selects nothing, so committing asks
        // for a slot.
        assertEquals(View.VISIBLE, full.findViewById(R.id.imgBookStatue).getVisibility());
        tap(full.findViewById(R.id.lyBookTime));
        tap(time.btCommit);
        assertEquals("请选择时段", latestToast());
    }

    @Test
    public void aUserWithoutVehiclesIsSentToBindOne() throws Exception {
        // The account is put straight into the server's users with the hash Accounts makes, so the
        // usual password logs it in and it has no vehicles.
        Accounts.User user = new Accounts.User();
        user.phone = "13900000013";
        user.passwordHash = Accounts.sha256("Test1234");
        server.accounts.users.put(user.phone, user);
        BookBrigadeActivity brigades = brigadeScreen(user.phone);
        tap(row(brigades.recyBrigade, "鼓楼大队").findViewById(R.id.ly_brigade));
        BookTimeActivity time = next(BookTimeActivity.class);

        // With no bound vehicle the booking screen shows this prompt; confirming it starts the
        // vehicle list and finishes the booking screen.
        Dialog prompt = AppHost.shownDialogs().get(0);
        assertTrue(AppHost.visibleTexts(prompt.getWindow().getDecorView()).contains("您当前暂未绑定车辆，请先绑定"));
        tap(prompt.findViewById(com.bs.traTwo.R.id.action_sheet_confirm));
        assertTrue(AppHost.nextStarted() instanceof TraVehTwoActivity);
        assertTrue(time.isFinishing());
    }

    @Test
    public void bookingWithIdAndSmsCodeRefusesAWrongCode() throws Exception {
        BookTimeActivity time = timeScreen("鼓楼大队");
        pick(time, "09:00-10:00");
        // Nothing in the app starts this screen: it gets the slot chosen on the booking screen.
        Intent intent = new Intent(time, BookTimeCertActivity.class);
        // The extras copy what the booking screen holds: bind id, dept code, date and the interval
        // of the selected row, 09:00-10:00 here.
        intent.putExtra("bindid", time.bindId);
        intent.putExtra("deptcode", time.deptCode);
        intent.putExtra("date", time.date);
        intent.putExtra("timeInterval", time.timeList.get(time.adapter.getSelectedPosition()).getTIMEINTERVAL());
        Activity cert = AppHost.start(intent);

        type(cert, R.id.et_phone, "13800000000");
        type(cert, R.id.et_identify_num, "123456");
        tap(cert.findViewById(R.id.bt_get_smscode));
        // The toast gives the sends still left today, expected to be 4 after this first send.
        waitFor(() -> "今日还可发送短信4次".equals(latestToast()));
        String code = AppHost.smsCode(server, "13800000000", "2|B000001");

        // The typed code always differs from the sent one: 111111 when the sent one is 000000,
        // otherwise 000000.
        type(cert, R.id.et_sms_code, code.equals("000000") ? "111111" : "000000");
        tap(cert.findViewById(R.id.bt_commit));
        waitFor(() -> "短信验证码错误或已过期".equals(latestToast()));
        // A wrong code books nothing.
        assertTrue(server.windowBooking.bookings.isEmpty());

        // The same screen then takes the sent code, books the slot, opens the success screen and
        // finishes itself.
        type(cert, R.id.et_sms_code, code);
        tap(cert.findViewById(R.id.bt_commit));
        BookTimeSuccessActivity done = next(BookTimeSuccessActivity.class);
        assertTrue(texts(done).contains(time.date + " 09:00-10:00"));
        assertTrue(cert.isFinishing());
    }

    @Test
    public void myBookingsListsAndCancelsOneFreeingItsPlace() throws Exception {
        BookTimeActivity time = timeScreen("鼓楼大队");
        pick(time, "10:00-11:00");
        tap(time.btCommit);
        next(BookTimeSuccessActivity.class);

        // main is still the logged-in home screen, so its My tab leads to the booking records.
        tap(main.findViewById(R.id.tab_my));
        tap(main.findViewById(R.id.book_record_layout));
        MyBookRecordActivity records = next(MyBookRecordActivity.class);
        // Exactly one record is expected: the booking just made.
        waitFor(() -> records.adapter.getItemCount() == 1);
        AppHost.settle();
        String no = server.windowBooking.bookings.get(0).getString("NO");
        assertTrue(texts(records).containsAll(List.of(no, "鼓楼大队", "未办理", "取消预约")));

        // The only child is that booking's row.
        tap(records.recyBookRecordCancle.getChildAt(0).findViewById(R.id.btCancle));
        waitFor(() -> "取消成功".equals(latestToast()));
        // List.contains matches whole texts, so "取消" here is the row's new state and not part of
        // "取消预约", whose button text must be gone.
        waitFor(() -> texts(records).contains("取消"));
        assertFalse(texts(records).contains("取消预约"));
        // Cancelling returns the slot's taken count to 0.
        assertEquals(0, server.windowBooking.taken("350102000400", time.date, "10:00-11:00"));
    }
}
