/*
 * Drives the home screen: three fixed icon menus, an image carousel, a scrolling notice line and a
 * two-tab grid of vehicles from the server, split into those whose NEXUS is "1" and all others.
 * createView binds the views, installs the grid adapters, registers with EventBus, builds the
 * menus and sends three POST requests, and each response callback fills its list and updates its
 * widget. initViews attaches listeners to views that createView assigns, so it must run after it.
 * loadVehicles runs again on pull-to-refresh, on a REFRESH_H5 event and after each change of
 * current vehicle. It rebuilds the shared vehicle lists that the tab and expand handlers read,
 * together with tabIndex and listMode.
 */
package com.bs.traTwo.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.bs.tra.R;
import com.bs.tra.activity.WebActivity;
import com.bs.tra.base.BaseFragment;
import com.bs.tra.popUpWindow.SetCurOtherWaringPop;
import com.bs.traTwo.activity.NoticeListActivity;
import com.bs.traTwo.activity.TraVehAddTwoActivity;
import com.bs.traTwo.activity.TraVehTwoActivity;
import com.bs.traTwo.adapter.HomeCarListAdapter;
import com.bs.traTwo.adapter.HomeMenu2Adapter;
import com.bs.traTwo.adapter.HomeMenu3Adapter;
import com.bs.traTwo.adapter.HomeMenuAdapter;
import com.bs.traTwo.bean.BannerBean;
import com.bs.traTwo.bean.GetVehBean;
import com.bs.traTwo.bean.MenuBean;
import com.bs.traTwo.bean.NoticeBean;
import com.bs.traTwo.bean.SetCurVehBean;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sunfusheng.marqueeview.MarqueeView;

import app.net.HttpHelper;
import app.net.ProgressJsonCallback;
import app.data.PrefsStore;
import app.data.PrefKeys;
import app.data.MessageEvent;
import app.data.AppConfig;
import app.data.StatusBarUtil;
import app.data.ToastUtils2;
import app.data.CommonUtils;
import ui.dialog.ImageHolder;
import app.codec.Base64Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */

public class HomeFragment extends BaseFragment implements NestedScrollView.OnScrollChangeListener {

    // 滚动视图和刷新
    public SmartRefreshLayout refreshLayout;
    public NestedScrollView scrollView;

    // 自定义标题
    public RelativeLayout titleBar;
    public TextView titleText;

    // 走马灯
    public MarqueeView marqueeView;

    // 功能菜单
    public RecyclerView menuRecycler;
    public RecyclerView menu2Recycler;
    public RecyclerView menu3Recycler;
    public HomeMenuAdapter menuAdapter;
    public HomeMenu2Adapter menu2Adapter;
    public HomeMenu3Adapter menu3Adapter;
    /**
     * Filled only by initMenus with fixed entries. Codes restart at "1" in each of the three
     * lists, so a code identifies an item only within its own list.
     */
    public List<MenuBean> menuItems = new ArrayList<>();
    public List<MenuBean> menu2Items = new ArrayList<>();
    public List<MenuBean> menu3Items = new ArrayList<>();
    /**
     * Replaced by the parsed bulletin list in loadNotices. Only the stripped and shortened
     * contents reach the marquee.
     */
    public List<NoticeBean> noticeList = new ArrayList<>();

    // 上部轮播区域图
    public ConvenientBanner banner;
    public ImageView bannerPlaceholder;
    /**
     * Replaced by loadBanners with the decoded server list. showBanners reads the list it is
     * passed, not this field.
     */
    public List<BannerBean> bannerList = new ArrayList<>();

