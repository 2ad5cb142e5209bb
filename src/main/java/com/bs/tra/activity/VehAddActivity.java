/*
 * Collects a vehicle's plate type, plate number, last six identification characters, captcha
 * answer and optional phone, verifies them with the server and stores the vehicle in the local
 * xUtils database. onCreate registers with EventBus, prefills fields from intent extras, builds
 * the duration spinner, then requests the plate types and a captcha. The right title button runs
 * submitVehicle, which validates the input, looks for an existing row with the same plate and
 * calls saveVehicle. On a successful server reply, saveVehicle saves or updates the Veh row and
 * finishes with RESULT_OK. AppConfig.ownerName, set from the captcha response, is sent back as
 * tt2.
 */
package com.bs.tra.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bs.tra.R;
import com.bs.tra.base.BaseActivity;
import com.bs.tra.entity.Veh;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import app.codec.Base64Util;
import app.data.AppConfig;
import app.data.CommonUtils;
import app.data.Logger;
import app.data.MessageEvent;
import app.ui.dialog.FinishTipPopup;
import app.net.ActivityJsonCallback;
import app.net.HttpHelper;
import app.net.JsonCallback;
import app.net.ProgressJsonCallback;

import org.greenrobot.eventbus.EventBus;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 添加违法车辆
 */
public class VehAddActivity extends BaseActivity {

    private EditText plateNumInput;
    private EditText keyInput;
    private EditText chkCodeInput;
    private EditText phoneInput;
    private Spinner plateStyleSpinner;
    private ImageView chkCodeImage;
    private TextView tipText;
    private Spinner durationSpinner;

    /**
     * Veh rows are looked up by the full plate number, prefix included, as findById in
     * submitVehicle shows.
     */
    private DbUtils db;
    private FinishTipPopup confirmPopup;
    /**
     * Its entries must follow the order used by computeExpireDate's switch, because only the
     * selected position is passed there.
     */
    private List<String> durationOptions;
    private List<String> brandNames = new ArrayList<>();
    /**
     * Display names in server order; plateStyleCodes maps each name to the code that is sent. If
     * two names repeat, the later code replaces the earlier one.
     */
    private List<String> plateStyleNames;
    private Map<String, String> plateStyleCodes;
    /**
     * Spinner position preselected for plate type. It stays 1 unless loadPlateStyles finds a code
     * equal to carType, and a match persists across later reloads.
     */
    private int durationIndex = 1;
    private String carNum;
    private String carType;
    private String carPhone;

    /**
     * Set in submitVehicle before saveVehicle runs and read later in its success callback: true
     * updates the existing row instead of inserting a new one.
     */
    private boolean editMode = false;

