/*
 * Robolectric tests of the main screen after login. They cover the home tab's notices, banner,
 * vehicle lists and menus, the More and Mine tabs, start-up work (settings from the server, the
 * update offer and its download, the splash ad), the notice list, and two popups. Each test gets a
 * fresh backend server and the server's record of the logged-in account, which tests change
 * directly to set up a case (current bind id, menu status, app version) or read to check what the
 * app sent. Screen requests are read from the shadow application without launching them: `started`
 * skips permission requests, `screen` gives the class name, and `awaitStarted` waits for a request
 * that follows a server reply. Preferences are read back through PrefsStore.
 */
package com.bs.tra;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bs.tra.activity.AdActivity;
import com.bs.tra.activity.LoginActivity;
import com.bs.tra.activity.MainVehActivity;
import com.bs.tra.activity.VioCodeActivity;
import com.bs.tra.activity.WebActivity;
import com.bs.tra.popUpWindow.SetCurOtherWaringPop;
import com.bs.tra.popUpWindow.ShowAgreementPop;
import com.bs.tra.service.UpdateService;
import com.bs.traTwo.activity.BookBrigadeActivity;
import com.bs.traTwo.activity.IllegalBookActivity;
import com.bs.traTwo.activity.MyBookRecordActivity;
import com.bs.traTwo.activity.NoticeListActivity;
import com.bs.traTwo.activity.SettingActivity;
import com.bs.traTwo.activity.TraAboutActivity;
import com.bs.traTwo.activity.TraLoginActivity;
import com.bs.traTwo.activity.TraVehTwoActivity;
import com.bs.traTwo.fragment.HomeFragment;
import com.bs.traTwo.fragment.MoreFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.data.AppConfig;
import app.data.MessageEvent;
import app.data.PrefKeys;
import app.data.PrefsStore;
import app.ui.NoticePopupWindow;
import backend.Accounts;
import backend.BackendServer;
import backend.MainContent;

