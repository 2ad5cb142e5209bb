/*
 * Drives the violation review feature end to end under Robolectric. Each test logs in through
 * AppHost, opens the review screen from the home menu, and checks screens and toasts against the
 * state held by a BackendServer started for that test. reviewScreen, detail and requestPopup form
 * the usual path into a request. captcha and sendCode read the expected answers straight from the
 * server's captcha and SMS records, so the popup is filled in as a user would fill it. The tests
 * share only the server field, which startBackend sets before each test and stopBackend stops
 * after it.
 */
package com.bs.tra;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bs.tra.activity.ImgPagerActivity;
import com.bs.tra.activity.LoginActivity;
import com.bs.tra.activity.MainVehActivity;
import com.bs.tra.popUpWindow.IllegalReviewPop;
import com.bs.traTwo.activity.IllegalReviewActivity;
import com.bs.traTwo.activity.IllegalReviewDetailActivity;
import com.bs.traTwo.activity.IllegalReviewSuccessActivity;
import com.bs.traTwo.fragment.ApplyIllegalReviewFragment;
import com.bs.traTwo.fragment.IllegalReviewStatueFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import app.data.AppConfig;
import backend.BackendServer;
import backend.Reviews;

import static com.bs.tra.AppHost.tap;
import static com.bs.tra.AppHost.waitFor;
import static com.bs.tra.AppointmentTest.fragment;
import static com.bs.tra.AppointmentTest.shownRow;
import static com.bs.tra.WindowBookingTest.latestToast;
import static com.bs.tra.WindowBookingTest.next;
import static com.bs.tra.WindowBookingTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Violation review (correction) requests, from the app's start, through its screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

    /**
     * Assigned before each test by startBackend and stopped after it by stopBackend. The tests
     * read its reviews and accounts to check what the app actually sent.
     */
    public BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = AppHost.backend();
    }

    @After
    public void stopBackend() {
        // JUnit runs this after every test, failed ones included, so the server never outlives the
        // test that started it.
        server.stop();
    }

    /** Logged in, the home menu's review for the current vehicle, its list loaded. */
    public IllegalReviewActivity reviewScreen() throws Exception {
        // Logs in with the test account and hands the logged-in main screen to the overload, which
        // needs it to reach the home menu.
        return reviewScreen(AppHost.logIn("13800000000", "Test1234"));
    }

    public IllegalReviewActivity reviewScreen(LoginActivity main) throws Exception {
        RecyclerView menu = main.findViewById(R.id.fragment_home_new_menu_recycler);
        // The menu row is found by its label, and the tap goes to the row's ll_item view rather
        // than to the row itself.
        tap(WindowBookingTest.row(menu, "违法复核").findViewById(R.id.ll_item));
        IllegalReviewActivity review = next(IllegalReviewActivity.class);
        ApplyIllegalReviewFragment apply = fragment(review, ApplyIllegalReviewFragment.class);
        // The wait for four rows in the apply tab shows that the violation list has arrived from
        // the server. detail relies on those rows being present, and the first test checks the
        // same count in the record header.
        waitFor(() -> apply.adapter.getItemCount() == 4);
        return review;
    }

    /** The status tab's view of the id. */
    public static <T extends View> T view(IllegalReviewActivity review, int id) {
        // Looks the id up inside the status fragment's own view, so an id such as
        // recyIllegalReview resolves to the status tab's copy. getView is null until that fragment
        // has created its view, so the tab must have been built first.
        return fragment(review, IllegalReviewStatueFragment.class).getView().findViewById(id);
    }

    public static List<String> counts(IllegalReviewActivity review) {
        // The order is passed, reviewing, failed, which is the order the tests compare against,
        // e.g. (0)起复核通过, (0)起正在复核, (1)起复核失败.
        return Arrays.asList(text(view(review, R.id.reviewPass)), text(view(review, R.id.reviewing)), text(view(review, R.id.reviewFail)));
    }

    public static String text(View view) {
        // The cast is unchecked, so every id passed here must name a TextView or a subclass of it.
        return ((TextView) view).getText().toString();
    }

    /** The detail of a violation in the review list. */
    public static IllegalReviewDetailActivity detail(IllegalReviewActivity review, String place) throws Exception {
        // Taps the apply-tab row that shows the place text, then expects the next started screen
        // to be the detail screen.
        tap(shownRow(fragment(review, ApplyIllegalReviewFragment.class).recyIllegalReview, place));
        return next(IllegalReviewDetailActivity.class);
    }

    @Test
    public void theTabsListTheUnhandledViolationsAndTheReviewResults() throws Exception {
        IllegalReviewActivity review = reviewScreen();
        ApplyIllegalReviewFragment apply = fragment(review, ApplyIllegalReviewFragment.class);
        assertEquals("闽A12345", review.headTitle.getText().toString());
        assertEquals("本车共(4)起未处理违法行为", apply.tvRecordNum.getText().toString());

        review.idTbIllegalTab.getTabAt(1).select();
        // Selecting tab 1 loads the counts asynchronously. The wait for the fail count to begin
        // with "(" shows that the server's numbers have been written in.
        waitFor(() -> text(view(review, R.id.reviewFail)).startsWith("("));
        assertEquals(Arrays.asList("(0)起复核通过", "(0)起正在复核", "(1)起复核失败"), counts(review));
        // Choosing the failed filter reloads the shared results list. The wait for exactly one
        // item marks the end of that reload.
        tap(view(review, R.id.lyIllegalFail));
        RecyclerView results = view(review, R.id.recyIllegalReview);
        waitFor(() -> results.getAdapter().getItemCount() == 1);
        View failed = shownRow(results, "经核查,违法行为车辆号牌号码录入无误");
        assertTrue(AppHost.visibleTexts(failed).containsAll(Arrays.asList("V2026021100003", "处理失败", "2026-02-15 10:30:00")));
        tap(view(review, R.id.lyIllegalReviewPass));
        // The passed filter has no entries, so the list shows lyNodata and its adapter empties.
        // The row shown for the failed filter does not remain.
        waitFor(() -> view(review, R.id.lyNodata).getVisibility() == View.VISIBLE);
        assertEquals(0, results.getAdapter().getItemCount());

        IllegalReviewDetailActivity requested = detail(review, "福州市晋安区福马路与塔头路交叉口");
        // A violation whose earlier review failed shows that status on its detail screen and hides
        // the request button.
        assertTrue(texts(requested).contains("已申请复核失败"));
        assertEquals(View.GONE, requested.btnToReview.getVisibility());
    }

    /** The request popup of the violation's detail, its captcha loaded. */
    public IllegalReviewPop requestPopup(IllegalReviewDetailActivity detail) throws Exception {
        tap(detail.btnToReview);
        // The popup is taken as the latest one the application shadow recorded, so it must be the
        // one the tap just opened.
        PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(shown.isShowing());
        // Called only to wait until the popup's captcha has been fetched. Its answer is discarded
        // here, and callers read it again when they need it.
        captcha();
        return (IllegalReviewPop) shown;
    }

    /** The answer of the captcha the popup shows. */
    public String captcha() throws Exception {
        // The server stores the captcha under the token the app keeps in AppConfig.imgTt2, so the
        // key appearing there shows the fetch has reached the server. settle then lets the reply
        // reach the popup before the answer is returned.
        waitFor(() -> server.accounts.captchas.containsKey(AppConfig.imgTt2));
        AppHost.settle();
        return server.accounts.captchas.get(AppConfig.imgTt2).value;
    }

    /** The code sent to the applicant's phone for the vehicle's review. */
    public String sendCode(IllegalReviewPop pop, String id, String phone) throws Exception {
        pop.etIdcard.setText(id);
        pop.etPhone.setText(phone);
        tap(pop.btSendSmscode);
        // Reads the code the server recorded for this phone and key, so the test never has to
        // guess it.
        String code = AppHost.smsCode(server, phone, "4|B000001");
        // Waiting for the success toast ensures the app has handled the server's reply before the
        // caller types the code and commits.
        waitFor(() -> "获取验证码成功".equals(latestToast()));
        return code;
    }

    @Test
    public void aRequestWithTheSmsCodeAndCaptchaGetsABillAndAwaitsTheOfficer() throws Exception {
        // the photos are fetched with the token of the vehicle's violation query (AppConfig.selectedPlate)
        LoginActivity main = AppHost.logIn("13800000000", "Test1234");
        // Opening the violation query screen from the second menu and finishing it at once runs
        // that screen's setup. The main screen stays open and is passed on to reviewScreen(main).
        tap(WindowBookingTest.row(main.findViewById(R.id.fragment_home_new_menu2_recycler), "机动车违法\n查询和缴费").findViewById(R.id.ll_item));
        next(MainVehActivity.class).finish();
        IllegalReviewActivity review = reviewScreen(main);
        IllegalReviewDetailActivity detail = detail(review, "福州市鼓楼区五四路与东街交叉口");
        assertTrue(texts(detail).containsAll(Arrays.asList("闽A12345", "机动车违反禁令标志指示的", "未复核")));
        tap(detail.btnIllegalImg);
        ImgPagerActivity photos = next(ImgPagerActivity.class);
        View page = photos.viewPager.getChildAt(0);
        waitFor(() -> page.findViewById(R.id.loading).getVisibility() == View.GONE);
        Bitmap shown = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.imgview)).getDrawable()).getBitmap();
        // Checks for a 4:3 picture. For a 400 by 300 bitmap, 400*3 = 1200 and 300*4 = 1200, so the
        // two sides are equal.
        assertEquals(shown.getWidth() * 3, shown.getHeight() * 4);

        IllegalReviewPop pop = requestPopup(detail);
        // One reason box, the SMS code from sendCode and the current captcha answer are all the
        // popup needs. The empty-field test shows each missing one being refused.
        pop.acVehNumError.setChecked(true);
        pop.etSmsCode.setText(sendCode(pop, "12345X", "13900000001"));
        pop.etPicCode.setText(captcha());
        tap(pop.btCommit);
        IllegalReviewSuccessActivity done = next(IllegalReviewSuccessActivity.class);
        // The request just made is the last one the server recorded. Its bill number must match
        // the one on the success screen.
        Reviews.Request request = server.reviews.requests.get(server.reviews.requests.size() - 1);
        assertEquals(request.billNo, done.tvBillNo.getText().toString());
        // The apply time is compared with today's date formatted as yyyy-MM-dd, so a run that
        // crosses midnight can fail here.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), done.tvApplyTime.getText().toString());
        assertEquals(Arrays.asList("V2026030200001"), request.ids);
        assertEquals("违法行为车辆号牌号码录入有误", request.reason);
        assertEquals("13900000001", request.applicantPhone);
        // The detail screen finishes itself once the success screen opens.
        assertTrue(detail.isFinishing());

        review.idTbIllegalTab.getTabAt(1).select();
        // After the request, the reviewing count rises to one and the earlier failed entry is
        // still counted.
        waitFor(() -> counts(review).equals(Arrays.asList("(0)起复核通过", "(1)起正在复核", "(1)起复核失败")));
        tap(view(review, R.id.lyIllegalReviewing));
        RecyclerView results = view(review, R.id.recyIllegalReview);
        waitFor(() -> results.getAdapter().getItemCount() == 1);
        assertTrue(AppHost.visibleTexts(shownRow(results, "V2026030200001")).containsAll(Arrays.asList("未处理", "已提交复核申请,等待审核")));

        // Deciding the bill on the server plays the officer's part. The app sees the decision only
        // when the passed filter is reloaded by the tap below.
        server.reviews.decide(request.billNo, Reviews.PASSED, "经核查,违法行为车辆号牌号码确有误录");
        tap(view(review, R.id.lyIllegalReviewPass));
        waitFor(() -> counts(review).get(0).equals("(1)起复核通过"));
        // The status tab reuses the same RecyclerView for every filter, so results still points at
        // the rows now shown.
        assertTrue(AppHost.visibleTexts(shownRow(results, "V2026030200001")).containsAll(Arrays.asList("已处理", "经核查,违法行为车辆号牌号码确有误录")));
    }

    @Test
    public void thePopupRefusesAnEmptyOrWrongField() throws Exception {
        IllegalReviewActivity review = reviewScreen();
        IllegalReviewPop pop = requestPopup(detail(review, "福州市鼓楼区五四路与东街交叉口"));
        tap(pop.btCommit);
        // With nothing filled in, the reason is the first field refused. Once a reason is checked,
        // the captcha is refused next, so the reason is validated before the captcha.
        assertEquals("请选择复核原因", latestToast());
        pop.acRepeat.setChecked(true);
        tap(pop.btCommit);
        assertEquals("请输入图片中的4位数字", latestToast());

        pop.etIdcard.setText("12345");
        tap(pop.btSendSmscode);
        // A five-character ID tail is refused in the app before any request reaches the server.
        assertEquals("请输入身份证号码后6位", latestToast());
        pop.etIdcard.setText("123456");
        pop.etPhone.setText("1390000000");
        tap(pop.btSendSmscode);
        // A ten-digit phone is refused in the same local way.
        assertEquals("请输入正确的手机号", latestToast());

        String code = sendCode(pop, "123456", "13900000001");
        pop.etSmsCode.setText(code);
        String answer = captcha();
        // Picks a captcha that can never match: "1111" if the real answer happens to be "0000",
        // otherwise "0000".
        pop.etPicCode.setText(answer.equals("0000") ? "1111" : "0000");
        tap(pop.btCommit);
        waitFor(() -> "图片验证码错误".equals(latestToast()));
        // The SMS code is made wrong in the same way. The captcha is read again from the server
        // rather than reused, so the correct current answer is typed.
        pop.etSmsCode.setText(code.equals("000000") ? "111111" : "000000");
        pop.etPicCode.setText(captcha());
        tap(pop.btCommit);
        waitFor(() -> "短信验证码错误或已过期".equals(latestToast()));
        assertTrue(pop.isShowing());
        // The popup stays open after both refusals, and the request count stays at one, so neither
        // wrong attempt added a request.
        assertEquals(1, server.reviews.requests.size());
    }
}
