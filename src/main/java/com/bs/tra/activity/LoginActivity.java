/*
 * Hosts the main tabbed screen: a non-swiping pager of home, more and my pages kept in step with a
 * bottom radio group, plus the start-up network work run from onCreate. Start-up fetches the
 * background run time, ad list and style data, storing results in PrefsStore and caching the first
 * ad image under AppConfig.adDir. It also runs a version check that, for a newer required version,
 * shows a full-screen popup whose buttons start UpdateService or exit the process. The activity is
 * registered with EventBus between onCreate and onDestroy so other screens can hide the tab bar or
 * close it.
 */
package com.bs.tra.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.PermissionUtils;
import com.bs.tra.R;
import com.bs.tra.adapter.LoginPagerAdapter;
import com.bs.tra.base.BaseActivity;
import com.bs.tra.fragment.LoginVehFragment;
import com.bs.tra.service.UpdateService;
import com.bs.tra.view.NoSwipeViewPager;
import com.bs.traTwo.activity.TraLoginActivity;
import com.bs.traTwo.fragment.HomeFragment;
import com.bs.traTwo.fragment.MoreFragment;
import com.bs.traTwo.fragment.MyFragment;
import com.lidroid.xutils.http.ResponseInfo;

import app.codec.Base64Util;
import app.data.AppConfig;
import app.data.CommonUtils;
import app.data.Logger;
import app.data.MessageEvent;
import app.data.PrefKeys;
import app.data.PrefsStore;
import app.data.ToastUtils2;
import app.data.VersionUtil;
import app.net.HttpHelper;
import app.net.JsonCallback;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Bottom tab bar; each radio button's tag holds its page index as a string, which
     * onCheckedChanged parses.
     */
    public RadioGroup tabGroup;
    public NoSwipeViewPager viewPager;
    public PrefsStore prefHelper;
    /**
     * Page order here is the pager order: index 0 home, 1 more, 2 my, matching the cases in
     * onPageSelected.
     */
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 means none yet.
     */
    public long lastBackPressTime = 0L;
    public LoginVehFragment vehFragment;
    public HomeFragment homeFragment;
    public MoreFragment moreFragment;
    public MyFragment myFragment;
    /**
     * Never assigned in the shown code, so it stays null.
     */
    public AMapLocationClient locationClient = null;

    @Override
    public void initViews() {
        // Must run after setContentView, since every findViewById below depends on the inflated
        // layout.
        prefHelper = PrefsStore.getInstance(this);
        tabGroup = (RadioGroup) findViewById(R.id.g_tabs);
        viewPager = (NoSwipeViewPager) findViewById(R.id.fg_container);
        homeFragment = new HomeFragment();
        myFragment = new MyFragment();
        moreFragment = new MoreFragment();
        fragments.add(homeFragment);
        fragments.add(moreFragment);
        fragments.add(myFragment);
        viewPager.setAdapter(new LoginPagerAdapter(getSupportFragmentManager(), fragments));
        // A limit of 3 with only three pages keeps every fragment alive, so switching tabs does
        // not recreate them.
        viewPager.setOffscreenPageLimit(3);
        // Location starts at once only if both location permissions are already granted; otherwise
        // it is deferred to the permission request's onGranted callback.
        if(!PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)){
            requestPermissions();
        }else{
            startLocation();
        }
        //获取后台运行时间
        Map<String,Object> map = new HashMap<>();
        map.put("tt2", AppConfig.plateNumber);
        // Sends the plate number as "tt2"; only a "000" RETURNCODE stores runTime, and errors are
        // ignored, leaving any earlier stored value.
        HttpHelper.post(AppConfig.backgroundRunTimeUrl, map, new JsonCallback(this) {
            @Override
            public void handleSuccess(JSONObject object) {
                if ("000".equals(object.getString("RETURNCODE"))) {
                    String runTime = object.getString("runTime");
                    prefHelper.put(PrefKeys.backgroundRunTime, runTime);
                }
            }

            @Override
            public void handleError(JSONObject object) {

            }
        });
    }

    /**
     * Called after permissions are known to be granted, but its body currently does nothing.
     */
    public final void startLocation() {
        //当前不执行定位
    }

    //声明定位回调监听器（未注册到定位客户端）
    public LoginActivity() {
        // On a zero error code it stores city plus district, for example "CityA" + "DistB" gives
        // "CityADistB", and the adCode in PrefsStore; a non-zero code only builds a message
        // string.
        new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation != null) {
                    if (amapLocation.getErrorCode() == 0) {
                        //可在其中解析amapLocation获取相应内容。
                        double latitude = amapLocation.getLatitude();
                        double longitude = amapLocation.getLongitude();
                        String address = amapLocation.getAddress();
                        //获取国家信息
                        String country = amapLocation.getCountry();
                        //获取省信息
                        String province = amapLocation.getProvince();
                        //获取城市信息
                        String city = amapLocation.getCity();
                        //获取城区信息
                        String district = amapLocation.getDistrict();
                        //获取街道信息
                        String street = amapLocation.getStreet();
                        //获取街道门牌号信息
                        String streetNum = amapLocation.getStreetNum();
                        //获取城市区号
                        String cityCode = amapLocation.getCityCode();
                        //获取城市编码
                        String adCode = amapLocation.getAdCode();
                        //获取当前城市周边的标点（兴趣点）
                        String poiName = amapLocation.getAoiName();
                        String getTime = amapLocation.getAoiName();

                        String locationStr = "location Success:  pointX = " + latitude + " pointY = " + longitude + " address = " + amapLocation.getAddress();

                        // Location stops after the first successful fix, so the stored city and
                        // adCode come from one reading.
                        locationClient.stopLocation();
                        String cityName = city + district;
                        prefHelper.put(PrefKeys.city, cityName);
                        prefHelper.put(PrefKeys.adCode, adCode);

                    } else {
                        //定位失败
                        String locationStr = "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo();

                    }
                }
            }
        };
    }

    @Override
    public void initData() {
        // Listeners are attached here rather than in initViews, so onCreate must call initViews
        // first to set tabGroup and viewPager.
        tabGroup.setOnCheckedChangeListener(this);
        viewPager.setOnPageChangeListener(this);
    }

    /**
     * 广告列表接口
     **/
    public final void loadAdImage() {
        // Only a "000" RETURNCODE is handled; the ad download runs only when LIST fails to parse
        // as a JSON array directly.
        HttpHelper.get(AppConfig.adListUrl, new JsonCallback<String>(this) {
            @Override
            public void handleSuccess(JSONObject object) {
                String returnCode = object.getString("RETURNCODE");
                Logger.info("returncode=" + returnCode);
                if ("000".equals(returnCode)) {
                    try {
                        JSONArray arrays = JSON.parseArray(object.getString("LIST"));
                    } catch (Exception e) {
                        // The fallback treats LIST as Base64, decodes it and parses the result as
                        // a JSON array; only the first entry's IMGPATH is downloaded.
                        String list = object.getString("LIST");
                        String result = Base64Util.decodeToString(list);
                        Logger.info("广告接口 = " + result);
                        JSONArray temps = JSON.parseArray(result);
                        if (temps.size() >= 1) {
                            JSONObject temp = temps.getJSONObject(0);
                            Logger.info("IMGPATH=" + temp.getString("IMGPATH"));
                            downloadAdImage(temp.getString("IMGPATH"));
                        }
                    }
                }
            }

            @Override
            public void handleError(JSONObject object) {

            }
        });
    }

    @SuppressLint("WrongConstant")
    public final void requestPermissions() {
        // Asks for six permissions in one request; onGranted fires only when all are granted and
        // then tries to start location.
        PermissionUtils.permission(Manifest.permission.WRITE_SETTINGS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CHANGE_WIFI_STATE)
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        startLocation();
                    }

                    @Override
                    public void onDenied() {
                    }
                })
                .rationale(new PermissionUtils.OnRationaleListener() {
                    @Override
                    public void rationale(PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                        //权限被拒绝是否继续申请
                        shouldRequest.again(true);
                    }
                }).request();
    }

    /**
     * 获取样式数据并保存
     **/
    public final void fetchData() {
        // The request carries no parameters; a "000" RETURNCODE stores the DATA string under
        // styleData, replacing any earlier value.
        final HashMap<String, Object> p = new HashMap<>();
        HttpHelper.post(AppConfig.styleUrl, p, new JsonCallback(this) {
            @Override
            public void handleSuccess(JSONObject object) {
                if ("000".equals(object.getString("RETURNCODE"))) {
                    String json = object.getString("DATA");
                    prefHelper.put(PrefKeys.styleData, json);
                }
            }

            @Override
            public void handleError(JSONObject object) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes the vehicle list only for RESULT_OK and only when vehFragment is non-null;
        // other results or a null fragment do nothing.
        if (resultCode == RESULT_OK) {
            Logger.info("刷新车辆列表");
            if (vehFragment != null) {
                vehFragment.refreshAdapter();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit: a press at t=10000 shows the toast; one at t=11500
        // finishes, while one at t=12500 shows the toast again and resets the timer.
        if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
            ToastUtils2.showShortToast(LoginActivity.this, "再按一次退出程序");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Throws if the checked button's tag is missing or not an integer string, so every tab
        // button needs a numeric tag.
        viewPager.setCurrentItem(Integer.valueOf(findViewById(checkedId).getTag().toString()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before initViews finds views, and initViews before
        // initData attaches listeners to them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();
        initData();
        loadAdImage();
        // False means no toast when the app is already up to date; only an update is worth showing
        // at start-up.
        checkAppVersion(false);
        fetchData();
        // Registered last and unregistered in onDestroy, so events are only delivered while this
        // activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        Logger.debug("remove---" + this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * POSTING mode runs this on whichever thread posts the event, not necessarily the main thread
     * despite the method name.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventMainThread(MessageEvent event) {
        switch (event.getType()) {
            case TAB_GROUP_VISIBILITY:
                // Message "0" hides the tab bar; any other message shows it.
                if (event.getMessage() == "0") { //tab底下的tabgroup隐藏
                    tabGroup.setVisibility(View.GONE);
                } else { //tab底下的tabgroup显示
                    tabGroup.setVisibility(View.VISIBLE);
                }
                break;
            case REFRESH_TRA_LOGIN:
                // Closes this screen when another screen posts REFRESH_TRA_LOGIN.
                finish();
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int index) {
        // Mirrors a page change back onto the tab bar so the checked button matches the visible
        // page; indexes outside 0 to 2 are ignored.
        switch (index) {
            case 0:
                tabGroup.check(R.id.tab_home);
                break;
            case 1:
                tabGroup.check(R.id.tab_more);
                break;
            case 2:
                tabGroup.check(R.id.tab_my);
                break;
        }
    }

    /**
     * Popup and view fields are created once in showUpdatePopup and reused; downloadUrl is set by
     * checkAppVersion and read by the download button in onClick.
     */
    public PopupWindow updatePopup;
    public TextView titleView;
    public TextView contentView;
    public Button downloadButton;
    public Button exitButton;
    public String appName;
    public String downloadUrl;

    /**
     * 客户端版本更新接口
     * @param showToastIfLatest 为true时，已经是最新版本的话提示，
     *                          false，已是最新版也不提醒
     */
    public void checkAppVersion(final boolean showToastIfLatest) {
        String url = "http://203.0.113.10:8082/124/pub/common/getAppVer.json" + "?appType=1";
        HttpHelper.get(url, new JsonCallback<String>(this) {

            // Parses the raw response itself and passes any non-empty object straight to
            // handleSuccess; a null or empty body is dropped without error handling.
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject object = JSON.parseObject(responseInfo.result);
                if (object == null || object.isEmpty()) {
                    return;
                }
                handleSuccess(object);
            }

            @Override
            public void handleSuccess(JSONObject object) {
                try {
                    String versionTemp = object.getString("appVer");
                    String appVer = VersionUtil.getAppVersionName(getBaseContext());
                    if (!TextUtils.isEmpty(versionTemp)) {
                        // compareVersions returning 1 means the server version is newer, e.g.
                        // "2.1.0" against installed "2.0.5"; any other result counts as up to
                        // date.
                        if (1 == VersionUtil.compareVersions(versionTemp, appVer)) {
                            appName = object.getString("name");
                            downloadUrl = object.getString("downloadUrl");
                            // Only a required update shows the popup; a newer optional version
                            // just records name and downloadUrl and shows nothing.
                            boolean isForceUpdate = object.getBoolean("require");
                            if (isForceUpdate) {
                                showUpdatePopup(versionTemp, object.getString("context"));
                            }
                        } else {
                            if (showToastIfLatest) {
                                ToastUtils2.showLongToast(LoginActivity.this, "当前已是最新版本！");
                            }
                        }
                    }

                } catch (NumberFormatException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void handleError(JSONObject object) {

            }
        });
    }

    /**
     * Builds the popup on first use and afterwards only updates its text, so repeated calls reuse
     * one window.
     */
    public final void showUpdatePopup(String newAppVer, String memo) {

        if (updatePopup == null) {
            RelativeLayout rl = (RelativeLayout) LayoutInflater.from(LoginActivity.this).inflate(R.layout.update_pop, null);
            // -1 by -1 is MATCH_PARENT in both directions, making the popup cover the whole
            // screen; setFocusable lets it take input.
            updatePopup = new PopupWindow(rl, -1, -1);
            updatePopup.setFocusable(true);
            updatePopup.setAnimationStyle(2130771998);
            // Any dismissal, including a back press while the popup has focus, finishes the
            // activity and ends the process, so the update cannot be skipped.
            updatePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    finish();
                    System.exit(0);
                }
            });

            titleView = (TextView) rl.findViewById(R.id.title);
            contentView = (TextView) rl.findViewById(R.id.content);
            downloadButton = (Button) rl.findViewById(R.id.btn_download);
            downloadButton.setText("立即下载");
            downloadButton.setOnClickListener(this);
            exitButton = (Button) rl.findViewById(R.id.btn_exit);
            exitButton.setOnClickListener(this);
        }
        titleView.setText(newAppVer + " 新版本说明");
        // An empty memo leaves the previous content text in place; non-empty memo text is rendered
        // as HTML.
        if (!TextUtils.isEmpty(memo)) {
            contentView.setText(Html.fromHtml(memo));
        }
        // The show step is skipped if the popup is already visible, so a second check only
        // refreshes the title and content.
        if (!updatePopup.isShowing()) {
            updatePopup.showAtLocation((View) findViewById(R.id.g_tabs), Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 打开登录页面（更多、我的页面的登录入口）
     */
    public void showLogin(boolean show) {
        // Opens TraLoginActivity only when show is true; false does nothing.
        if (show) {
            navigateTo(TraLoginActivity.class);
        }
    }

    @Override
    public void handleClick(View v) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_download:
                //启动service下载文件
                if (!isUpdateServiceRunning(LoginActivity.this)) {
                    Intent intent = new Intent(LoginActivity.this, UpdateService.class);
                    intent.putExtra("apkName", "tra.apk");
                    // downloadUrl comes from the latest newer-version response in checkAppVersion.
                    intent.putExtra("url", downloadUrl);
                    startService(intent);
                    ToastUtils2.showLongToast(LoginActivity.this, "新版本已开始下载," + "通知栏可查看进度");
                } else {
                    ToastUtils2.showLongToast(LoginActivity.this, "新版本已在后台下载," + "通知栏可查看进度");
                }
                break;

            case R.id.btn_exit:
                // Dismissing triggers the popup's dismiss listener, which also finishes and exits,
                // before these lines run.
                if (updatePopup.isShowing()) {
                    updatePopup.dismiss();
                }
                finish();
                System.exit(0);
                break;
        }
    }

    public final void downloadAdImage(final String imagePath) {
        // The URL is built from the raw imagePath before validation; only the local file path is
        // checked.
        final String photoUrl = AppConfig.resolve(AppConfig.adImageUrl) + "?IMGPATH=" + imagePath;
        Logger.info(photoUrl);
        // Rejects a null path or one whose resolved location escapes AppConfig.adDir, so nothing
        // is written outside that folder.
        if (imagePath == null || !isInsideDir(AppConfig.adDir, imagePath)) {
            Logger.info("广告图片路径无效：" + imagePath);
            return;
        }

        // If the cached file already decodes to a bitmap the download is skipped; only a missing
        // or unreadable file triggers a fetch.
        Bitmap bitmap = CommonUtils.decodeBitmapFile(AppConfig.adDir + imagePath);
        if (bitmap == null) {
            // The download runs when this handler processes message 1, on the thread whose looper
            // the handler was created on.
            Handler handler = new Handler() {
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            try {
                                URL url = new URL(photoUrl);
                                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                                conn.setDoInput(true);
                                conn.connect();
                                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                    InputStream is = conn.getInputStream();
                                    Bitmap data = BitmapFactory.decodeStream(is);
                                    if (data != null) {
                                        // The folder is emptied and recreated before saving, so at
                                        // most one ad image is kept; a failed decode leaves the
                                        // old files in place.
                                        CommonUtils.deleteFilesInDir(AppConfig.adDir);
                                        new File(AppConfig.adDir).mkdirs();
                                        CommonUtils.saveBitmapToFile(data, AppConfig.adDir + imagePath);
                                        Logger.info("广告图片下载结束！");
                                    } else {
                                        Logger.info("广告图片下载返回为空");
                                    }
                                } else {
                                    Logger.info("广告图片下载连接错误：" + conn.getResponseCode());
                                }
                            } catch (Exception ex) {
                                Logger.info(ex.toString());
                            }
                            break;
                    }
                }
            };
            handler.sendEmptyMessage(1);
        } else {
            Logger.info("广告图片已存在！");
        }
    }

    /**
     * Resolves both paths canonically and requires the target to start with the base plus a
     * separator; e.g. base "/a/ad/" and name "../x.png" resolve to "/a/x.png", which does not
     * start with "/a/ad/", giving false.
     */
    private static boolean isInsideDir(String baseDir, String name) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(baseDir + name).getCanonicalPath();
            // Adding the separator keeps a sibling like "/a/adx" from passing a prefix test
            // against "/a/ad".
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            // If canonical resolution fails the path is treated as outside the folder.
            return false;
        }
    }

    /**
     * 根据Service的完整包名判断Service是否正在运行
     */
    public static boolean isUpdateServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans at most 100 running services and matches UpdateService by its full class name,
        // returning false if none match.
        for (ActivityManager.RunningServiceInfo runningServiceInfo : manager.getRunningServices(100)) {
            if (runningServiceInfo.service.getClassName().equals("com.bs.tra.service.UpdateService")) {
                return true;
            }
        }
        return false;
    }
}
