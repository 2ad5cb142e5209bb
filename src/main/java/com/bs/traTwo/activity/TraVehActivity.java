/*
 * Lists the user's vehicles and opens the vehicle main screen for the one tapped. A tap stores the
 * vehicle in selectedVeh and calls queryVehicle, which sends a signed query and, on success,
 * records the returned TT2 in AppConfig before navigating on. Edit mode is a toggle kept in step
 * across editMode, the toggle icon and the adapter. EventBus messages received while the activity
 * is resumed can edit the selected vehicle, rebuild the list, or show or hide the edit toggle.
 */
package com.bs.traTwo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bs.tra.R;
import com.bs.tra.activity.MainVehActivity;
import com.bs.tra.activity.VehAddActivity;
import com.bs.tra.base.BaseActivity;
import com.bs.tra.entity.Veh;

import app.api.sign.SignUtil;
import app.ui.adapter.VehicleAdapter;
import app.data.AppConfig;
import app.data.MessageEvent;
import app.ui.dialog.CaptchaPopup;
import app.ui.dialog.EditCarPopup;
import app.net.HttpHelper;
import app.net.ProgressJsonCallback;

import java.net.URLEncoder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class TraVehActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    public ListView            vehList;
    public VehicleAdapter     vehAdapter;
    /**
     * True while the adapter is in edit mode; handleClick and the REFRESHE event keep this flag,
     * the toggle icon and the adapter consistent.
     */
    public boolean            editMode = false;
    public TextView footerText;
    public Button             backButton;
    public Button             addButton;
    public TextView titleText;
    public ImageView editToggleImage;
    public ImageView addVehImage;
    /**
     * Set by onItemClick; the EDIT_CAR event reads it, so a vehicle must have been tapped first.
     */
    public Veh selectedVeh;
    public CaptchaPopup plateHelper;
    public EditCarPopup vehicleHelper;

    /**
     * The footer is added before setAdapter, which older ListView versions require, and sits at
     * the position equal to the vehicle count. The bar's add button is hidden; adding goes through
     * the add_img icon instead.
     */
    @Override
    public void initViews() {
        vehList = (ListView) findViewById(R.id.veh_list);

        LinearLayout headerViews = (LinearLayout) findViewById(R.id.iv_header_views);

        footerText = new TextView(TraVehActivity.this);
        footerText.setPadding(10, 10, 10, 10);
        vehList.addFooterView(footerText);

        vehAdapter = new VehicleAdapter(this);
        vehList.setAdapter(vehAdapter);
        vehAdapter.reload();

        titleText = (TextView) findViewById(R.id.bar_title);
        backButton = (Button) findViewById(R.id.bar_back_btn);
        addButton = (Button) findViewById(R.id.bar_add_btn);
        editToggleImage = findViewById(R.id.edit_img);
        addVehImage = findViewById(R.id.add_img);
        titleText.setText("我的车辆");
        backButton.setText("返回");
        addButton.setText("添加");
        addButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initData() {
        vehList.setOnItemClickListener(this);
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        editToggleImage.setOnClickListener(this);
        addVehImage.setOnClickListener(this);

        // The popups are created only once, even if initData runs again.
        if(plateHelper == null) {
            plateHelper = new CaptchaPopup(this);
        }
        if(vehicleHelper == null) {
            vehicleHelper = new EditCarPopup(this);
        }
    }

    /**
     * 退出编辑模式
     */
    public void exitEditMode() {
        vehAdapter.exitEditMode();
    }

    /**
     * 进入编辑模式
     */
    public void enterEditMode() {
        vehAdapter.enterEditMode();
    }

    /**
     * Static helper that forwards to navigateTo on the given activity.
     */
    public static void openActivity(TraVehActivity activity, Class actCls) {
        activity.navigateTo(actCls);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tra_register_vehicles);
    }

    /**
     * With ThreadMode.POSTING, EventBus calls this on whichever thread posted the event, whatever
     * the method name suggests.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventMainThread(MessageEvent event){
        switch (event.getType()){
            case SEND_CODE:
                String value=event.getMessage();
                String data = "onItemClick:type"
                        + selectedVeh.getType() + "code"
                        + selectedVeh.getCode() + "figure"
                        + selectedVeh.getFigure()+"codeValue"+value;
                break;
            case EDIT_CAR:
                // Opens VehAddActivity in edit mode, prefilled with the selected vehicle's number,
                // type and phone.
                Intent intent = new Intent(TraVehActivity.this, VehAddActivity.class);

                intent.putExtra("car_num", selectedVeh.getNum());
                intent.putExtra("car_type", selectedVeh.getType());
                intent.putExtra("car_phone", selectedVeh.getPhone());
                intent.putExtra("action", "edit");

                startActivityForResult(intent, 0);
                break;
            case REFRESHE:
                // Swaps in a new adapter and reloads it, then resets the toggle icon and editMode
                // to the not-editing state.
                vehAdapter = new VehicleAdapter(TraVehActivity.this);
                vehList.setAdapter(vehAdapter);
                vehAdapter.reload();
                editToggleImage.setImageResource(R.drawable.nedit);
                editMode = false;
                break;
            case FINISH:
                // Message "0" hides the edit toggle; any other message, including null, shows it.
                if ("0".equals(event.getMessage())) {
                    editToggleImage.setVisibility(View.GONE);
                }
                else {
                    editToggleImage.setVisibility(View.VISIBLE);
                }
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer row's position equals the list size, so a footer tap fails this check; e.g.
        // with three vehicles, positions 0 to 2 query and position 3 does nothing.
        if(position < vehAdapter.getVehicles().size()) {
            selectedVeh = (Veh) vehAdapter.getVehicles().get(position);
            selectedVeh.getCode();
            queryVehicle(selectedVeh.getType(), selectedVeh.getNum(), selectedVeh.getCode(), selectedVeh.getFigure());
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Paired with the register call in onResume, so events arrive only while resumed; EventBus
        // rejects registering the same subscriber twice.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        EventBus.getDefault().register(this);
        // Reloads the list on every resume, which also picks up changes made in VehAddActivity.
        vehAdapter.reload();
        super.onResume();
    }

    @Override
    public void handleClick(View view) {
        switch (view.getId()) {
            case R.id.bar_back_btn:
                onBackPressed();
                break;
            case R.id.add_img:
                startActivityForResult(new Intent(TraVehActivity.this, VehAddActivity.class), 0);
                break;
            // Flips between editing (save icon) and not editing (edit icon) and tells the adapter
            // to match.
            case R.id.edit_img:
                if (editMode) {
                    editToggleImage.setImageResource(R.drawable.nedit);
                    editMode = false;
                    exitEditMode();
                }
                else {
                    editToggleImage.setImageResource(R.drawable.nsave);
                    editMode = true;
                    enterEditMode();
                }
                break;
            default:
                break;
        }
    }

    /**
     * macValue comes from SignUtil.signVehicle over style, number, number key, login number and a
     * constant. vehNum is URL-encoded twice, so each '%' from the first pass becomes "%25"; e.g. a
     * space turns into "+" and then "%2B". Other values are appended unencoded, and
     * currentTimeMillis makes each URL distinct.
     */
    public final void queryVehicle(String vehStyle, String vehNum, String vehNumKey, String requireFigures) {
        StringBuffer stringBuffer = new StringBuffer();

        String macValue = SignUtil.signVehicle(vehStyle, vehNum, vehNumKey, "M001", "TUhSLn5VCGrKY6RIK9igB4LLHIQKAHCRBWPKRfYCT1W=");
        StringBuffer urlData = stringBuffer
                .append("?vehStyle=" + vehStyle)
                .append("&vehNum=" + URLEncoder.encode(URLEncoder.encode(vehNum)))
                .append("&vehNumKey=" + vehNumKey)
                .append("&loginNo=" + "M001")
                .append("&figure=" + requireFigures)
                .append("&macValue=" + macValue)
                .append("&lgnTt2=" + AppConfig.bindId)
                .append("&currentTimeMillis=" + System.currentTimeMillis());

        HttpHelper.get("http://203.0.113.10:8082/124/fapp/buzz/vioqrymgr/qryVeh.json" + urlData.toString(), new ProgressJsonCallback<String>(this, "车辆登录中,请稍候...") {
            @Override
            public void handleSuccess(JSONObject jo) {
                // On success TT2 becomes AppConfig.selectedPlate, vehicleMode is set to 0, and
                // MainVehActivity is opened.
                String tt2 = jo.getString("TT2");
                AppConfig.selectedPlate = tt2;
                AppConfig.vehicleMode = 0;
                openActivity(TraVehActivity.this, MainVehActivity.class);
            }

            @Override
            public void handleError(JSONObject jo) {
            }
        });
    }
}