    // 车辆列表区域
    public RecyclerView carRecycler;
    public HomeCarListAdapter carAdapter;
    public LinearLayout firstTabLayout;
    public LinearLayout firstTab;
    public LinearLayout secondTab;
    public TextView firstTabText;
    public TextView secondTabText;
    public View firstTabIndicator;
    public View secondTabIndicator;
    public LinearLayout emptyLayout;
    public LinearLayout addVehicleLayout;
    public LinearLayout vehicleListLayout;
    public ImageView toggleIcon;
    public RelativeLayout expandLayout;
    /**
     * Last list parsed by loadVehicles. It is split into primaryVehicles and secondaryVehicles,
     * and a null or empty parse leaves both empty.
     */
    public List<GetVehBean> allVehicles = new ArrayList<>();
    /**
     * Vehicles whose NEXUS is "1", in server order, shown on the first tab.
     */
    public List<GetVehBean> primaryVehicles = new ArrayList<>();
    /**
     * Every vehicle whose NEXUS is not "1", shown on the second tab.
     */
    public List<GetVehBean> secondaryVehicles = new ArrayList<>();
    /**
     * First four entries of primaryVehicles, filled only when it holds more than four; this is the
     * collapsed view of the first tab. displaySecondary plays the same role for the second tab and
     * is filled only by the second tab's click handler.
     */
    public List<GetVehBean> displayPrimary = new ArrayList<>();
    public List<GetVehBean> displaySecondary = new ArrayList<>();
    /**
     * Selected tab: 0 for the first (primaryVehicles), 1 for the second. loadVehicles resets it to
     * 0 before each request.
     */
    public int tabIndex;
    /**
     * 0 shows the collapsed four-vehicle list with a down arrow, 1 shows the full list with an up
     * arrow. Tab clicks reset it to 0, but loadVehicles keeps it, so a refresh after expanding
     * still shows the full first-tab list.
     */
    public int listMode;
    /**
     * Assigned in createView; the click handlers and the set-vehicle callbacks read and write
     * preferences through it.
     */
    public PrefsStore prefsStore;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // Inflated without attaching; the container supplies only layout parameters.
        View view = inflater.inflate(R.layout.fragment_home_new, container, false);
        refreshLayout = view.findViewById(R.id.fragment_home_new_refresh_layout);
        scrollView = view.findViewById(R.id.fragment_home_new_nestedscrollview);
        titleBar = view.findViewById(R.id.fragment_home_new_title_bar);
        titleText = view.findViewById(R.id.fragment_home_new_title_text);
        marqueeView = view.findViewById(R.id.fragment_home_new_marquee_view);
        menuRecycler = view.findViewById(R.id.fragment_home_new_menu_recycler);
        menu2Recycler = view.findViewById(R.id.fragment_home_new_menu2_recycler);
        menu3Recycler = view.findViewById(R.id.fragment_home_new_menu3_recycler);
        carRecycler = view.findViewById(R.id.fragment_home_new_car_recycler);
        firstTabLayout = view.findViewById(R.id.fragment_home_new_first_tab_layout);
        firstTab = view.findViewById(R.id.fragment_home_new_first_tab);
        secondTab = view.findViewById(R.id.fragment_home_new_second_tab);
        firstTabText = view.findViewById(R.id.fragment_home_new_first_tab_text);
        secondTabText = view.findViewById(R.id.fragment_home_new_second_tab_text);
        firstTabIndicator = view.findViewById(R.id.fragment_home_new_first_tab_indicator);
        secondTabIndicator = view.findViewById(R.id.fragment_home_new_second_tab_indicator);
        emptyLayout = view.findViewById(R.id.fragment_home_new_empty_layout);
        addVehicleLayout = view.findViewById(R.id.fragment_home_new_add_vehicle_layout);
        vehicleListLayout = view.findViewById(R.id.fragment_home_new_vehicle_list_layout);
        toggleIcon = view.findViewById(R.id.fragment_home_new_toggle_icon);
        expandLayout = view.findViewById(R.id.fragment_home_new_expand_layout);
        banner = view.findViewById(R.id.fragment_home_new_banner);
        bannerPlaceholder = view.findViewById(R.id.fragment_home_new_banner_placeholder);

        // Load-more is disabled, so only the pull-down header starts a refresh, which initViews
        // handles.
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setEnableLoadMore(false);

        // 功能菜单区域
        GridLayoutManager menuLayoutManager = new GridLayoutManager(getActivity(), 3);
        menuRecycler.setLayoutManager(menuLayoutManager);
        menuAdapter = new HomeMenuAdapter(getActivity());
        menuRecycler.setAdapter(menuAdapter);
        GridLayoutManager menu2LayoutManager = new GridLayoutManager(getActivity(), 2);
        menu2Recycler.setLayoutManager(menu2LayoutManager);
        menu2Adapter = new HomeMenu2Adapter(getActivity());
        menu2Recycler.setAdapter(menu2Adapter);
        GridLayoutManager menu3LayoutManager = new GridLayoutManager(getActivity(), 2);
        menu3Recycler.setLayoutManager(menu3LayoutManager);
        menu3Adapter = new HomeMenu3Adapter(getActivity());
        menu3Recycler.setAdapter(menu3Adapter);
        // 车辆列表
        GridLayoutManager carLayoutManager = new GridLayoutManager(getActivity(), 2);
        carRecycler.setLayoutManager(carLayoutManager);
        carAdapter = new HomeCarListAdapter(getActivity());
        carRecycler.setAdapter(carAdapter);
        scrollView.scrollTo(0, 0);// 置顶
        StatusBarUtil.setLightStatusBar(true, getActivity());

