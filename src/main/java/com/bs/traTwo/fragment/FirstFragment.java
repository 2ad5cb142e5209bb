/*
 * Builds a home-screen fragment with a title bar, a notice line, a set of shortcut tiles and a
 * server-driven menu list inside a pull-to-refresh layout. createView inflates and binds the
 * views, then sends two requests: loadNotice fills the notice text, and loadHomeMenu fills the
 * RecyclerView adapter and is called again on each pull-to-refresh. Tile clicks reach handleClick,
 * which opens a screen directly, asks for location permission before the booking screen, or calls
 * checkVehicle. checkVehicle looks up the current vehicle for AppConfig.plateNumber and, depending
 * on the answer and the chosen flow, writes the flow mode, bind id and owner into the shared
 * PrefsStore before opening the next screen.
 */
package com.bs.traTwo.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.bs.tra.R;
import com.bs.tra.activity.AgentActivity;
import com.bs.tra.activity.MainVehActivity;
import com.bs.tra.activity.VioCodeActivity;
import com.bs.tra.base.BaseFragment;
import com.bs.traTwo.activity.BookBrigadeActivity;
import com.bs.traTwo.activity.IllegalBookActivity;
import com.bs.traTwo.activity.IllegalReviewActivity;
import com.bs.traTwo.activity.LoginCaseActivity;
import com.bs.traTwo.activity.TraVehTwoActivity;
import com.bs.traTwo.adapter.FirstMenuAdapter;
import com.bs.traTwo.bean.GetCurVehBean;
import com.bs.traTwo.bean.MenuBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.youth.banner.Banner;

