/*
 * Lists traffic violation codes page by page in a pull-to-refresh XListView, optionally filtered
 * by a search keyword. onRefresh resets to page 1, empties the shared vioCodes list and loads.
 * onLoadMore advances pageNum and appends the next page to the same list. onCreate and the search
 * button both go through onRefresh, so a new query never mixes with earlier results. Each
 * response's total count decides whether pulling for more stays enabled.
 */
package com.bs.tra.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bs.tra.R;
import com.bs.tra.base.BaseActivity;
import com.bs.tra.entity.VioCode;
import com.bs.tra.view.XListView;
import com.lidroid.xutils.http.ResponseInfo;

import app.codec.Base64Util;
import app.ui.adapter.VioCodeAdapter;
import app.data.AppConfig;
import app.data.CommonUtils;
import app.data.Logger;
import app.data.MapUtils;
import app.data.ToastUtils2;
import app.net.HttpHelper;
import app.net.ProgressJsonCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 违法代码查询页
 */
public class VioCodeActivity extends BaseActivity implements XListView.XListViewListener {

    private Button searchButton;
    private EditText searchInput;
    private XListView listView;
    /**
     * Shared with the adapter, so it is changed in place and each change is followed by
     * notifyDataSetChanged.
     */
    private List<VioCode> vioCodes;
    private VioCodeAdapter adapter;
    /**
     * 1-based page sent with the next request; onRefresh sets it to 1 and onLoadMore increments
     * it.
     */
    private int pageNum = 1;

    /**
     * 初始化控件
     */
    @Override
    public void initViews() {
        setButtonTexts("违法代码查询", "", "");
        searchButton = (Button) findViewById(R.id.search_button);
        searchInput = (EditText) findViewById(R.id.search_input);
        listView = (XListView) findViewById(R.id.veh_list);

        vioCodes = new ArrayList<>();
        adapter = new VioCodeAdapter(this, vioCodes);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(true);
        listView.setVerticalScrollBarEnabled(false);
        listView.setDividerHeight(0);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        searchButton.setOnClickListener(this);
        listView.setXListViewListener(this);
    }

    /**
     * 停止加载
     */
    private void stopLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
        // Labels the list with the load time, built relative to the current timestamp.
        String str = CommonUtils.formatRelativeTime(CommonUtils.getCurrentDate("yyyyMMddHHmmss"));
        listView.setRefreshTime(str);
    }

    /**
     * 加载数据
     */
    private void loadVioCodes() {
        //获取输入的查询条件
        String keyword = searchInput.getText().toString();
        //构造查询参数
        Map<String, Object> paramMap = new HashMap<String, Object>();
        // Ten rows per page; this size must match the divisor used for the page count in
        // handleSuccess.
        paramMap.put("tt2", AppConfig.plateNumber);
        paramMap.put("page", pageNum);
        paramMap.put("pagesize", 10);
        // An all-digit keyword is sent as code and anything else as name; a blank keyword sends no
        // filter.
        if (!CommonUtils.isBlank(keyword)) {
            if (CommonUtils.isDigits(keyword)) {
                paramMap.put("code", keyword);
            } else {
                paramMap.put("name", keyword);
            }
        }
        HttpHelper.post(AppConfig.vioCodesUrl, paramMap, new ProgressJsonCallback<String>(this, "努力加载中...") {
            @Override
            public void handleSuccess(JSONObject respObj) {
                Logger.info("successresp解析=:" + respObj.toString());
                // "vios" is Base64 text of a JSON array of VioCode objects, appended to the
                // current rows.
                vioCodes.addAll(JSON.parseArray(Base64Util.decodeToString(respObj.getString("vios")), VioCode.class));
                // Ceiling division by the page size of 10: count 23 gives (23+9)/10 = 3 pages, and
                // count 0 gives 0.
                int pagecount = (MapUtils.getIntValue(respObj, "count") + 9) / 10;
                System.out.println(pagecount);
                int page = MapUtils.getIntValue(respObj, "page");
                // Load-more turns off once the returned page reaches the last one, for example
                // page 3 of 3, or page 1 when count is 0.
                if (page >= pagecount) {
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setPullLoadEnable(true);
                }

                adapter.notifyDataSetChanged();
                stopLoading();
            }

            @Override
            public void handleError(JSONObject respObj) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Logger.info("响应:" + responseInfo.result.toString());
                    JSONObject respObj = JSON.parseObject(responseInfo.result.toString(), JSONObject.class);
                    Logger.info("resp解析=:" + responseInfo.result.toString());
                    String returnCode = MapUtils.getStringValue(respObj, "returncode");
                    if (!"000".equals(returnCode)) {
                        ToastUtils2.showLongToast(VioCodeActivity.this, MapUtils.getStringValue(respObj, "errormsg"));
                        stopLoading();
                        handleError(respObj);//其它一些异常信息提示
                        return;
                    }
                    handleSuccess(respObj);
                } catch (Exception e) {
                    Logger.debug("resp解析异常:" + e.toString());
                } finally {
                    dismissProgress();
                }
            }
        });
    }

    /**
     * 生命周期回调：初始化
     *
     * @param savedInstanceState Bundle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vio_code);
        onRefresh();
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Clearing before the request keeps a refresh or a new search from appending to old rows.
        pageNum = 1;
        vioCodes.clear();
        adapter.notifyDataSetChanged();
        loadVioCodes();
    }

    /**
     * 处理各类控件点击回调
     *
     * @param v View
     */
    @Override
    public void handleClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                onBackPressed();
                break;

            case R.id.search_button:
                onRefresh();
                break;
        }
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // The next page is appended by handleSuccess without clearing the list.
        pageNum++;
        loadVioCodes();
    }
}
