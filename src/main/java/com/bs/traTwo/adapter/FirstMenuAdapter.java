/*
 * Renders first-level menus, each with an icon, a name and a 4-column grid of submenus, and routes
 * submenu taps. A tap on status "0" only shows a maintenance toast. Calltype "1" dispatches on the
 * submenu code to native screens, and three of those codes go through queryCurrentVehicle. That
 * method fetches the current vehicle and opens either the binding screen or the target screen.
 * Calltype "2" opens WebActivity with the submenu URL plus the plate number. Values written to
 * sessionStore (vehicle mode, bind id, owner) are left there when the next screen starts. The
 * context must be an Activity, because queryCurrentVehicle casts it.
 */
package com.bs.traTwo.adapter;

import com.bs.tra.R;
import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.bs.tra.activity.AgentActivity;
import com.bs.tra.activity.MainVehActivity;
import com.bs.tra.activity.VioCodeActivity;
import com.bs.tra.activity.WebActivity;
import com.bs.traTwo.activity.BookBrigadeActivity;
import com.bs.traTwo.activity.IllegalBookActivity;
import com.bs.traTwo.activity.IllegalReviewActivity;
import com.bs.traTwo.activity.LoginCaseActivity;
import com.bs.traTwo.activity.TraVehTwoActivity;
import com.bs.traTwo.bean.GetCurVehBean;
import com.bs.traTwo.bean.MenuBean;
import com.bs.traTwo.bean.SubmenusBean;

import app.net.HttpHelper;
import app.net.ProgressJsonCallback;
import app.data.AppConfig;
import app.data.ImageLoader;
import app.data.PrefKeys;
import app.data.PrefsStore;
import app.data.ToastUtils2;
import app.codec.Base64Util;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一级菜单适配器
 *
 */
public
class FirstMenuAdapter extends RecyclerView.Adapter<FirstMenuAdapter.MyViewHolder> {

    public Context context;
    public LayoutInflater inflater;
    public PrefsStore sessionStore;
    /**
     * Can become null through setMenus; getItemCount then reports no rows.
     */
    public List<MenuBean> menus = new ArrayList<>();

