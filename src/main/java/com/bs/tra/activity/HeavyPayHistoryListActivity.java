/*
 * Shows a list of payment records passed in by the launcher and lets the user cancel or continue
 * to online payment. launch() packs the mode, a Base64 JSON record list, the payment URL, Base64
 * JSON payment parameters, the price and the order number into the Intent. initViews reads them
 * back, fills the texts and the RecyclerView, and hides the confirm bar when inputType is 0.
 * Confirm opens WebActivity with request code 99, and a RESULT_OK for that code shows a completion
 * dialog.
 */
package com.bs.tra.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bs.tra.adapter.HeavyPayHistoryAdapter;
import com.bs.tra.base.BaseActivity;
import com.bs.tra.entity.HeavyPayHistoryEntity;

import app.codec.Base64Util;
import app.data.AppConfig;
import app.data.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.bs.tra.R;

/**
 * 福建交通罚没缴费记录列表与确认页面：
 * inputType = 0 ---> 提示违法记录已缴款,隐藏确认按钮
 * 其他 ---> 提示违法记录可能已缴款,可点击确认继续缴款
 */
public class HeavyPayHistoryListActivity extends BaseActivity{

    /**
     * Bound by ButterKnife.bind in initViews; null until then.
     */
    @BindView(R.id.rv_list) public RecyclerView rvList;
    @BindView(R.id.tv_tag) public TextView tvTag;
    @BindView(R.id.tv_price) public TextView tvPrice;
    @BindView(R.id.tv_order_no) public TextView tvOrderNo;
    @BindView(R.id.btn_sure) public Button btnSure;
    @BindView(R.id.btn_cancel) public Button btnCancel;
    @BindView(R.id.lay_bottom_cancel) public RelativeLayout layBottomCancel;
    @BindView(R.id.lay_bottom_sure) public RelativeLayout layBottomSure;
    @BindView(R.id.lay_root) public LinearLayout layRoot;

    @BindView(R.id.common_head_btn_right) public Button commonHeadBtnRight;
    @BindView(R.id.common_head_btn_left) public Button commonHeadBtnLeft;
    @BindView(R.id.common_head_t_title) public TextView commonHeadTTitle;

    @BindView(R.id.lay_bottom) public LinearLayout layBottom;

    /**
     * Filled once in initViews and handed to the adapter as the same list instance.
     */
    public List<HeavyPayHistoryEntity> entities = new ArrayList<>();
    public HeavyPayHistoryAdapter adapter;
    public String dataJson;//列表数据
    public String epayUrl;//跳转缴费的链接
    /**
     * Base64 JSON text, decoded only when confirm is pressed.
     */
    public String epayParams;//跳转缴费的参数
    public String price;//金额
    public String orderNo;//订单编号
    /**
     * 0 means the records are already paid and confirm is hidden; any other value allows paying.
     */
    public int inputType;

