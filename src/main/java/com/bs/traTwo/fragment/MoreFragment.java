/*
 * Builds the "More" tab: a title bar, a row of fixed shortcut entries and a pull-to-refresh
 * RecyclerView whose entries come from the server. createView inflates and wires the views, reuses
 * or creates the MoreMenuAdapter and calls loadMenu, which posts the plate number to appMenuUrl
 * and hands the decoded list to the adapter. Taps on list entries are routed by status, calltype
 * and code, and taps on fixed rows go through handleClick. Several routes run queryVehicle, which
 * asks curVehUrl for the current vehicle and, depending on the flow mode passed in and whether a
 * plate comes back, writes binding data to PrefsStore and opens the matching screen. The
 * location-gated booking entry goes through triggerLocationPermission when permissions are
 * missing.
 */
package com.bs.traTwo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.bs.tra.R;
import com.bs.tra.activity.AgentActivity;
import com.bs.tra.activity.LoginActivity;
import com.bs.tra.activity.MainVehActivity;
import com.bs.tra.activity.VioCodeActivity;
import com.bs.tra.activity.WebActivity;
import com.bs.tra.base.BaseFragment;
import com.bs.traTwo.activity.BookBrigadeActivity;
import com.bs.traTwo.activity.IllegalBookActivity;
import com.bs.traTwo.activity.IllegalReviewActivity;
import com.bs.traTwo.activity.LoginCaseActivity;
import com.bs.traTwo.activity.TraAboutActivity;
import com.bs.traTwo.activity.TraVehTwoActivity;
import com.bs.traTwo.adapter.MoreMenuAdapter;
import com.bs.traTwo.bean.GetCurVehBean;
import com.bs.traTwo.bean.MenuBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import app.net.HttpHelper;
import app.net.JsonCallback;
import app.net.ProgressJsonCallback;
import app.data.AppConfig;
import app.data.PrefKeys;
import app.data.PrefsStore;
import app.data.StatusBarUtil;
import app.data.ToastUtils2;
import app.codec.Base64Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    public RelativeLayout titleBar;
    public TextView titleView;
    public Button leftButton;
    public LinearLayout bookingItemLayout,trafficItemLayout,loginCaseLayout,
            vioCodeLayout,agentLayout,loginLayout,aboutLayout;

    public RecyclerView menuList;
    /**
     * Kept across view recreation: createView only builds a new adapter when this is still null,
     * so an existing adapter and its menu list are reattached to the new RecyclerView.
     */
    public MoreMenuAdapter menuAdapter;
    public SmartRefreshLayout refreshLayout;

    /**
     * Preferences wrapper fetched in createView; the menu handler and queryVehicle write the
     * vehicle mode, bind id and owner into it before opening the next screen.
     */
    public PrefsStore cache;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Makes this fragment the click listener of every fixed row and ties pull-to-refresh to
     * loadMenu; it reads fields that createView assigns, so createView must have run first or
     * these calls hit null.
     */
    @Override
    public void initViews() {
        bookingItemLayout.setOnClickListener(this);
        trafficItemLayout.setOnClickListener(this);
        loginCaseLayout.setOnClickListener(this);
        vioCodeLayout.setOnClickListener(this);
        agentLayout.setOnClickListener(this);
        loginLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadMenu();
            }
        });
    }

    /**
     * Fetches the menu for the current plate number. Both outcomes call finishRefresh() on the
     * refresh layout, so a pull never stays stuck in its refreshing state.
     */
    public final void loadMenu() {
        Map<String, Object> params = new HashMap<>();
        // AppConfig.plateNumber is sent under the key tt2, the same key that queryVehicle and the
        // web-page URLs built in the item handler use.
        params.put("tt2", AppConfig.plateNumber);
        HttpHelper.post(AppConfig.appMenuUrl, params, new ProgressJsonCallback(getActivity(), "加载中...") {
            @Override
            public void handleError(JSONObject obj) {
                refreshLayout.finishRefresh();
            }

            @Override
            public void handleSuccess(JSONObject obj) {
                // MORE_LIST arrives encoded and is decoded with Base64Util before Gson parses it;
                // the anonymous TypeToken subclass keeps the List<MenuBean> element type, which a
                // plain List.class would lose, leaving untyped maps.
                String menuList = Base64Util.decodeToString(obj.getString("MORE_LIST"));
                List<MenuBean> menus = new Gson().fromJson(menuList, new TypeToken<List<MenuBean>>(){}.getType());
                menuAdapter.setMenus(menus);
                // notifyDataSetChanged redraws every row, since no per-item change ranges are
                // tracked for the new list.
                menuAdapter.notifyDataSetChanged();
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_more, container, false);
        titleBar = (RelativeLayout)view.findViewById(R.id.common_title_bar);
        titleView = (TextView)view.findViewById(R.id.top_title_text_view);
        leftButton = (Button)view.findViewById(R.id.nav_left_button);
        Button rightButton = (Button)view.findViewById(R.id.nav_right_button);

        titleView.setText("更多");
        leftButton.setCompoundDrawables(null, null, null, null);

        bookingItemLayout = (LinearLayout)view.findViewById(R.id.item_1_layout);
        trafficItemLayout = (LinearLayout)view.findViewById(R.id.item_2_layout);
        loginCaseLayout = (LinearLayout)view.findViewById(R.id.case_record_layout);
        vioCodeLayout = (LinearLayout)view.findViewById(R.id.vio_code_layout);
        agentLayout = (LinearLayout)view.findViewById(R.id.item_5_layout);
        loginLayout = (LinearLayout)view.findViewById(R.id.login_layout);
        aboutLayout = (LinearLayout)view.findViewById(R.id.about_layout);

        menuList = (RecyclerView)view.findViewById(R.id.menu_list);
        refreshLayout = (SmartRefreshLayout)view.findViewById(R.id.refresh_layout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        // The footer is configured but load-more is switched off on the next line, so only the
        // pull-down header ever fires, and it only calls loadMenu.
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setEnableLoadMore(false);
        cache = PrefsStore.getInstance(getActivity());
        // The title bar is padded by the status bar height so its content starts below the status
        // bar rather than under it.
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(getActivity());
        titleBar.setPadding(0, statusBarHeight, 0, 0);

        StatusBarUtil.setDarkMode(false, getActivity());
        if (menuAdapter == null){
            menuAdapter = new MoreMenuAdapter(getActivity());
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        menuList.setLayoutManager(linearLayoutManager);
        menuList.setAdapter(menuAdapter);
        // The menu is requested on every view creation, not only on a pull, so returning to this
        // tab reloads it.
        loadMenu();
        menuAdapter.setItemClickListener(new MoreMenuAdapter.MenuItemClickListener() {
            @Override
            public void onItemClick(View view, int position, List<MenuBean> menuBeans) {
                    // A status of "0" stops the entry with a maintenance toast before any routing;
                    // any other status, including null, goes on to the calltype switch.
                    if ("0".equals(menuBeans.get(position).getStatus())) {
                        ToastUtils2.showShortToast(getActivity(), "该功能维护中，暂停使用");
                        return;
                    }
                    // calltype chooses the action: "1" opens a native screen picked by code, "2"
                    // opens WebActivity, and "3" or any other value does nothing. Switching on a
                    // null String throws NullPointerException, so every entry needs a calltype.
                    switch (menuBeans.get(position).getCalltype()) {
                        case "1":
                            // Codes 001003, 001004 and 001006 first look up the current vehicle
                            // through queryVehicle with different flow modes, while 001001 skips
                            // the lookup and stores flowDefault itself; a code not listed falls
                            // through with no action.
                            switch (menuBeans.get(position).getCode()) {
                                case "001001":
                                    cache.put(PrefKeys.vehicleMode, PrefKeys.flowDefault);
                                    navigateTo(TraVehTwoActivity.class);
                                    break;
                                case "001003":
                                    queryVehicle(PrefKeys.flowReupPub);
                                    break;
                                case "001004":
                                    queryVehicle(PrefKeys.flowRePri);
                                    break;
                                case "001005":
                                    // BookBrigadeActivity opens at once only when coarse location,
                                    // fine location and Wi-Fi state change are all granted;
                                    // otherwise triggerLocationPermission requests them and opens
                                    // it on grant.
                                    if (PermissionUtils.isGranted("android.permission.ACCESS_COARSE_LOCATION",
                                            "android.permission.ACCESS_FINE_LOCATION",
                                            "android.permission.CHANGE_WIFI_STATE")) {
                                        navigateTo(BookBrigadeActivity.class);
                                    } else {
                                        triggerLocationPermission();
                                    }
                                    break;
                                case "001006":
                                    queryVehicle(PrefKeys.flowMain);
                                    break;
                                case "001007":
                                    navigateTo(LoginCaseActivity.class);
                                    break;
                                case "001008":
                                    navigateTo(AgentActivity.class);
                                    break;
                                case "001009":
                                    navigateTo(VioCodeActivity.class);
                                    break;
                            }
                            break;
                        case "2":
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), WebActivity.class);
                            // A null requrl yields an empty URL; otherwise the plate is appended
                            // as a query, so a requrl of X becomes X?tt2= followed by
                            // AppConfig.plateNumber.
                            intent.putExtra("url", menuBeans.get(position).getRequrl() == null ? "" : menuBeans.get(position).getRequrl()+"?tt2="+AppConfig.plateNumber);
                            intent.putExtra("urlparams", "");
                            // A null name becomes an empty title, the same null handling the URL
                            // gets.
                            intent.putExtra("title", menuBeans.get(position).getName() == null ? "" : menuBeans.get(position).getName());
                            getActivity().startActivity(intent);
                            break;
                        case "3":
                            break;
                    }

            }
        });

        return view;
    }

    @Override
    public void handleClick(View v) {
        // The first two fixed rows run queryVehicle with flowMain and flowReupPub, the same flows
        // menu codes 001006 and 001003 use; the remaining rows open their screens directly.
        switch (v.getId()) {
            case R.id.item_1_layout:
                queryVehicle(PrefKeys.flowMain);
                break;
            case R.id.item_2_layout:
                queryVehicle(PrefKeys.flowReupPub);
                break;
            case R.id.vio_code_layout:
                navigateTo(VioCodeActivity.class);
                break;
            case R.id.case_record_layout:
                navigateTo(LoginCaseActivity.class);
                break;
            case R.id.item_5_layout:
                navigateTo(AgentActivity.class);
                break;
            case R.id.login_layout:
                //登录
                ((LoginActivity)getActivity()).showLogin(true);
                break;
            case R.id.about_layout:
                //关于
                navigateTo(TraAboutActivity.class);
                break;
        }
    }

    // 权限请求
    public final void triggerLocationPermission() {
        // Requests the same three permissions the 001005 check tests and opens BookBrigadeActivity
        // once they are granted; when a rationale is due, again(true) re-requests at once without
        // showing any explanation.
        PermissionUtils.permission(
                "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.CHANGE_WIFI_STATE"
        ).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                navigateTo(BookBrigadeActivity.class);
            }

            @Override
            public void onDenied() {

            }
        }).rationale(new PermissionUtils.OnRationaleListener() {
            @Override
            public void rationale(final ShouldRequest shouldRequest) {
                shouldRequest.again(true);
            }
        }).request();
    }

    // 查询当前车辆，按 mode 跳转到对应页面
    public final void queryVehicle(final String mode) {
        Map<String, Object> params = new HashMap<>();
        params.put("tt2", AppConfig.plateNumber);
        HttpHelper.post(AppConfig.curVehUrl, params, new JsonCallback(getActivity()) {
            @Override
            public void handleSuccess(JSONObject obj) {
                String code = obj.getString("RETURNCODE");
                // RETURNCODE "000" is the success case; the whole response object is mapped onto
                // GetCurVehBean, so its fields come from top-level keys such as NUM and NEXUS.
                if ("000".equals(code)) {
                    GetCurVehBean getCurVehBean = new Gson().fromJson(obj.toString(), GetCurVehBean.class);
                    String numberPlate = getCurVehBean.getNUM();
                    // An empty NUM means no current vehicle: the requested mode is saved under
                    // vehicleMode and TraVehTwoActivity opens, e.g. flowRePri stores flowRePri. A
                    // mode outside these three, such as flowDefault, does nothing in this branch.
                    if (ObjectUtils.isEmpty(numberPlate)) {
                        if (mode.equals(PrefKeys.flowMain)) {
                            cache.put(PrefKeys.vehicleMode, PrefKeys.flowMain);
                            navigateTo(TraVehTwoActivity.class);
                        }else if (mode.equals(PrefKeys.flowReupPub)) {
                            cache.put(PrefKeys.vehicleMode, PrefKeys.flowReupPub);
                            navigateTo(TraVehTwoActivity.class);
                        } else if (mode.equals(PrefKeys.flowRePri)) {
                            cache.put(PrefKeys.vehicleMode, PrefKeys.flowRePri);
                            navigateTo(TraVehTwoActivity.class);
                        }
                    }else {
                        // 已选车辆
                        if (mode.equals(PrefKeys.flowMain)) {
                            // These cache writes and AppConfig updates happen before navigateTo,
                            // so the bind id, owner and selected plate are already in place when
                            // MainVehActivity starts.
                            cache.put(PrefKeys.currentVehicleBindId, getCurVehBean.getBindid());
                            cache.put(PrefKeys.owner, getCurVehBean.getOWNER());
                            AppConfig.selectedPlate = AppConfig.plateNumber;
                            AppConfig.vehicleMode = 0;
                            navigateTo(MainVehActivity.class);
                        }else  if (mode.equals(PrefKeys.flowReupPub)) {
                            // A NEXUS of "2" stops the flow with a toast before anything is
                            // cached, so the stored bind id and owner stay those of whatever
                            // vehicle was stored earlier.
                            if ("2".equals(getCurVehBean.getNEXUS())) {
                                ToastUtils2.showShortToast(getActivity(), "他人车辆不能进行网上预约处理违法");
                                return;
                            }
                            cache.put(PrefKeys.currentVehicleBindId, getCurVehBean.getBindid());
                            cache.put(PrefKeys.owner, getCurVehBean.getOWNER());
                            Intent intent = new Intent(getActivity(), IllegalBookActivity.class);
                            intent.putExtra("numberPlate", numberPlate);
                            startActivity(intent);
                        } else if (mode.equals(PrefKeys.flowRePri)) {
                            if ("2".equals(getCurVehBean.getNEXUS())) {
                                ToastUtils2.showShortToast(getActivity(), "他人车辆不能进行违法复核");
                                return;
                            }
                            cache.put(PrefKeys.currentVehicleBindId, getCurVehBean.getBindid());
                            cache.put(PrefKeys.owner, getCurVehBean.getOWNER());
                            Intent intent = new Intent(getActivity(), IllegalReviewActivity.class);
                            intent.putExtra("numberPlate", numberPlate);
                            startActivity(intent);
                        }
                    }

                } else {
                    // On any other RETURNCODE the ERRORMSG is decoded and shown only when
                    // non-empty; nothing is cached and no screen opens.
                    String errorMsg = Base64Util.decodeToString(obj.getString("ERRORMSG"));
                    if (ObjectUtils.isNotEmpty(errorMsg)) {
                        ToastUtils2.showShortToast(getActivity(), errorMsg);
                    }
                }
            }

            @Override
            public void handleError(JSONObject obj) {

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
