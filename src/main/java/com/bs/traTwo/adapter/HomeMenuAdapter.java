/*
 * Shows the home menu entries and turns a tap on an entry into navigation. Each row takes its
 * label, background image and code from menuList. Codes "1" and "2" call queryVehicle with a flow
 * key. Code "3" opens BookBrigadeActivity when the location and Wi-Fi permissions are already
 * held, and otherwise asks for them first. queryVehicle posts the plate number to the
 * current-vehicle endpoint. On success it writes the vehicle mode, or the bound vehicle's id and
 * owner, to prefs and starts the activity for that flow; on a failure code it shows the server's
 * error text.
 */
package com.bs.traTwo.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.bs.tra.R;
import com.bs.tra.activity.MainVehActivity;
import com.bs.traTwo.activity.BookBrigadeActivity;
import com.bs.traTwo.activity.IllegalBookActivity;
import com.bs.traTwo.activity.IllegalReviewActivity;
import com.bs.traTwo.activity.TraVehTwoActivity;
import com.bs.traTwo.bean.GetCurVehBean;
import com.bs.traTwo.bean.MenuBean;

import app.data.AppConfig;
import app.data.PrefKeys;
import app.data.PrefsStore;
import app.data.ToastUtils2;
import app.net.HttpHelper;
import app.net.ProgressJsonCallback;
import app.codec.Base64Util;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页菜单 适配器
 */
public class HomeMenuAdapter extends RecyclerView.Adapter<HomeMenuAdapter.MyViewHolder> {

    /**
     * Used to inflate rows, start activities and show toasts; the request callback casts it to
     * Activity, so the adapter must be built from an Activity.
     */
    public Context context;
    public LayoutInflater inflater;
    /**
     * Starts empty, so rows appear only after setMenuList supplies entries.
     */
    public List<MenuBean> menuList = new ArrayList<>();
    public PrefsStore prefs;