    public FirstMenuAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.sessionStore = PrefsStore.getInstance(context);
    }

    @Override
    public
    int getItemCount() {
        return menus != null ? menus.size() : 0;
    }

    @Override
    public
    FirstMenuAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view = inflater.inflate(R.layout.item_menu, viewGroup, false);
        return new MyViewHolder(view);
    }

    public
    void setMenus(List<MenuBean> menus) {
        // Only swaps the reference; the caller must notify the adapter for the rows to change.
        this.menus = menus;
    }

    @Override
    public
    void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Any exception while binding is caught and dropped, so a bad entry leaves its row partly
        // filled instead of stopping the list. Click handling runs later and is not covered by
        // this block.
        try {
            holder.tvMenuName.setText(menus.get(position).getName());
            new ImageLoader().loadImage(context, menus.get(position).getIconurl(), holder.imgMenuImg);

            // A new grid and child adapter are built on every bind with 4 columns; for example, 6
            // submenus lay out as two rows of 4 and 2.
            GridLayoutManager linearLayoutManager = new GridLayoutManager(context, 4);
            FirstMenuItemAdapter adapter = new FirstMenuItemAdapter(context);
            adapter.setMenuItems(menus.get(position).getSubmenus());
            holder.recyMuntItem.setLayoutManager(linearLayoutManager);
            holder.recyMuntItem.setAdapter(adapter);
            adapter.setListener(new FirstMenuItemAdapter.OnItemClickListener() {
                @Override
                public
                void onItemClick(View itemView, int position, List<SubmenusBean> submenus) {
                    String status = submenus.get(position).getStatus(); // 0 停用(维护中)
                    // Status "0" returns before any navigation, whatever the calltype.
                    if ("0".equals(status)) {
                        ToastUtils2.showShortToast(context, "该功能维护中，暂停使用");
                        return;
                    }
                    String calltype = submenus.get(position).getCalltype(); // 功能分类（1：app ，2：H5）
                    // Switching on a null calltype throws a NullPointerException at click time;
                    // values other than "1" and "2" do nothing.
                    switch (calltype) {
                        case "1":
                            // The code must be non-null for the same reason; codes not listed
                            // below fall through and do nothing.
                            switch (submenus.get(position).getCode()) {
                                case "001001":  // 行驶证新增
                                    // 行驶证绑定车辆
                                    sessionStore.put(PrefKeys.vehicleMode, PrefKeys.flowDefault);
                                    Intent intent = new Intent(context, TraVehTwoActivity.class);
                                    context.startActivity(intent);
                                    break;
                                case "001003": // 非现场违章处理
                                    // 查询当前车辆
                                    queryCurrentVehicle(PrefKeys.flowReupPub);
                                    break;
                                case "001004": // 非现场违章复核
                                    // 查询当前车辆
                                    queryCurrentVehicle(PrefKeys.flowRePri);
                                    break;
                                case "001005": // 需要定位权限，已授权则直接打开
                                    // All three permissions must already be granted to open the
                                    // screen directly; otherwise openBookBrigade asks for them.
                                    if (PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CHANGE_WIFI_STATE)) {
                                        Intent intent4 = new Intent(context, BookBrigadeActivity.class);
                                        context.startActivity(intent4);
                                        // This break leaves the switch, so openBookBrigade is
                                        // reached only when a permission is missing.
                                        break;
                                    }
                                    openBookBrigade();
                                    break;
                                case "001006": // 车辆信息
                                    // 查看车辆
                                    queryCurrentVehicle(PrefKeys.flowMain);
                                    break;
                                case "001007": // 登录案件
                                    Intent intent5 = new Intent(context, LoginCaseActivity.class);
                                    context.startActivity(intent5);
                                    break;
                                case "001008": // 代办管理信息查询
                                    Intent intent6 = new Intent(context, AgentActivity.class);
                                    context.startActivity(intent6);
                                    break;
                                case "001009": // 违章代码查询
                                    Intent intent7 = new Intent(context, VioCodeActivity.class);
                                    context.startActivity(intent7);
                                    break;
                            }
                            break;
                        case "2":   // 功能分类（1：app ，2：H5）
                            Intent intent = new Intent();
                            intent.setClass(context, WebActivity.class);
                            // Because + binds tighter than ?:, a null requrl gives "" and
                            // otherwise the whole "requrl?tt2=plate" string is used; requrl
                            // "/page" with plate "X" becomes "/page?tt2=X".
                            intent.putExtra("url", submenus.get(position).getRequrl() == null ? "" : submenus.get(position).getRequrl() + "?tt2=" + AppConfig.plateNumber);
                            intent.putExtra("urlparams", "");
                            // A null name becomes an empty title.
                            intent.putExtra("title", submenus.get(position).getName() != null ? submenus.get(position).getName() : "");
                            context.startActivity(intent);
                            break;
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * 获取默认车辆
     */
    public final
    void queryCurrentVehicle(final String type) {

        // The request sends only the plate number; type is kept in the callback to pick the next
        // screen.
        Map<String, Object> map = new HashMap<>();
        map.put("tt2", AppConfig.plateNumber);

        // The cast needs an Activity context; any other Context throws ClassCastException here.
        HttpHelper.post(AppConfig.curVehUrl, map, new ProgressJsonCallback((Activity) context, "加载中...") {

            @Override
            public
            void handleSuccess(JSONObject jsonObject) {
                if ("000".equals(jsonObject.getString("RETURNCODE"))) {
                    // 返回成功
                    Gson jsonParser = new Gson();
                    // The whole response object is mapped with Gson, so GetCurVehBean reads its
                    // fields from the top level of the response.
                    GetCurVehBean vehBean = jsonParser.fromJson(jsonObject.toString(), GetCurVehBean.class);
                    final String numberPlate = vehBean.getNUM(); // 获取车牌

                    // isEmpty treats both null and "" as no vehicle. In that case the requested
                    // flow is stored as vehicleMode and the binding screen opens. A type other
                    // than the three flows does nothing.
                    if (ObjectUtils.isEmpty(numberPlate)) { // 没有车辆
                        if (type.equals(PrefKeys.flowMain)) { // 查看车辆
                            // 绑定车辆
                            sessionStore.put(PrefKeys.vehicleMode, PrefKeys.flowMain);
                            Intent intent = new Intent(context, TraVehTwoActivity.class);
                            context.startActivity(intent);
                        } else if (type.equals(PrefKeys.flowReupPub)) { // 违章处理
                            // 非现场违章处理
                            sessionStore.put(PrefKeys.vehicleMode, PrefKeys.flowReupPub);
                            Intent intent = new Intent(context, TraVehTwoActivity.class);
                            context.startActivity(intent);
                        } else if (type.equals(PrefKeys.flowRePri)) { // 违章复核
                            // 非现场违章复核
                            sessionStore.put(PrefKeys.vehicleMode, PrefKeys.flowRePri);
                            Intent intent = new Intent(context, TraVehTwoActivity.class);
                            context.startActivity(intent);
                        }
                    } else { // 有车辆
                        if (type.equals(PrefKeys.flowMain)) { // 查看车辆
                            // 车辆首页
                            sessionStore.put(PrefKeys.currentVehicleBindId, vehBean.getBindid());
                            sessionStore.put(PrefKeys.owner, vehBean.getOWNER());
                            // Writes global state in AppConfig before the vehicle home screen
                            // opens: the selected plate becomes the current plate and vehicleMode
                            // is set to 0.
                            AppConfig.selectedPlate = AppConfig.plateNumber;
                            AppConfig.vehicleMode = 0;
                            Intent intent = new Intent(context, MainVehActivity.class);
                            context.startActivity(intent);
                        } else if (type.equals(PrefKeys.flowReupPub)) { // 违章处理
                            // 非现场违章处理
                            if("2".equals(vehBean.getNEXUS())){
                                ToastUtils2.showShortToast(context,"他人车辆不能进行网上预约处理违法");
                            }else{
                                // The bind id and owner are stored before IllegalBookActivity
                                // starts, and the plate is passed in the Intent.
                                sessionStore.put(PrefKeys.currentVehicleBindId, vehBean.getBindid());
                                sessionStore.put(PrefKeys.owner, vehBean.getOWNER());
                                Intent intent = new Intent(context, IllegalBookActivity.class);
                                intent.putExtra("numberPlate", numberPlate);
                                context.startActivity(intent);
                            }
                        } else if (type.equals(PrefKeys.flowRePri)) { // 违章复核
                            // 非现场违章复核
                            if("2".equals(vehBean.getNEXUS())){
                                ToastUtils2.showShortToast(context,"他人车辆不能进行违法复核");
                            }else{
                                // The same storing applies before IllegalReviewActivity starts.
                                sessionStore.put(PrefKeys.currentVehicleBindId, vehBean.getBindid());
                                sessionStore.put(PrefKeys.owner, vehBean.getOWNER());
                                Intent intent = new Intent(context, IllegalReviewActivity.class);
                                intent.putExtra("numberPlate", numberPlate);
                                context.startActivity(intent);
                            }
                        }
                    }
                } else {
                    // 返回失败
                    String msg = jsonObject.getString("ERRORMSG");
                    // ERRORMSG arrives Base64-encoded; an empty decoded message shows nothing.
                    msg = Base64Util.decodeToString(msg);
                    if (ObjectUtils.isNotEmpty(msg)) {
                        ToastUtils2.showShortToast(context, msg);
                    }
                }
            }

            @Override
            public
            void handleError(JSONObject jsonObject) {

            }
        });
    }

    // 定义内部类
    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_menu_img)
        public ImageView imgMenuImg;
        @BindView(R.id.tv_menu_name)
        public TextView tvMenuName;
        @BindView(R.id.recy_muntItem)
        public RecyclerView recyMuntItem;

        public
        MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 权限申请
     */
    public final
    void openBookBrigade() {
        // Asks for coarse location, fine location and Wi-Fi state change together. On grant it
        // opens BookBrigadeActivity; on denial nothing happens and no message is shown.
        PermissionUtils.permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CHANGE_WIFI_STATE).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public
            void onGranted() {
                Intent intent = new Intent(context, BookBrigadeActivity.class);
                context.startActivity(intent);
            }

            @Override
            public
            void onDenied() {

            }
        }).rationale(new PermissionUtils.OnRationaleListener() {
            @Override
            public
            void rationale(final PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                // Passing true continues the request after the rationale step without showing any
                // explanation first.
                shouldRequest.again(true);
            }
        }).request();
    }
}
