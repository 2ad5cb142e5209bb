/*
 * Shows a vertical list of safety-promotion items fetched from the server for a code that the
 * launching Intent carries under "code". start() puts that code into the Intent. initViews binds
 * the views, attaches the adapter and then calls loadPromotions. loadPromotions posts the plate
 * number and code. On return code "000" it Base64-decodes DATA, parses it as a JSON array of
 * SafeTypromotionBean and hands the result to the adapter. Any other return code shows the decoded
 * ERRORMSG as a toast when it is not empty.
 */
package com.bs.traTwo.activity.safetypromotion;

import com.bs.tra.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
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
import com.bs.tra.base.BaseActivity;
import com.bs.traTwo.adapter.TypromotionListAdapter;
import com.bs.traTwo.bean.SafeTypromotionBean;

import app.net.HttpHelper;
import app.net.ProgressJsonCallback;
import app.data.AppConfig;
import app.data.ToastUtils2;
import app.codec.Base64Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/* 安全宣传列表
 *
 */
public
class TypromotionListActivity extends BaseActivity {

    @BindView(R.id.head_left)
    public ImageView headLeft;

    @BindView(R.id.head_title)
    public TextView headTitle;

    @BindView(R.id.rv_list)
    public RecyclerView rv_list;

    public TypromotionListAdapter adapter;

    /**
     * Replaced as a whole by each parse result, so it can hold null after a response whose DATA
     * does not parse to a list.
     */
    public List<SafeTypromotionBean> promotions = new ArrayList<>();

    @Override
    public
    void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_typromotion_list);
    }

    /**
     * 初始化Views，并且可以获取Intent传递过来的数据
     */

    @Override
    public
    void initViews() {
        // The bind must run before any bound field is used; until then headLeft, headTitle and
        // rv_list are still null.
        ButterKnife.bind(this);
        headLeft.setImageResource(R.drawable.ic_back);
        headTitle.setText("安全宣传列表");

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        rv_list.setLayoutManager(mLayoutManager);
        rv_list.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // The adapter is attached before loadPromotions runs, so the success callback always has
        // an adapter to fill.
        adapter = new TypromotionListAdapter(this);
        rv_list.setAdapter(adapter);

        // The request starts here, so it fires each time initViews runs.
        loadPromotions();
    }

    /**
     * 初始化事件
     */
    @Override
    public
    void initData() {
        headLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
               finish();
            }
        });
    }

    /**
     * 事件处理
     */
    @Override
    public
    void handleClick(View view) {

    }

    /**
     * 加载宣传列表数据
     */
    public final
    void loadPromotions() {
        Map<String, Object> params = new HashMap<>();
        params.put("tt2", AppConfig.plateNumber);
        // If the activity was opened without the "code" extra, getStringExtra returns null and the
        // request carries a null code.
        params.put("code", getIntent().getStringExtra("code"));

        HttpHelper.post(AppConfig.articleTitleUrl, params, new ProgressJsonCallback(this, "请稍候...") {
            @Override
            public
            void handleSuccess(JSONObject jsonObject) {
                if ("000".equals(jsonObject.getString("RETURNCODE"))) {
                    // 返回成功
                    String content = jsonObject.getString("DATA");
                    // DATA arrives Base64-encoded; the decoded text must be a JSON array for
                    // parseArray to produce the list.
                    content = Base64Util.decodeToString(content);
                    promotions = JSON.parseArray(content, SafeTypromotionBean.class);
                    // A null or empty list leaves the adapter untouched and shows no message, so
                    // the screen just stays empty.
                    if (promotions != null && promotions.size()>0) {
                        adapter.addItems(promotions);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // 返回失败
                    String msg = jsonObject.getString("ERRORMSG");
                    msg = Base64Util.decodeToString(msg);
                    if (ObjectUtils.isNotEmpty(msg)) {
                        ToastUtils2.showShortToast(TypromotionListActivity.this, msg);
                    }
                }
            }

            @Override
            public
            void handleError(JSONObject jsonObject) {

            }
        });
    }

    /**
     * Opens this screen from the given activity and passes the code that loadPromotions later
     * sends to the server.
     */
    public static
    void start(String code, Activity activity) {
        Intent intent = new Intent(activity, TypromotionListActivity.class);
        intent.putExtra("code", code);
        activity.startActivity(intent);
    }
}