        // Guarded so a repeated view creation on a still-registered instance does not register
        // twice; onDestroy undoes it with the same check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Must be assigned before any click handler or request callback that stores preferences.
        prefsStore = PrefsStore.getInstance(getActivity());

        // initMenus appends to the menu lists without clearing them, so they are cleared here
        // first, as the view may be created again for the same fragment instance.
        menuItems.clear();
        menu2Items.clear();
        menu3Items.clear();
        initMenus();

        // The three requests run independently and their callbacks may finish in any order. Each
        // touches only its own views, except that the vehicle callbacks also show titleText.
        loadBanners(); //加载banner
        loadNotices();
        loadVehicles();

        return view;
    }

    @Override
    public void initViews() {
        //滚动视图监听器
        scrollView.setOnScrollChangeListener(this);

        // 刷新控件监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                titleText.setVisibility(View.GONE);
                loadVehicles();
            }
        });

        // 走马灯点击事件
        marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                startActivity(new Intent(getActivity(), NoticeListActivity.class));
            }
        });

        // 车辆列表区域
        firstTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabIndex = 0;
                listMode = 0; //默认车辆模式
                toggleIcon.setBackgroundResource(R.drawable.new_menu_btn); //下箭头
                firstTabLayout.setBackgroundResource(R.drawable.fragment_car_tab_right_bg);
                firstTabText.setTextColor(getResources().getColor(R.color.white));
                secondTabText.setTextColor(getResources().getColor(R.color.black_2));
                firstTabIndicator.setVisibility(View.VISIBLE);
                secondTabIndicator.setVisibility(View.GONE);
                // Cleared before refilling so repeated clicks do not append another copy of the
                // first four.
                displayPrimary.clear();
                if (primaryVehicles.size() > 4) {
                    for (int i = 0; i < 4; i++) {
                        displayPrimary.add(primaryVehicles.get(i));
                    }
                    carAdapter.setVehicles(displayPrimary);
                    carAdapter.notifyDataSetChanged();
                    expandLayout.setVisibility(View.VISIBLE);
                } else {
                    carAdapter.setVehicles(primaryVehicles);
                    carAdapter.notifyDataSetChanged();
                    expandLayout.setVisibility(View.GONE);
                }
                if (primaryVehicles.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    expandLayout.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    carRecycler.setVisibility(View.VISIBLE);
                }
            }
        });
        secondTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as the first tab, applied to secondaryVehicles and displaySecondary.
                // For an empty list it also hides carRecycler.
                tabIndex = 1;
                listMode = 0; //默认车辆模式
                toggleIcon.setBackgroundResource(R.drawable.new_menu_btn); //下箭头
                firstTabLayout.setBackgroundResource(R.drawable.fragment_car_tab_left_bg);
                firstTabText.setTextColor(getResources().getColor(R.color.black_2));
                secondTabText.setTextColor(getResources().getColor(R.color.white));
                firstTabIndicator.setVisibility(View.GONE);
                secondTabIndicator.setVisibility(View.VISIBLE);
                displaySecondary.clear();
                if (secondaryVehicles.size() > 4) {
                    for (int i = 0; i < 4; i++) {
                        displaySecondary.add(secondaryVehicles.get(i));
                    }
                    carAdapter.setVehicles(displaySecondary);
                    carAdapter.notifyDataSetChanged();
                    expandLayout.setVisibility(View.VISIBLE);
                } else {
                    carAdapter.setVehicles(secondaryVehicles);
                    carAdapter.notifyDataSetChanged();
                    expandLayout.setVisibility(View.GONE);
                }
                if (secondaryVehicles.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    expandLayout.setVisibility(View.GONE);
                    carRecycler.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    carRecycler.setVisibility(View.VISIBLE);
                }
            }
        });
        carAdapter.setListener(new HomeCarListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, List<GetVehBean> data) {
                // position indexes the data list the adapter passes in, and getNEXUS() must be
                // non-null because equals is called on it. Own vehicles are made current directly.
                // Other vehicles go straight to setCurrentVehicleWithSms when STATE is 1 or
                // ISSENDSMS is "1"; otherwise they wait for the confirmation popup.
                if (data.get(position).getNEXUS().equals("1")) {
                    setCurrentVehicle(data.get(position).getBINDID());
                } else {
                    if (data.get(position).getSTATE() == 1 || "1".equals(data.get(position).getISSENDSMS())) {// 无需提示，直接设置
                        setCurrentVehicleWithSms(data.get(position).getBINDID(), data.get(position).getISSENDSMS());
                    } else {
                        // 显示提示框
                        final SetCurOtherWaringPop pop = new SetCurOtherWaringPop(getActivity(), data.get(position));
                        pop.showAtLocation(view, Gravity.CENTER, 0, 0);
                        pop.setResultListener(new SetCurOtherWaringPop.ResultListener() {
                            @Override
                            public void onResult(GetVehBean vehBean) {
                                setCurrentVehicleWithSms(vehBean.getBINDID(), vehBean.getISSENDSMS());
                            }
                        });
                    }
                }
            }
        });

        // 添加车辆
        addVehicleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TraVehAddTwoActivity.class);
                getActivity().startActivity(intent);
            }
        });
        // 车辆列表
        vehicleListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores flowDefault as the vehicle mode before opening the list.
                // setCurrentVehicle updates AppConfig only when this preference equals flowMain,
                // so it skips that update while this value stays stored.
                prefsStore.put(PrefKeys.vehicleMode, PrefKeys.flowDefault);
                Intent intent = new Intent(getActivity(), TraVehTwoActivity.class);
                getActivity().startActivity(intent);
            }
        });
        //收缩控制
        expandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles listMode and swaps the adapter between the full list and the collapsed
                // copy of the current tab, updating the arrow to match.
                if (tabIndex == 0) {
                    if (listMode == 0) {
                        carAdapter.setVehicles(primaryVehicles);
                        carAdapter.notifyDataSetChanged();
                        listMode = 1;
                        toggleIcon.setBackgroundResource(R.drawable.new_up_menu_btn); //上箭头
                    } else {
                        carAdapter.setVehicles(displayPrimary);
                        carAdapter.notifyDataSetChanged();
                        listMode = 0;
                        toggleIcon.setBackgroundResource(R.drawable.new_menu_btn); //下箭头
                    }
                } else {
                    if (listMode == 0) {
                        carAdapter.setVehicles(secondaryVehicles);
                        carAdapter.notifyDataSetChanged();
                        listMode = 1;
                        toggleIcon.setBackgroundResource(R.drawable.new_up_menu_btn); //上箭头
                    } else {
                        carAdapter.setVehicles(displaySecondary);
                        carAdapter.notifyDataSetChanged();
                        listMode = 0;
                        toggleIcon.setBackgroundResource(R.drawable.new_menu_btn); //下箭头
                    }
                }
            }
        });
    }

    @Override
    public void handleClick(View view) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Unregisters when the fragment is destroyed rather than when its view goes, using the
        // same isRegistered guard as createView.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    // 接收消息
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventMainThread(MessageEvent event) {
        // POSTING mode delivers on whatever thread posts the event. Only REFRESH_H5 is handled.
        // setCurrentVehicleWithSms posts it, so the event also reaches this fragment while it is
        // registered.
        switch (event.getType()) {
            case REFRESH_H5:// 刷新车辆列表
                loadVehicles();
                break;
            default:
                break;

        }
    }

    // NestedScrollView滚动距离改变监听器
    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        String s = "" + scrollY;
        // Fades the title bar in over the first 300 px of scroll, with alpha = 255 * scrollY /
        // 300, truncated. Example: scrollY 150 gives 127, which is above 125, so the text turns
        // black_3; scrollY 140 gives 119 and keeps black_1. Past 300 only the text colour is set,
        // so the background keeps the alpha from the last in-range event.
        if (scrollY <= 0) {
            titleBar.setBackgroundColor(Color.argb((int) 0, 240, 240, 240));
            titleText.setTextColor(getResources().getColor(R.color.black_1));
        } else if (scrollY > 0 && scrollY <= 300) {
            float scale = (float) scrollY / 300.0F;
            float alpha = (255 * scale);
            titleBar.setBackgroundColor(Color.argb((int) alpha, 240, 240, 240));
            if (alpha > 125) {
                titleText.setTextColor(getResources().getColor(R.color.black_3));
            } else {
                titleText.setTextColor(getResources().getColor(R.color.black_1));
            }
        } else {
            titleText.setTextColor(getResources().getColor(R.color.black_3));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reapplies the light status bar each time this page becomes visible, since createView
        // sets it only once per view creation.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            StatusBarUtil.setLightStatusBar(true, getActivity());
        }
    }

    // 初始化3个数目不等图标列表菜单
    public final void initMenus() {
        // 违法
        MenuBean menuBean = new MenuBean();
        // Builds three fixed lists, reusing one variable for each new MenuBean, and hands each
        // list to its adapter right after filling it. The adapters must already exist, which
        // createView ensures. "\n" in a name forces a line break in the label. In the third menu
        // only the last three items set a text colour.
        menuBean.setCode("1");
        menuBean.setName("网上预约处理违法");
        menuBean.setResourceId(R.drawable.new_menu1);
        menuItems.add(menuBean);
        menuBean = new MenuBean();
        menuBean.setCode("2");
        menuBean.setName("违法复核");
        menuBean.setResourceId(R.drawable.new_menu2);
        menuItems.add(menuBean);
        menuBean = new MenuBean();
        menuBean.setCode("3");
        menuBean.setName("窗口预约处理违法");
        menuBean.setResourceId(R.drawable.new_menu3);
        menuItems.add(menuBean);
        menuAdapter.setMenuList(menuItems);
        menuAdapter.notifyDataSetChanged();
        // 查询和缴费
        menuBean = new MenuBean();
        menuBean.setCode("1");
        menuBean.setName("机动车违法\n查询和缴费");
        menuBean.setResourceId(R.drawable.new_menu1_1);
        menu2Items.add(menuBean);
        menuBean = new MenuBean();
        menuBean.setCode("2");
        menuBean.setName("处罚决定书\n查询和缴费");
        menuBean.setResourceId(R.drawable.new_menu1_2);
        menu2Items.add(menuBean);
        menu2Adapter.setMenus(menu2Items);
        menu2Adapter.notifyDataSetChanged();
        // 其他
        menuBean = new MenuBean();
        menuBean.setCode("1");
        menuBean.setName("安全宣传");
        menuBean.setResourceId(R.drawable.bg_promotion_item1);
        menu3Items.add(menuBean);
        menuBean = new MenuBean();
        menuBean.setCode("2");
        menuBean.setName("电子票据\n查询");
        menuBean.setTextcolor("#15473A");
        menuBean.setResourceId(R.drawable.new_menu3_1);
        menu3Items.add(menuBean);
        menuBean = new MenuBean();
        menuBean.setCode("3");
        menuBean.setName("智能客服");
        menuBean.setTextcolor("#764731");
        menuBean.setResourceId(R.drawable.new_menu3_2);
        menu3Items.add(menuBean);
        menuBean = new MenuBean();
        menuBean.setCode("4");
        menuBean.setName("违法代码\n查询");
        menuBean.setTextcolor("#2B3B82");
        menuBean.setResourceId(R.drawable.new_menu3_3);
        menu3Items.add(menuBean);
        menu3Adapter.setMenus(menu3Items);
        menu3Adapter.notifyDataSetChanged();
    }

    // 加载banner
    public final void loadBanners() {
        // Sends the plate number as tt2, as every request here does. On RETURNCODE "000" the
        // "data" field is Base64-decoded and parsed as a JSON array. A null parse leaves the
        // carousel untouched, while an empty array reaches showBanners and shows the placeholder.
        // Error responses are ignored.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("tt2", AppConfig.plateNumber);
        HttpHelper.post(AppConfig.indexNavImgUrl, params, new ProgressJsonCallback(getActivity(),
                "请稍候...") {

            @Override
            public void handleSuccess(JSONObject jsonObj) {
                String returnCode = jsonObj.getString("RETURNCODE");
                if ("000".equals(returnCode)) {
                    String data = jsonObj.getString("data");
                    String bodyString = Base64Util.decodeToString(data);
                    bannerList = JSON.parseArray(bodyString, BannerBean.class);
                    if (bannerList != null) {
                        showBanners(bannerList);
                    }
                }
            }

            @Override
            public void handleError(JSONObject jsonObj) {
            }
        });
    }

    // 加载车辆列表
    public final void loadVehicles() {
        // 切换显示本人车辆
        tabIndex = 0;
        // Selects the first tab, both visually and in tabIndex, before sending; listMode is kept.
        firstTabLayout.setBackgroundResource(R.drawable.fragment_car_tab_right_bg);
        firstTabText.setTextColor(getResources().getColor(R.color.white));
        secondTabText.setTextColor(getResources().getColor(R.color.black_2));
        firstTabIndicator.setVisibility(View.VISIBLE);
        secondTabIndicator.setVisibility(View.GONE);

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("tt2", AppConfig.plateNumber);
        HttpHelper.post(AppConfig.vehListUrl, params, new ProgressJsonCallback(getActivity(),
                "加载中...") {
            @Override
            public void handleError(JSONObject jsonObj) {
                // Ends the refresh spinner and shows the title at once. ERRORMSG is Base64-decoded
                // and shown as a toast only when non-empty.
                refreshLayout.finishRefresh(); //停止刷新
                titleText.setVisibility(View.VISIBLE);
                String returnMsg = Base64Util.decodeToString(jsonObj.getString("ERRORMSG"));
                if (ObjectUtils.isNotEmpty(returnMsg)) {
                    ToastUtils2.showShortToast(getActivity(), returnMsg);
                }
            }

            @Override
            public void handleSuccess(JSONObject jsonObj) {
                refreshLayout.finishRefresh(); //停止刷新
                // All four lists are cleared before parsing, so a non-"000" code or an empty LIST
                // leaves every one of them empty.
                primaryVehicles.clear();
                displayPrimary.clear();
                secondaryVehicles.clear();
                displaySecondary.clear();
                String returnCode = jsonObj.getString("RETURNCODE");
                if ("000".equals(returnCode)) {
                    String bodyString = jsonObj.getString("LIST");
                    // LIST is parsed directly here, unlike the Base64-decoded bodies of the banner
                    // and notice responses.
                    allVehicles = JSON.parseArray(bodyString, GetVehBean.class);
                    if (allVehicles != null && allVehicles.size() > 0) {
                        // 按是否本人车辆拆分列表
                        for (int i = 0; i < allVehicles.size(); i++) {
                            // NEXUS "1" goes to primaryVehicles and any other value goes to
                            // secondaryVehicles; NEXUS must be non-null here.
                            if (allVehicles.get(i).getNEXUS().equals("1")) {
                                primaryVehicles.add(allVehicles.get(i));
                            } else {
                                secondaryVehicles.add(allVehicles.get(i));
                            }
                        }
                        // More than four own vehicles: the first four are copied for the collapsed
                        // view, and listMode picks which list the adapter gets. Example: 6
                        // vehicles with listMode 1 show all six with an up arrow; with listMode 0
                        // they show four with a down arrow.
                        if (primaryVehicles.size() > 4) {
                            // 显示放大缩小条
                            expandLayout.setVisibility(View.VISIBLE);
                            for (int i = 0; i < 4; i++) {
                                displayPrimary.add(primaryVehicles.get(i));
                            }
                            if (listMode == 0) {
                                carAdapter.setVehicles(displayPrimary);
                                carAdapter.notifyDataSetChanged();
                                toggleIcon.setBackgroundResource(R.drawable.new_menu_btn); //下箭头
                            } else {
                                carAdapter.setVehicles(primaryVehicles);
                                carAdapter.notifyDataSetChanged();
                                toggleIcon.setBackgroundResource(R.drawable.new_up_menu_btn); //上箭头
                            }
                            expandLayout.setVisibility(View.VISIBLE);
                        } else {
                            //全部显示无需收缩控制条
                            carAdapter.setVehicles(primaryVehicles);
                            carAdapter.notifyDataSetChanged();
                            expandLayout.setVisibility(View.GONE);
                        }
                        // 显示空车辆页面
                        if (primaryVehicles.size() == 0) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            carRecycler.setVisibility(View.GONE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                            carRecycler.setVisibility(View.VISIBLE);
                        }
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                        carRecycler.setVisibility(View.GONE);
                    }
                } else {
                    // Any code other than "000" shows the decoded ERRORMSG as a toast when it is
                    // non-empty.
                    String returnMsg = Base64Util.decodeToString(jsonObj.getString("ERRORMSG"));
                    if (ObjectUtils.isNotEmpty(returnMsg)) {
                        ToastUtils2.showShortToast(getActivity(), returnMsg);
                    }
                }
                // 延迟显示标题
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        titleText.setVisibility(View.VISIBLE);
                    }
                }, 1500);
            }
        });
    }

    // 设置本人车辆为当前车辆
    public final void setCurrentVehicle(String bindId) {
        // Makes an own vehicle current. On "000" the whole response is read again with Gson as a
        // SetCurVehBean, and its BINDID, OWNER and NEXUS are stored. The vehicle list reloads
        // whatever the return code, and error responses are ignored.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("bindid", bindId);
        params.put("tt2", AppConfig.plateNumber);
        HttpHelper.post(AppConfig.setCurVehUrl, params, new ProgressJsonCallback(getActivity(),
                "加载中...") {
            @Override
            public void handleError(JSONObject jsonObj) {
            }

            @Override
            public void handleSuccess(JSONObject jsonObj) {
                LogUtils.i("设置本人车辆为当前系统车辆完成");
                String returnCode = jsonObj.getString("RETURNCODE");
                if ("000".equals(returnCode)) {
                    SetCurVehBean setCurVehBean = new Gson().fromJson(jsonObj.toString(), SetCurVehBean.class);
                    //重新设置全局绑定ID和本人他车
                    prefsStore.put(PrefKeys.currentVehicleBindId, setCurVehBean.getBINDID());
                    prefsStore.put(PrefKeys.owner, setCurVehBean.getOWNER());
                    prefsStore.put(PrefKeys.isOwnCar, setCurVehBean.getNEXUS());
                    String vehicleMode = prefsStore.get(PrefKeys.vehicleMode);
                    // AppConfig changes only when the stored vehicle mode equals flowMain; the
                    // vehicle list click stores flowDefault instead.
                    if (vehicleMode != null && vehicleMode.equals(PrefKeys.flowMain)) {
                        AppConfig.selectedPlate = AppConfig.plateNumber;
                        AppConfig.vehicleMode = 0;
                    }
                }
                loadVehicles(); //最后加载车辆
            }
        });
    }

    // 设置他车为当前车辆
    public final void setCurrentVehicleWithSms(String bindId, String isSendSms) {
        // Makes another person's vehicle current. When isSendSms is "1", phoneno and phonemsg are
        // sent as empty strings. Otherwise both come from preferences and each is added only when
        // non-empty, so the request may carry neither key.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("bindid", bindId);
        params.put("tt2", AppConfig.plateNumber);
        // 为"1"时电话和消息传空字符
        if ("1".equals(isSendSms)) {
            params.put("phoneno", "");  // 电话号码
            params.put("phonemsg", "");  // 通知消息
        } else {
            String phoneNo = prefsStore.get(PrefKeys.setCurrentOtherPhone);
            String phoneMsg = prefsStore.get(PrefKeys.setCurrentOtherSmsCode);
            if (ObjectUtils.isNotEmpty(phoneNo)) {
                params.put("phoneno", phoneNo);  // 电话号码
            }
            if (ObjectUtils.isNotEmpty(phoneMsg)) {
                params.put("phonemsg", phoneMsg);  // 通知消息
            }
        }
        HttpHelper.post(AppConfig.setCurOtherVehUrl, params, new ProgressJsonCallback(getActivity(),
                "加载中...") {
            @Override
            public void handleError(JSONObject jsonObj) {
            }

            @Override
            public void handleSuccess(JSONObject jsonObj) {
                String returnCode = jsonObj.getString("RETURNCODE");
                if ("000".equals(returnCode)) {
                    //通知刷新
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.EventType.REFRESH_H5));
                    SetCurVehBean setCurVehBean = new Gson().fromJson(jsonObj.toString(), SetCurVehBean.class);
                    //重新设置全局绑定ID和本人他车
                    prefsStore.put(PrefKeys.currentVehicleBindId, setCurVehBean.getBINDID());
                    prefsStore.put(PrefKeys.owner, setCurVehBean.getOWNER());
                    prefsStore.put(PrefKeys.isOwnCar, setCurVehBean.getNEXUS());
                    prefsStore.get(PrefKeys.vehicleMode);
                    loadVehicles(); //最后加载车辆
                } else {
                    // On a failure code only the decoded ERRORMSG is shown; preferences and the
                    // list stay as they were.
                    String returnMsg = Base64Util.decodeToString(jsonObj.getString("ERRORMSG"));
                    if (ObjectUtils.isNotEmpty(returnMsg)) {
                        ToastUtils2.showShortToast(getActivity(), returnMsg);
                    }
                }
            }
        });
    }

    // 显示轮播图片
    public final void showBanners(final List<BannerBean> banners) {
        // A null or empty list shows the placeholder and hides the carousel.
        if (banners == null || banners.size() == 0) {
            bannerPlaceholder.setVisibility(View.VISIBLE);
            banner.setVisibility(View.GONE);
            return;
        }
        banner.setVisibility(View.VISIBLE);

        // Each banner's getUsage value becomes one page, rendered by ImageHolder. Page order
        // matches banners, so a click position indexes the same banner.
        final List<String> networkImages = new ArrayList<>();
        for (int i = 0; i < banners.size(); i++) {
            networkImages.add(banners.get(i).getUsage());
        }
        banner.setPages((new CBViewHolderCreator<ImageHolder>() {
            @Override
            public ImageHolder createHolder() {
                return new ImageHolder();
            }
        }), networkImages)
                // 3 秒自动翻页
                .startTurning(3000L)
                .setPointViewVisible(true)
                //设置指示器的方向
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        //点击后开启网页
                        Intent intent = new Intent();
                        // Opens WebActivity with that banner's getUrl under the "url" extra.
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("url", banners.get(position).getUrl());
                        startActivity(intent);
                    }
                });
        // 只有一张图时不循环
        if (banners.size() == 1) {
            // Example: one banner gives a single non-looping page with no indicator, while two or
            // more loop with dots shown. This runs after the chained setup, so it overrides
            // setPointViewVisible(true) above.
            banner.setPointViewVisible(false);
            banner.setCanLoop(false);
        } else {
            banner.setPointViewVisible(true);
            banner.setCanLoop(true);
        }
    }

    // 加载公告
    public final void loadNotices() {
        // On "000", LIST is Base64-decoded and parsed, and each CONTENT is stripped of HTML and
        // shortened for the marquee. Error responses and other codes leave the marquee as it was.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("tt2", AppConfig.plateNumber);
        HttpHelper.post(AppConfig.bulletinUrl, params, new ProgressJsonCallback(getActivity(),
                "请稍候...") {

            @Override
            public void handleSuccess(JSONObject jsonObj) {
                String returnCode = jsonObj.getString("RETURNCODE");
                String returnMsg = "";
                if ("000".equals(returnCode)) {
                    String bodyString = Base64Util.decodeToString(jsonObj.getString("LIST"));
                    noticeList = JSON.parseArray(bodyString, NoticeBean.class);
                    if (noticeList != null) {
                        List<String> stringList = new ArrayList<>();
                        for (int i = 0; i < noticeList.size(); i++) {
                            String noticeContent = CommonUtils.stripHtmlTags(noticeList.get(i).getCONTENT());
                            // Contents longer than 20 characters keep their first 19 plus an
                            // ellipsis: a 25-character notice shows 19 characters and "…", while
                            // one of exactly 20 is kept whole.
                            if (noticeContent.length() > 20) {
                                stringList.add(noticeContent.substring(0, 19) + "…");
                            } else {
                                stringList.add(noticeContent);
                            }
                        }
                        marqueeView.startWithList(stringList);
                    }
                } else {
                    returnMsg = Base64Util.decodeToString(jsonObj.getString("ERRORMSG"));
                    if (ObjectUtils.isNotEmpty(returnMsg)) {
                    }
                }
            }

            @Override
            public void handleError(JSONObject jsonObj) {
            }
        });
    }

}