    /**
     * 初始化单位
     */
    private void initDurationSpinner() {
        durationOptions = new ArrayList<>();
        durationOptions.add("一天");
        durationOptions.add("一个月");
        durationOptions.add("三个月");
        durationOptions.add("半年");
        durationOptions.add("一年");
        ArrayAdapter<String> stringArrayadapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, durationOptions);
        stringArrayadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        durationSpinner.setAdapter(stringArrayadapter);
        // Position 1, one month, is the default, matching the 30-day fallback in
        // computeExpireDate.
        durationSpinner.setSelection(1, true);
    }

    /**
     * 从服务获取号牌种类信息列表
     */
    private void loadPlateStyles() {
        HttpHelper.get("http://203.0.113.10:8082/124/fapp/buzz/vioqrymgr/getNumStyle.json", new ActivityJsonCallback<String>(this) {
            @Override
            public void handleSuccess(JSONObject respObj) {
                // NUMSTYLELIST is Base64 text of a JSON array of objects with NSNAME (shown) and
                // NSCODE (sent). Both collections are rebuilt on each call, so a refresh replaces
                // the old entries instead of adding to them.
                String base64String = respObj.getString("NUMSTYLELIST");
                String decodeString = Base64Util.decodeToString(base64String);
                JSONArray jSONArray = JSON.parseArray(decodeString);

                JSONObject jSONObject;

                String cNSNAME = null;
                String snCode = null;
                plateStyleNames = new ArrayList<>();
                plateStyleCodes    = new HashMap<>();
                int len = jSONArray.size();
                for(int i=0;i<len;i++){
                    jSONObject = jSONArray.getJSONObject(i);
                    cNSNAME = jSONObject.getString("NSNAME");//字段一：索引
                    snCode = jSONObject.getString("NSCODE");//字段二：值

                    //与传递过来的号牌种类相同时，默认显示该项
                    if(carType !=null && carType.equals(snCode)){
                        durationIndex= i;
                    }
                    plateStyleNames.add(cNSNAME);
                    plateStyleCodes.put(cNSNAME, snCode);
                }

                ArrayAdapter<String> adapter = new ArrayAdapter<>(VehAddActivity.this , android.R.layout.simple_spinner_item, plateStyleNames);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                plateStyleSpinner.setAdapter(adapter);
                plateStyleSpinner.setSelection(durationIndex,true);

            }
            @Override
            public void handleError(JSONObject respObj) {
            }
        });
    }
    /**
     * 提交新增车辆
     */
    private void submitVehicle() {
        // Reset first, so an update chosen by an earlier submit does not carry into this one.
        editMode = false;
        try {
            // The province prefix is fixed here and never typed: input "a12345" becomes the prefix
            // followed by "A12345". That full string is both the database key and the vehNum sent.
            String plateNum = "闽" + plateNumInput.getText().toString().toUpperCase();
            String key = keyInput.getText().toString();
            // Converts the shown name back to its code. If plate types never loaded,
            // plateStyleCodes is null, and the resulting exception is caught below and shown as a
            // toast.
            String plateStyle = plateStyleCodes.get(plateStyleSpinner.getSelectedItem().toString());
            String chkCode = chkCodeInput.getText().toString();
            String phone = phoneInput.getText().toString();
            String duration = computeExpireDate(durationSpinner.getSelectedItemPosition());
            String msg = validateInput(plateStyle, plateNum, key, chkCode, phone);
            if (!CommonUtils.isBlank(msg)) {
                showShortToast(msg);
                return;
            }
                // An existing row whose code is four characters long is treated as an old-format
                // record and updated with the new six-character key. Any other existing row is
                // refused as a duplicate.
                Veh veh =  (Veh)db.findById(Veh.class,plateNum);
                if (veh != null) {
                    if(veh.getCode().length()==4){
                        editMode = true;
                        saveVehicle(plateStyle, plateNum, key, chkCode, phone, duration, AppConfig.ownerName);
                    }else{
                        showShortToast("号牌号码已添加，无需反复添加！");
                    }
                }else{
                    saveVehicle(plateStyle, plateNum, key, chkCode, phone, duration, AppConfig.ownerName);
                }

        } catch (Exception e) {
            // Any failure, including database errors and missing plate types, is logged and shown
            // as raw exception text.
            Logger.info(e.toString());
            showShortToast(e.toString());
        }

    }

    /**
     * 生命周期回调:初始化
     *
     * @param savedInstanceState Bundle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_veh_add);
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this);

        db = DbUtils.create(this);

        // 获取所有信息
        try {
            List<Veh> vehs = db.findAll(Veh.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        Intent intent = getIntent();
        carNum = intent.getStringExtra("car_num");
        carType = intent.getStringExtra("car_type");
        carPhone = intent.getStringExtra("car_phone");
        String action = intent.getStringExtra("action");

        // Prefill needs all three extras. carNum's first character, the province prefix, is
        // dropped because submitVehicle adds it back.
        if (carNum != null && carType != null && carPhone != null) {
            String plateNumStr = carNum.substring(1, carNum.length());
            plateNumInput.setText(plateNumStr);
            phoneInput.setText(carPhone);
        }
        if (confirmPopup == null) {
            confirmPopup = new FinishTipPopup(this);
        }
        initDurationSpinner();
        loadPlateStyles();
        loadChkCode();
    }

    /**
     * 生命周期回调: 注销EventBus（事件更新）
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 带greenrobot EvenBus注解，关闭activity
     *
     * @param event MessageEvent
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventMainThread(MessageEvent event) {
        switch (event.getType()) {
            case FINISH:
                this.onBackPressed();
                break;
        }
    }

    /**
     * 初始化控件
     */
    @Override
    public void initViews() {
        setButtonTexts("添加违法车辆", "返回", "完成");
        initLoadingViews();
        db = DbUtils.create(this);
        plateNumInput = (EditText) findViewById(R.id.plate_num_input);
        keyInput = (EditText) findViewById(R.id.key_input);
        chkCodeInput = (EditText) findViewById(R.id.chk_code_input);
        phoneInput = (EditText) findViewById(R.id.phone_input);
        tipText = (TextView) findViewById(R.id.tip_text);
        plateStyleSpinner=(Spinner)findViewById(R.id.platestyle_spinner);
        chkCodeImage = (ImageView) findViewById(R.id.chk_code_image);
        durationSpinner = (Spinner) findViewById(R.id.duration_spinner);

        String tipStr = "温馨提示：车辆识别码由原来后4位升级为车辆识别码后6位";
        SpannableString ss = new SpannableString(tipStr);
        // Offsets are character indexes into tipStr: red for 0–14 and 15–25, white for 14–15,
        // 25–26 and from 26 to one before the end. Any change to the text needs new offsets.
        ss.setSpan(new TextAppearanceSpan(this, R.style.RedTextAppearance), 0, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextAppearanceSpan(this, R.style.WhiteTextAppearance), 14, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextAppearanceSpan(this, R.style.RedTextAppearance), 15, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextAppearanceSpan(this, R.style.WhiteTextAppearance), 25, 26, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextAppearanceSpan(this, R.style.WhiteTextAppearance), 26, ss.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipText.setText(ss);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        chkCodeImage.setOnClickListener(this);
    }

    /**
     * 从服务加载校验码信息
     */
    private void loadChkCode() {
        StringBuffer urlStrBuffer = new StringBuffer("http://203.0.113.10:8082/124/fapp/buzz/vioqrymgr/getChkCode.json");
        // The random rnd value gives every captcha request a distinct URL.
        urlStrBuffer.append("?rnd=" + CommonUtils.randomString());
        HttpHelper.get(urlStrBuffer.toString(), new JsonCallback<String>(this) {
            @Override
            public void handleSuccess(JSONObject respObj) {
                String ownerName = respObj.getString("TT2");
                String chkImageStr = respObj.getString("CHKIMG");
                String chkInfo = respObj.getString("CHKINFO");
                // Kept globally because saveVehicle sends it back as tt2 together with the captcha
                // answer.
                AppConfig.ownerName = ownerName;

                Logger.debug("CHKIMG=" + Base64Util.encodeString(chkImageStr));
                Logger.debug("TT2=" + ownerName);
                String debugLabel = "success:" + Base64Util.decodeToString(chkInfo);
                // Clears the old answer, since it belonged to the previous image; the
                // Base64-decoded CHKINFO becomes the new hint.
                chkCodeInput.setText("");
                Bitmap verificationBtimap = CommonUtils.decodeBase64Bitmap(chkImageStr);
                Logger.debug(verificationBtimap.toString());
                // Scaled to the ImageView's current width and height before display.
                verificationBtimap = CommonUtils.scaleBitmap(verificationBtimap, chkCodeImage.getWidth(), chkCodeImage.getHeight());
                chkCodeImage.setImageBitmap(verificationBtimap);
                chkCodeInput.setHint(Base64Util.decodeToString(chkInfo));
            }
            @Override
            public void handleError(JSONObject respObj) {
            }
        });
    }

    /**
     * 处理各类点击事件
     *
     * @param v View
     */
    @Override
    public void handleClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                String plateNum = plateNumInput.getText().toString().trim().toUpperCase();
                String key = keyInput.getText().toString().trim();
                String chkCode = chkCodeInput.getText().toString().trim();
                String phone = phoneInput.getText().toString().trim();
                if (plateNum != null || key != null || chkCode != null || phone != null) {
                    confirmPopup.showAtLocation(plateStyleSpinner, Gravity.CENTER, 0, 0);
                } else {
                    onBackPressed();
                }
                break;
            case R.id.btn_right:
                submitVehicle();
                break;
            case R.id.img_refresh:
                // The refresh icon reloads only the plate types, not the captcha.
                loadPlateStyles();
                break;
            case R.id.chk_code_image:
                // Tapping the image fetches a new captcha.
                loadChkCode();
                break;
        }
    }

    /**
     * 校验用户输入
     *
     * @param plateStyle 号牌种类
     * @param plateNum   号牌号码
     * @param key        车辆识别代号后6位
     * @param chkCode    验证码
     * @param phone      手机
     * @return String
     */
    private String validateInput(String plateStyle, String plateNum, String key, String chkCode, String phone) {

        // Checks run in order, and the first failing one's message is returned; null means the
        // input is valid. The key must be exactly 6 characters. The phone is optional, but when
        // given it must be exactly 11.
        if (CommonUtils.isBlank(plateStyle)) return "请选择号牌种类！";
        if (CommonUtils.isBlank(plateNum)) return "请输入号牌号码！";
        if (CommonUtils.isBlank(key)) return "请输入车辆识别代号后6位！";
        if (key.length() != 6) return "请输入车辆识别代号后6位！";
        if (CommonUtils.isBlank(chkCode)) return "请输入校验码！";
        if (!CommonUtils.isBlank(phone) && phone.length() != 11) return "请输入11位手机号！";
        return null;
    }

    /**
     * 新增车辆到服务器
     *
     * @param plateStyle 号牌种类
     * @param plateNum   号牌号码
     * @param key        车辆识别码
     * @param chkCode    验证码
     * @param phone      手机
     * @param duration   交通违法数据 截止日期 默认一个月
     * @param ownerName  tt2参数
     */
    private void saveVehicle(final String plateStyle, final String plateNum, final String key, String chkCode, final String phone, final String duration, String ownerName) {

        StringBuffer urlStrBuffer = new StringBuffer("http://203.0.113.10:8082/124/fapp/buzz/vioqrymgr/getVeh.json");
        urlStrBuffer.append("?vehStyle=" + plateStyle);
        // Only vehNum is URL-encoded, and twice, so a '%' from the first pass goes out as "%25".
        // The one-argument encode uses the platform default charset, and the other values are
        // appended as typed.
        urlStrBuffer.append("&vehNum=" + URLEncoder.encode(URLEncoder.encode(plateNum)));
        urlStrBuffer.append("&vehNumKey=" + key);
        urlStrBuffer.append("&chkCode=" + chkCode);
        urlStrBuffer.append("&tt2=" + ownerName);
        HttpHelper.get(urlStrBuffer.toString(), new ProgressJsonCallback<String>(this, "正在添加车辆信息，请稍候...") {
            @Override
            public void handleSuccess(JSONObject respObj) {
                // FIGURE from the response is stored with the record, and the expiry string from
                // computeExpireDate goes into backup1.
                String qrcFigure = respObj.getString("FIGURE");

                Veh vehRec = new Veh();
                vehRec.setType(plateStyle);
                vehRec.setNum(plateNum);
                vehRec.setCode(key);
                vehRec.setFigure(qrcFigure);
                vehRec.setPhone(phone);
                vehRec.setBackup1(duration);

                try {
                    // editMode picks update for an old four-character record and save for a new
                    // plate.
                    if(editMode){
                        db.update(vehRec);
                    }else {
                        db.save(vehRec);
                    }
                    // Only a successful database write sets RESULT_OK and closes the screen. A
                    // DbException leaves the screen open with the error shown.
                    setResult(RESULT_OK);
                    VehAddActivity.this.finish();
                } catch (DbException e) {
                    showLongToast(e.toString());
                }

            }
            @Override
            public void handleError(JSONObject respObj) {
                // 刷新验证码
                loadChkCode();
            }

        });
    }

    /**
     * 计算交通违法数据 截止日期
     *
     * @param durationIndex 时间单位索引值：0-一天 1-一个月  2-三个月  3-半年  4-一年
     * @return String
     */
    private String computeExpireDate(int durationIndex) {
        // Returns the current time plus the chosen span, formatted as yyyyMMddHHmmss. Indexes 0–4
        // map to 1, 30, 90, 180 and 365 days. Any other index, such as -1 when nothing is
        // selected, keeps the 30-day default.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date d = new Date();
        int diff = 30;
        switch (durationIndex) {
            case 0:
                diff = 1;
                break;
            case 1:
                diff = 30;
                break;
            case 2:
                diff = 90;
                break;
            case 3:
                diff = 180;
                break;
            case 4:
                diff = 365;
                break;
        }

        // diff*24*60*60 is computed as an int (365 days gives 31,536,000, well within range), and
        // the final 1000L widens the result to long. Index 2, for example, adds 90 × 86,400,000 =
        // 7,776,000,000 ms.
        long millis = d.getTime() + diff * 24 * 60 * 60 * 1000L;
        d = new Date(millis);
        String da = dateFormat.format(d);
        Logger.debug("保存时间" + da);

        return dateFormat.format(d);
    }

}