import static com.bs.tra.AppHost.tap;
import static com.bs.tra.AppHost.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's three tabs and LoginActivity's start-up work, after login, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    public BackendServer server;
    /**
     * The server's own account record, so a change here is what the app sees on its next request.
     */
    public Accounts.User user;

    @Before
    public void startBackend() throws Exception {
        server = AppHost.backend();
        user = server.accounts.users.get("13800000000");
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /**
     * The server address plus the path prefix under which its pages are served.
     */
    public String base() {
        return AppConfig.server + "/124";
    }

    /** After login: the home tab, with the notices and the user's vehicles shown. */
    public HomeFragment home(LoginActivity main) throws Exception {
        HomeFragment home = main.homeFragment;
        // Both the marquee and the car list fill from server replies, and settle lets their layout
        // finish before rows are read.
        waitFor(() -> home.marqueeView.getChildCount() > 0 && home.carAdapter.getItemCount() > 0);
        AppHost.settle();
        return home;
    }

    /** The next screen the app asked to open, without opening it; the system's permission requests aside. */
    public static Intent started() {
        Intent next;
        do {
            // Permission-request intents are skipped. The result is null once the queue is empty,
            // which is how tests prove that nothing opened.
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction()));
        return next;
    }

    /** Waits for the next screen the app asks to open, as after a reply of the backend. */
    public static Intent awaitStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        // The assignment inside the lambda keeps the intent that ended the wait.
        waitFor(() -> (next[0] = started()) != null);
        return next[0];
    }

    public static String screen() {
        Intent next = started();
        // Null when nothing was asked for. An intent without a component would fail here, so
        // callers only use this for explicit screens.
        return next == null ? null : next.getComponent().getClassName();
    }

    public static View row(RecyclerView list, int position) {
        // Works only for positions that are laid out; otherwise the view holder is null and this
        // throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The lines of the marquee, each shown in its turn. */
    public static List<String> lines(ViewGroup marquee) {
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < marquee.getChildCount(); i++) {
            // Each child is one TextView line, and every child is read, not only the one showing
            // at the time.
            lines.add(((TextView) marquee.getChildAt(i)).getText().toString());
        }
        return lines;
    }

    public static List<String> texts(ViewGroup group) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            // The visible texts of each child, joined in child order.
            texts.addAll(AppHost.visibleTexts(group.getChildAt(i)));
        }
        return texts;
    }

    public static String prefs(String key) {
        return PrefsStore.getInstance(RuntimeEnvironment.getApplication()).get(key);
    }

    @Test
    public void homeShowsTheNoticesTheBannerAndTheVehicles() throws Exception {
        HomeFragment home = home(AppHost.logIn("13800000000", "Test1234"));

        // The app shortens the first notice and ends it with an ellipsis.
        assertEquals(Arrays.asList("春节期间各服务窗口于2月15日至2月1…", "网上预约处理违法请先绑定本人车辆。"), lines(home.marqueeView));
        // A notice line opens the notice list.
        home.marqueeView.getChildAt(1).performClick();
        assertEquals(NoticeListActivity.class.getName(), screen());

        // each page of the banner shows its image from the stand-in and opens its page
        ViewGroup pages = (ViewGroup) home.banner.getChildAt(0);
        // Banner images load asynchronously, so the test waits until every page has a drawable.
        waitFor(() -> {
            for (int i = 0; i < pages.getChildCount(); i++) {
                if (((ImageView) pages.getChildAt(i)).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
        Set<Integer> colours = new HashSet<>();
        Set<String> links = new HashSet<>();
        for (int i = 0; i < pages.getChildCount(); i++) {
            // The pixel at (2, 2) tells the two images apart. Sets are compared, so the order of
            // the pages does not matter.
            colours.add(((BitmapDrawable) ((ImageView) pages.getChildAt(i)).getDrawable()).getBitmap().getPixel(2, 2));
            pages.getChildAt(i).performClick();
            // The click starts its screen at once, so no wait is needed.
            Intent web = started();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            links.add(web.getStringExtra("url"));
        }
        assertEquals(new HashSet<>(Arrays.asList(0xFF1565C0, 0xFFC62828)), colours);
        assertEquals(new HashSet<>(Arrays.asList(base() + "/bs/webmgr/nav1.html", base() + "/bs/webmgr/nav2.html")), links);

        // The first tab lists the user's own vehicle, and the second tab lists another person's.
        assertEquals(Arrays.asList("闽A12345"), texts(home.carRecycler));
        tap(home.secondTab);
        assertEquals(Arrays.asList("闽A67890"), texts(home.carRecycler));
    }

    @Test
    public void homeMenusOpenTheirScreensForTheCurrentVehicle() throws Exception {
        HomeFragment home = home(AppHost.logIn("13800000000", "Test1234"));

        // The booking flow asks the server first, which is why awaitStarted is used here. It
        // passes the current vehicle's plate and stores its bind id.
        row(home.menuRecycler, 0).performClick();
        Intent book = awaitStarted();
        assertEquals(IllegalBookActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("闽A12345", book.getStringExtra("numberPlate"));
        assertEquals("B000001", prefs(PrefKeys.currentVehicleBindId));

        row(home.menu2Recycler, 0).performClick();
        assertEquals(MainVehActivity.class.getName(), awaitStarted().getComponent().getClassName());

        // This entry opens its screen directly, with no server call, so screen() can read it at
        // once.
        row(home.menu3Recycler, 3).performClick();
        assertEquals(VioCodeActivity.class.getName(), screen());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CHANGE_WIFI_STATE);
        // With the permissions already granted, this entry opens its screen instead of requesting
        // them.
        row(home.menuRecycler, 2).performClick();
        assertEquals(BookBrigadeActivity.class.getName(), screen());
    }

    @Test
    public void homeMenuWithoutACurrentVehicleOpensTheVehicleScreen() throws Exception {
        HomeFragment home = home(AppHost.logIn("13800000000", "Test1234"));
        // Cleared on the server after login, so the app learns of it only when the menu asks.
        user.currentBindId = "";

        row(home.menuRecycler, 1).performClick();
        assertEquals(TraVehTwoActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertEquals(PrefKeys.flowRePri, prefs(PrefKeys.vehicleMode));
    }

    @Test
    public void homeMenuRefusesBookingForAnotherPersonsVehicle() throws Exception {
        HomeFragment home = home(AppHost.logIn("13800000000", "Test1234"));
        // Making another person's vehicle current turns the booking flow away with a toast, and no
        // screen opens.
        user.currentBindId = "B000002";

        row(home.menuRecycler, 0).performClick();
        waitFor(() -> "他人车辆不能进行网上预约处理违法".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(started());
    }

    @Test
    public void tappingAnOwnVehicleMakesItCurrent() throws Exception {
        HomeFragment home = home(AppHost.logIn("13800000000", "Test1234"));
        // Tapping an own vehicle makes it current both on the server and in the local preferences,
        // which update in that order.
        user.currentBindId = "";

        row(home.carRecycler, 0).findViewById(R.id.ll_item).performClick();
        waitFor(() -> "B000001".equals(user.currentBindId));
        waitFor(() -> "B000001".equals(prefs(PrefKeys.currentVehicleBindId)));
    }

    /** Others' tab, the vehicle tapped, the alert phone typed and an SMS code asked for it. */
    public SetCurOtherWaringPop alertPhonePopup(HomeFragment home, String phone) throws Exception {
        tap(home.secondTab);
        row(home.carRecycler, 0).findViewById(R.id.ll_item).performClick();
        PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(shown.isShowing());
        SetCurOtherWaringPop pop = (SetCurOtherWaringPop) shown;
        pop.etPhone.setText(phone);
        pop.btGetSmscode.performClick();
        // The hint only appears once the server has answered the code request.
        waitFor(() -> pop.hint.getVisibility() == View.VISIBLE);
        return pop;
    }

    @Test
    public void anotherPersonsVehicleBecomesCurrentWithTheCodeSentToTheAlertPhone() throws Exception {
        HomeFragment home = home(AppHost.logIn("13800000000", "Test1234"));
        SetCurOtherWaringPop pop = alertPhonePopup(home, "13900000009");
        // After one send the toast reports how many SMS may still be sent today.
        assertEquals("今日还可发送短信4次", ShadowToast.getTextOfLatestToast());

        // smsCode reads the code the server issued for this phone and key, so the popup gets the
        // right one.
        pop.etSmsCode.setText(AppHost.smsCode(server, "13900000009", "5|B000002"));
        AppHost.settle();
        pop.sure.performClick();
        waitFor(() -> "B000002".equals(user.currentBindId));
        assertFalse(pop.isShowing());
        // The server marks the vehicle at index 1 as having SMS alerts and records the alert
        // phone.
        assertEquals("1", user.vehicles.getJSONObject(1).getString("ISSENDSMS"));
        assertEquals("13900000009", user.vehicles.getJSONObject(1).getString("SMSPHONE"));
        waitFor(() -> "B000002".equals(prefs(PrefKeys.currentVehicleBindId)));
    }

    @Test
    public void aWrongCodeLeavesTheCurrentVehicle() throws Exception {
        HomeFragment home = home(AppHost.logIn("13800000000", "Test1234"));
        SetCurOtherWaringPop pop = alertPhonePopup(home, "13900000009");
        String code = AppHost.smsCode(server, "13900000009", "5|B000002");

        // Chooses a six-digit code that is sure to differ from the issued one.
        pop.etSmsCode.setText(code.equals("000000") ? "111111" : "000000");
        AppHost.settle();
        pop.sure.performClick();
        waitFor(() -> "短信验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing changes: the first vehicle stays current, and the alert flag stays off.
        assertEquals("B000001", user.currentBindId);
        assertEquals("0", user.vehicles.getJSONObject(1).getString("ISSENDSMS"));
    }

    @Test
    public void moreTabOpensTheServersMenuEntries() throws Exception {
        // Status "0" marks entry 7 as under maintenance; it is still listed, so ten entries
        // appear.
        server.data.getJSONArray("moreMenu").getJSONObject(7).put("status", "0");
        LoginActivity main = AppHost.logIn("13800000000", "Test1234");
        tap(main.findViewById(R.id.tab_more));
        MoreFragment more = main.moreFragment;
        waitFor(() -> more.menuAdapter.getItemCount() == 10);
        AppHost.settle();

        assertEquals("我的车辆", AppHost.visibleTexts(row(more.menuList, 0)).get(0));
        tap(row(more.menuList, 0).findViewById(R.id.ly_more_menu));
        assertEquals(TraVehTwoActivity.class.getName(), screen());

        tap(row(more.menuList, 9).findViewById(R.id.ly_more_menu));
        Intent page = started();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // A page entry's URL gets the plate number as its tt2 parameter, and the entry's title is
        // passed along too.
        assertEquals(base() + "/bs/webmgr/nav1.html?tt2=" + AppConfig.plateNumber, page.getStringExtra("url"));
        assertEquals("交通安全提示", page.getStringExtra("title"));

        // an entry under maintenance opens nothing
        tap(row(more.menuList, 7).findViewById(R.id.ly_more_menu));
        assertEquals("该功能维护中，暂停使用", ShadowToast.getTextOfLatestToast());
        assertNull(started());
    }

    @Test
    public void mineTabOpensItsEntries() throws Exception {
        LoginActivity main = AppHost.logIn("13800000000", "Test1234");
        tap(main.findViewById(R.id.tab_my));
        View mine = main.myFragment.getView();

        tap(mine.findViewById(R.id.vehicle_layout));
        assertEquals(TraVehTwoActivity.class.getName(), screen());
        tap(mine.findViewById(R.id.book_record_layout));
        assertEquals(MyBookRecordActivity.class.getName(), screen());
        tap(mine.findViewById(R.id.about_layout));
        assertEquals(TraAboutActivity.class.getName(), screen());
        tap(mine.findViewById(R.id.nav_right_button));
        assertEquals(SettingActivity.class.getName(), screen());
    }

    @Test
    public void startUpKeepsTheRunTimeAndTheStyleAndOffersNoUpdateForTheSameVersion() throws Exception {
        // Values the app must copy into its preferences at start-up.
        server.data.put("backgroundRunTime", "45");
        server.data.put("style", "2");
        LoginActivity main = AppHost.logIn("13800000000", "Test1234");

        waitFor(() -> "45".equals(prefs(PrefKeys.backgroundRunTime)) && "2".equals(prefs(PrefKeys.styleData)));
        // The server's version equals the app's, so no update popup is ever made.
        assertNull(main.updatePopup);
    }

    @Test
    public void splashAdIsFetchedAtLoginAndShownOnTheNextStart() throws Exception {
        AppHost.logIn("13800000000", "Test1234");
        // The ad image is saved to the ad directory during login, and the next start reads it from
        // there.
        File saved = new File(AppConfig.adDir + "ad20260301.png");
        waitFor(saved::exists);

        // A new start with consent already given shows the ad screen instead of going straight to
        // login.
        Activity splash = AppHost.launch(AppHost.consented());
        assertTrue(splash instanceof AdActivity);
        Bitmap ad = ((BitmapDrawable) ((ImageView) splash.findViewById(R.id.advertisement_img)).getDrawable()).getBitmap();
        assertEquals(360, ad.getWidth());
        assertEquals(640, ad.getHeight());
        // The countdown starts at 3. Nothing has opened after 1 s, and the login screen opens by
        // 3.1 s.
        assertEquals("3", ((TextView) splash.findViewById(R.id.advertisement_countdown)).getText().toString());
        AppHost.run(1000);
        assertNull(AppHost.nextStarted());
        AppHost.run(2100);
        assertTrue(AppHost.nextStarted() instanceof TraLoginActivity);
    }

    @Test
    public void newerVersionOffersTheUpdateAndItsFileGoesToTheInstaller() throws Exception {
        // A higher version on the server brings up the update popup, titled with that version.
        server.data.getJSONObject("appVersion").put("appVer", "1.1");
        LoginActivity main = AppHost.logIn("13800000000", "Test1234");
        waitFor(() -> main.updatePopup != null && main.updatePopup.isShowing());
        assertEquals("1.1 新版本说明", main.titleView.getText().toString());

        main.downloadButton.performClick();
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric does not run services. The service the download button asked for is
        // therefore built with that same intent, and one command is run.
        Robolectric.buildService(UpdateService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // restarted by the system without its intent, the service stops instead of failing
        assertEquals(Service.START_NOT_STICKY, Robolectric.buildService(UpdateService.class).create().get().onStartCommand(null, 0, 2));
        // The saved APK goes to the installer through a file-provider URI, and its bytes must
        // equal the file the server serves.
        Intent install = awaitStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.bs.trass.fileprovider/external/tra/tra.apk", install.getData().toString());
        assertArrayEquals(new MainContent(server).updateFile(), Files.readAllBytes(new File(AppConfig.traDir + "tra.apk").toPath()));
    }

    @Test
    public void noticeListShowsEachNoticeWithItsDate() throws Exception {
        HomeFragment home = home(AppHost.logIn("13800000000", "Test1234"));
        home.marqueeView.getChildAt(0).performClick();
        NoticeListActivity notices = (NoticeListActivity) AppHost.nextStarted();
        // Each row shows the date, the time, the title and the content, in that order.
        waitFor(() -> notices.rv_list.getChildCount() == 2);
        AppHost.settle();

        assertEquals(Arrays.asList("2026/02/01", "09:00", "春节期间业务办理时间调整", "春节期间各服务窗口于2月15日至2月18日暂停对外办理业务。"),
                AppHost.visibleTexts(notices.rv_list.getChildAt(0)));
        assertEquals("网上预约处理违法须知", AppHost.visibleTexts(notices.rv_list.getChildAt(1)).get(2));
    }

    @Test
    public void articlePopupFetchesTheArticleWhenClosedAndHandsItOn() throws Exception {
        LoginActivity main = AppHost.logIn("13800000000", "Test1234");
        // Built directly instead of through an app flow, so the callback can be set before it
        // shows.
        NoticePopupWindow popup = new NoticePopupWindow(main);
        List<Object> result = new ArrayList<>();
        popup.setCallback((title, code, time, content) -> result.addAll(Arrays.asList(title, code, time, content)));
        popup.showAtLocation((View) main.findViewById(R.id.g_tabs), android.view.Gravity.CENTER, 0, 0);

        // Closing fetches the article and hands its title, code, time and content to the callback.
        // The time arrives as an Integer, not as text.
        popup.closeButton.performClick();
        waitFor(() -> !result.isEmpty());
        assertEquals(Arrays.asList("安全劝导", "1", 10, "<p>请遵守交通法规,系好安全带,不超速、不酒驾。</p>"), result);
        assertFalse(popup.isShowing());
    }

    /**
     * Records the type of every MessageEvent posted on the default EventBus while registered. It
     * is public so that EventBus can reach its subscriber method.
     */
    public static class AgreementListener {
        public final List<MessageEvent.EventType> events = new ArrayList<>();

        @Subscribe
        public void on(MessageEvent event) {
            events.add(event.getType());
        }
    }

    @Test
    public void agreementPopupShowsTheAgreementAndAnnouncesConsent() throws Exception {
        LoginActivity main = AppHost.logIn("13800000000", "Test1234");
        AgreementListener listener = new AgreementListener();
        EventBus.getDefault().register(listener);
        ShowAgreementPop pop = new ShowAgreementPop(main);
        pop.showAtLocation((View) main.findViewById(R.id.g_tabs), android.view.Gravity.CENTER, 0, 0);

        // The title and text arrive from the server after the popup shows. The shown text must
        // match the server's agreement text exactly.
        waitFor(() -> "网上预约处理交通违法协议".equals(pop.tvAgreementTitle.getText().toString()));
        assertEquals(server.data.getJSONObject("agreement").getString("TEXT"), pop.tvAgreement.getText().toString());
        // Confirming dismisses the popup and posts AGREE_AGREEMENT on the bus.
        pop.btSure.performClick();
        assertFalse(pop.isShowing());
        assertTrue(listener.events.contains(MessageEvent.EventType.AGREE_AGREEMENT));
    }
}
