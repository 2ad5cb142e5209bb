/*
 * Shows a paged, pull-to-refresh list of payment-status records fetched from the vehicle violation
 * endpoint, and opens a details screen when a row is tapped. initView builds the adapter, the
 * refresh header and footer and the sticky-header decoration, and sets dataStyle. initListener
 * then wires the row click and the refresh and load-more callbacks, so it depends on the adapter
 * that initView created. Both callbacks set pageIndex and call loadData, whose response handler
 * replaces the adapter's rows for page 1 and appends them for later pages. pageIndex, pageCount
 * and the refresh layout's load-more switch are the shared state these steps keep in step.
 */
package com.bs.traTwo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ObjectUtils;
import com.bs.tra.R;
import com.bs.tra.activity.DetailsActivity;
import com.bs.tra.adapter.PayStatusAdapter;
import com.bs.tra.base.BaseFragmentFox;
import com.bs.traTwo.bean.PayStatusBean;
import com.lidroid.xutils.exception.HttpException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;

import app.codec.Base64Util;
import app.net.HttpHelper;
import app.net.ProgressJsonCallback;
import app.data.AppConfig;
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

public class PaymentStatusFragment extends BaseFragmentFox {

    /**
     * Holds only the rows parsed from the most recent successful response; handleSuccess replaces
     * it each time, while the adapter keeps the full list shown on screen.
     */
    public List<PayStatusBean> records = new ArrayList<>();

    @BindView(R.id.recyIllegalRecord)
    public RecyclerView recyIllegalRecord;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    public PayStatusAdapter adapter;
    public StickyRecyclerHeadersDecoration headerDecoration;
    /**
     * 1-based page number sent to the server; refresh resets it to 1 and load-more advances it.
     */
    public int pageIndex = 1;
    /**
     * Rows requested per page, sent as the pagesize parameter.
     */
    public int pageSize = 5;
    /**
     * Page total from the last successful response; load-more is switched off when pageIndex
     * reaches it.
     */
    public int pageCount;
    /**
     * Sent with every request as dataStyle; it is set in initView, so loadData must not run before
     * initView.
     */
    public String dataStyle;

    @Override
    public void lazyLoad() {
        // The field is null until the views are bound, so a lazy load that arrives earlier does
        // nothing; autoRefresh fires the refresh listener, which resets paging and loads page 1.
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initView() {
        ButterKnife.bind(getActivity());
        PrefsStore.getInstance(getActivity());
        // The adapter is created only once, so the rows it already holds survive another initView
        // call.
        if (adapter == null) {
            adapter = new PayStatusAdapter(getActivity());
        }

        // 设置 Header
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        // 设置 Footer 为 球脉冲 样式
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());

        recyIllegalRecord.setLayoutManager(manager);
        recyIllegalRecord.setAdapter(adapter);

        // 初始化sticky header
        headerDecoration = new StickyRecyclerHeadersDecoration(adapter);
        // The decoration takes its header views from the same adapter that fills the list.
        recyIllegalRecord.addItemDecoration(headerDecoration);
        StickyRecyclerHeadersTouchListener touchListener = new StickyRecyclerHeadersTouchListener(recyIllegalRecord, headerDecoration);

        // Read by every later loadData call, starting with the first refresh.
        dataStyle = "2";

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_illegal_record;
    }

