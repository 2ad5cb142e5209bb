/*
 * Robolectric tests that drive the app from login through its information screens (safety
 * articles, agent outlets, violation codes, the about screen and the service web page), while a
 * backend server answers every request the app makes. Tests reach a screen by pressing visible
 * text: `press` first runs pending work, then finds the first visible TextView with exactly that
 * trimmed text, climbs to the nearest clickable ancestor and taps it. The screen that opens is
 * then taken from the shadow application. Paged lists are checked through the adapter wrapped
 * inside the list's header adapter and through the height of the footer. A WebView runs no script
 * here, so the service page's HTML is fetched directly, its bridge calls are parsed out of the
 * onclick attributes, and they are invoked by reflection on the object registered as BsJsBridge.
 */
package com.bs.tra;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bs.tra.activity.AgentActivity;
import com.bs.tra.activity.LoginActivity;
import com.bs.tra.activity.MainVehActivity;
import com.bs.tra.activity.VioCodeActivity;
import com.bs.tra.activity.WebActivity;
import com.bs.tra.entity.BillSite;
import com.bs.tra.entity.VioCode;
import com.bs.traTwo.activity.BookBrigadeActivity;
import com.bs.traTwo.activity.IllegalBookActivity;
import com.bs.traTwo.activity.IllegalReviewActivity;
import com.bs.traTwo.activity.LoginCaseActivity;
import com.bs.traTwo.activity.MyBookRecordActivity;
import com.bs.traTwo.activity.TraAboutActivity;
import com.bs.traTwo.activity.TraVehTwoActivity;
import com.bs.traTwo.activity.safetypromotion.SafeTypromotionActivity;
import com.bs.traTwo.activity.safetypromotion.TypromotionDetailActivity;
import com.bs.traTwo.activity.safetypromotion.TypromotionListActivity;
import com.bs.traTwo.fragment.HomeFragment;
import com.bs.traTwo.fragment.MoreFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.data.AppConfig;
import app.data.PrefKeys;
import app.data.PrefsStore;
import backend.Accounts;
import backend.BackendServer;

