/*
 * Drives the app's violation workflows end to end under Robolectric, against a backend server that
 * is started before every test and stopped after it. The helpers chain screens together: moreTab
 * logs in and opens the More tab, next asserts which activity started, and row, check and text
 * read or tap rows built through the list adapters. Later helpers walk the notice screen, the law
 * quiz and the pay page. The assertions compare on-screen text with the violation state the server
 * stores. Every asserted count and identifier comes from the data the backend serves, so they must
 * change together with it.
 */
package com.bs.tra;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bs.tra.activity.CheckPayActivity;
import com.bs.tra.activity.DetailsActivity;
import com.bs.tra.activity.HandleActivity;
import com.bs.tra.activity.HeavyPayHistoryListActivity;
import com.bs.tra.activity.ImgPagerActivity;
import com.bs.tra.activity.LoginActivity;
import com.bs.tra.activity.MainCastActivity;
import com.bs.tra.activity.MainVehActivity;
import com.bs.tra.activity.MainWaitActivity;
import com.bs.tra.activity.ReadActivity;
import com.bs.tra.activity.WebActivity;
import com.bs.tra.entity.VioItem;
import com.bs.tra.fragment.LoginCaseFragment;
import com.bs.traTwo.activity.LoginCaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.data.AppConfig;
import app.data.JsBridge;
import backend.Accounts;
import backend.BackendServer;

