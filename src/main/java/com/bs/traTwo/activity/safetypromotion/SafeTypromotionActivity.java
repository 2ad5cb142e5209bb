/*
 * Shows a scrolling list of safety-promotion articles fetched from the server. initViews binds the
 * views with ButterKnife, sets the header, attaches a vertical RecyclerView with
 * SafeTypromotionAdapter and calls loadData; initData wires the back button. loadData posts the
 * plate number, decodes a Base64 JSON array into SafeTypromotionBean items and hands them to the
 * adapter, or shows the decoded server message on failure.
 */
package com.bs.traTwo.activity.safetypromotion;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ObjectUtils;
import com.bs.tra.R;
import com.bs.tra.base.BaseActivity;
import com.bs.traTwo.adapter.SafeTypromotionAdapter;
import com.bs.traTwo.bean.SafeTypromotionBean;

import app.codec.Base64Util;
import app.data.AppConfig;
import app.data.ToastUtils2;
import app.net.HttpHelper;
import app.net.ProgressJsonCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SafeTypromotionActivity extends BaseActivity {

    @BindView(R.id.head_left)
    public ImageView headLeft;
    @BindView(R.id.head_title)
    public TextView headTitle;
    @BindView(R.id.rv_list)
    public RecyclerView rv_list;
    @Override
    public void handleClick(View v) {

    }

    public SafeTypromotionAdapter adapter;
    /**
     * Starts empty and is replaced by each parsed response, so it can become null if parsing
     * yields null.
     */
    public List<SafeTypromotionBean> promotionList = new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_typromotion);
    }

    @Override
    public void initViews() {
        // Must run before the header and list are touched, because the @BindView fields stay null
        // until it does; initData's back-button listener also needs headLeft bound.
        ButterKnife.bind(this);
        headLeft.setImageResource(R.drawable.back3);
        headTitle.setText("安全宣传");

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        rv_list.setLayoutManager(mLayoutManager);
        // The adapter is attached empty, and loadData fills it once the response arrives.
        adapter = new SafeTypromotionAdapter(this);
        rv_list.setAdapter(adapter);

        loadData();
    }

    @Override
    public void initData() {
        headLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 加载安全宣传列表
     */
    public final void loadData() {

        Map<String, Object> params = new HashMap<String, Object>();
        // The request carries only the plate number, under key tt2.
        params.put("tt2", AppConfig.plateNumber);
        // ProgressJsonCallback receives the activity and a waiting message, and the outcome
        // arrives in handleError or handleSuccess.
        HttpHelper.post(AppConfig.articleKindsUrl, params, new ProgressJsonCallback(this, "请稍候...") {
            @Override
            public void handleError(JSONObject json) {
            }

            @Override
            public void handleSuccess(JSONObject json) {
                String code = json.getString("RETURNCODE");
                // RETURNCODE "000" marks success, and DATA is then a Base64 string that decodes to
                // a JSON array of articles.
                if ("000".equals(code)) {
                    String base64Data = json.getString("DATA");
                    String jsonData = Base64Util.decodeToString(base64Data);
                    promotionList = JSON.parseArray(jsonData, SafeTypromotionBean.class);

                    // A null or empty result leaves the adapter untouched, so an empty reply shows
                    // nothing new.
                    if (promotionList != null && promotionList.size() > 0) {
                        adapter.addItems(promotionList);
                        adapter.notifyDataSetChanged();
                    }

                } else {
                    // On any other code, ERRORMSG is Base64 too; it is decoded and shown as a
                    // toast only when non-empty.
                    String msg = Base64Util.decodeToString(json.getString("ERRORMSG"));
                    if (ObjectUtils.isNotEmpty(msg)) {
                        ToastUtils2.showShortToast(SafeTypromotionActivity.this, msg);
                    }
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
