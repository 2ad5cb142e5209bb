/*
 * Runs the window-appointment booking screen: it loads the user's bound vehicles, then the
 * bookable dates for the chosen vehicle and department, then the time slots for the chosen date,
 * and finally submits the chosen slot. Control moves as a chain of callbacks: initViews calls
 * loadVehicles, its success selects a vehicle on spVeh, whose listener calls loadDatesFromCache,
 * and date selections on spSelectTime call loadTimesForDate. The fields bindId, vehNexus, date,
 * vehIndex and timeIndex are shared state written by these callbacks and read when the booking is
 * sent. Commit either submits at once or, for a vehicle whose NEXUS and ISSENDSMS are both not
 * "1", shows a popup, after which a SET_CUR_OTHER event runs loadSetCurVehicle, which submits on
 * success.
 */
package com.bs.traTwo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.bs.tra.R;
import com.bs.tra.adapter.BookTimeAdapter;
import com.bs.tra.base.BaseActivity;
import com.bs.tra.popUpWindow.SetCurOtherWaringPop;
import com.bs.traTwo.bean.BookTimeDateBean;
import com.bs.traTwo.bean.BookTimeSuccessBean;
import com.bs.traTwo.bean.BookTimeTimeBean;
import com.bs.traTwo.bean.GetVehBean;
import com.bs.traTwo.bean.SetCurVehBean;
import com.google.gson.Gson;

import app.net.HttpHelper;
import app.net.ProgressJsonCallback;
import app.data.AppConfig;
import app.data.MessageEvent;
import app.data.PrefKeys;
import app.data.PrefsStore;
import app.data.ToastUtils2;
import app.ui.ActionSheet;
import app.ui.DialogHelper;
import app.codec.Base64Util;
import ui.adapter.DateListAdapter;
import ui.adapter.VehicleListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds the selections made so far as plain fields, so each network callback reads whatever the
 * previous step left behind.
 */
public class BookTimeActivity extends BaseActivity {

    @BindView(R.id.head_left)        public ImageView                  headLeft;
    @BindView(R.id.head_title)       public TextView                   headTitle;
    @BindView(R.id.head_right)       public ImageView                  headRight;
    @BindView(R.id.tv_book_brigade)    public TextView                   tvBookBrigade;
    @BindView(R.id.tv_book_address)        public TextView                   tvBookAddress;
    @BindView(R.id.ly_select_car)    public LinearLayout               lySelectCar;
    @BindView(R.id.sp_select_time)   public Spinner                    spSelectTime;
    @BindView(R.id.sp_veh)   public Spinner                    spVeh;
    @BindView(R.id.bt_commit)        public Button                     btCommit;
    @BindView(R.id.ly_boot_boot_time) public LinearLayout              lyBootBootTime;
    @BindView(R.id.recy_time)        public RecyclerView               recyTime;
    /**
     * Grid adapter for the time slots; it owns the checked state and selected position that commit
     * reads.
     */
    public BookTimeAdapter adapter;
    /**
     * Filled by loadVehicles; vehIndex indexes it and follows the spVeh position.
     */
    public List<GetVehBean> vehList = new ArrayList<>();
    /**
     * Rebuilt by each loadDatesFromCache success; dateIndex indexes it.
     */
    public List<BookTimeDateBean> dateList = new ArrayList<>();
    /**
     * Rebuilt for each date and handed to the adapter; submitBookingFromCache reads entry
     * timeIndex from it.
     */
    public List<BookTimeTimeBean> timeList = new ArrayList<>();
    public String deptCode;
    public String deptAddress;
    public String deptName;
    /**
     * BINDID of the selected vehicle, sent with every date, time and booking request.
     */
    public String bindId;
    /**
     * Selected date string, sent as "date" when booking.
     */
    public String date;
    public String vehNexus;
    public int dateIndex;
    public int timeIndex;
    /**
     * Starts at 0 and is updated by the vehicle spinner; used by the commit check and by the
     * SET_CUR_OTHER handler.
     */
    public int vehIndex=0;