import static com.bs.tra.AppHost.tap;
import static com.bs.tra.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The violation jobs, from the app's start, through its screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ViolationTest {

    /**
     * Shared with helpers such as state and decisionQuery, which read the server's accounts and
     * violations directly rather than through the app.
     */
    public BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // A fresh backend per test keeps a payment or handling done in one test out of another
        // test's counts.
        server = AppHost.backend();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /**
     * Returns the main screen with the More tab selected. The wait on currentBindId makes sure the
     * server has bound the account to its vehicle before any vehicle screen opens.
     */
    public LoginActivity moreTab() throws Exception {
        LoginActivity main = AppHost.logIn("13800000000", "Test1234");
        Accounts.User user = server.accounts.users.get("13800000000");
        waitFor(() -> "B000001".equals(user.currentBindId));
        main.findViewById(R.id.tab_more).performClick();
        // Lets queued work run briefly so the tab switch has completed before callers look up its
        // rows.
        AppHost.run(100);
        return main;
    }

    /**
     * Waits for the next activity the app starts and fails with that activity's description when
     * it is of another class. After the isInstance check, the unchecked cast cannot fail.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Class<T> cls) throws Exception {
        Activity next = AppHost.awaitScreen();
        assertTrue(String.valueOf(next), cls.isInstance(next));
        return (T) next;
    }

    /** The More tab's "违法查询缴款" row: the current vehicle's violations, first page. */
    public MainVehActivity vehicleViolations() throws Exception {
        tap(moreTab().findViewById(R.id.item_1_layout));
        MainVehActivity veh = next(MainVehActivity.class);
        // The list fills asynchronously, so callers only get the screen once its first page has
        // arrived.
        waitFor(() -> !veh.items.isEmpty());
        return veh;
    }

    /**
     * Linear scan that returns the first index whose violation id matches. Because id.equals is
     * called on the argument, rows with a null id never match. A missing id fails the test with
     * the id in the message instead of returning -1.
     */
    public static int row(List<VioItem> list, String id) {
        for (int i = 0; i < list.size(); i++) {
            if (id.equals(list.get(i).getVioId())) {
                return i;
            }
        }
        throw new AssertionError("no row " + id);
    }

    /** Taps the check box of a violation's row. */
    public static void check(BaseAdapter adapter, ListView listView, List<VioItem> list, String id) {
        // Builds a fresh row view with no recycled view and clicks its check box. The selection is
        // read later from the screen, so the click must change state held outside this throwaway
        // view.
        View view = adapter.getView(row(list, id), null, listView);
        // Checking visibility first keeps the test from clicking a box the user could not see,
        // such as the one on a row that only a police window handles.
        assertEquals(View.VISIBLE, view.findViewById(R.id.select).getVisibility());
        view.findViewById(R.id.select).performClick();
    }

    /**
     * Both text overloads cast to TextView, so an id that belongs to another view type throws
     * ClassCastException.
     */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Reads the state the server stores for a violation (unhandled, handled or paid) to check what
     * the app's actions did on the backend.
     */
    public String state(String id) {
        return server.violations.find(id).getString("state");
    }

    @Test
    public void vehicleViolationsComePagedWithTheirCounts() throws Exception {
        MainVehActivity veh = vehicleViolations();

        assertEquals("闽A12345", text(veh, R.id.textExchange));
        // The count text doubles as the failure message, so a mismatch shows the whole line.
        assertTrue(text(veh, R.id.textCount), text(veh, R.id.textCount).startsWith("本车共(7)起违法行为:其中(3)起已处理未缴款，\n(4)起未处理未缴款(其中[1]起需到交警部门处理)"));
        // Only five of the seven violations load at first; the other two arrive when the footer is
        // clicked.
        assertEquals(5, veh.items.size());
        // Position 1 is the first violation, because position 0 is the month heading asserted on
        // the next line.
        View first = veh.adapter.getView(1, null, veh.listView);
        assertEquals("2026年03月", text(veh.adapter.getView(0, null, veh.listView), R.id.title));
        assertEquals("违法地点：福州市鼓楼区五四路与东街交叉口", text(first, R.id.vioAddress));
        // a violation only a police window handles has no check box
        assertEquals(View.INVISIBLE, veh.adapter.getView(row(veh.list, "V2026021100003"), null, veh.listView)
                .findViewById(R.id.select).getVisibility());

        // The ListView's own adapter wraps veh.adapter together with the footer, so its last
        // position is the load-more footer rather than a violation.
        Adapter withFooter = veh.listView.getAdapter();
        withFooter.getView(withFooter.getCount() - 1, null, veh.listView).performClick();
        waitFor(() -> veh.items.size() == 7);
        // Lets the adapter rebuild its rows after the items change, before list and items are
        // compared.
        AppHost.settle();
        assertEquals("V2025112000007", veh.items.get(6).getVioId());
        assertEquals(12, veh.list.size());// five months heading seven rows
    }

    @Test
    public void handledAndPaidListGoesByYearOrQuarter() throws Exception {
        MainVehActivity veh = vehicleViolations();
        tap(veh.findViewById(R.id.btn_right));
        MainWaitActivity wait = next(MainWaitActivity.class);
        // The first page of the handled list holds five of the six counted violations.
        waitFor(() -> wait.items.size() == 5);
        AppHost.settle();
        assertEquals("已处理违法行为共(6)起", text(wait, R.id.textWaitCount));
        List<String> years = new ArrayList<>();
        // Collects the year headings in display order, newest first.
        for (VioItem item : wait.list) {
            if (item.isGroup()) {
                years.add(item.getVioDate());
            }
        }
        assertEquals("[2026年, 2025年, 2024年]", years.toString());
        View paid = wait.adapter.getView(row(wait.list, "V2025081400008"), null, wait.listView);
        assertEquals("缴款状态：已缴款(网上平台)", text(paid, R.id.payment));
        assertEquals("处理状态：已处理已缴款", text(paid, R.id.process));

        // Switching to quarters opens the popup and then a period picker, which is taken as the
        // most recently shown dialog.
        tap(wait.findViewById(R.id.btn_right));
        tap(wait.mPopup.getContentView().findViewById(R.id.textQuarter));
        AlertDialog picker = (AlertDialog) AppHost.shownDialogs().get(AppHost.shownDialogs().size() - 1);
        // The first index is the year's offset from 2012 and the second is the zero-based quarter.
        // So (13, 3) selects the fourth quarter, as the heading asserted below shows.
        wait.periodPicker.setSelectedOptions(2025 - 2012, 3);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The two rows are the quarter heading and the single violation in that quarter.
        waitFor(() -> wait.items.size() == 2);
        AppHost.settle();
        assertEquals("2025年第4季度", wait.list.get(0).getVioDate());
        assertEquals("V2025120800006", wait.list.get(1).getVioId());
        assertEquals("已处理违法行为共(2)起", text(wait, R.id.textWaitCount));
    }

    /** The More tab's decision-number row: the fragment's fields and its captcha. */
    public LoginCaseFragment decisionQuery(String... numbers) throws Exception {
        tap(moreTab().findViewById(R.id.case_record_layout));
        LoginCaseActivity query = next(LoginCaseActivity.class);
        LoginCaseFragment fragment = query.caseFragment;
        // Waits until the server has issued a captcha under the key held in AppConfig.ownerName,
        // so the value typed below passes the captcha check.
        waitFor(() -> server.accounts.captchas.containsKey(AppConfig.ownerName));
        AppHost.settle();
        // Only three number fields exist, so passing a fourth number throws
        // ArrayIndexOutOfBoundsException.
        TextView[] fields = {fragment.castNo1, fragment.castNo2, fragment.castNo3};
        for (int i = 0; i < numbers.length; i++) {
            fields[i].setText(numbers[i]);
        }
        fragment.chkCodeInput.setText(server.accounts.captchas.get(AppConfig.ownerName).value);
        tap(fragment.submitButton);
        return fragment;
    }

    @Test
    public void decisionNumbersListTheirViolationsAndPayStraightAway() throws Exception {
        // Two numbers give two violations, listed in the order the numbers were typed.
        decisionQuery("3501041000260125", "3501051000260130");
        MainCastActivity cast = next(MainCastActivity.class);
        waitFor(() -> cast.vioItems.size() == 2);
        AppHost.settle();
        assertEquals("V2026012500004", cast.vioItems.get(0).getVioId());
        assertEquals("V2026013000012", cast.vioItems.get(1).getVioId());

        // handled at a window already: no law quiz, the bill comes next
        check(cast.adapter, cast.listView, cast.vioItems, "V2026013000012");
        // A violation already handled at a window skips the quiz. The notice leads straight to
        // CheckPayActivity, and the server state stays handled until payment.
        readNotice(cast.submitButton);
        CheckPayActivity pay = next(CheckPayActivity.class);
        waitFor(() -> pay.payLayout.getVisibility() == View.VISIBLE);
        assertEquals("￥200.00", pay.feeTotalView.getText().toString());
        assertEquals("handled", state("V2026013000012"));
    }

    @Test
    public void anUnknownDecisionNumberGetsTheStandInsErrorAndANewCaptcha() throws Exception {
        LoginCaseFragment fragment = decisionQuery("3501019999999999");
        String used = AppConfig.ownerName;
        waitFor(() -> "未查询到决定书编号3501019999999999的违法记录".equals(ShadowToast.getTextOfLatestToast()));
        // The captcha key changing shows the app fetched a new captcha after the failed query.
        waitFor(() -> !used.equals(AppConfig.ownerName));
        // No violation query was recorded on the server, no screen started, and the query screen
        // stays open.
        assertTrue(server.violations.queries.isEmpty());
        assertNull(AppHost.nextStarted());
        assertFalse(fragment.getActivity().isFinishing());
    }

    public DetailsActivity details(MainVehActivity veh, String id) throws Exception {
        int i = row(veh.list, id);
        // Click positions are shifted by one from the list index, so row i is clicked at position
        // i + 1.
        veh.listView.performItemClick(null, i + 1, i + 1);
        DetailsActivity details = next(DetailsActivity.class);
        // links being set marks that the details request has returned.
        waitFor(() -> details.links != null);
        return details;
    }

    @Test
    public void detailsShowTheRecordAndItsEvidencePhotos() throws Exception {
        DetailsActivity details = details(vehicleViolations(), "V2026030200001");

        assertEquals("2026-03-02 08:15:00", text(details, R.id.detail_value_violatetime));
        assertEquals("1344", text(details, R.id.detail_value_violateactname));
        assertEquals("3(未处理)", text(details, R.id.detail_value_dealstatus));
        assertEquals("￥200", text(details, R.id.detail_value_violatemoney));
        // An unpaid violation shows no e-receipt button.
        assertEquals(View.GONE, details.eBillButton.getVisibility());
        tap(details.imgButton);
        ImgPagerActivity photos = next(ImgPagerActivity.class);
        assertEquals("第1张,共3张", text(photos, R.id.tv_content));
        View page = photos.viewPager.getChildAt(0);
        // Waits for the loader to be hidden before reading the image, so the bitmap is the final
        // one.
        waitFor(() -> page.findViewById(R.id.loading).getVisibility() == View.GONE);
        Bitmap shown = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.imgview)).getDrawable()).getBitmap();
        // the stand-in's 640x480 photo (downscaled to fit), not the 24x24 error image
        assertEquals(shown.getWidth() * 3, shown.getHeight() * 4);
        // A 24x24 image fails the 4:3 check above, and the minimum width rules out a tiny image as
        // well.
        assertTrue(shown.getWidth() >= 160);
    }

    @Test
    public void aPaidViolationOpensItsEReceipt() throws Exception {
        MainVehActivity veh = vehicleViolations();
        tap(veh.findViewById(R.id.btn_right));
        MainWaitActivity wait = next(MainWaitActivity.class);
        waitFor(() -> wait.items.size() == 5);
        int i = row(wait.list, "V2025081400008");
        wait.listView.performItemClick(null, i + 1, i + 1);
        DetailsActivity details = next(DetailsActivity.class);
        waitFor(() -> details.links != null);
        // For a paid violation the photo button is hidden and the e-receipt button is used
        // instead.
        assertEquals(View.GONE, details.imgButton.getVisibility());
        assertEquals("已缴款", text(details, R.id.detail_value_paystatus));

        tap(details.eBillButton);
        WebActivity web = next(WebActivity.class);
        // Robolectric's WebView loads nothing, so the test fetches the last URL the app loaded and
        // checks the receipt's numbers and amount in the HTML.
        String page = fetch(shadowOf(web.webView).getLastLoadedUrl(), null);
        assertTrue(page, page.contains("350100250820000127") && page.contains("3501041000250814") && page.contains("￥200"));
    }

    /** What the WebView would get: a GET, or a form POST when a body is given. */
    public static String fetch(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Turning output on makes HttpURLConnection send a POST. The body is written as given, so
        // form must already be URL-encoded.
        if (form != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // getInputStream throws IOException on an error status, so a failing request fails the
        // test instead of returning an error page.
        try (InputStream in = c.getInputStream()) {
            // Copies byte by byte until read returns -1. The whole body is then decoded as UTF-8
            // at once, so multi-byte characters are never split.
            for (int b; (b = in.read()) >= 0; ) {
                body.write(b);
            }
        }
        return new String(body.toByteArray(), StandardCharsets.UTF_8);
    }

    /** The pay page in the WebView: the user confirms, the page's script hands back to the app. */
    public String payOnThePage(WebActivity web) throws Exception {
        // Rebuilds the form the page would submit from the first action attribute and every name
        // and value pair the regex matches. Each value is URL-encoded and the pairs are joined
        // with '&', for example first=1&second=2.
        String url = shadowOf(web.webView).getLastLoadedUrl();
        String page = fetch(url, null);
        Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(page);
        assertTrue(page, action.find());
        StringBuilder form = new StringBuilder();
        Matcher hidden = Pattern.compile("name=\"(\\w+)\" value=\"([^\"]*)\"").matcher(page);
        while (hidden.find()) {
            form.append(form.length() == 0 ? "" : "&").append(hidden.group(1)).append('=')
                    .append(URLEncoder.encode(hidden.group(2), "UTF-8"));
        }
        // The action is relative to the server root, so it is appended to the part of the URL
        // before "/124/". A URL without that segment makes indexOf return -1, and substring then
        // throws.
        String done = fetch(url.substring(0, url.indexOf("/124/")) + action.group(1), form.toString());
        // Robolectric runs no page script. So when the response would call BsJsBridge.close(), the
        // test calls the app's registered bridge object itself, and that finishes the WebView
        // screen.
        if (done.contains("BsJsBridge.close()")) {
            ((JsBridge) shadowOf(web.webView).getJavascriptInterface("BsJsBridge")).close();
        }
        // Returns the bill URL so the caller can request the same bill again.
        return url;
    }

    /** The checked violations' notice (ReadActivity), read, then its next step. */
    public static void readNotice(View handleButton) throws Exception {
        tap(handleButton);
        ReadActivity read = next(ReadActivity.class);
        waitFor(() -> read.findViewById(R.id.next_button).isEnabled());
        // Where the next button leads depends on the checked violations: to the law quiz or, as
        // the tests show, straight to CheckPayActivity.
        tap(read.findViewById(R.id.next_button));
    }

    /** The checked violation through ReadActivity's notice to the law quiz. */
    public HandleActivity startHandling(MainVehActivity veh, String id) throws Exception {
        check(veh.adapter, veh.listView, veh.list, id);
        assertEquals("已选择1起", text(veh, R.id.txtIsCheckCount));
        readNotice(veh.findViewById(R.id.btnRead));
        HandleActivity handle = next(HandleActivity.class);
        // optionGroup is set once the first question is on screen.
        waitFor(() -> handle.optionGroup != null);
        return handle;
    }

    /** Taps an option; a reply that is not the last shows the next question after two seconds. */
    public static void answer(HandleActivity handle, int index) throws Exception {
        // Records the question number before the tap. The wait ends when the number advances, or
        // when the quiz screen finishes after the last reply.
        int asked = handle.currentNo;
        tap(handle.optionGroup.findViewById(index));
        waitFor(() -> handle.currentNo == asked + 1 || handle.isFinishing());
        // Runs the clock past the two-second delay, so the next question is shown before the next
        // answer is given.
        AppHost.run(2100);
    }

    @Test
    public void handlingTakesTheLawQuizThenPaysOnTheStandInsPage() throws Exception {
        MainVehActivity veh = vehicleViolations();
        HandleActivity handle = startHandling(veh, "V2026030200001");
        assertEquals("要答对[3]题，已答对[0]题", text(handle, R.id.tv_content));

        // Picks a wrong option by taking the next one round: lawAnswer 2 taps 3, and lawAnswer 4
        // taps 1. A wrong reply adds nothing to correctCount and leaves the server state
        // unchanged.
        answer(handle, handle.lawAnswer % 4 + 1);
        assertEquals(0, handle.correctCount);
        assertEquals("unhandled", state("V2026030200001"));
        for (int right = 1; right <= 3; right++) {
            answer(handle, handle.lawAnswer);
        }
        CheckPayActivity pay = next(CheckPayActivity.class);
        assertEquals("handled", state("V2026030200001"));
        // Handling creates a decision number on the server, 16 characters long like those typed
        // into the decision query.
        String decision = server.violations.find("V2026030200001").getString("decisionNo");
        assertEquals(16, decision.length());
        waitFor(() -> pay.payLayout.getVisibility() == View.VISIBLE);
        assertEquals("￥200.00", pay.feeTotalView.getText().toString());
        assertTrue(pay.payTipView.getText().toString().endsWith("中国建设银行、兴业银行、中国银联、招商银行"));

        tap(pay.payButton);
        WebActivity web = next(WebActivity.class);
        String url = payOnThePage(web);
        assertTrue(web.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        assertEquals("paid", state("V2026030200001"));
        // the same bill again: refused, paid once
        assertTrue(fetch(url, null).contains("该缴款单已缴款"));
        assertEquals(1, server.violations.find("V2026030200001").getJSONArray("payments").size());
        // the pay screen waited for the page and tells that the payment is done
        assertFalse(pay.isFinishing());
        // Robolectric does not deliver the result to the starting activity on its own. The test
        // passes the WebView's result to the pay screen, which then shows its completion dialog.
        shadowOf(pay).receiveResult(web.getIntent(), Activity.RESULT_OK, null);
        Dialog done = AppHost.shownDialogs().get(AppHost.shownDialogs().size() - 1);
        assertTrue(AppHost.visibleTexts(done.getWindow().getDecorView()).contains("已完成付款"));

        // Reopening the vehicle list shows one violation fewer, 6 instead of 7, now that one is
        // paid.
        MainVehActivity again = (MainVehActivity) AppHost.start(new Intent(pay, MainVehActivity.class));
        waitFor(() -> !again.items.isEmpty());
        assertTrue(text(again, R.id.textCount).startsWith("本车共(6)起"));
    }

    @Test
    public void aViolationWithoutFineIsDoneAfterTheQuiz() throws Exception {
        MainVehActivity veh = vehicleViolations();
        // This violation carries no fine, so after the quiz the app shows a completion dialog and
        // starts no pay screen.
        HandleActivity handle = startHandling(veh, "V2026011800005");
        for (int right = 1; right <= 3; right++) {
            answer(handle, handle.lawAnswer);
        }
        waitFor(() -> AppHost.shownDialogs().size() > 0
                && AppHost.visibleTexts(last().getWindow().getDecorView()).contains("处理完成"));
        assertEquals("handled", state("V2026011800005"));
        assertNull(AppHost.nextStarted());
    }

    /**
     * Returns the newest shown dialog and throws IndexOutOfBoundsException when none has been
     * shown, which is why the wait above checks the size first.
     */
    public static Dialog last() {
        List<Dialog> shown = AppHost.shownDialogs();
        return shown.get(shown.size() - 1);
    }

    @Test
    public void earlierPaymentsAreShownBeforeAnotherOne() throws Exception {
        MainVehActivity veh = vehicleViolations();
        // Loads the second page first, because both older violations used below are on it.
        Adapter withFooter = veh.listView.getAdapter();
        withFooter.getView(withFooter.getCount() - 1, null, veh.listView).performClick();
        waitFor(() -> veh.items.size() == 7);
        AppHost.settle();

        // a payment the bank confirmed: no second one
        check(veh.adapter, veh.listView, veh.list, "V2025120800006");
        readNotice(veh.findViewById(R.id.btnRead));
        next(CheckPayActivity.class);
        // The server reports an earlier payment for the checked violation, so the history list
        // follows CheckPayActivity.
        HeavyPayHistoryListActivity paid = next(HeavyPayHistoryListActivity.class);
        assertEquals("违法记录已缴款,请勿重复缴款。", paid.tvTag.getText().toString());
        // With a confirmed payment the confirm bar is hidden, so paying again is not offered.
        assertEquals(View.GONE, paid.layBottomSure.getVisibility());
        assertEquals(1, paid.entities.size());
        assertEquals("B20251211000381", paid.entities.get(0).getOrdNo());

        // a payment whose outcome is unknown: the user may pay after confirming
        check(veh.adapter, veh.listView, veh.list, "V2025120800006");
        check(veh.adapter, veh.listView, veh.list, "V2025112000007");
        readNotice(veh.findViewById(R.id.btnRead));
        next(CheckPayActivity.class);
        HeavyPayHistoryListActivity maybe = next(HeavyPayHistoryListActivity.class);
        assertEquals("违法记录可能已缴款,您确定缴款吗?", maybe.tvTag.getText().toString());
        // Confirming leads to the pay page, and paying there marks V2025112000007 paid on the
        // server.
        tap(maybe.btnSure);
        payOnThePage(next(WebActivity.class));
        assertEquals("paid", state("V2025112000007"));
    }
}