    @Override
    public void initListener() {

        // Passes the tapped row's id, pay status and VIOIDMAC to DetailsActivity as the extras
        // vioID, isShowBill and VIOIDMAC.
        adapter.setItemClickListener(new PayStatusAdapter.PayStatusItemClickListener() {
            @Override
            public void onItemClick(View v, int position, List<PayStatusBean> data) {

                Intent intent = new Intent();
                intent.putExtra("vioID", data.get(position).getVIOID());
                intent.putExtra("isShowBill", data.get(position).getVIOPAYSTATUS());
                intent.putExtra("VIOIDMAC", data.get(position).getVIOIDMAC());
                intent.setClass(getActivity(), DetailsActivity.class);
                startActivity(intent);
            }
        });

        // 刷新监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always starts again from page 1 and turns load-more back on, since
                // reaching the last page may have turned it off.
                pageIndex = 1;
                refreshLayout.setEnableLoadMore(true);
                loadData();
            }

        });

        // 加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request; a failed load lowers it again, so
                // pageIndex stays on the rows shown.
                pageIndex++;
                loadData();
            }
        });
    }

    /**
     * Posts one page request to vehVioUrl with dataStyle, pageIndex, pagesize and the plate number
     * as tt2; the callback stops both spinners and updates the adapter from the decoded VIOLIST.
     */
    public final void loadData() {
        Map<String, Object> params = new HashMap<>();
        params.put("dataStyle", dataStyle);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pagesize", String.valueOf(pageSize));
        params.put("tt2", AppConfig.plateNumber);
        HttpHelper.post(AppConfig.vehVioUrl, params, new ProgressJsonCallback(getActivity(), "加载中...") {
            @Override
            public void handleSuccess(JSONObject result) {

                // Both spinners are stopped first, so neither keeps running if the parsing below
                // throws.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                records = new ArrayList<>();
                String logA = "success:" + result;
                // Only RETURNCODE "000" is treated as success; any other code goes to the
                // error-message branch.
                if ("000".equals(result.getString("RETURNCODE"))) {
                    //请求成功获取数据
                    String data = Base64Util.decodeToString(result.getString("VIOLIST"));
                    // PAGECOUNT is cast directly to int, so it must arrive as an integer value.
                    pageCount = (int) result.get("PAGECOUNT");
                    String logC = "VIOLIST:" + data.toString();

                    // The server may encode an empty list as the text "null"; on page 1 the old
                    // rows are then cleared.
                    if (data != null && !"null".equals(data)) {
                        JSONArray array = JSON.parseArray(data);

                        // Each array element is copied field by field into a PayStatusBean; a
                        // missing key leaves the matching field null.
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject obj = array.getJSONObject(i);

                            PayStatusBean record = new PayStatusBean();
                            record.setVIODATE(obj.getString("VIODATE"));
                            record.setINDEXNO(obj.getInteger("INDEXNO"));
                            record.setVIOID(obj.getString("VIOID"));
                            record.setVIONO(obj.getString("VIONO"));
                            record.setVIOPAYSTATUS(obj.getString("VIOPAYSTATUS"));
                            record.setVIOTIME(obj.getString("VIOTIME"));
                            record.setPAYDATE(obj.getString("PAYDATE"));
                            record.setVIOSTATE(obj.getString("VIOSTATE"));
                            record.setCASTNO(obj.getString("CASTNO"));
                            record.setBILLNO(obj.getString("BILLNO"));
                            record.setVIOMONEY(obj.getString("VIOMONEY"));
                            record.setVIOADDRESS(obj.getString("VIOADDRESS"));
                            record.setVIOIDMAC(obj.getString("VIOIDMAC"));
                            records.add(record);
                        }

                        String logB = "success:" + records.size();
                        // Page 1 replaces the shown rows, so a refresh drops the old list; later
                        // pages are appended after it.
                        if (pageIndex == 1) {
                            adapter.setRecords(records);
                        } else {
                            adapter.addRecords(records);
                        }
                        adapter.notifyDataSetChanged();

                        // With pageSize 5 and PAGECOUNT 3, load-more stays on after pages 1 and 2
                        // and is switched off once page 3 has been added; the test is equality, so
                        // it fires only on the page that matches PAGECOUNT exactly.
                        if (pageCount == pageIndex) {
                            refreshLayout.setEnableLoadMore(false);
                        }

                    } else if (pageIndex == 1) {
                        // On a later page with no rows the adapter is left as it was.
                        adapter.setRecords(records);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // ERRORMSG is Base64-encoded like VIOLIST; the toast appears only when the
                    // decoded text is not empty.
                    String ErRORMSG = Base64Util.decodeToString(result.getString("ERRORMSG"));
                    if (ObjectUtils.isNotEmpty(ErRORMSG)) {
                        ToastUtils2.showShortToast(getActivity(), ErRORMSG);
                    }
                }
            }

            @Override
            public void handleError(JSONObject error) {
                // pageIndex never drops below 1; for example, a failed request for page 3 leaves
                // it at 2, so the next load-more asks for page 3 again.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Transport failures go through the same rollback and spinner shutdown;
                // handleError does not read its argument.
                super.onFailure(e, s);
                handleError(null);
            }
        });
    }

}
