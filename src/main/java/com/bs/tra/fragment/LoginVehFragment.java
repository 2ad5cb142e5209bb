/*
 * Shows the saved vehicles together with a bulletin footer, supports adding and editing vehicles,
 * and runs a violation query for the vehicle the user picks. Tapping a row records it in
 * selectedVehicle and opens one of two popups. The popup's answer comes back as an EventBus
 * MessageEvent, and SEND_CODE runs queryVehicle with the vehicle's fields. A successful query
 * stores the returned TT2, sets vehicleMode to 0 and opens MainVehActivity. Events arrive only
 * between onResume and onPause, and edit mode is tracked solely by the edit button's label.
 */
package com.bs.tra.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bs.tra.R;
import com.bs.tra.activity.MainVehActivity;
import com.bs.tra.activity.VehAddActivity;
import com.bs.tra.base.BaseFragment;
import com.bs.tra.entity.Veh;

import app.ui.adapter.VehicleAdapter;
import app.ui.dialog.CaptchaPopup;
import app.ui.dialog.EditCarPopup;
import app.codec.Base64Util;
import app.api.sign.SignUtil;
import app.data.AppConfig;
import app.data.Logger;
import app.data.MessageEvent;
import app.net.HttpHelper;
import app.net.JsonCallback;
import app.net.ProgressJsonCallback;

import org.greenrobot.eventbus.EventBus;