import app.net.HttpHelper;
import app.net.JsonCallback;
import app.net.ProgressJsonCallback;
import app.data.PrefsStore;
import app.data.AppConfig;
import app.data.PrefKeys;
import app.data.ToastUtils2;
import app.data.Logger;
import app.codec.Base64Util;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirstFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	/**
	 * Preference store shared with the screens opened from here; handleClick and checkVehicle
	 * write PrefKeys.vehicleMode, currentVehicleBindId and owner into it before navigating.
	 */
	public PrefsStore vehicleStore;
	public Button helpButton;
	/**
	 * Holds the view with id vehcile_register, which handleClick routes to the flowMain check;
	 * vehicleRegisterLayout below holds vehicle_bind, which is routed to flowReupPub.
	 */
	public LinearLayout vehicleBindLayout;
	public LinearLayout vehicleRegisterLayout;
	public LinearLayout loginCaseLayout;
	public LinearLayout vioCodeLayout;
	public LinearLayout agentLayout;
	public LinearLayout trafficVehLayout;
	public LinearLayout reviewLayout;
	public LinearLayout bookLayout;
	public TextView noticeText;
	public TextView slogan;
	public SmartRefreshLayout refreshLayout;
	public RecyclerView menuList;
	/**
	 * Created lazily in createView and kept across view re-creation, so a rebuilt view reuses the
	 * same adapter instance and its menus.
	 */
	public FirstMenuAdapter menuAdapter;

	public FirstFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		return view;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		// The store must be set here, before any click handler or checkVehicle callback writes to
		// it.
		this.vehicleStore = PrefsStore.getInstance(this.getActivity());
		View view = inflater.inflate(R.layout.activity_first, container, false);
		Banner banner = (Banner)view.findViewById(R.id.banner);
		this.bindViews(view);
		this.vehicleBindLayout = (LinearLayout)view.findViewById(R.id.vehcile_register);
		this.vehicleRegisterLayout = (LinearLayout)view.findViewById(R.id.vehicle_bind);
		this.loginCaseLayout = (LinearLayout)view.findViewById(R.id.login_case);
		this.vioCodeLayout = (LinearLayout)view.findViewById(R.id.vio_code);
		this.agentLayout = (LinearLayout)view.findViewById(R.id.agent);
		this.trafficVehLayout = (LinearLayout)view.findViewById(R.id.traffic_veh);
		this.reviewLayout = (LinearLayout)view.findViewById(R.id.review);
		this.noticeText = (TextView)view.findViewById(R.id.notice_text);
		this.bookLayout = (LinearLayout)view.findViewById(R.id.book);
		this.menuList = (RecyclerView)view.findViewById(R.id.menu_list);
		this.refreshLayout = (SmartRefreshLayout)view.findViewById(R.id.refreshLayout);
		// Load-more is switched off two lines below, so only the header is used; pulling down
		// triggers the listener set in initViews.
		this.refreshLayout.setRefreshHeader(new ClassicsHeader(this.getActivity()));
		this.refreshLayout.setRefreshFooter((new BallPulseFooter(this.getActivity())).setSpinnerStyle(SpinnerStyle.Scale));
		this.refreshLayout.setEnableLoadMore(false);
		// Both requests are sent while the view is still being built, before the adapter is
		// attached below.
		this.loadHomeMenu();
		this.loadNotice();
		if (this.menuAdapter == null) {
			this.menuAdapter = new FirstMenuAdapter(this.getActivity());
		}

		LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity());
		this.menuList.setLayoutManager(layoutManager);
		this.menuList.setAdapter(this.menuAdapter);
		return view;
	}

	public final void bindViews(View view) {
		this.slogan = (TextView)view.findViewById(R.id.tv_title);
		this.helpButton = (Button)view.findViewById(R.id.btn_help);
		Button settingButton = (Button)view.findViewById(R.id.btn_setting);
		// Clearing all four compound drawables leaves the help button with its text only.
		this.helpButton.setCompoundDrawables(null, null, null, null);
		// Fixed title text shown in the bar; it does not come from the server.
		this.slogan.setText("福建交通罚没");
	}

	@Override
	public void initViews() {
		// Each tile registers the fragment itself as its click listener; handleClick below maps
		// every one of these ids to a flow.
		this.vehicleBindLayout.setOnClickListener(this);
		this.vehicleRegisterLayout.setOnClickListener(this);
		this.loginCaseLayout.setOnClickListener(this);
		this.vioCodeLayout.setOnClickListener(this);
		this.agentLayout.setOnClickListener(this);
		this.trafficVehLayout.setOnClickListener(this);
		this.reviewLayout.setOnClickListener(this);
		this.bookLayout.setOnClickListener(this);
		// A pull-to-refresh reloads only the menu list, not the notice text.
		this.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout layout) {
				FirstFragment.this.loadHomeMenu();
			}
		});
	}

	/**
	 * Fetches the bulletin list and joins the CONTENT field of every entry into one HTML string
	 * for noticeText.
	 */
	public void loadNotice() {
		HttpHelper.get(AppConfig.bulletinListUrl, new JsonCallback<String>(this.getActivity()) {
			@Override
			public void handleSuccess(JSONObject response) {
				try {
					// When LIST parses as plain JSON, the parsed array is discarded and noticeText
					// is left unchanged; only the catch branch fills the notice.
					JSON.parseArray(response.getString("LIST"));
				} catch (Exception ex) {
					// LIST is not plain JSON, so it is decoded first
					String decodedList = Base64Util.decodeToString(response.getString("LIST"));
					Logger.debug("sList=" + decodedList);
					JSONArray notices = JSON.parseArray(decodedList);
					// An empty list leaves any earlier notice text in place instead of clearing
					// it.
					if (notices.size() == 0) {
						return;
					}

					StringBuffer content = new StringBuffer();

					// Entries are concatenated with no separator, so for two entries "A" and "B"
					// the view shows "AB" unless the HTML itself adds breaks.
					for(int i = 0; i < notices.size(); ++i) {
						content.append(notices.getJSONObject(i).getString("CONTENT"));
					}

					FirstFragment.this.noticeText.setText(Html.fromHtml(content.toString()));
				}

			}

			@Override
			public void handleError(JSONObject response) {
			}
		});
	}

	/**
	 * Requests coarse and fine location plus Wi-Fi state; only when all are granted does it open
	 * BookBrigadeActivity, and a denial does nothing.
	 */
	@SuppressLint({"WrongConstant"})
	public final void requestLocationPermission() {
		PermissionUtils.permission(new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION", "android.permission.CHANGE_WIFI_STATE"}).callback(new PermissionUtils.SimpleCallback() {
			@Override
			public void onGranted() {
				FirstFragment.this.navigateTo(BookBrigadeActivity.class);
			}

			@Override
			public void onDenied() {
			}
		}).rationale(new PermissionUtils.OnRationaleListener() {
			@Override
			public void rationale(PermissionUtils.OnRationaleListener.ShouldRequest request) {
				// When the system asks for a rationale, the request is simply repeated without
				// showing any explanation.
				request.again(true);
			}
		}).request();
	}

	/**
	 * Posts the plate number as tt2 and replaces the adapter's menus with the Base64-decoded
	 * HOME_LIST array; MORE_LIST is decoded only into a string that is not used afterwards.
	 */
	public final void loadHomeMenu() {
		Map params = new HashMap();
		params.put("tt2", AppConfig.plateNumber);
		HttpHelper.post(AppConfig.appMenuUrl, params, new ProgressJsonCallback(this.getActivity(), "加载中...") {
			@Override
			public void handleError(JSONObject response) {
				// The refresh is finished on both the error and success paths, so the header
				// spinner never stays stuck.
				FirstFragment.this.refreshLayout.finishRefresh();
			}

			@Override
			public void handleSuccess(JSONObject response) {
				String homeList = Base64Util.decodeToString(response.getString("HOME_LIST"));
				String summary = "success:" + homeList + "\n" + Base64Util.decodeToString(response.getString("MORE_LIST"));
				// A TypeToken is needed because Gson cannot recover the MenuBean element type from
				// a raw List class after erasure.
				List menus = (List)(new Gson()).fromJson(homeList, (new TypeToken<List<MenuBean>>() {
				}).getType());
				FirstFragment.this.menuAdapter.setMenus(menus);
				FirstFragment.this.menuAdapter.notifyDataSetChanged();
				FirstFragment.this.refreshLayout.finishRefresh();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void handleClick(View view) {
		switch(view.getId()){
			case R.id.agent:
				navigateTo(AgentActivity.class);
				break;
			case R.id.book:
				// All three permissions must already be granted to skip the request; if any one is
				// missing, the permission flow runs and opens the same screen on success.
				if (PermissionUtils.isGranted("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION", "android.permission.CHANGE_WIFI_STATE")) {
					this.startActivity(new Intent(this.getActivity(), BookBrigadeActivity.class));
				} else {
					this.requestLocationPermission();
				}
				break;
			case R.id.login_case:
				navigateTo(LoginCaseActivity.class);
				break;
			case R.id.vio_code:
				navigateTo(VioCodeActivity.class);
				break;
			case R.id.review:
				// These three tiles go through checkVehicle first, because the next screen depends
				// on whether the server reports a current vehicle.
				this.checkVehicle(PrefKeys.flowRePri);
				break;
			case R.id.vehcile_register:
				this.checkVehicle(PrefKeys.flowMain);
				break;
			case R.id.vehicle_bind:
				this.checkVehicle(PrefKeys.flowReupPub);
				break;
			case R.id.traffic_veh:
				// The plain vehicle tile skips the server check and always opens TraVehTwoActivity
				// in the default mode.
				this.vehicleStore.put(PrefKeys.vehicleMode, PrefKeys.flowDefault);
				navigateTo(TraVehTwoActivity.class);
				break;
			default:
				break;
		}
	}

	/**
	 * Asks the server for the current vehicle of AppConfig.plateNumber and routes by type. It
	 * expects one of PrefKeys.flowMain, VEH_TYPE_BOOK or VEH_TYPE_REVIEW; any other value does
	 * nothing on success.
	 */
	public final void checkVehicle(final String type) {
		// Like loadHomeMenu, it sends the plate number under the key tt2.
		Map params = new HashMap();
		params.put("tt2", AppConfig.plateNumber);
		HttpHelper.post(AppConfig.curVehUrl, params, new ProgressJsonCallback(this.getActivity(), "加载中...") {
			@Override
			public void handleSuccess(JSONObject response) {
				// Only RETURNCODE "000" is treated as success; any other code falls through to the
				// ERRORMSG toast below.
				if ("000".equals(response.getString("RETURNCODE"))) {
					Gson parser = new Gson();
					GetCurVehBean bean = (GetCurVehBean)parser.fromJson(response.toString(), GetCurVehBean.class);
					String plate = bean.getNUM();
					// An empty NUM means no current vehicle, so the flow type is stored as
					// vehicleMode and TraVehTwoActivity opens in that mode; for example, type
					// flowRePri stores flowRePri and opens TraVehTwoActivity.
					if (ObjectUtils.isEmpty(plate)) {
						if (type.equals(PrefKeys.flowMain)) {
							FirstFragment.this.vehicleStore.put(PrefKeys.vehicleMode, PrefKeys.flowMain);
							FirstFragment.this.navigateTo(TraVehTwoActivity.class);
						} else if (type.equals(PrefKeys.flowReupPub)) {
							FirstFragment.this.vehicleStore.put(PrefKeys.vehicleMode, PrefKeys.flowReupPub);
							FirstFragment.this.navigateTo(TraVehTwoActivity.class);
						} else if (type.equals(PrefKeys.flowRePri)) {
							FirstFragment.this.vehicleStore.put(PrefKeys.vehicleMode, PrefKeys.flowRePri);
							FirstFragment.this.navigateTo(TraVehTwoActivity.class);
						}
					} else if (type.equals(PrefKeys.flowMain)) {
						FirstFragment.this.vehicleStore.put(PrefKeys.currentVehicleBindId, bean.getBindid());
						FirstFragment.this.vehicleStore.put(PrefKeys.owner, bean.getOWNER());
						// With a vehicle present in the main flow, the global selected plate
						// becomes the logged-in plate and vehicleMode is reset to 0 before
						// MainVehActivity opens.
						AppConfig.selectedPlate = AppConfig.plateNumber;
						AppConfig.vehicleMode = 0;
						FirstFragment.this.navigateTo(MainVehActivity.class);
					} else if (type.equals(PrefKeys.flowReupPub)) {
						// NEXUS "2": the vehicle belongs to someone else
						if ("2".equals(bean.getNEXUS())) {
							// The toast says another person's vehicle cannot be booked online to
							// handle violations, and no screen is opened.
							ToastUtils2.showShortToast(FirstFragment.this.getActivity(), "他人车辆不能进行网上预约处理违法");
						} else {
							FirstFragment.this.vehicleStore.put(PrefKeys.currentVehicleBindId, bean.getBindid());
							FirstFragment.this.vehicleStore.put(PrefKeys.owner, bean.getOWNER());
							Intent bookIntent = new Intent(FirstFragment.this.getActivity(), IllegalBookActivity.class);
							// The plate passed on is the NUM from the server response, not
							// AppConfig.plateNumber.
							bookIntent.putExtra("numberPlate", plate);
							FirstFragment.this.startActivity(bookIntent);
						}
					} else if (type.equals(PrefKeys.flowRePri)) {
						// The same NEXUS "2" check blocks the review flow, with a toast saying
						// another person's vehicle cannot have violations reviewed.
						if ("2".equals(bean.getNEXUS())) {
							ToastUtils2.showShortToast(FirstFragment.this.getActivity(), "他人车辆不能进行违法复核");
						} else {
							FirstFragment.this.vehicleStore.put(PrefKeys.currentVehicleBindId, bean.getBindid());
							FirstFragment.this.vehicleStore.put(PrefKeys.owner, bean.getOWNER());
							Intent reviewIntent = new Intent(FirstFragment.this.getActivity(), IllegalReviewActivity.class);
							reviewIntent.putExtra("numberPlate", plate);
							FirstFragment.this.startActivity(reviewIntent);
						}
					}
				} else {
					// ERRORMSG arrives Base64-encoded; an empty decoded message shows no toast at
					// all, so the tap then has no visible result.
					String errorMessage = Base64Util.decodeToString(response.getString("ERRORMSG"));
					if (ObjectUtils.isNotEmpty(errorMessage)) {
						ToastUtils2.showShortToast(FirstFragment.this.getActivity(), errorMessage);
					}
				}

			}

			@Override
			public void handleError(JSONObject response) {
			}
		});
	}
}