    public PrefsStore prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492899);
        // Binding must come after setContentView so the bound views exist.
        ButterKnife.bind(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews; without it the bus would keep delivering
        // events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventMainThread(MessageEvent messageEvent) {
        // BOOK_TIME_REFRESH_CAR reloads the vehicle list; SET_CUR_OTHER resumes a commit that was
        // paused by the warning popup, making vehicle vehIndex current and then booking.
        switch (messageEvent.getType()) {

            case BOOK_TIME_REFRESH_CAR:
                loadVehicles();
                break;

            case SET_CUR_OTHER:
                loadSetCurVehicle(vehIndex);
                break;
        }
    }

    @OnClick({R.id.head_left, R.id.head_right, R.id.bt_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.head_left:
                finish();
                break;
            case R.id.head_right:
                Intent intent = new Intent(this, TraVehAddTwoActivity.class);
                intent.putExtra("bookTimeIntent","1");
                startActivity(intent);
                break;
            case R.id.bt_commit:
                // The adapter's selected position becomes the index into timeList used by
                // submitBookingFromCache.
                List<BookTimeTimeBean> timeBeanList = adapter.getBookTimes();
                timeIndex = adapter.getSelectedPosition();
                // isSelect stays true only when no slot is checked, so true means "nothing
                // chosen"; e.g. checks [false, true] set it to false and the booking proceeds.
                boolean isSelect = true;
                for (int i = 0; i < timeBeanList.size(); i++) {
                    if (timeBeanList.get(i).isCheck()) {
                        isSelect = false;
                    }
                }
                if (isSelect) {
                    ToastUtils2.showShortToast(BookTimeActivity.this, "请选择时段");
                }else{
                    // Requires vehList to hold an entry at vehIndex. Example: NEXUS "0" and
                    // ISSENDSMS "0" open the popup; NEXUS "1" or ISSENDSMS "1" books directly.
                    if (!"1".equals(vehList.get(vehIndex).getNEXUS())&& !"1".equals(vehList.get(vehIndex).getISSENDSMS())) {
                        SetCurOtherWaringPop menuWindow = new SetCurOtherWaringPop(this, vehList.get(vehIndex));
                        //显示窗口
                        menuWindow.showAtLocation(view, Gravity.CENTER, 0, 0); //设置layout在PopupWindow中显示的位置
                    } else{
                        // Books with the current bindId, date and timeIndex.
                        submitBookingFromCache();
                    }
                }
                break;
        }
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        // Registered here and released in onDestroy, so events reach the screen only while it
        // exists.
        EventBus.getDefault().register(this);
        prefs = PrefsStore.getInstance(this);
        headLeft.setImageResource(2131230816);
        headTitle.setText("窗口预约处理违法");
        headRight.setImageResource(2131231067);

        Intent intent = getIntent();
        // deptCode from the caller is sent with every date, time and booking request; name and
        // address are only shown.
        deptCode = intent.getStringExtra("deptcode");
        deptAddress = intent.getStringExtra("deptaddress");
        deptName = intent.getStringExtra("deptname");

        // When an extra is missing the label keeps its layout text.
        if (ObjectUtils.isNotEmpty(deptName)) {
            tvBookBrigade.setText(deptName);
        }
        if (ObjectUtils.isNotEmpty(deptAddress)) {
            tvBookAddress.setText(deptAddress);
        }

        // The adapter is built only once, so the listener set in initData stays attached to the
        // same instance.
        if (adapter == null) {
            adapter = new BookTimeAdapter(this);
        }
        // Two-column grid of time slots.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyTime.setLayoutManager(gridLayoutManager);
        recyTime.setAdapter(adapter);
        // Starts the vehicle, date and time load chain.
        loadVehicles();
    }

    @Override
    public void initData() {
        adapter.setItemClickListener(new BookTimeAdapter.OnTimeClickListener() {
            @Override
            public void onItemClick(View view, int position, List<BookTimeTimeBean> dateBeans) {
                // only time slots with state "1" can be selected
                if ("1".equals(dateBeans.get(position).getTIMESTATE())) {
                    // Only a slot whose TIMESTATE is "1" reaches selectPosition; taps on other
                    // slots are ignored.
                    adapter.selectPosition(position);
                }
            }
        });

        spSelectTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // dateIndex follows the spinner; the size check skips the request when no dates
                // have loaded yet.
                dateIndex = position;
                if(dateList.size()>0) {
                    date = dateList.get(dateIndex).getDATE().toString();
                    loadTimesForDate(date);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spVeh.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Changing vehicle updates bindId and vehNexus and reloads dates, so the dates and
                // slots shown always belong to the selected vehicle.
                vehIndex = position;
                bindId = vehList.get(vehIndex).getBINDID();
                vehNexus = vehList.get(vehIndex).getNEXUS();
                loadDatesFromCache();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public final void loadVehicles() {
        // Cleared before the request so a reload never mixes old and new vehicles.
        vehList.clear();
        Map<String, Object> params = new HashMap<>();
        // Every request in this screen carries AppConfig.plateNumber under the key tt2.
        params.put("tt2", AppConfig.plateNumber);
        HttpHelper.post(AppConfig.vehListUrl, params, new ProgressJsonCallback(this, "加载中...") {
            @Override
            public void handleError(JSONObject response) {
            }

            @Override
            public void handleSuccess(JSONObject response) {

                // "000" is the success code checked by every response handler here.
                if ("000".equals(response.getString("RETURNCODE"))) {
                    // LIST is parsed as JSON directly, whereas DATELIST, TIMELIST and ERRORMSG are
                    // Base64-decoded first.
                    String VEHLIST = response.getString("LIST");
                    if (ObjectUtils.isNotEmpty(VEHLIST)) {
                        JSONArray array = JSON.parseArray(VEHLIST);
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            GetVehBean getVehBean = new GetVehBean();
                            getVehBean.setBINDTIME(object.getString("BINDTIME"));
                            getVehBean.setNUMSTYLEID(object.getString("NUMSTYLEID"));
                            getVehBean.setBINDID(object.getString("BINDID"));
                            getVehBean.setNEXUS(object.getString("NEXUS"));
                            getVehBean.setNUM(object.getString("NUM"));
                            getVehBean.setNUMSTYLE(object.getString("NUMSTYLE"));
                            getVehBean.setSTATE(object.getInteger("STATE"));
                            getVehBean.setISSENDSMS(object.getString("ISSENDSMS"));
                            getVehBean.setOWNER(object.getString("OWNER"));
                            vehList.add(getVehBean);
                        }
                        // Shown only when LIST parses to an empty array; a missing or empty LIST
                        // skips this whole branch. Confirming clears isOwnCar and leaves for the
                        // vehicle screen.
                        if(vehList.size()==0){
                            DialogHelper.showWarningDialog(BookTimeActivity.this, "您当前暂未绑定车辆，请先绑定", false).setConfirmListener(new ActionSheet.ActionSheetListener() {
                                @Override
                                public void onClick(ActionSheet sheet) {
                                    prefs.put(PrefKeys.isOwnCar, "");
                                    Intent intent = new Intent(BookTimeActivity.this, TraVehTwoActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                        } else {
                            VehicleListAdapter adapter = new VehicleListAdapter(BookTimeActivity.this, vehList);
                            spVeh.setAdapter(adapter);
                            //查询当前默认车辆
                            for (int i = 0; i < vehList.size(); i++) {
                                if (1 == vehList.get(i).getSTATE()) {
                                    bindId = vehList.get(i).getBINDID();
                                    vehNexus = vehList.get(i).getNEXUS();
                                    spVeh.setSelection(i);
                                }
                            }
                            // Falls back to the first vehicle when no STATE 1 entry supplied both
                            // a bindId and a NEXUS.
                            if(ObjectUtils.isEmpty(bindId) || ObjectUtils.isEmpty(vehNexus)) {
                                bindId = vehList.get(0).getBINDID();
                                vehNexus = vehList.get(0).getNEXUS();
                                spVeh.setSelection(0);
                            }
                        }
                    }
                } else {
                    // Error text is Base64-decoded and shown only when non-empty.
                    String Msg = Base64Util.decodeToString(response.getString("ERRORMSG"));
                    if (ObjectUtils.isNotEmpty(Msg)) {
                        ToastUtils2.showShortToast(BookTimeActivity.this, Msg);
                    }
                }
            }
        });
    }

    /**
     * Fetches the bookable dates for deptCode and the selected vehicle's bindId.
     */
    public final void loadDatesFromCache() {
        Map<String, Object> params = new HashMap<>();
        params.put("deptCode", deptCode);
        params.put("bindid", bindId);
        params.put("tt2", AppConfig.plateNumber);
        HttpHelper.post(AppConfig.subDateUrl, params, new ProgressJsonCallback(this, "请稍候...") {
            @Override
            public void handleError(JSONObject response) {
                // On a failed request the slot area is hidden and the decoded ERRORMSG is shown in
                // a dialog.
                lyBootBootTime.setVisibility(View.GONE);
                DialogHelper.showWarningDialog(BookTimeActivity.this, Base64Util.decodeToString(response.getString("ERRORMSG")), false);
            }

            @Override
            public void handleSuccess(JSONObject response) {
                // Cleared before the return-code check, so a failed response leaves no dates
                // behind.
                dateList.clear();
                if ("000".equals(response.getString("RETURNCODE"))) {
                    lyBootBootTime.setVisibility(View.VISIBLE);
                    String DATELIST = Base64Util.decodeToString(response.getString("DATELIST"));
                    String var = "success:" + DATELIST;
                    if (ObjectUtils.isNotEmpty(DATELIST)) {
                        JSONArray array = JSON.parseArray(DATELIST);
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            BookTimeDateBean carWeizhangBean = new BookTimeDateBean();
                            carWeizhangBean.setDATE(object.getString("DATE"));
                            dateList.add(carWeizhangBean);
                        }
                        // A new spinner adapter is set each time; dateIndex and date are reset to
                        // the first entry so a date is set even before the spinner listener runs.
                        DateListAdapter adapter = new DateListAdapter(BookTimeActivity.this, dateList);
                        spSelectTime.setAdapter(adapter);
                        dateIndex=0;
                        if (dateList.size() > 0) {
                            date = dateList.get(dateIndex).getDATE().toString();
                        }
                    }
                } else {
                    String Msg = Base64Util.decodeToString(response.getString("ERRORMSG"));
                    if (ObjectUtils.isNotEmpty(Msg)) {
                        ToastUtils2.showShortToast(BookTimeActivity.this, Msg);
                    }
                }
            }
        });
    }

    /**
     * Fetches the time slots for one date, department and vehicle, and refills the grid.
     */
    public final void loadTimesForDate(String date) {
        Map<String, Object> params = new HashMap<>();
        params.put("deptCode", deptCode);
        params.put("bindid", bindId);
        params.put("tt2", AppConfig.plateNumber);
        params.put("date", date);
        HttpHelper.post(AppConfig.subTimeUrl, params, new ProgressJsonCallback(this, "请稍候...") {
            @Override
            public void handleError(JSONObject response) {
                lyBootBootTime.setVisibility(View.GONE);
                DialogHelper.showWarningDialog(BookTimeActivity.this, Base64Util.decodeToString(response.getString("ERRORMSG")), false);
            }

            @Override
            public void handleSuccess(JSONObject response) {
                timeList.clear();
                if ("000".equals(response.getString("RETURNCODE"))) {
                    lyBootBootTime.setVisibility(View.VISIBLE);
                    String TIMELIST = Base64Util.decodeToString(response.getString("TIMELIST"));
                    String var = "success:" + TIMELIST;
                    if (ObjectUtils.isNotEmpty(TIMELIST)) {
                        JSONArray array = JSON.parseArray(TIMELIST);
                        for (int i = 0; i < array.size(); i++) {
                            BookTimeTimeBean bookTimeTimeBean = new BookTimeTimeBean();
                            JSONObject object = array.getJSONObject(i);
                            bookTimeTimeBean.setTIMEINTERVAL(object.getString("TIMEINTERVAL"));
                            bookTimeTimeBean.setTIMESTATE(object.getString("TIMESTATE"));
                            // Every slot starts unchecked; checking happens only through adapter
                            // taps on TIMESTATE "1" slots.
                            bookTimeTimeBean.setCheck(false);
                            timeList.add(bookTimeTimeBean);
                        }
                        // The grid is refreshed with the new slots.
                        adapter.setBookTimes(timeList);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    String Msg = Base64Util.decodeToString(response.getString("ERRORMSG"));
                    if (ObjectUtils.isNotEmpty(Msg)) {
                        ToastUtils2.showShortToast(BookTimeActivity.this, Msg);
                    }
                }
            }
        });
    }

    /**
     * Makes the vehicle at position current before booking. With ISSENDSMS "1", phoneno and
     * phonemsg are sent empty; otherwise they come from stored prefs and are left out when empty.
     * tt2 is sent only in that second case.
     */
    public final void loadSetCurVehicle(int position) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("bindid", vehList.get(position).getBINDID());
        if ("1".equals(vehList.get(position).getISSENDSMS())) {
            params.put("phoneno", "");
            params.put("phonemsg", "");
        } else {
            String phoneNumber = prefs.get(PrefKeys.setCurrentOtherPhone);
            String phonemsg = prefs.get(PrefKeys.setCurrentOtherSmsCode);
            if (ObjectUtils.isNotEmpty(phoneNumber)) {
                params.put("phoneno", phoneNumber);
            }
            params.put("tt2", AppConfig.plateNumber);
            if (ObjectUtils.isNotEmpty(phonemsg)) {
                params.put("phonemsg", phonemsg);
            }
        }
        HttpHelper.post(AppConfig.setCurOtherVehUrl, params, new ProgressJsonCallback(this, "加载中...") {
            @Override
            public void handleError(JSONObject response) {
            }

            @Override
            public void handleSuccess(JSONObject response) {
                if ("000".equals(response.getString("RETURNCODE"))) {
                    // The whole response is mapped with Gson; the returned BINDID, OWNER and NEXUS
                    // are stored in prefs before booking continues.
                    SetCurVehBean setCurVehBean = new Gson().fromJson(response.toString(), SetCurVehBean.class);
                    prefs.put(PrefKeys.currentVehicleBindId, setCurVehBean.getBINDID());
                    prefs.put(PrefKeys.owner, setCurVehBean.getOWNER());
                    prefs.put(PrefKeys.isOwnCar, setCurVehBean.getNEXUS());
                    submitBookingFromCache();
                } else {
                    String Msg = Base64Util.decodeToString(response.getString("ERRORMSG"));
                    if (ObjectUtils.isNotEmpty(Msg)) {
                        ToastUtils2.showShortToast(BookTimeActivity.this, Msg);
                    }
                }
            }
        });
    }

    /**
     * Sends the booking. It requires timeIndex to lie within timeList and date to be set.
     */
    public final void submitBookingFromCache() {
        Map<String, Object> params = new HashMap<>();
        params.put("bindid", bindId);
        params.put("tt2", AppConfig.plateNumber);
        params.put("deptCode", deptCode);
        params.put("date", date);
        String keyword = timeList.get(timeIndex).getTIMEINTERVAL();
        // The slot text is URL-encoded as UTF-8 before it goes into the request.
        String _keyword = EncodeUtils.urlEncode(keyword, "UTF-8");
        params.put("timeInterval", _keyword);
        // smscode is always sent empty from this screen.
        params.put("smscode","");
        HttpHelper.post(AppConfig.oprSubSmsUrl, params, new ProgressJsonCallback(this, "请稍候...") {
            @Override
            public void handleError(JSONObject response) {
            }

            @Override
            public void handleSuccess(JSONObject response) {
                if ("000".equals(response.getString("RETURNCODE"))) {
                    // On success the mapped result goes to the success screen, and finish keeps
                    // Back from returning to this form.
                    BookTimeSuccessBean successBean = new Gson().fromJson(response.toString(), BookTimeSuccessBean.class);
                    Intent intent = new Intent(BookTimeActivity.this, BookTimeSuccessActivity.class);
                    intent.putExtra("bookTimeSuccessData", successBean);
                    startActivity(intent);
                    finish();
                } else {
                    String Msg = Base64Util.decodeToString(response.getString("ERRORMSG"));
                    if (ObjectUtils.isNotEmpty(Msg)) {
                        ToastUtils2.showShortToast(BookTimeActivity.this, Msg);
                    }
                }
            }
        });
    }

    /**
     * Clicks are handled in onViewClicked instead.
     */
    @Override
    public void handleClick(View view) {

    }
}