import java.net.URLEncoder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginVehFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * footerText does not come from the layout. It is created in code and added as the list footer
     * to hold the bulletin text.
     */
    public TextView titleText, footerText;
    public Button editButton, addButton;

    public ListView vehicleList;
    public VehicleAdapter vehAdapter;
    public CaptchaPopup codeInputPopup;
    public EditCarPopup figureInputPopup;
    /**
     * popupAnchor is the view both popups are centred on when shown.
     */
    public LinearLayout popupAnchor;

    /**
     * selectedVehicle is written by onItemClick and read by the SEND_CODE and EDIT_CAR events, so
     * those events assume a row was tapped first.
     */
    public Veh selectedVehicle;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.fragment_vehicle, container, false);
        this.vehicleList = (ListView) root.findViewById(R.id.listview_vehicle);
        this.popupAnchor = (LinearLayout) root.findViewById(R.id.layout_bulletin);
        this.footerText = new TextView(getActivity());
        this.footerText.setPadding(10, 10, 10, 10);
        // The footer is added before setAdapter is called, which older ListView versions require.
        this.vehicleList.addFooterView(footerText);
        this.vehAdapter = new VehicleAdapter(getActivity());
        this.vehicleList.setAdapter(vehAdapter);
        this.vehAdapter.reload();
        this.titleText = (TextView) root.findViewById(R.id.title_text);
        this.editButton = (Button) root.findViewById(R.id.edit_veh_btn);
        this.addButton = (Button) root.findViewById(R.id.add_veh_btn);
        this.titleText.setText("违法车辆查询");
        this.editButton.setText("编辑");
        this.addButton.setText("添加");
        // Despite its name, this call fetches the bulletin shown in the footer. The vehicles
        // themselves come from the adapter's reload.
        loadVehicleList();
        return root;
    }

    @Override
    public void initViews() {
        this.vehicleList.setOnItemClickListener(this);
        this.editButton.setOnClickListener(this);
        this.addButton.setOnClickListener(this);
        // The null checks keep the existing popups when initViews runs again. The captcha popup is
        // still replaced on each row tap.
        if (codeInputPopup == null)
            codeInputPopup = new CaptchaPopup(getActivity());
        if (figureInputPopup == null)
            figureInputPopup = new EditCarPopup(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 编辑车辆,重置Adapter
     */
    public void resetAdapter() {
        vehAdapter.exitEditMode();
    }

    /**
     * 获取车辆公告
     */
    public void loadVehicleList() {
        // Parses LIST as a JSON array first. If that throws, LIST is treated as Base64 text,
        // decoded and parsed again. Only this decoded branch writes to the footer.
        HttpHelper.get(AppConfig.bulletinListUrl, new JsonCallback<String>(getActivity()) {

            @Override
            public void handleSuccess(JSONObject result) {
                JSONArray arr;
                try {
                    arr = JSON.parseArray(result.getString("LIST"));
                } catch (Exception e) {
                    String sList = Base64Util.decodeToString(result.getString("LIST"));
                    Logger.log("sList=" + sList);
                    arr = JSON.parseArray(sList);
                    // When the list is empty, the footer keeps its previous text. Otherwise each
                    // CONTENT value is appended with no separator, and the result is rendered as
                    // HTML.
                    if (arr.size() != 0) {
                        StringBuffer stb = new StringBuffer();
                        for (int i = 0; i < arr.size(); i++) {
                            JSONObject o = arr.getJSONObject(i);
                            String content = o.getString("CONTENT");
                            stb.append(content);
                        }
                        String str = stb.toString();
                        footerText.setText(Html.fromHtml(str));
                    }
                }
            }

            @Override
            public void handleError(JSONObject result) {
            }

        });
    }

    /**
     * 通知Adapter更新
     */
    public void refreshAdapter() {
        vehAdapter.reload();
    }

    /**
     * 通知Adapter更改为编辑模式
     */
    public void notifyAdapterChanged() {
        vehAdapter.enterEditMode();
    }

    /**
     * ThreadMode.POSTING runs this handler on whatever thread posted the event. The view updates
     * below therefore rely on the event being posted from the main thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventMainThread(MessageEvent event) {
        switch (event.getType()) {
            // For SEND_CODE, the event message is the captcha answer and the extra is sent as
            // chkTk2.
            case SEND_CODE:
                //发送验证码，点击车辆列表
                String log = "onItemClick:type" + selectedVehicle.getType() + "code" + selectedVehicle.getCode() + "figure" + selectedVehicle.getFigure()
                        + "codeValue" + event.getMessage();

                queryVehicle(selectedVehicle.getType(), selectedVehicle.getNum(),
                        selectedVehicle.getCode(), selectedVehicle.getFigure(),
                        event.getMessage(), event.getExtra());
                break;
            // Replaces the adapter with a new instance rather than reloading the old one. This
            // discards any edit mode the old adapter was in.
            case REFRESHE:
                //重新刷新车辆列表
                vehAdapter = new VehicleAdapter(getActivity());
                vehicleList.setAdapter(vehAdapter);
                vehAdapter.reload();
                break;
            case EDIT_CAR:
                //编辑车辆
                Intent intent = new Intent(getActivity(), VehAddActivity.class);
                intent.putExtra("car_num", selectedVehicle.getNum());
                intent.putExtra("car_type", selectedVehicle.getType());
                intent.putExtra("car_phone", selectedVehicle.getPhone());
                intent.putExtra("action", "edit");
                startActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer occupies the position just after the last vehicle, so this check ignores taps
        // on it. With 3 vehicles, positions 0 to 2 are rows and 3 is the footer.
        if (position < vehAdapter.getVehicles().size()) {
            selectedVehicle = (Veh) vehAdapter.getVehicles().get(position);
            // A vehicle whose code is exactly 4 characters gets the EditCarPopup. Any other length
            // gets a newly built CaptchaPopup.
            if (selectedVehicle.getCode().length() == 4) {

                figureInputPopup.showAtLocation(popupAnchor, Gravity.CENTER, 0, 0);

            } else {
                codeInputPopup = new CaptchaPopup(getActivity());
                codeInputPopup.showAtLocation(popupAnchor, Gravity.CENTER, 0, 0);
            }
        }
    }

    @Override
    public void handleClick(View v) {
        switch (v.getId()) {
            case R.id.edit_veh_btn:
                // Edit mode is stored only in the button label. "编辑" means not editing, so a tap
                // switches the label to "完成" and puts the adapter into edit mode, and the next tap
                // reverses both.
                if ("编辑".equals(editButton.getText().toString())) {
                    editButton.setText("完成");
                    notifyAdapterChanged();
                } else {
                    editButton.setText("编辑");
                    resetAdapter();
                }
                break;
            case R.id.add_veh_btn:
                // Adding while in edit mode first leaves edit mode, so the list is not left
                // editable when the user returns.
                if ("完成".equals(editButton.getText().toString())) {
                    editButton.setText("编辑");
                    resetAdapter();
                }
                Intent intent = new Intent(getActivity(), VehAddActivity.class);
                startActivityForResult(intent, 0);
                break;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Registration and unregistration are paired across onResume and onPause. An unpaired
        // register would make EventBus throw, because the subscriber would already be registered.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        EventBus.getDefault().register(this);
        super.onResume();
    }

    /**
     * Signs vehStyle, vehNum, vehNumKey and loginNo; figure, chkCode, chkTk2 and lgnTt2 are
     * appended unsigned. vehNum is URL-encoded twice, so a space becomes "+" and then "%2B".
     */
    public final void queryVehicle(String vehStyle, String vehNum, String vehNumKey, String figure,
                              String chkCode, String chkTk2) {

        String loginNo = "M001";
        StringBuffer params = new StringBuffer();
        String signStr = SignUtil
                .signVehicle(vehStyle, vehNum, vehNumKey, loginNo, "TUlHZk1BMEdDU3FHU0liM0RRRUJBUVVBQTRHTkFEQ0I=");
        params.append("?vehStyle=").append(vehStyle);
        params.append("&vehNum=").append(URLEncoder.encode(URLEncoder.encode(vehNum)));
        params.append("&vehNumKey=").append(vehNumKey);
        params.append("&loginNo=").append(loginNo);
        params.append("&figure=").append(figure);
        params.append("&macValue=").append(signStr);
        params.append("&chkCode=").append(chkCode);
        params.append("&chkTk2=").append(chkTk2);
        params.append("&lgnTt2=").append(AppConfig.plateNumber);
        // The timestamp makes each request URL unique, as rnd does in the decision-number query.
        params.append("&currentTimeMillis=").append(System.currentTimeMillis());

        HttpHelper.get("http://203.0.113.10:8082/124/fapp/buzz/vioqrymgr/qryVeh.json" + params.toString(),
                new ProgressJsonCallback<String>(getActivity(), "车辆登录中,请稍候...") {

                    @Override
                    public void handleError(JSONObject result) {

                    }

                    @Override
                    public void handleSuccess(JSONObject result) {
                        // Mode 0 marks entry through a vehicle query, whereas the decision-number
                        // path sets 2.
                        AppConfig.selectedPlate = result.getString("TT2");
                        AppConfig.vehicleMode = 0;
                        navigateTo(MainVehActivity.class);
                    }

                });
    }

    /**
     * Static accessors like this and launchActivity give outside code the footer view and
     * navigateTo.
     */
    public static TextView getFooterText(LoginVehFragment loginVehFragment) {
        return loginVehFragment.footerText;
    }

    public static void launchActivity(LoginVehFragment loginVehFragment, Class mainVehActivityClass) {
        loginVehFragment.navigateTo(mainVehActivityClass);
    }

}
