/*
 * Shows one vehicle's violation records as a paged, pull-to-refresh list and sends the shown
 * records on to a booking check. A refresh resets pageIndex to 1 and a load-more raises it. Both
 * paths end in loadRecords, which posts dataStyle, page and plate to the server and then either
 * replaces the adapter's rows (page 1) or appends to them. The tabs change dataStyle and trigger a
 * refresh, so pageIndex, totalPages and dataStyle are state shared by every request. The booking
 * button joins the adapter's VIOIDs and asks the server to check them; on success it opens the
 * appointment screen and closes this one.
 */
package com.bs.traTwo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bs.tra.R;
import com.bs.tra.adapter.IllegalRecordAdapter;
import com.bs.tra.base.BaseActivity;
import com.bs.traTwo.bean.IllegalRecordBean;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;
import com.lidroid.xutils.exception.HttpException;

import app.data.AppConfig;
import app.data.PrefKeys;
import app.data.PrefsStore;
import app.data.ToastUtils2;
import app.codec.Base64Util;
import app.net.HttpHelper;
import app.net.JsonCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 违法记录列表页面
 */
public class IllegalRecordActivity extends BaseActivity {

    @BindView(R.id.head_left)
    public ImageView headLeft;
    @BindView(R.id.head_title)
    public TextView headTitle;
    @BindView(R.id.head_right)
    public ImageView headRight;
    @BindView(R.id.tv_illegal_book)
    public TextView tvIllegalBook;
    @BindView(R.id.tv_illegal_situation_processing)
    public TextView tvIllegalSituationProcessing;
    @BindView(R.id.tv_pay_detail)
    public TextView tvPayDetail;
    @BindView(R.id.recy_illegal_record)
    public RecyclerView recyIllegalRecord;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.bt_to_book)
    public Button btToBook;

    /**
     * Page count from the last response's PAGECOUNT; load-more is switched off once pageIndex
     * reaches it.
     */
    public int totalPages;
    /**
     * 1-based page number sent with the next request; it also decides whether a response replaces
     * the rows or appends to them.
     */
    public int pageIndex = 1;
    /**
     * Rows requested per page, sent under the key "pagesize".
     */
    public int pageSize = 5;
    /**
     * Holds only the rows parsed from the latest response, because loadRecords replaces this list
     * on every success before passing it to the adapter.
     */
    public List<IllegalRecordBean> records = new ArrayList<>();
    public StickyRecyclerHeadersDecoration stickyDecoration;
    public IllegalRecordAdapter adapter;
    public PrefsStore dataStore;
    /**
     * Selects which record list the server returns: the tabs set "0", "1" or "2".
     */
    public String dataStyle;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_illegal_record);
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        dataStore = PrefsStore.getInstance(this);
        Intent intent = getIntent();
        // The extra only sets the title; the request sends AppConfig.plateNumber as the plate
        // instead.
        String numberPlate = intent.getStringExtra("numberPlate");
        headTitle.setText(numberPlate);
        headLeft.setImageResource(R.drawable.icon_back);

        if (adapter == null) {
            adapter = new IllegalRecordAdapter(this);
        }
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        // The refresh started here reaches loadRecords through the OnRefreshListener set in
        // initData, so that listener must be in place by the time the refresh fires.
        refreshLayout.autoRefresh();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyIllegalRecord.setLayoutManager(layoutManager);
        recyIllegalRecord.setAdapter(adapter);
        // The decoration draws its sticky headers from the adapter passed to it, which is the same
        // adapter set on the list just above.
        stickyDecoration = new StickyRecyclerHeadersDecoration(adapter);
        recyIllegalRecord.addItemDecoration(stickyDecoration);
        new StickyRecyclerHeadersTouchListener(recyIllegalRecord, stickyDecoration);

        // Starts on the "0" list, the same value the tv_illegal_book tab sets.
        dataStyle = "0";
    }

    @Override
    public void initData() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageIndex = 1;
                // Loading the last page turns load-more off, so a refresh turns it back on to let
                // paging start again.
                refreshLayout.setEnableLoadMore(true);
                loadRecords();
            }
        });

        // pageIndex is raised before the request; a failed load-more lowers it again, so the next
        // attempt asks for the same page.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageIndex += 1;
                loadRecords();
            }
        });
    }

    /**
     * 加载违法记录列表
     */
    public final void loadRecords() {
        Map<String, Object> params = new HashMap<>();

        params.put("dataStyle", dataStyle);
        // pageIndex is read when the request is built, so the value just set by the refresh or
        // load-more listener is the one sent.
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pagesize", String.valueOf(pageSize));
        params.put("tt2", AppConfig.plateNumber);
        HttpHelper.post(AppConfig.vehVioUrl, params, new JsonCallback<String>(this) {
            @Override
            public void handleSuccess(JSONObject bodyObj) {
                // A fresh list for each response keeps rows from an earlier page from being handed
                // to the adapter a second time.
                records = new ArrayList<>();
                String vioListStr = "success:" + bodyObj;
                // VIOLIST arrives Base64-encoded and is decoded before JSON parsing; the text
                // "null" means an empty result, and then page 1 clears the shown rows.
                vioListStr = Base64Util.decodeToString(bodyObj.getString("VIOLIST"));
                // PAGECOUNT must arrive as a JSON integer, since the value comes back as an Object
                // and the (int) cast fails for any other type.
                totalPages = (int) bodyObj.get("PAGECOUNT");
                String vioListTrace = "VIOLIST:" + vioListStr;
                Gson parser = new Gson();
                // A null decode result and the text "null" both count as no rows.
                if (vioListStr != null && !"null".equals(vioListStr)) {
                    JSONArray jsonArray = JSON.parseArray(vioListStr);

                    // Each array element is copied field by field into a bean; VIOMARK is read as
                    // an Integer and every other field as a String.
                    for (int i = 0; i < jsonArray.size(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        IllegalRecordBean record = new IllegalRecordBean();

                        record.setVIOMARK(jsonObject.getInteger("VIOMARK"));
                        record.setVIODATE(jsonObject.getString("VIODATE"));
                        record.setVIOID(jsonObject.getString("VIOID"));
                        record.setVIONO(jsonObject.getString("VIONO"));
                        record.setVIOTYPE(jsonObject.getString("VIOTYPE"));
                        record.setVEHNUM(jsonObject.getString("VEHNUM"));
                        record.setVIOINF(jsonObject.getString("VIOINF"));
                        record.setVIOTIME(jsonObject.getString("VIOTIME"));
                        record.setCASTNO(jsonObject.getString("CASTNO"));
                        record.setVIOADDRESS(jsonObject.getString("VIOADDRESS"));
                        record.setVIOMONEY(jsonObject.getString("VIOMONEY"));
                        record.setVIOIDMAC(jsonObject.getString("VIOIDMAC"));

                        records.add(record);
                    }
                    String msg = "success:" + records.size();
                    // Page 1 replaces the rows and later pages append: with pageSize 5, a full
                    // page 2 grows the list from 5 to 10 rows.
                    if (pageIndex == 1) {
                        adapter.setRecords(records);
                    } else {
                        adapter.addRecords(records);
                    }
                    adapter.notifyDataSetChanged();
                    //全部加载完毕
                    if (totalPages == pageIndex) {
                        refreshLayout.setEnableLoadMore(false);
                    }
                } else if (pageIndex == 1) {
                    adapter.setRecords(records);
                    adapter.notifyDataSetChanged();
                }
                // Both spinners are finished because the same callback serves refresh and
                // load-more, and either one may have started this request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            // errorObj is never read here, which lets onFailure pass null.
            @Override
            public void handleError(JSONObject errorObj) {
                if (pageIndex > 1) {
                    pageIndex -= 1;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                super.onFailure(e, s);
                // Transport failures reuse handleError, so they roll the page back and stop the
                // spinners the same way an error reply does.
                handleError(null);
            }

        });
    }


    /**
     * Left empty; this screen's clicks arrive through onViewClicked instead.
     */
    @Override
    public void handleClick(View which) {

    }

    @OnClick({R.id.head_left, R.id.head_right, R.id.tv_illegal_book, R.id.tv_illegal_situation_processing, R.id.tv_pay_detail, R.id.bt_to_book})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //返回
            case R.id.head_left:
                onBackPressed();
                break;
            //右侧按钮
            case R.id.head_right:
                break;
            //违法待办
            case R.id.tv_illegal_book:
                // The tab resets no paging state itself; autoRefresh runs onRefresh, which sets
                // pageIndex back to 1 before loading with the new dataStyle.
                dataStyle = "0";
                refreshLayout.autoRefresh();
                tvIllegalBook.setTextColor(getResources().getColor(R.color.colorOrange));
                tvIllegalSituationProcessing.setTextColor(getResources().getColor(R.color.colorGray3));
                tvPayDetail.setTextColor(getResources().getColor(R.color.colorGray3));
                break;
            //违法处理情况
            case R.id.tv_illegal_situation_processing:
                dataStyle = "1";
                refreshLayout.autoRefresh();
                tvIllegalBook.setTextColor(getResources().getColor(R.color.colorGray3));
                tvIllegalSituationProcessing.setTextColor(getResources().getColor(R.color.colorOrange));
                tvPayDetail.setTextColor(getResources().getColor(R.color.colorGray3));
                break;
            //缴费明细
            case R.id.tv_pay_detail:
                // This tab sets dataStyle but starts no load, so the list keeps the previous tab's
                // rows, and the next pull-to-refresh requests dataStyle "2".
                dataStyle = "2";
                showLongToast("正在建设中...");
                tvIllegalBook.setTextColor(getResources().getColor(R.color.colorGray3));
                tvIllegalSituationProcessing.setTextColor(getResources().getColor(R.color.colorGray3));
                tvPayDetail.setTextColor(getResources().getColor(R.color.colorOrange));
                break;
            //办理预约
            case R.id.bt_to_book:
                // This local list shadows the records field and holds the rows currently in the
                // adapter.
                List<IllegalRecordBean> records = adapter.getRecords();
                Map<String, Object> params = new HashMap<>();
                String vioIds = "";
                // Joins the ids with "|" and leaves none after the last: ids A, B, C give "A|B|C",
                // and an empty list gives "".
                for (int i = 0; i < records.size(); i++) {
                    if (i == records.size() - 1) {
                        vioIds += records.get(i).getVIOID();
                    } else {
                        vioIds += records.get(i).getVIOID() + "|";
                    }
                }
                // The joined ids are stored under PrefKeys.violationIds before the check request
                // is sent.
                dataStore.put(PrefKeys.violationIds, vioIds);
                String vioIdsTrace = "onViewClicked:" + vioIds;
                params.put("vioIDS", vioIds);
                params.put("tt2", AppConfig.plateNumber);
                HttpHelper.post(AppConfig.checkVioUrl, params, new JsonCallback<String>(this) {
                    @Override
                    public void handleSuccess(JSONObject bodyObj) {
                        String msg = "success:" + bodyObj;
                        String result = bodyObj.getString("RETURNCODE");
                        // "000" is the only code treated as success; any other code shows the
                        // server's ERRORMSG as a short toast.
                        if ("000".equals(result)) {
                            // On success the appointment screen is opened, the returned CHECKCODE
                            // is stored under PrefKeys.checkCode, and this activity finishes.
                            navigateTo(IllegalAppointmentsActivity.class);
                            String checkCode = bodyObj.getString("CHECKCODE");
                            //保存数据
                            dataStore.put(PrefKeys.checkCode, checkCode);
                            finish();
                        } else {
                            ToastUtils2.showShortToast(IllegalRecordActivity.this, bodyObj.getString("ERRORMSG"));
                        }
                    }

                    // An error reply is ignored, with no toast and no change of state.
                    @Override
                    public void handleError(JSONObject errorObj) {

                    }

                });

                break;
            default:
                break;
        }
    }
}
