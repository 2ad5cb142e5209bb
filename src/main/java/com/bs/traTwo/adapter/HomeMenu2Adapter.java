/*
 * Shows menu tiles with a name, an optional text color and a background resource, and routes a tap
 * by the entry's code. Code "2" opens LoginCaseActivity directly; code "1" calls queryService with
 * the main-flow key, whose response handler reads the current vehicle record for
 * AppConfig.plateNumber and decides which screen to open. The handler writes the bind id, owner
 * and vehicle mode into the shared PrefsStore, and for the main flow also the static AppConfig
 * fields, before starting the next activity. queryService casts context to Activity, so the
 * adapter must be built with an Activity context.
 */
package com.bs.traTwo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ObjectUtils;
import com.bs.tra.R;
import com.bs.tra.activity.MainVehActivity;
import com.bs.traTwo.activity.IllegalBookActivity;
import com.bs.traTwo.activity.IllegalReviewActivity;
import com.bs.traTwo.activity.LoginCaseActivity;
import com.bs.traTwo.activity.TraVehTwoActivity;
import com.bs.traTwo.bean.GetCurVehBean;
import com.bs.traTwo.bean.MenuBean;

import app.net.HttpHelper;
import app.net.ProgressJsonCallback;
import app.data.AppConfig;
import app.data.PrefKeys;
import app.data.PrefsStore;
import app.data.ToastUtils2;
import app.codec.Base64Util;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeMenu2Adapter extends RecyclerView.Adapter<HomeMenu2Adapter.MyViewHolder> {
    public List<MenuBean> menus = new ArrayList<>();
    public Context context;
    public LayoutInflater inflater;
    /**
     * Shared preference store, written by the response handler before it launches the next screen.
     */
    public PrefsStore dataStore;

    public HomeMenu2Adapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        dataStore = PrefsStore.getInstance(context);
    }

    public void setMenus(List<MenuBean> menus) {
        this.menus = menus;
    }

    @Override
    public int getItemCount() {
        if (menus != null) {
            return menus.size();
        }
        return 0;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(2131492965, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Exceptions while binding, such as a bad index or color string, are caught and dropped,
        // so the tile may stay partly filled.
        try {
            holder.tv_menu_name.setText(menus.get(position).getName());
            // Color.parseColor runs only for a non-empty value and throws on a malformed string,
            // which the surrounding catch absorbs.
            if (!TextUtils.isEmpty(menus.get(position).getTextcolor()))
                holder.tv_menu_name.setTextColor(Color.parseColor(menus.get(position).getTextcolor()));
            // The background comes from a resource id carried by the MenuBean itself.
            holder.ll_item.setBackgroundResource(menus.get(position).getResourceId());
            holder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Codes other than "1" and "2" do nothing; a null code makes the string switch
                    // throw inside the click, outside the bind's try block.
                    String code = menus.get(position).getCode();
                    switch (code) {
                        case "1":
                            queryService(PrefKeys.flowMain);
                            break;
                        //车驾管事务登录
                        case "2":
                            Intent intent = new Intent(context, LoginCaseActivity.class);
                            context.startActivity(intent);
                            break;

                    }
                }
            });
        } catch (Exception e) {
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_menu_name)
        public TextView tv_menu_name;
        @BindView(R.id.ll_item)
        public LinearLayout ll_item;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    /**
     * serviceType selects the flow: PrefKeys.flowMain, flowReupPub or flowRePri. Any other value
     * reaches no branch in the success handler, so nothing opens.
     */
    public final void queryService(final String serviceType) {

        Map<String, Object> formParams = new HashMap<>();
        // The single form field, tt2, carries the plate held in AppConfig.plateNumber.
        formParams.put("tt2", AppConfig.plateNumber);

        HttpHelper helper = null;
        helper.post(AppConfig.curVehUrl, formParams, new ProgressJsonCallback((Activity) context, "加载中...") {
            @Override
            public void handleSuccess(JSONObject jsonObject) {
                // Only RETURNCODE "000" takes the vehicle branch; any other code shows the decoded
                // ERRORMSG instead.
                String return_code = jsonObject.getString("RETURNCODE");
                if ("000".equals(return_code)) {
                    // The whole response is parsed again with Gson into GetCurVehBean to read NUM,
                    // the bind id, the owner and NEXUS.
                    GetCurVehBean veh = new Gson().fromJson(jsonObject.toString(), GetCurVehBean.class);
                    String num = veh.getNUM();
                    // With an empty NUM, each of the three flows stores its own key as vehicleMode
                    // and opens TraVehTwoActivity.
                    if (ObjectUtils.isEmpty(num)) {
                        if (serviceType.equals(PrefKeys.flowMain)) {
                            dataStore.put(PrefKeys.vehicleMode, PrefKeys.flowMain);
                            Intent intent = new Intent(context, TraVehTwoActivity.class);
                            context.startActivity(intent);

                        } else if (serviceType.equals(PrefKeys.flowReupPub)) {
                            dataStore.put(PrefKeys.vehicleMode, PrefKeys.flowReupPub);
                            Intent intent = new Intent(context, TraVehTwoActivity.class);
                            context.startActivity(intent);
                        } else if (serviceType.equals(PrefKeys.flowRePri)) {
                            dataStore.put(PrefKeys.vehicleMode, PrefKeys.flowRePri);
                            Intent intent = new Intent(context, TraVehTwoActivity.class);
                            context.startActivity(intent);
                        }

                    } else {
                        if (serviceType.equals(PrefKeys.flowMain)) {
                            // In the main flow with a vehicle, the bind id and owner go into the
                            // store, the queried plate becomes AppConfig.selectedPlate and
                            // vehicleMode is set to 0 before MainVehActivity opens.
                            dataStore.put(PrefKeys.currentVehicleBindId, veh.getBindid());
                            dataStore.put(PrefKeys.owner, veh.getOWNER());
                            AppConfig.selectedPlate = AppConfig.plateNumber;
                            AppConfig.vehicleMode = 0;
                            Intent intent = new Intent(context, MainVehActivity.class);
                            context.startActivity(intent);
                        } else if (serviceType.equals(PrefKeys.flowReupPub)) {
                            // NEXUS "2" stops this flow with a toast and saves nothing; any other
                            // value saves the bind id and owner and passes NUM as the numberPlate
                            // extra.
                            if ("2".equals(veh.getNEXUS())) {
                                ToastUtils2.showShortToast(context, "他人车辆不能进行网上预约处理违法");
                            } else {
                                dataStore.put(PrefKeys.currentVehicleBindId, veh.getBindid());
                                dataStore.put(PrefKeys.owner, veh.getOWNER());
                                Intent intent = new Intent(context, IllegalBookActivity.class);
                                intent.putExtra("numberPlate", num);
                                context.startActivity(intent);
                            }
                        } else if (serviceType.equals(PrefKeys.flowRePri)) {
                            // The same NEXUS "2" check as the booking flow, here guarding
                            // IllegalReviewActivity.
                            if ("2".equals(veh.getNEXUS())) {
                                ToastUtils2.showShortToast(context, "他人车辆不能进行违法复核");
                            } else {
                                dataStore.put(PrefKeys.currentVehicleBindId, veh.getBindid());
                                dataStore.put(PrefKeys.owner, veh.getOWNER());
                                Intent intent = new Intent(context, IllegalReviewActivity.class);
                                intent.putExtra("numberPlate", num);
                                context.startActivity(intent);
                            }

                        }

                    }
                } else {
                    String errorMsg;
                    // ERRORMSG is passed through Base64Util.decodeToString before display, and an
                    // empty result shows no toast.
                    errorMsg = ((Base64Util) null).decodeToString(jsonObject.getString("ERRORMSG"));
                    if (ObjectUtils.isNotEmpty(errorMsg))
                        ToastUtils2.showShortToast(context, errorMsg);
                }
            }

            // Request errors are not handled in this adapter.
            @Override
            public void handleError(JSONObject errorJson) {

            }
        });
    }

}