import static com.bs.tra.AppHost.tap;
import static com.bs.tra.AppHost.type;
import static com.bs.tra.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The information screens, searches, web pages and the JS bridge, from the app's start against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InformationTest {

    /**
     * Replaced for every test, and reached by tests that change its data in the middle of a flow,
     * such as removing an article or clearing a bind id.
     */
    public BackendServer server;

    /**
     * A fresh server for each test, so that data changed by one test never carries into the next.
     */
    @Before
    public void startBackend() throws Exception {
        server = AppHost.backend();
    }

    /**
     * Runs after failing tests too, so the next test's server starts on its own.
     */
    @After
    public void stopBackend() {
        server.stop();
    }

    /** The nearest view that takes a tap around the visible text (a row, a tile, a button). */
    public static View labelled(View root, String text) {
        // Matches are collected depth-first in child order, and only the first one is used.
        List<View> found = new ArrayList<>();
        find(root, text, found);
        if (found.isEmpty()) {
            // The error lists the texts that were visible, so a failure shows what the screen held
            // instead.
            throw new AssertionError("no \"" + text + "\" in " + AppHost.visibleTexts(root));
        }
        View v = found.get(0);
        // Climbs until a view has a click listener or the parent is no longer a View. A label
        // inside a row therefore taps the whole row; if nothing on the way up is clickable, the
        // topmost view is returned.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        return v;
    }

    /**
     * An invisible or gone view is skipped together with all its descendants. The match is exact
     * after trimming, so a search for one word never matches a longer label that contains it.
     */
    public static void find(View view, String text, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    public static void press(Activity activity, String text) throws InterruptedException {
        // Runs 100 ms of queued main-thread work first, so a screen that was just started or
        // refreshed has laid out its rows before the search.
        AppHost.run(100);
        tap(labelled(activity.getWindow().getDecorView(), text));
    }

    /** The next screen the app asks for, not yet created. */
    public static Intent nextIntent() throws InterruptedException {
        // A one-element array, because the lambda cannot assign a local variable.
        Intent[] next = new Intent[1];
        waitFor(() -> {
            // Started intents without a component are drained and dropped. Only an explicit screen
            // request ends the wait, and waitFor keeps retrying until one appears.
            do {
                next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            } while (next[0] != null && next[0].getComponent() == null);
            return next[0] != null;
        });
        return next[0];
    }

    /** Scrolls a list to its end, where its footer offers the next page. */
    public static void scrollToEnd(ListView list) {
        // Bounded at 20 steps. Each step scrolls by one list height and runs 100 ms of work, and
        // the loop stops once the last position is visible. getCount here includes header and
        // footer rows, so the loop ends with the footer in view.
        for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(list.getHeight());
            AppHost.run(100);
        }
    }

    public static ListAdapter rows(ListView list) {
        // Counts from the wrapped adapter leave out headers and footers, so 10 means ten data
        // rows. The cast fails on a list that has neither.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** The footer of a paged list is there (height not 0) while more pages can be loaded. */
    public static boolean moreToLoad(ListView list) {
        // A footer with its content height set to 0 is collapsed, which the paged lists below
        // treat as "no more pages".
        return list.findViewById(R.id.xlistview_footer_content).getLayoutParams().height != 0;
    }

    public Activity moreTab() throws Exception {
        // The logged-in main screen is a LoginActivity and holds the tab fragments used here.
        LoginActivity main = AppHost.logIn("13800000000", "Test1234");
        main.findViewById(R.id.tab_more).performClick();
        MoreFragment more = (MoreFragment) main.moreFragment;
        // The More menu comes from the server, so its entries only exist after the adapter fills;
        // press looks them up by text.
        waitFor(() -> more.menuAdapter.getItemCount() > 0);
        return main;
    }

    /** From the home tab's 安全宣传 tile, the kinds, then the titles of one kind. */
    public TypromotionListActivity titlesOf(String kind, int count) throws Exception {
        LoginActivity main = AppHost.logIn("13800000000", "Test1234");
        press(main, "安全宣传");
        SafeTypromotionActivity kinds = (SafeTypromotionActivity) AppHost.nextStarted();
        // Four kinds are expected, and the first kind reports 2 articles, which the next test then
        // lists.
        waitFor(() -> kinds.adapter.getItemCount() == 4);
        assertEquals(2, kinds.adapter.items.get(0).getARTCNT());
        press(kinds, kind);
        TypromotionListActivity titles = (TypromotionListActivity) AppHost.nextStarted();
        // count is the number of titles the chosen kind should list.
        waitFor(() -> titles.adapter.getItemCount() == count);
        return titles;
    }

    @Test
    public void safetyPromotionOpensAKindItsTitlesAndAnArticle() throws Exception {
        TypromotionListActivity titles = titlesOf("交通安全常识", 2);
        press(titles, "雨天行车注意事项");
        TypromotionDetailActivity detail = (TypromotionDetailActivity) AppHost.nextStarted();
        // This article's body is handed to the web view as data with a base URL rather than as a
        // URL, so the test waits for that call and reads the body from it.
        waitFor(() -> shadowOf(detail.webView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(detail.webView).getLastLoadDataWithBaseURL().data.contains("加大跟车距离"));
    }

    @Test
    public void anArticleKeptAsAPageLoadsItFromTheServer() throws Exception {
        TypromotionListActivity titles = titlesOf("典型案例警示", 1);
        press(titles, "酒后驾驶酿成的事故");
        TypromotionDetailActivity detail = (TypromotionDetailActivity) AppHost.nextStarted();
        // This article is loaded by URL instead. The page is fetched directly from that URL
        // because the web view loads nothing here.
        waitFor(() -> shadowOf(detail.webView).getLastLoadedUrl() != null);
        assertTrue(fetch(shadowOf(detail.webView).getLastLoadedUrl()).contains("被依法吊销机动车驾驶证"));

        // an article taken off the server after its title was listed
        server.data.getJSONArray("articles").removeIf(a -> "A003".equals(((JSONObject) a).getString("ID")));
        // The title list is not reloaded, so the removed article's title is still there to press,
        // and the detail screen reports the missing article with a toast.
        press(titles, "酒后驾驶酿成的事故");
        AppHost.nextStarted();
        waitFor(() -> "该文章不存在或已下线".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void agentOutletsArePagedAndSearchedByBankName() throws Exception {
        Activity main = moreTab();
        press(main, "代收网点");
        AgentActivity agents = (AgentActivity) AppHost.nextStarted();
        // The first page holds ten outlets, and the footer stays open for more.
        waitFor(() -> agents.agents.size() == 10);
        assertTrue(moreToLoad(agents.listView));

        // The footer's load button must be laid out and visible before press can find it.
        scrollToEnd(agents.listView);
        press(agents, "查看更多");
        // The second page adds the remaining two (12 in all), and the footer collapses because
        // nothing is left.
        waitFor(() -> agents.agents.size() == 12);
        assertFalse(moreToLoad(agents.listView));
        for (BillSite site : agents.agents) {
            assertFalse(site.getAddress().startsWith("南昌"));
        }

        // The three matches fit in one page, so the footer stays collapsed after the search.
        type(agents, R.id.agent_search_name, "建设银行");
        press(agents, "查询");
        waitFor(() -> agents.agents.size() == 3);
        assertFalse(moreToLoad(agents.listView));

        // an empty search lists every outlet again
        type(agents, R.id.agent_search_name, "");
        press(agents, "查询");
        waitFor(() -> agents.agents.size() == 10);
        assertTrue(moreToLoad(agents.listView));
    }

    @Test
    public void vioCodesAreSearchedByCodeOrByActAndPaged() throws Exception {
        Activity main = moreTab();
        press(main, "违法代码查询");
        VioCodeActivity codes = (VioCodeActivity) AppHost.nextStarted();
        ListView list = codes.findViewById(R.id.veh_list);
        // Ten data rows on the first page and 14 after the second, which is the last.
        waitFor(() -> rows(list).getCount() == 10);
        scrollToEnd(list);
        press(codes, "查看更多");
        waitFor(() -> rows(list).getCount() == 14);
        assertFalse(moreToLoad(list));

        // The same field searches both a code fragment (5 rows here) and the text of an act (2
        // rows, with code 1344 first).
        type(codes, R.id.search_input, "13");
        press(codes, "查询");
        waitFor(() -> rows(list).getCount() == 5);
        type(codes, R.id.search_input, "信号灯");
        press(codes, "查询");
        waitFor(() -> rows(list).getCount() == 2);
        assertEquals("1344", ((VioCode) rows(list).getItem(0)).getCode());
        assertFalse(moreToLoad(list));
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheSiteAndTheHotline() throws Exception {
        LoginActivity main = AppHost.logIn("13800000000", "Test1234");
        main.findViewById(R.id.tab_my).performClick();
        tap(main.myFragment.getView().findViewById(R.id.about_layout));
        TraAboutActivity about = (TraAboutActivity) AppHost.nextStarted();
        assertEquals("版本号：1.0", about.versionView.getText().toString());

        press(about, "公司官网");
        // The site link opens a WebActivity, passing the address in the "url" extra.
        Intent site = nextIntent();
        assertEquals(WebActivity.class.getName(), site.getComponent().getClassName());
        assertEquals("http://www.sample-vendor.example/", site.getStringExtra("url"));
        press(about, "客服电话");
        // The dial intent has no component, so nextIntent would drop it; it is read straight from
        // the shadow application.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getData().toString());
    }

    // --- the service page of the More tab and the JS bridge it calls

    /** The page's links, text to bridge call, fetched from where the web view loaded it, as the WebView would. */
    public static Map<String, String> bridgeLinks(WebView web) throws Exception {
        // A LinkedHashMap keeps the links in page order. If two links share a text, the later call
        // replaces the earlier one.
        Map<String, String> links = new LinkedHashMap<>();
        // Group 1 is everything inside the onclick after "BsJsBridge.", and group 2 is the link's
        // text. For example, onclick="BsJsBridge.go('a')">Go</a> maps Go to go('a').
        Matcher m = Pattern.compile("onclick=\"BsJsBridge\\.([^\"]+)\">([^<]+)</a>").matcher(fetch(shadowOf(web).getLastLoadedUrl()));
        while (m.find()) {
            links.put(m.group(2), m.group(1));
        }
        return links;
    }

    public static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reads until read returns -1; a read of zero bytes also ends the loop.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    /**
     * Runs a link's call as the page's script does (a WebView runs no JavaScript here): the
     * JavascriptInterface method of the object the web view was given as BsJsBridge, with the
     * call's string arguments.
     */
    public static void click(WebView web, Map<String, String> links, String text) throws Exception {
        // Splits the call into a method name and an argument text. For example, go('a','b') gives
        // the name go and the arguments "a" and "b". Only single-quoted strings become arguments,
        // and anything else is ignored.
        Matcher call = Pattern.compile("(\\w+)\\((.*)\\)").matcher(links.get(text));
        assertTrue(call.matches());
        List<Object> args = new ArrayList<>();
        Matcher arg = Pattern.compile("'([^']*)'").matcher(call.group(2));
        while (arg.find()) {
            args.add(arg.group(1));
        }
        // The object the app registered on this web view under the name BsJsBridge.
        Object bridge = shadowOf(web).getJavascriptInterface("BsJsBridge");
        // Picks the first public method whose name, argument count and JavascriptInterface
        // annotation all match. After the call, the main looper is idled, so work the bridge posts
        // (starting a screen, finishing) happens before this returns.
        for (Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(call.group(1)) && method.getParameterCount() == args.size()
                    && method.isAnnotationPresent(JavascriptInterface.class)) {
                method.invoke(bridge, args.toArray());
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("the bridge has no " + links.get(text));
    }

    public WebActivity servicePage(Activity main) throws Exception {
        press(main, "便民服务");
        WebActivity web = (WebActivity) AppHost.nextStarted();
        // The service page is loaded from the server with a tt2 query parameter appended.
        assertTrue(shadowOf(web.webView).getLastLoadedUrl().startsWith(AppConfig.server + "/124/bs/h5/services.html?tt2="));
        return web;
    }

    @Test
    public void theServicePageOpensTheAppsScreensThroughTheBridge() throws Exception {
        WebActivity web = servicePage(moreTab());
        Map<String, String> links = bridgeLinks(web.webView);
        // Granted beforehand, so flows that check location and wifi permissions open their screen
        // instead of asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CHANGE_WIFI_STATE);
        // Link text paired with the screen it must open. The text doubles as the assertion
        // message, so a failure names the route.
        Object[][] routes = {
                {"我的预约", MyBookRecordActivity.class}, {"我的车辆", TraVehTwoActivity.class},
                {"网上预约处理违法", IllegalBookActivity.class}, {"违法复核", IllegalReviewActivity.class},
                {"窗口预约", BookBrigadeActivity.class}, {"违法查询缴款", MainVehActivity.class},
                {"决定书缴款", LoginCaseActivity.class}, {"代收网点", AgentActivity.class},
                {"违法代码查询", VioCodeActivity.class}};
        for (Object[] route : routes) {
            click(web.webView, links, (String) route[0]);
            Intent next = nextIntent();
            assertEquals(route[0].toString(), ((Class<?>) route[1]).getName(), next.getComponent().getClassName());
            // Only the online booking flow is checked for the plate of the current vehicle in its
            // extras.
            if (route[1] == IllegalBookActivity.class) {
                assertEquals("闽A12345", next.getStringExtra("numberPlate"));
            }
        }
        // The vehicle flows store the current vehicle's bind id in the app preferences.
        PrefsStore store = PrefsStore.getInstance(web);
        assertEquals("B000001", store.get(PrefKeys.currentVehicleBindId));

        // with no current vehicle, the vehicle flows go to the vehicle list in their mode
        server.accounts.users.get("13800000000").currentBindId = "";
        click(web.webView, links, "违法复核");
        assertEquals(TraVehTwoActivity.class.getName(), nextIntent().getComponent().getClassName());
        // The vehicle list is opened in the mode of that flow, which is recorded in the
        // preferences.
        assertEquals(PrefKeys.flowRePri, store.get(PrefKeys.vehicleMode));
    }

    @Test
    public void theServicePageOpensAPageRefreshesTheVehiclesAndCloses() throws Exception {
        LoginActivity main = (LoginActivity) moreTab();
        WebActivity web = servicePage(main);
        Map<String, String> links = bridgeLinks(web.webView);

        click(web.webView, links, "冬季行车安全提示");
        // A page link opens a second WebActivity on top of the service page.
        WebActivity page = (WebActivity) AppHost.nextStarted();
        assertTrue(fetch(shadowOf(page.webView).getLastLoadedUrl()).contains("不急刹车"));

        HomeFragment home = main.homeFragment;
        Accounts.User user = server.accounts.users.get("13800000000");
        // A copy of the first vehicle with a new bind id and plate gives the server two vehicles,
        // and the refresh link makes the home tab reload its list.
        JSONObject car = (JSONObject) user.vehicles.getJSONObject(0).clone();
        car.put("BINDID", "B000009");
        car.put("NUM", "闽A00009");
        user.vehicles.add(car);
        click(web.webView, links, "刷新我的车辆");
        waitFor(() -> home.primaryVehicles.size() == 2);

        // The done call finishes the service page with RESULT_OK, and the second page's own close
        // call finishes that page.
        click(web.webView, links, "完成");
        assertTrue(web.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        click(page.webView, bridgeLinks(page.webView), "关闭");
        assertTrue(page.isFinishing());
    }
}
