/*
 * Shows the user's bound vehicles in two two-column grids, one for vehicles whose NEXUS is "1" and
 * one for all others, and lets the user refresh, unbind, or pick the current vehicle. initViews
 * creates the adapters and starts the first load, and initData attaches pull-to-refresh and the
 * item click listeners to those same adapters, so the adapters must exist before initData runs.
 * Picking a vehicle posts its bind id to a set-current endpoint, stores the returned bind id,
 * owner and NEXUS in PrefsStore, and then routes by the stored vehicleMode value to the main
 * screen, a booking or review screen, or a service popup. EventBus messages from elsewhere trigger
 * reload, unbind and set-current-other calls. Each successful change posts REFRESH_H5 and reloads
 * the list.
 */
package com.bs.traTwo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ObjectUtils;
import com.bs.tra.R;
import com.bs.tra.activity.MainVehActivity;
import com.bs.tra.base.BaseActivity;
import com.bs.tra.popUpWindow.ChoiceOtherServicePop;
import com.bs.tra.popUpWindow.ChoiceServicePop;
import com.bs.tra.popUpWindow.SetCurOtherWaringPop;
import com.bs.traTwo.adapter.TraMyCarAdapter;
import com.bs.traTwo.adapter.TraOtherCarAdapter;
import com.bs.traTwo.bean.GetVehBean;
import com.bs.traTwo.bean.SetCurVehBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import app.codec.Base64Util;
import app.net.HttpHelper;
import app.net.ProgressJsonCallback;
import app.data.AppConfig;
import app.data.MessageEvent;
import app.data.PrefKeys;
import app.data.PrefsStore;
import app.data.ToastUtils2;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class TraVehTwoActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Views injected when ButterKnife.bind runs in initViews; they are null before that call and
     * again after the binding's unbind.
     */
    @BindView(R.id.head_left)
    public ImageView headLeft;
    @BindView(R.id.head_title)
    public TextView headTitle;
    @BindView(R.id.head_right)
    public ImageView headRight;
    @BindView(R.id.recy_my_car)
    public RecyclerView recyMyCar;
    @BindView(R.id.recy_other_car)
    public RecyclerView recy_other_car;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.img_edit)
    public ImageView imgEdit;
    @BindView(R.id.ly_nodata)
    public LinearLayout lyNodata;
    @BindView(R.id.tv_my_car_title)
    public TextView tv_my_car_title;
    @BindView(R.id.tv_other_car_title)
    public TextView tv_other_car_title;

    /**
     * Assigned in initViews; read for vehicleMode and the saved phone and SMS code, and written
     * with the current vehicle's bind id, owner and NEXUS.
     */
    public PrefsStore prefs;
    /**
     * Rebuilt on each successful load as myCars followed by otherCars, so indexes below
     * myCars.size() are own vehicles; setCurVehicle looks vehicles up here by position.
     */
    public List<GetVehBean> allCars = new ArrayList<>();
    /**
     * Backing list handed to myCarAdapter; cleared at the start of every load and refilled only on
     * a "000" reply.
     */
    public List<GetVehBean> myCars = new ArrayList<>();
    public TraMyCarAdapter myCarAdapter;
    public TraOtherCarAdapter otherCarAdapter;
    /**
     * Every vehicle whose NEXUS is not "1", handed to otherCarAdapter.
     */
    public List<GetVehBean> otherCars = new ArrayList<>();
    /**
     * True means normal mode, so the next tap on the edit icon turns delete mode on;
     * pull-to-refresh sets it back to true.
     */
    public boolean editMode = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here; binding, EventBus registration and the first load are done
        // in initViews.
        setContentView(R.layout.activity_tra_veh_two);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the registration made in initViews so the bus no longer holds this finished
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * With ThreadMode.POSTING this runs on whichever thread posted the event; event types not
     * listed fall through with no action.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventMainThread(MessageEvent event) {
        switch (event.getType()) {
            case REFRESHE:
                loadVehicles();
                break;
            case UNBING_VEH:
                unbindVehicle(event.getVehicle().getBINDID());
                break;
            case SET_CUR_OTHER:
                setCurOtherVehicle(event.getVehicle());
                break;
        }
    }

    /**
     * Clicks reach onViewClicked through the ButterKnife binding, so this BaseActivity hook has
     * nothing to do.
     */
    @Override
    public void handleClick(View v) {

    }

    @OnClick({R.id.head_left, R.id.head_right, R.id.img_edit})
    public void onViewClicked(View view) {
        // Back closes the screen, the right header icon opens TraVehAddTwoActivity with request
        // code 0, and the edit icon toggles delete mode.
        switch (view.getId()) {
            case R.id.head_left:
                finish();
                break;
            case R.id.head_right:
                startActivityForResult(new Intent(this, TraVehAddTwoActivity.class), 0);
                break;
            case R.id.img_edit:
                // When editMode is true the tap turns delete mode on in both grids and flips the
                // flag; the next tap turns it off again. Both adapters are notified so visible
                // items redraw.
                if (editMode) {
                    imgEdit.setImageResource(R.drawable.img_complete);
                    myCarAdapter.setDeleteMode(true);
                    otherCarAdapter.setDeleteMode(true);
                    myCarAdapter.notifyDataSetChanged();
                    otherCarAdapter.notifyDataSetChanged();
                    editMode = false;
                } else {
                    imgEdit.setImageResource(R.drawable.img_complete);
                    myCarAdapter.setDeleteMode(false);
                    otherCarAdapter.setDeleteMode(false);
                    myCarAdapter.notifyDataSetChanged();
                    otherCarAdapter.notifyDataSetChanged();
                    editMode = true;
                }
                break;
        }
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        prefs = PrefsStore.getInstance(this);

        headLeft.setImageResource(R.drawable.img_back);
        headTitle.setText("我的车辆");
        // Adapters are created only once, so a repeated call keeps the existing ones together with
        // the listeners set in initData.
        if (myCarAdapter == null) {
            myCarAdapter = new TraMyCarAdapter(this);
        }
        if (otherCarAdapter == null) {
            otherCarAdapter = new TraOtherCarAdapter(this);
        }
        recyMyCar.setLayoutManager(new GridLayoutManager(this, 2));
        recyMyCar.setAdapter(myCarAdapter);
        recy_other_car.setLayoutManager(new GridLayoutManager(this, 2));
        recy_other_car.setAdapter(otherCarAdapter);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        // First load; later loads come from pull-to-refresh, REFRESHE events and successful
        // set-current or unbind replies.
        loadVehicles();
    }

    @Override
    public void initData() {
        // Only pull-to-refresh is used, so the ball-pulse footer set in initViews never triggers
        // paging.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh leaves delete mode and resets editMode so the next edit tap enters it
                // again, then reloads the list.
                imgEdit.setImageResource(R.drawable.img_complete);
                myCarAdapter.setDeleteMode(false);
                otherCarAdapter.setDeleteMode(false);
                myCarAdapter.notifyDataSetChanged();
                otherCarAdapter.notifyDataSetChanged();
                editMode = true;
                loadVehicles();
            }
        });

        // Tapping an own vehicle stores its NEXUS in prefs before anything else, and makes it
        // current only when NEXUS is "1".
        myCarAdapter.setListener(new TraMyCarAdapter.OnCarClickListener() {
            @Override
            public void onItemClick(View view, int position, List<GetVehBean> cars) {
                String nexus = cars.get(position).getNEXUS();
                prefs.put(PrefKeys.isOwnCar, nexus);
                if ("1".equals(nexus)) {
                    setCurVehicle(position);
                }
            }
        });

        // In the other-vehicles grid NEXUS "1" goes through setCurVehicle, and any other NEXUS
        // takes the other-vehicle path.
        otherCarAdapter.setListener(new TraMyCarAdapter.OnCarClickListener() {
            @Override
            public void onItemClick(View view, int position, List<GetVehBean> cars) {
                String nexus = cars.get(position).getNEXUS();
                prefs.put(PrefKeys.isOwnCar, nexus);
                if ("1".equals(nexus)) {
                    setCurVehicle(position);
                } else {
                    // The warning popup appears only when STATE is not 1 and ISSENDSMS is not "1".
                    // For example STATE 0 with ISSENDSMS "0" shows SetCurOtherWaringPop, while
                    // STATE 1, or ISSENDSMS "1", sets the vehicle directly.
                    if (cars.get(position).getSTATE() != 1 && !"1".equals(cars.get(position).getISSENDSMS())) {
                        new SetCurOtherWaringPop(TraVehTwoActivity.this, cars.get(position)).showAtLocation(view, Gravity.CENTER, 0, 0);
                    } else {
                        setCurOtherVehicle(cars.get(position));
                    }
                }
            }
        });
    }


    /**
     * Required by AdapterView.OnItemClickListener; the grids report taps through their adapters'
     * own listeners instead, so this stays empty.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Fetches the vehicle list for AppConfig.plateNumber and splits it into myCars and otherCars
     * before filling both grids.
     */
    public final void loadVehicles() {
        // The lists are cleared before the request, and the adapters showing them are told, so
        // while it is in flight and after a failure the grids are empty.
        allCars.clear();
        myCars.clear();
        otherCars.clear();
        myCarAdapter.notifyDataSetChanged();
        otherCarAdapter.notifyDataSetChanged();
        Map<String, Object> params = new HashMap<>();
        // The "tt2" key carries AppConfig.plateNumber, and every request in this class sends it
        // the same way.
        params.put("tt2", AppConfig.plateNumber);
        HttpHelper.post(AppConfig.vehListUrl, params, new ProgressJsonCallback(TraVehTwoActivity.this, "加载中...") {
            @Override
            public void handleError(JSONObject error) {
                // On error the no-data view is shown and the refresh spinner is stopped so the
                // pull gesture does not hang.
                lyNodata.setVisibility(View.VISIBLE);
                refreshLayout.finishRefresh();
            }

            @Override
            public void handleSuccess(JSONObject response) {
                // The spinner is stopped before RETURNCODE is checked, so it ends on both success
                // and error replies.
                refreshLayout.finishRefresh();
                // RETURNCODE "000" means success; any other code takes the decoded ERRORMSG branch
                // and leaves the grids empty.
                if ("000".equals(response.getString("RETURNCODE"))) {
                    String list = response.getString("LIST");
                    if (ObjectUtils.isNotEmpty(TraVehTwoActivity.this)) {
                        // Each LIST entry is copied field by field into a GetVehBean; STATE is
                        // read as an integer and the rest as strings.
                        JSONArray jsonArray = JSON.parseArray(list);
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            GetVehBean mBean = new GetVehBean();
                            mBean.setBINDTIME(jsonObject.getString("BINDTIME"));
                            mBean.setNUMSTYLEID(jsonObject.getString("NUMSTYLEID"));
                            mBean.setBINDID(jsonObject.getString("BINDID"));
                            mBean.setNEXUS(jsonObject.getString("NEXUS"));
                            mBean.setNUM(jsonObject.getString("NUM"));
                            mBean.setSTATE(jsonObject.getInteger("STATE"));
                            mBean.setISSENDSMS(jsonObject.getString("ISSENDSMS"));
                            mBean.setOWNER(jsonObject.getString("OWNER"));
                            // NEXUS "1" marks the user's own vehicle
                            if ("1".equals(jsonObject.getString("NEXUS"))) {
                                myCars.add(mBean);
                            } else {
                                otherCars.add(mBean);
                            }
                        }
                        // allCars keeps own vehicles first, so its first myCars.size() positions
                        // match positions in the own-vehicle grid.
                        allCars.addAll(myCars);
                        allCars.addAll(otherCars);
                        // Visibility is set in two passes. An empty result shows the no-data view,
                        // and a non-empty one first hides both titles; then each non-empty group
                        // gets its list, hides the no-data view and shows its title. For example
                        // two own cars and no others end with the own title visible, the other
                        // title gone and no-data hidden.
                        if (allCars.size() == 0) {
                            lyNodata.setVisibility(View.VISIBLE);
                        } else {
                            tv_my_car_title.setVisibility(View.GONE);
                            tv_other_car_title.setVisibility(View.GONE);
                        }
                        if (myCars.size() > 0) {
                            myCarAdapter.setCars(myCars);
                            lyNodata.setVisibility(View.GONE);
                            tv_my_car_title.setVisibility(View.VISIBLE);
                        } else {
                            tv_my_car_title.setVisibility(View.GONE);
                        }

                        if (otherCars.size() > 0) {
                            otherCarAdapter.setCars(otherCars);
                            lyNodata.setVisibility(View.GONE);
                            tv_other_car_title.setVisibility(View.VISIBLE);
                        } else {
                            tv_other_car_title.setVisibility(View.GONE);
                        }
                        myCarAdapter.notifyDataSetChanged();
                        otherCarAdapter.notifyDataSetChanged();
                    }
                } else {
                    // ERRORMSG arrives Base64-encoded; it is decoded and shown as a toast only
                    // when the result is non-empty.
                    String errorMsg = Base64Util.decodeToString(response.getString("ERRORMSG"));
                    if (ObjectUtils.isNotEmpty(errorMsg)) {
                        ToastUtils2.showShortToast(TraVehTwoActivity.this, errorMsg);
                    }
                }
            }
        });
    }


    /**
     * Makes a vehicle that is not the user's own the current one, then routes like setCurVehicle
     * but decides using the passed bean.
     */
    public final void setCurOtherVehicle(GetVehBean bean) {
        Map<String, Object> params = new HashMap<>();
        params.put("bindid", bean.getBINDID());
        params.put("tt2", AppConfig.plateNumber);
        // With ISSENDSMS "1", phoneno and phonemsg go out as empty strings. Otherwise the phone
        // and SMS code saved in prefs are sent, each only when non-empty, so a missing value
        // leaves its key out of the request.
        if ("1".equals(bean.getISSENDSMS())) {
            params.put("phoneno", "");
            params.put("phonemsg", "");
        } else {
            String phoneno = prefs.get(PrefKeys.setCurrentOtherPhone);
            String phoneMsg = prefs.get(PrefKeys.setCurrentOtherSmsCode);
            if (ObjectUtils.isNotEmpty(phoneno)) {
                params.put("phoneno", phoneno);
            }
            if (ObjectUtils.isNotEmpty(phoneMsg)) {
                params.put("phonemsg", phoneMsg);
            }
        }
        HttpHelper.post(AppConfig.setCurOtherVehUrl, params, new ProgressJsonCallback(TraVehTwoActivity.this, "加载中...") {
            @Override
            public void handleError(JSONObject error) {

            }

            @Override
            public void handleSuccess(JSONObject response) {
                if ("000".equals(response.getString("RETURNCODE"))) {
                    // REFRESH_H5 is posted before the reply is parsed; Gson then maps the reply to
                    // read BINDID, OWNER and NEXUS into prefs.
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.EventType.REFRESH_H5));
                    SetCurVehBean set = new Gson().fromJson(response.toString(), SetCurVehBean.class);
                    prefs.put(PrefKeys.currentVehicleBindId, set.getBINDID());
                    prefs.put(PrefKeys.owner, set.getOWNER());
                    prefs.put(PrefKeys.isOwnCar, set.getNEXUS());

                    // vehicleMode picks the next step. flowMain resets AppConfig to the plate
                    // number with mode 0 and opens MainVehActivity. flowReupPub and flowRePri open
                    // the booking or review screen with the plate, but show a toast instead when
                    // the bean's NEXUS is "2". flowService shows the other-vehicle service popup,
                    // and any other value only reloads.
                    String curRouter = prefs.get(PrefKeys.vehicleMode);
                    if (curRouter.equals(PrefKeys.flowMain)) {
                        AppConfig.selectedPlate = AppConfig.plateNumber;
                        AppConfig.vehicleMode = 0;
                        navigateTo(MainVehActivity.class);
                        TraVehTwoActivity.this.finish();
                    } else if (curRouter.equals(PrefKeys.flowReupPub)) {
                        if ("2".equals(bean.getNEXUS())) {
                            showLongToast("他人车辆不能进行网上预约处理违法");
                        } else {
                            Intent intent = new Intent(TraVehTwoActivity.this, IllegalBookActivity.class);
                            intent.putExtra("numberPlate", bean.getNUM());
                            startActivity(intent);
                            TraVehTwoActivity.this.finish();
                        }
                    } else if (curRouter.equals(PrefKeys.flowRePri)) {
                        if ("2".equals(bean.getNEXUS())) {
                            showLongToast("他人车辆不能进行违法复核");
                        } else {
                            Intent intent = new Intent(TraVehTwoActivity.this, IllegalReviewActivity.class);
                            intent.putExtra("numberPlate", bean.getNUM());
                            startActivity(intent);
                            TraVehTwoActivity.this.finish();
                        }
                    } else if (curRouter.equals(PrefKeys.flowService)) {
                        ChoiceOtherServicePop otherServicePop = new ChoiceOtherServicePop(TraVehTwoActivity.this, bean.getNUM());
                        otherServicePop.showAtLocation(refreshLayout, Gravity.CENTER, 0, 0);
                    }
                    // The reload runs for every vehicleMode, including the branches that have
                    // already called finish().
                    loadVehicles();
                } else {
                    String errorMsg = Base64Util.decodeToString(response.getString("ERRORMSG"));
                    if (ObjectUtils.isNotEmpty(errorMsg)) {
                        ToastUtils2.showShortToast(TraVehTwoActivity.this, errorMsg);
                    }
                }
            }
        });
    }


    /*
     * 对车辆设置默认
     * */
    public final void setCurVehicle(int position) {
        // The bean is looked up in allCars by position, and only its bind id is sent to the
        // set-current endpoint.
        Map<String, Object> params = new HashMap<>();
        GetVehBean bean = allCars.get(position);
        params.put("bindid", bean.getBINDID());
        params.put("tt2", AppConfig.plateNumber);
        HttpHelper.post(AppConfig.setCurVehUrl, params, new ProgressJsonCallback(TraVehTwoActivity.this, "加载中...") {
            @Override
            public void handleError(JSONObject error) {

            }

            @Override
            public void handleSuccess(JSONObject response) {
                if ("000".equals(response.getString("RETURNCODE"))) {
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.EventType.REFRESH_H5));
                    SetCurVehBean set = new Gson().fromJson(response.toString(), SetCurVehBean.class);
                    prefs.put(PrefKeys.currentVehicleBindId, set.getBINDID());
                    prefs.put(PrefKeys.owner, set.getOWNER());
                    prefs.put(PrefKeys.isOwnCar, set.getNEXUS());

                    // Same routing as setCurOtherVehicle, except there is no NEXUS "2" refusal and
                    // flowService shows ChoiceServicePop; each target gets the plate from allCars
                    // at the same position.
                    String curRouter = prefs.get(PrefKeys.vehicleMode);
                    if (curRouter.equals(PrefKeys.flowMain)) {
                        AppConfig.selectedPlate = AppConfig.plateNumber;
                        AppConfig.vehicleMode = 0;
                        navigateTo(MainVehActivity.class);
                        TraVehTwoActivity.this.finish();
                    } else if (curRouter.equals(PrefKeys.flowReupPub)) {
                        Intent intent = new Intent(TraVehTwoActivity.this, IllegalBookActivity.class);
                        intent.putExtra("numberPlate", allCars.get(position).getNUM());
                        startActivity(intent);
                        TraVehTwoActivity.this.finish();
                    } else if (curRouter.equals(PrefKeys.flowRePri)) {
                        Intent intent = new Intent(TraVehTwoActivity.this, IllegalReviewActivity.class);
                        intent.putExtra("numberPlate", allCars.get(position).getNUM());
                        startActivity(intent);
                        TraVehTwoActivity.this.finish();
                    } else if (curRouter.equals(PrefKeys.flowService)) {
                        ChoiceServicePop myServicePop = new ChoiceServicePop(TraVehTwoActivity.this, allCars.get(position).getNUM());
                        myServicePop.showAtLocation(refreshLayout, Gravity.CENTER, 0, 0);
                    }
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.EventType.REFRESH_H5));
                    // Reloading clears allCars, so the routing above has to read its plate from
                    // allCars before this call.
                    loadVehicles();
                } else {
                    String errorMsg = Base64Util.decodeToString(response.getString("ERRORMSG"));
                    if (ObjectUtils.isNotEmpty(errorMsg)) {
                        ToastUtils2.showShortToast(TraVehTwoActivity.this, errorMsg);
                    }
                }
            }
        });
    }

    /*
     * 解绑车辆
     * */
    public final void unbindVehicle(String bindId) {
        Map<String, Object> params = new HashMap<>();
        // The bind id comes from the UNBING_VEH event's vehicle.
        params.put("bindid", bindId);
        params.put("tt2", AppConfig.plateNumber);
        HttpHelper.post(AppConfig.unbindVehUrl, params, new ProgressJsonCallback<String>(TraVehTwoActivity.this, "解绑中...") {
            @Override
            public void handleError(JSONObject error) {

            }

            @Override
            public void handleSuccess(JSONObject response) {
                if ("000".equals(response.getString("RETURNCODE"))) {
                    // On success autoRefresh starts the pull-to-refresh animation, whose listener
                    // resets delete mode and calls loadVehicles; REFRESH_H5 is then posted.
                    refreshLayout.autoRefresh();
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.EventType.REFRESH_H5));
                } else {
                    String errorMsg = Base64Util.decodeToString(response.getString("ERRORMSG"));
                    if (ObjectUtils.isNotEmpty(errorMsg)) {
                        ToastUtils2.showShortToast(TraVehTwoActivity.this, errorMsg);
                    }
                }
            }
        });
    }


}