    /**
     * The extra keys here must match those read in initViews exactly, including the mixed case of
     * "dataJson" versus "epayurl".
     */
    public static void launch(Context context, int inputType, String dataJson, String epayUrl, String epayParams, String price,String orderNo){
        Intent intent = new Intent(context,HeavyPayHistoryListActivity.class);
        intent.putExtra("inputType",inputType);
        intent.putExtra("dataJson",dataJson);
        intent.putExtra("epayurl",epayUrl);
        intent.putExtra("epayparams",epayParams);
        intent.putExtra("price",price);
        intent.putExtra("orderno",orderNo);
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        // Binding must come first because every later line uses bound views, so the layout must
        // already be set.
        ButterKnife.bind(this);

        //读取启动参数
        dataJson = getIntent().getStringExtra("dataJson");
        epayUrl = getIntent().getStringExtra("epayurl");
        epayParams = getIntent().getStringExtra("epayparams");
        price = getIntent().getStringExtra("price");
        orderNo = getIntent().getStringExtra("orderno");
        // A missing extra gives 0, so the confirm bar is hidden by default.
        inputType = getIntent().getIntExtra("inputType", 0);
        setButtonTexts("福建交通罚没", "返回", "");

        //缴费总计
        tvPrice.setText(price);
        tvOrderNo.setText(orderNo);
        if(inputType == 0){
            tvTag.setText("违法记录已缴款,请勿重复缴款。");
            layBottomSure.setVisibility(View.GONE);
        }else{
            tvTag.setText("违法记录可能已缴款,您确定缴款吗?");
            layBottomSure.setVisibility(View.VISIBLE);
        }
        //json数据
        try {
            // An empty decoded string skips parsing; the list stays empty but the adapter is still
            // attached.
            if (!TextUtils.isEmpty(Base64Util.decodeToString(dataJson))) {
                // Each element copies nine string fields; a missing key leaves that field null.
                JSONArray jsonArray = JSON.parseArray(Base64Util.decodeToString(dataJson));
                for (int i = 0; i < jsonArray.size(); i++) {
                    HeavyPayHistoryEntity entity = new HeavyPayHistoryEntity();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    entity.setCastNo(jsonObject.getString("castNo"));
                    entity.setId(jsonObject.getString("id"));
                    entity.setNum(jsonObject.getString("num"));
                    entity.setNumStyle(jsonObject.getString("numStyle"));
                    entity.setOrdNo(jsonObject.getString("ordNo"));
                    entity.setPayMoney(jsonObject.getString("payMoney"));
                    entity.setPlatform(jsonObject.getString("platform"));
                    entity.setTranDate(jsonObject.getString("tranDate"));
                    entity.setVioDateTime(jsonObject.getString("vioDateTime"));
                    entities.add(entity);
                }
            }

            /**列表adapter*/
            adapter = new HeavyPayHistoryAdapter(this,entities);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            rvList.setLayoutManager(manager);
            rvList.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initData() {
        // Replaces the header back action: vehicleMode 0 goes to MainVehActivity, anything else to
        // MainCastActivity.
        commonHeadBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AppConfig.vehicleMode == 0){//车驾管
                    navigateToClass(HeavyPayHistoryListActivity.this, MainVehActivity.class);
                }else{
                    navigateBackToClass(HeavyPayHistoryListActivity.this, MainCastActivity.class);
                }
            }
        });
    }

    @Override
    public void handleClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heavy_pay_history_list);
    }

    @OnClick({R.id.btn_cancel, R.id.btn_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                // Cancel only closes this screen and returns to the previous one.
                finish();
                break;
            case R.id.btn_sure:
                /**点击确认*/
                Map<String,Object> paramsMap = CommonUtils.parseJsonToEncodedMap(Base64Util.decodeToString(epayParams));
                paramsMap.put("device","WAP");

                Intent intent = new Intent();
                intent.setClass(this, WebActivity.class);
                intent.putExtra("title", "通缴云");
                intent.putExtra("url", epayUrl);
                // WebActivity receives the base URL and the query string built from the map as
                // separate extras.
                intent.putExtra("urlparams", CommonUtils.buildQueryString(paramsMap));
                // Request code 99 is the one onActivityResult checks.
                startActivityForResult(intent, 99);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes, and results other than RESULT_OK, are ignored.
        if (requestCode == 99 && resultCode == Activity.RESULT_OK) {
            // The positive button leaves the screen, while the second button only dismisses and
            // stays here.
            showDialog("请根据情况返回操作", "温馨提示", "已完成付款", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    onBackPressed();
                }
            }, "返回", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Both static helpers only forward to navigateClearTop, so the two back branches differ only
     * in target class.
     */
    public static void navigateToClass(HeavyPayHistoryListActivity src, Class des){
        src.navigateClearTop(des);
    }

    public static void navigateBackToClass(HeavyPayHistoryListActivity src, Class des){
        src.navigateClearTop(des);
    }

}
