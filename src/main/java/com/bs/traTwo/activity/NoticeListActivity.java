/*
 * Fetches the bulletin list for the current plate number once, while the views are set up, and
 * shows it in a RecyclerView. The back arrow finishes the activity. loadNotices posts the plate
 * number, decodes the Base64 LIST field into NoticeBean objects with fastjson, and hands them to
 * the adapter. An empty or missing result shows a "no data" toast, and a non-"000" code shows the
 * decoded ERRORMSG.
 */
package com.bs.traTwo.activity;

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
import com.bs.traTwo.adapter.NoticeListAdapter;
import com.bs.traTwo.bean.NoticeBean;

import app.codec.Base64Util;
import app.net.HttpHelper;
import app.net.ProgressJsonCallback;
import app.data.AppConfig;
import app.data.ToastUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticeListActivity extends BaseActivity {


    @BindView(R.id.head_left)
    public ImageView headLeft;
    @BindView(R.id.head_title)
    public TextView headTitle;
    @BindView(R.id.rv_list)
    public RecyclerView rv_list;

    /**
     * Each successful reply replaces this list with the parsed one. It can become null when
     * parsing yields nothing, which handleSuccess checks for.
     */
    public List<NoticeBean> notices = new ArrayList<>();
    public NoticeListAdapter adapter;


    @Override
    public void initViews() {
        ButterKnife.bind(this);
        headLeft.setImageResource(R.mipmap.head_left_icon);
        headTitle.setText("公告");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_list.setLayoutManager(layoutManager);
        adapter = new NoticeListAdapter(this);
        rv_list.setAdapter(adapter);
        // The only call to loadNotices, so the list is fetched once per creation of the views.
        loadNotices();
    }

    @Override
    public void initData() {
        // Back is wired with a plain listener, since this class declares no @OnClick method.
        headLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public final void loadNotices() {
        Map<String, Object> params = new HashMap<>();
        params.put("tt2", AppConfig.plateNumber);
        HttpHelper.post(AppConfig.bulletinUrl, params, new ProgressJsonCallback(this, "请稍候...") {
            // Error replies are ignored here beyond what ProgressJsonCallback itself does.
            @Override
            public void handleError(JSONObject data) {

            }

            @Override
            public void handleSuccess(JSONObject data) {
                String returnCode = data.getString("RETURNCODE");
                if ("000".equals(returnCode)) {
                    String base64List = data.getString("LIST");
                    String decodeToString = Base64Util.decodeToString(base64List);
                    // The decoded LIST text is a JSON array mapped straight onto NoticeBean
                    // fields.
                    notices = JSON.parseArray(decodeToString, NoticeBean.class);
                    if (notices != null) {
                        adapter.setNotices(notices);
                        adapter.notifyDataSetChanged();
                    }
                    // A null or empty list both show the toast. An empty list has still replaced
                    // the adapter's data just above.
                    if (notices == null || notices.size() == 0) {
                        ToastUtils2.showShortToast(NoticeListActivity.this, "暂无数据");
                    }
                } else {
                    String errorMsg = data.getString("ERRORMSG");
                    String decodedEMS = Base64Util.decodeToString(errorMsg);
                    if (ObjectUtils.isNotEmpty(decodedEMS)) {
                        ToastUtils2.showShortToast(NoticeListActivity.this, decodedEMS);
                    }
                }
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound later, by ButterKnife.bind in initViews, and not here.
        setContentView(R.layout.activity_notice_list);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void handleClick(View view) {

    }
}