    public HomeMenuAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Preference store that receives vehicleMode, currentVehicleBindId and owner before each
        // navigation in queryVehicle.
        prefs = PrefsStore.getInstance(context);
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_home_menu_item, parent, false);
        return new MyViewHolder(view);
    }

    //这里已经是第N项对数据进行更新了，获得第position个数据的集合，更新到UI上
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Any exception thrown while filling the row, such as a position outside menuList, is
        // swallowed, and the holder keeps what it showed before.
        try {
            holder.tv_menu_name.setText(menuList.get(position).getName());
            holder.img_menu.setBackgroundResource(menuList.get(position).getResourceId());
            // The listener keeps the bind-time position but reads menuList when clicked, so it
            // acts on whatever entry sits at that index at click time.
            holder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Codes other than "1", "2" and "3" do nothing.
                    switch (menuList.get(position).getCode()) {
                        case "1":   //网上预约处理违法
                            queryVehicle(PrefKeys.flowReupPub);
                            break;
                        case "2":   //违法复核
                            queryVehicle(PrefKeys.flowRePri);
                            break;
                        case "3":
                            // All three permissions must be granted; if any one is missing, the
                            // request flow runs instead.
                            boolean granted = PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CHANGE_WIFI_STATE);
                            if (granted) {
                                Intent intent = new Intent(context, BookBrigadeActivity.class);
                                context.startActivity(intent);
                            } else {
                                requestLocationPermission();
                            }
                            break;
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * type should be PrefKeys.flowMain, flowReupPub or flowRePri; with any other value a
     * successful reply starts nothing.
     */
    public final void queryVehicle(String type){
        Map<String, Object> params = new HashMap<>();
        // The server looks up the vehicle by the plate number held in AppConfig, sent under the
        // key tt2.
        params.put("tt2", AppConfig.plateNumber);

        ((HttpHelper) null).post(AppConfig.curVehUrl, params, new ProgressJsonCallback((Activity) context, "加载中...") {
            @Override
            public void handleSuccess(JSONObject jsonObject) {
                // Only RETURNCODE "000" counts as success; every other code goes to the error
                // branch below.
                String code = jsonObject.getString("RETURNCODE");
                if ("000".equals(code)) {
                    Gson parser = new Gson();
                    // The whole reply is parsed again with Gson to read NUM, bindid, OWNER and
                    // NEXUS.
                    GetCurVehBean getCurVehBean = parser.fromJson(jsonObject.toString(), GetCurVehBean.class);
                    String num = getCurVehBean.getNUM();
                    // An empty NUM means no current vehicle is returned. Each flow then stores
                    // itself under vehicleMode and opens TraVehTwoActivity.
                    if (ObjectUtils.isEmpty(num)) {
                        if (type.equals(PrefKeys.flowMain)) {
                            prefs.put(PrefKeys.vehicleMode, PrefKeys.flowMain);
                            Intent intent = new Intent(context, TraVehTwoActivity.class);
                            context.startActivity(intent);
                        } else if (type.equals(PrefKeys.flowReupPub)) {
                            prefs.put(PrefKeys.vehicleMode, PrefKeys.flowReupPub);
                            Intent intent = new Intent(context, TraVehTwoActivity.class);
                            context.startActivity(intent);
                        } else if (type.equals(PrefKeys.flowRePri)) {
                            prefs.put(PrefKeys.vehicleMode, PrefKeys.flowRePri);
                            Intent intent = new Intent(context, TraVehTwoActivity.class);
                            context.startActivity(intent);
                        }

                    } else {
                        // For flowMain the plate in plateNumber becomes the selected plate, and
                        // vehicleMode is reset to 0 before MainVehActivity opens.
                        if (type.equals(PrefKeys.flowMain)) {
                            prefs.put(PrefKeys.currentVehicleBindId, getCurVehBean.getBindid());
                            prefs.put(PrefKeys.owner, getCurVehBean.getOWNER());
                            AppConfig.selectedPlate = AppConfig.plateNumber;
                            AppConfig.vehicleMode = 0;

                            Intent intent = new Intent(context, MainVehActivity.class);
                            context.startActivity(intent);
                        } else if (type.equals(PrefKeys.flowReupPub)) {
                            // NEXUS "2" stops this flow with a toast, and nothing is written to
                            // prefs in that case.
                            if("2".equals(getCurVehBean.getNEXUS())){
                                ToastUtils2.showShortToast(context, "他人车辆不能进行网上预约处理违法");
                            }else {
                                prefs.put(PrefKeys.currentVehicleBindId, getCurVehBean.getBindid());
                                prefs.put(PrefKeys.owner, getCurVehBean.getOWNER());
                                Intent intent = new Intent(context, IllegalBookActivity.class);
                                // The returned NUM is passed on as the numberPlate extra.
                                intent.putExtra("numberPlate",num);
                                context.startActivity(intent);
                            }

                        } else if (type.equals(PrefKeys.flowRePri)) {
                            if("2".equals(getCurVehBean.getNEXUS())){
                                ToastUtils2.showShortToast(context, "他人车辆不能进行违法复核");
                            }else {
                                prefs.put(PrefKeys.currentVehicleBindId, getCurVehBean.getBindid());
                                prefs.put(PrefKeys.owner, getCurVehBean.getOWNER());
                                Intent intent = new Intent(context, IllegalReviewActivity.class);
                                intent.putExtra("numberPlate",num);
                                context.startActivity(intent);
                            }
                        }
                    }
                } else {
                    // ERRORMSG is Base64-decoded before display, and an empty decoded text shows
                    // no toast.
                    String errText = jsonObject.getString("ERRORMSG");
                    errText = ((Base64Util) null).decodeToString(errText);
                    if (ObjectUtils.isNotEmpty(errText)) {
                        ToastUtils2.showShortToast(context, errText);
                    }
                }
            }

            // Transport-level errors are ignored here, and the user gets no message from this
            // callback.
            @Override
            public void handleError(JSONObject jsonObject) {

            }
        });
    }

    //返回Item的数量
    @Override
    public int getItemCount() {
        // A list set to null through setMenuList reports zero rows instead of throwing.
        if (menuList != null) {
            return menuList.size();
        } else {
            return 0;
        }
    }

    /**
     * Replaces the list reference without notifying the RecyclerView, so the caller must trigger a
     * refresh.
     */
    public void setMenuList(List<MenuBean> menuList) {
        this.menuList = menuList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_menu_name)
        public TextView tv_menu_name;
        @BindView(R.id.img_menu)
        public ImageView img_menu;
        @BindView(R.id.ll_item)
        public LinearLayout ll_item;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Requests the same three permissions checked for menu code "3", and opens BookBrigadeActivity
     * once they are granted. A denial does nothing. The rationale callback always asks again.
     */
    public final void requestLocationPermission() {
        PermissionUtils.permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CHANGE_WIFI_STATE)
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(context, BookBrigadeActivity.class);
                        context.startActivity(intent);
                    }

                    @Override
                    public void onDenied() {

                    }
                })
                .rationale(new PermissionUtils.OnRationaleListener() {
                    @Override
                    public void rationale(final PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                        shouldRequest.again(true);
                    }
                })
                .request();
    }
}
