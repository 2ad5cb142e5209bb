/*
 * Shows the user's saved vehicles and starts an online lookup when one is tapped. initViews builds
 * the list with a footer and a VehicleAdapter, and initData, which needs those views to exist,
 * attaches the click handlers and creates the two popups. While the screen is resumed it is
 * registered on the EventBus, and events there can open the edit screen, rebuild the list, or show
 * or hide the add icon. A tap stores the chosen vehicle, signs a GET request with its data, and on
 * success saves the returned TT2 value in AppConfig and opens IllegalRecordSecondActivity with the
 * plate number.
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
import com.bs.tra.activity.VehAddActivity;
import com.bs.tra.base.BaseActivity;
import com.bs.tra.entity.Veh;

import app.api.sign.SignUtil;
import app.ui.adapter.VehicleAdapter;
import app.net.HttpHelper;
import app.net.ProgressJsonCallback;
import app.ui.dialog.CaptchaPopup;
import app.ui.dialog.EditCarPopup;
import app.data.MessageEvent;
import app.data.AppConfig;
import org.greenrobot.eventbus.EventBus;

import java.net.URLEncoder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IllegalProcessingOfOnlineAppointmentsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    public TextView titleView;
    public Button homeButton;
    public Button addButton;
    public ImageView toggleImage;
    public ImageView addImage;
    public CaptchaPopup sendCodeTask;//发送验证码的POP
    public EditCarPopup queryTask;
    public TextView footerView;
    public ListView listView;
    public VehicleAdapter adapter;
    /**
     * True while the list is in edit mode and the up arrow shows. The toggle click and the
     * REFRESHE event keep it in step with the arrow image.
     */
    public boolean editMode = false;
    /**
     * Last tapped vehicle. The EDIT_CAR and SEND_CODE events read it, so it is null until a row
     * has been tapped.
     */
    public Veh selectedVeh;
    /**
     * Set on each row tap and read through getNumberPlate when the lookup succeeds.
     */
    public String numberPlate;

    @Override
    public void initViews() {
        listView = (ListView) findViewById(R.id.listView);
        LinearLayout topBar = (LinearLayout) findViewById(2131296327);
        //设置页脚
        footerView = new TextView(this);
        footerView.setPadding(10, 10, 10, 10);

        // The footer is added before setAdapter, which older platform versions require. The footer
        // also takes the list position just after the last vehicle.
        listView.addFooterView(footerView);
        adapter = new VehicleAdapter(this);
        listView.setAdapter(adapter);
        adapter.reload();
        titleView = (TextView) findViewById(2131296419);
        homeButton = (Button) findViewById(2131296417);
        addButton = (Button) findViewById(2131296418);
        toggleImage = (ImageView) findViewById(2131296376);
        addImage = (ImageView) findViewById(2131296375);
        titleView.setText("我的车辆");
        homeButton.setText("首页");
        addButton.setText("添加");
        // Hidden with INVISIBLE, so the button still takes its layout space. Its click listener is
        // still attached in initData.
        addButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initData() {
        listView.setOnItemClickListener(this);
        homeButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        toggleImage.setOnClickListener(this);
        addImage.setOnClickListener(this);
        // Both popups are created only when missing, so running initData again keeps the existing
        // instances.
        if (sendCodeTask == null) {
            sendCodeTask = new CaptchaPopup(this);
        }
        if (queryTask == null) {
            queryTask = new EditCarPopup(this);
        }
    }

    public void collapseList() {  //收起列表
        adapter.exitEditMode();
    }

    public void expandList() {
        adapter.enterEditMode();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_illegal_processing_online_appintments);
    }

    /**
     * POSTING runs the handler on whatever thread posted the event. Every branch touches views or
     * starts activities, so posters must be on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventMainThread(MessageEvent event) {
        switch (event.getType()) {

            case SEND_CODE:
                String str = "onItemClick:type" + selectedVeh.getType() + "code" + selectedVeh.getCode() + "figure" + selectedVeh.getFigure() + "codeValue" + event.getMessage();
                break;
            // Opens the add screen in edit mode, prefilled from the last tapped vehicle. The
            // "action" extra set to "edit" is what makes this differ from the plain add launched
            // from the add icon.
            case EDIT_CAR:
                Intent addIntent = new Intent(this, VehAddActivity.class);
                addIntent.putExtra("car_num", selectedVeh.getNum());
                addIntent.putExtra("car_type", selectedVeh.getType());
                addIntent.putExtra("car_phone", selectedVeh.getPhone());
                addIntent.putExtra("action", "edit");
                startActivityForResult(addIntent, 0);
                break;
            // Replaces the adapter rather than reloading it, and resets the arrow and editMode to
            // the collapsed state.
            case REFRESHE:
                adapter = new VehicleAdapter(this);
                listView.setAdapter(adapter);
                adapter.reload();
                toggleImage.setImageResource(R.drawable.data_section_arrowdown);//隐藏列表
                editMode = false;
                break;
            case FINISH:
                // "0".equals is null-safe, so only the message "0" hides the add icon. Any other
                // message, null included, shows it.
                if ("0".equals(event.getMessage())) {
                    addImage.setVisibility(View.GONE);
                } else {
                    addImage.setVisibility(View.VISIBLE);
                }
                break;
            default:

        }
    }

    public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
        // Rejects the footer row. With three vehicles the footer is at position 3, and 3 < 3 is
        // false, so the tap is ignored.
        if (position < adapter.getVehicles().size()) {
            selectedVeh = adapter.getVehicles().get(position);
            selectedVeh.getCode();
            numberPlate = selectedVeh.getNum();
            queryVehicle(selectedVeh.getType(), selectedVeh.getNum(), selectedVeh.getCode(), selectedVeh.getFigure());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Balances the registration in onResume; events posted while the screen is paused are not
        // delivered here.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        // Registering before reload means the screen is subscribed by the time the list refreshes,
        // and each resume reloads so changes made in VehAddActivity show up.
        EventBus.getDefault().register(this);
        //刷新页面
        adapter.reload();
        super.onResume();
    }

    @Override
    public void handleClick(View v) {
        switch (v.getId()) {

            case 2131296417: // 点击首页动作
                onBackPressed();
                break;

            // Flips between edit and normal mode, swapping the arrow image and telling the adapter
            // to match.
            case 2131296376:
                if (editMode == true) {
                    toggleImage.setImageResource(R.drawable.data_section_arrowdown);//隐藏列表
                    editMode = false;
                    collapseList();
                } else {
                    toggleImage.setImageResource(R.drawable.data_section_arrowup);//展开列表
                    editMode = true;
                    expandList();
                }
                break;

            // Opens the add screen with no extras, unlike the edit path, which sends the vehicle's
            // data and "action" set to "edit".
            case 2131296375:
                Intent intent = new Intent(this, VehAddActivity.class);
                startActivityForResult(intent, 0);
                break;
            default:
                break;
        }
    }

    /**
     * The MAC is computed over vehType, vehNum, vehNumKey, loginNo and codeKey. loginNo must stay
     * equal to the "M001" written literally into the query. vehNum is URL-encoded twice, so a
     * space becomes "+" and then "%2B". The timestamp makes every request URL distinct.
     */
    public final void queryVehicle(String vehType, String vehNum, String vehNumKey, String figure) {
        StringBuffer builder = new StringBuffer();
        String loginNo = "M001";
        String codeKey = "TUlHZk1BMEdDU3FHU0liM0RRRUJBUVVBQTRHTkFEQ0I=";
        String macValue = SignUtil.signVehicle(vehType, vehNum, vehNumKey, loginNo, codeKey);
        String url = "http://203.0.113.10:8082/124/fapp/buzz/vioqrymgr/qryVeh.json"
                + builder.append("?vehStyle=" + vehType)
                .append("&vehNum=" + URLEncoder.encode(URLEncoder.encode(vehNum)))
                .append("&vehNumKey=" + vehNumKey)
                .append("&loginNo=M001")
                .append("&figure=" + figure)
                .append("&macValue=" + macValue)
                .append("&lgnTt2=" + AppConfig.plateNumber)
                .append("&currentTimeMillis=" + System.currentTimeMillis()).toString();
        HttpHelper.get(url, new ProgressJsonCallback<String>(this, "车辆登录中,请稍候...") {
            @Override
            public void handleSuccess(JSONObject responseJson) {
                // On success the TT2 value and a vehicleMode of 0 are kept in AppConfig for the
                // next screen.
                AppConfig.selectedPlate = responseJson.getString("TT2");
                AppConfig.vehicleMode = 0;
                Intent intent = new Intent(IllegalProcessingOfOnlineAppointmentsActivity.this, IllegalRecordSecondActivity.class);
                intent.putExtra("numberPlate", getNumberPlate(IllegalProcessingOfOnlineAppointmentsActivity.this));
                IllegalProcessingOfOnlineAppointmentsActivity.this.startActivity(intent);
            }

            @Override
            public void handleError(JSONObject responseJson) {

            }
        });
    }

    /**
     * Static accessor used inside the anonymous callback to read numberPlate as it is when the
     * response arrives.
     */
    public static String getNumberPlate(IllegalProcessingOfOnlineAppointmentsActivity illegalProcessingOfOnlineAppointmentsActivity) {
        return illegalProcessingOfOnlineAppointmentsActivity.numberPlate;
    }
}
