/*
 * Shows the current plate's appointment records in a paged, pull-to-refresh list with sticky
 * headers, and cancels a record when it is tapped. initViews sets up the refresh header and
 * footer, the adapter and the sticky-header decoration, then calls autoRefresh. The listeners
 * registered in initData set pageIndex (reset to 1 on refresh, incremented on load-more) and call
 * loadRecords. loadRecords decodes the Base64 DLIST reply into beans and either replaces or
 * appends the adapter data. cancelBooking posts a bill number and, on success, refreshes again
 * from page 1.
 */
package com.bs.traTwo.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ObjectUtils;
import com.bs.tra.R;
import com.bs.tra.adapter.MyBookRecordAdapter;
import com.bs.tra.base.BaseActivity;
import com.bs.traTwo.bean.MyBookRecordBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;
import com.lidroid.xutils.exception.HttpException;

import app.codec.Base64Util;
import app.net.HttpHelper;
import app.net.ProgressJsonCallback;
import app.data.AppConfig;
import app.data.PrefKeys;
import app.data.PrefsStore;
import app.data.ToastUtils2;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的预约记录
 */

public class MyBookRecordActivity extends BaseActivity {


    /**
     * ButterKnife fills these view fields from the activity_my_book_record layout; onCreate binds
     * them, and initViews binds them again.
     */
    @BindView(R.id.head_left)
    public ImageView headLeft;
    @BindView(R.id.head_title)
    public TextView headTitle;
    @BindView(R.id.head_right)
    public ImageView headRight;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyBookRecordCancle)
    public RecyclerView recyBookRecordCancle;
    @BindView(R.id.ly_nodata)
    public LinearLayout lyNodata;

    /**
     * 1-based number of the page being requested. onRefresh resets it to 1, onLoadMore increments
     * it before the request, and handleError undoes a failed increment.
     */
    public int pageIndex = 1;
    /**
     * Rows per page, sent to the server under the key "pagesize".
     */
    public int pageSize = 5;
    /**
     * Total pages from the last reply's PAGECOUNT. It is compared with pageIndex to decide when
     * load-more is switched off.
     */
    public int pageCount;
    public MyBookRecordAdapter adapter;
    public StickyRecyclerHeadersDecoration headersDecoration;
    /**
     * Holds only the page parsed from the latest successful reply, because each reply creates a
     * new list. The adapter gets it through setRecords on page 1 and through addRecords on later
     * pages.
     */
    public List<MyBookRecordBean> records = new ArrayList<>();
    public PrefsStore loadingManager;

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        headLeft.setImageResource(R.mipmap.head_left_icon);
        headTitle.setText("我的预约记录");
        loadingManager = PrefsStore.getInstance(this);
        // Stores PrefKeys.flowDefault under PrefKeys.vehicleMode each time the views are set up.
        loadingManager.put(PrefKeys.vehicleMode, PrefKeys.flowDefault);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        // The adapter is created only when none exists yet, so initData can attach its click
        // listener to this same instance.
        if (adapter == null) {
            adapter = new MyBookRecordAdapter(this);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyBookRecordCancle.setLayoutManager(layoutManager);
        recyBookRecordCancle.setAdapter(adapter);
        // The decoration reads header data from the adapter, so it must be built after the adapter
        // and attached to the same RecyclerView.
        headersDecoration = new StickyRecyclerHeadersDecoration(adapter);
        recyBookRecordCancle.addItemDecoration(headersDecoration);
        new StickyRecyclerHeadersTouchListener(recyBookRecordCancle, headersDecoration);
        // Starts the refresh animation, which fires the OnRefreshListener and so loads page 1.
        refreshLayout.autoRefresh();
    }

    @Override
    public void initData() {
        // The adapter passes its current list and the tapped position. The BILLNO of that row
        // identifies the booking to cancel.
        adapter.setItemClickListener(new MyBookRecordAdapter.BookRecordItemClickListener() {
            @Override
            public void onItemClick(View v, int position, List<MyBookRecordBean> records) {
                MyBookRecordBean myBookBean = records.get(position);
                long billno = myBookBean.getBILLNO();
                cancelBooking(billno);
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Load-more is switched on again because reaching the last page switches it off.
                pageIndex = 1;
                refreshLayout.setEnableLoadMore(true);
                loadRecords();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number goes up before the request. If the request fails, handleError
                // brings it back, so the next load-more asks for the same page again.
                pageIndex = pageIndex + 1;
                loadRecords();
            }
        });

    }

    public final void loadRecords() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageIndex", pageIndex);
        params.put("pagesize", pageSize);
        params.put("tt2", AppConfig.plateNumber);
        HttpHelper.post(AppConfig.phSubInfoUrl, params, new ProgressJsonCallback(this, "加载中...") {
            @Override
            public void handleError(JSONObject data) {
                // Both spinners are stopped because this callback serves refresh and load-more
                // alike.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Only a load-more increment is undone, so a failed first page leaves pageIndex at
                // 1. Example: a failed request for page 3 sets pageIndex back to 2.
                if (pageIndex > 1) {
                    pageIndex = pageIndex - 1;
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                super.onFailure(e, s);
                // Transport failures share the same cleanup. Passing null is harmless because
                // handleError never reads data.
                handleError(null);
            }

            @Override
            public void handleSuccess(JSONObject data) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                String returnCode = data.getString("RETURNCODE");
                // PAGECOUNT is read before the return code is checked. The (int) cast needs it to
                // be present as an integer value.
                pageCount = (int) data.get("PAGECOUNT");
                if ("000".equals(returnCode)) {
                    String base64Record = data.getString("DLIST");
                    // DLIST holds the JSON array text in Base64.
                    String decodedRecord = Base64Util.decodeToString(base64Record);
                    String s = "success:" + decodedRecord;
                    // When the decoded text is empty, the list, the no-data view and the load-more
                    // state are all left as they were.
                    if (ObjectUtils.isNotEmpty(decodedRecord)) {

                        records = new ArrayList<MyBookRecordBean>();
                        JSONArray objects = JSON.parseArray(decodedRecord);
                        // A non-empty array hides the no-data layout. An empty array on any page
                        // shows it.
                        if (objects.size() > 0) {
                            lyNodata.setVisibility(View.GONE);
                            for (int i = 0; i < objects.size(); i++) {
                                JSONObject record = objects.getJSONObject(i);
                                MyBookRecordBean myBookRecord = new MyBookRecordBean();
                                myBookRecord.setFNUM(record.getString("FNUM"));
                                myBookRecord.setCREATEDATE(record.getString("CREATEDATE"));
                                myBookRecord.setSUBTIME(record.getString("SUBTIME"));
                                myBookRecord.setSUBDATE(record.getString("SUBDATE"));
                                myBookRecord.setDEPTCODE(record.getString("DEPTCODE"));
                                myBookRecord.setOPRDATE(record.getString("OPRDATE"));
                                myBookRecord.setOPRSTATE(record.getString("OPRSTATE"));
                                // BILLNO is kept as a long because cancelBooking sends it back as
                                // the key.
                                myBookRecord.setBILLNO(record.getLong("BILLNO"));
                                myBookRecord.setDEPTADDRESS(record.getString("DEPTADDRESS"));
                                myBookRecord.setNO(record.getString("NO"));
                                myBookRecord.setNUM(record.getString("NUM"));
                                myBookRecord.setF_NAME(record.getString("F_NAME"));
                                records.add(myBookRecord);
                            }
                        } else {
                            lyNodata.setVisibility(View.VISIBLE);
                        }
                        // Page 1 replaces the adapter's data and later pages go through
                        // addRecords.
                        if (pageIndex == 1) {
                            adapter.setRecords(records);
                        } else {
                            adapter.addRecords(records);
                        }
                        adapter.notifyDataSetChanged();

                        // Example: with PAGECOUNT 3, load-more turns off once page 3 has loaded,
                        // and only a refresh turns it back on.
                        if (pageCount == pageIndex) { //最后一页
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }

                } else {
                    // On a non-"000" code, ERRORMSG is also Base64-encoded, and a toast appears
                    // only when the decoded text is non-empty.
                    String errorMsg = data.getString("ERRORMSG");
                    String decodeToString = Base64Util.decodeToString(errorMsg);
                    if (ObjectUtils.isNotEmpty(decodeToString)) {
                        ToastUtils2.showShortToast(MyBookRecordActivity.this, decodeToString);
                    }
                }
            }
        });

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_book_record);
        ButterKnife.bind(this);
    }


    @Override
    public void handleClick(View view) {

    }

    /**
     * Back arrow closes the screen. The right head icon is wired but does nothing.
     */
    @OnClick({R.id.head_left, R.id.head_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.head_left:
                finish();
                break;
            case R.id.head_right:
                break;
        }
    }

    /**
     * Posts the bill number together with the plate number. A "000" reply shows a toast and
     * reloads the list. handleError is empty, so failures get no handling beyond the callback's
     * own.
     */
    public final void cancelBooking(long billNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("billNo", billNo);
        params.put("tt2", AppConfig.plateNumber);
        HttpHelper.post(AppConfig.cancelUrl, params, new ProgressJsonCallback<String>(this, "取消中...") {
            @Override
            public void handleError(JSONObject data) {
            }

            @Override
            public void handleSuccess(JSONObject data) {
                String retCode = data.getString("RETURNCODE");
                if ("000".equals(retCode)) {
                    showLongToast("取消成功");
                    // autoRefresh fires onRefresh, which reloads from page 1, so the cancelled
                    // record shows its new state.
                    refreshLayout.autoRefresh();
                } else {
                    String errorMsg = data.getString("ERRORMSG");

                    String decodeErrorMsg = Base64Util.decodeToString(errorMsg);
                    if (ObjectUtils.isNotEmpty(decodeErrorMsg)) {
                        ToastUtils2.showShortToast(MyBookRecordActivity.this, decodeErrorMsg);
                    }
                }
            }

        });
    }


}
