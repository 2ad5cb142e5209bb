/*
 * Shows the vehicle's unprocessed violations as a paged, pull-to-refresh list under a summary
 * header, opens a record's details on tap, and starts the booking check from a button. initView
 * builds the adapter and decorations and sets dataStyle; initListener wires row taps, refresh and
 * load-more, which set pageIndex and call loadData. loadData fills the header from the response
 * counts and replaces the adapter's rows on page 1 or appends them on later pages. The book button
 * and the row tap each post their own request and pass results to the next screen through
 * prefsStore before starting it.
 */
package com.bs.traTwo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.bs.tra.R;
import com.bs.tra.adapter.IllegalRecordAdapter;
import com.bs.tra.base.BaseFragmentFox;
import com.bs.traTwo.activity.IllegalAppointmentsActivity;
import com.bs.traTwo.activity.IllegalRecordDetailActivity;
import com.bs.traTwo.bean.IllegalRecordBean;
import com.lidroid.xutils.exception.HttpException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;

import app.codec.Base64Util;
import app.net.HttpHelper;
import app.net.JsonCallback;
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

public class ReservationProcessingFragment extends BaseFragmentFox {

    /**
     * Set in initView; the booking check and the detail request store the values they pass on
     * here.
     */
    public PrefsStore prefsStore;
    @BindView(R.id.recyIllegalRecord)
    public RecyclerView recyIllegalRecord;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    /**
     * 1-based page number; refresh resets it to 1, load-more advances it and a failed load lowers
     * it again.
     */
    public int pageIndex = 1;
    public int pageSize = 5;
    /**
     * Page total from the last successful load; load-more is switched off when pageIndex equals
     * it.
     */
    public int pageCount;
    public IllegalRecordAdapter adapter;
    public StickyRecyclerHeadersDecoration headerDecoration;
    /**
     * Replaced on each successful load with that page's rows only; the full list lives in the
     * adapter.
     */
    public List<IllegalRecordBean> records = new ArrayList<>();
    @BindView(R.id.btToBook)
    public Button btToBook;
    @BindView(R.id.headText)
    public TextView headText;
    public String dataStyle;

    @Override
    public void lazyLoad() {
        // Nothing happens while the views are unbound; autoRefresh runs the refresh listener,
        // which loads page 1.
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void initView() {
        ButterKnife.bind(getActivity());
        //配置信息存储
        prefsStore = PrefsStore.getInstance(getActivity());
        // The adapter is created once and kept across later initView calls, along with its rows.
        if (adapter == null) {
            adapter = new IllegalRecordAdapter(getActivity());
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
        // The sticky headers are drawn from the same adapter as the rows.
        recyIllegalRecord.addItemDecoration(headerDecoration);
        StickyRecyclerHeadersTouchListener touchListener = new StickyRecyclerHeadersTouchListener(recyIllegalRecord, headerDecoration);

        // Must be set before the first loadData, which sends it as dataStyle.
        dataStyle = "0";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_reservation_processing;
    }

    /**
     * The generated view binding forwards clicks on btToBook to this method.
     */
    @OnClick(R.id.btToBook)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btToBook:
                //请求验证预约
                List<IllegalRecordBean> records = adapter.getRecords();
                Map<String, Object> map = new HashMap<>();
                String vioIds = "";
                // Joins the ids with "|" between them and none after the last: ids A, B, C give
                // "A|B|C", a single id gives just that id, and an empty list gives an empty
                // string.
                for (int i = 0; i < records.size(); i++) {
                    if (i == records.size() - 1) {
                        vioIds += records.get(i).getVIOID();
                    } else {
                        vioIds += records.get(i).getVIOID() + "|";
                    }
                }
                // The joined ids are stored before the request, so they stay saved even if the
                // check fails.
                prefsStore.put(PrefKeys.violationIds, vioIds);
                String logf = "onViewClicked:" + vioIds;
                map.put("vioIDS", vioIds);
                map.put("tt2", AppConfig.plateNumber);
                // The server checks the joined ids against the plate number sent as tt2.
                HttpHelper.post(AppConfig.checkVioUrl, map, new JsonCallback<String>(getActivity()) {
                    @Override
                    public void handleSuccess(JSONObject result) {
                        String logA = "success:" + result;
                        // On "000" this starts IllegalAppointmentsActivity, saves CHECKCODE and
                        // finishes the host activity, so back from the new screen does not return
                        // here.
                        if ("000".equals(result.getString("RETURNCODE"))){
                            Intent intent = new Intent(getActivity(), IllegalAppointmentsActivity.class);
                            startActivity(intent);
                            String checkCode = result.getString("CHECKCODE");
                            prefsStore.put(PrefKeys.checkCode, checkCode);
                            getActivity().finish();
                        }else{
                            // Here ERRORMSG is shown as received, without the Base64 decoding used
                            // by the other error branches.
                            ToastUtils2.showShortToast(getActivity(),result.getString("ERRORMSG"));
                        }

                    }

                    // Errors from the check are dropped; no message is shown.
                    @Override
                    public void handleError(JSONObject error) {

                    }
                });


                break;
        }

    }

    @Override
    public void initListener() {
        // A tap first fetches the record's details by VIOID and VIOIDMAC; the detail screen opens
        // only if that request succeeds.
        adapter.setOnItemClickListener(new IllegalRecordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, List<IllegalRecordBean> data) {
                IllegalRecordBean record = data.get(position);
                String vioId = record.getVIOID();
                requestRecordDetail(vioId, record.getVIOIDMAC());
            }
        });

        // 刷新监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at page 1 and re-enables load-more, which the last page may
                // have turned off.
                pageIndex = 1;
                refreshLayout.setEnableLoadMore(true);
                loadData();
            }

        });

        // 加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advanced before the request; handleError lowers it again if the load fails.
                pageIndex++;
                loadData();
            }
        });
    }

    /**
     * 加载数据
     */
    public final void loadData() {
        // The request carries dataStyle, the 1-based pageIndex, pageSize as pagesize and the plate
        // number as tt2.
        Map<String, Object> map = new HashMap<>();
        map.put("dataStyle", dataStyle);
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pagesize", String.valueOf(pageSize));
        map.put("tt2", AppConfig.plateNumber);
        HttpHelper.post(AppConfig.vehVioUrl, map, new ProgressJsonCallback(getActivity(), "加载中...") {
            @Override
            public void handleSuccess(JSONObject result) {

                // Both spinners stop before any parsing, whatever the response holds.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                records = new ArrayList<>();
                String logA = "success:" + result;
                // Both counts are read before RETURNCODE is checked; a missing count is read as 0.
                int RECORDCOUNT = result.getIntValue("RECORDCOUNT");
                int UNDOCOUNT = result.getIntValue("UNDOCOUNT");
                // Total for the header; for example, RECORDCOUNT 3 and UNDOCOUNT 2 give 5.
                int impulsECount = RECORDCOUNT + UNDOCOUNT;
                // The header states the total, the count that can be booked and the count to be
                // handled at the traffic police office, each number coloured with textColor; with
                // 3 and 2 it shows 5, 3 and 2.
                headText.setText(new SpanUtils()
                        .append("本车共(")
                        .append("" + impulsECount)
                        .setForegroundColor(getResources().getColor(R.color.textColor))
                        .append(")起未处理违法行为：其中(")
                        .append("" + RECORDCOUNT)
                        .setForegroundColor(getResources().getColor(R.color.textColor))
                        .append(")起可预约处理,(")
                        .append("" + UNDOCOUNT)
                        .setForegroundColor(getResources().getColor(R.color.textColor))
                        .append(")起需到交警部门处理")
                        .create());
                // Only "000" counts as success; the header above is updated in either case.
                if ("000".equals(result.getString("RETURNCODE"))) {
                    //请求成功获取数据
                    String data = Base64Util.decodeToString(result.getString("VIOLIST"));
                    // PAGECOUNT is cast directly, so it must arrive as an integer.
                    pageCount = (int) result.get("PAGECOUNT");
                    String logC = "VIOLIST:" + data.toString();

                    // A decoded "null" means no rows; on page 1 the shown rows are cleared.
                    if (data != null && !"null".equals(data)) {
                        JSONArray array = JSON.parseArray(data);

                        // Each element becomes an IllegalRecordBean; missing keys leave the
                        // matching field null.
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject obj = array.getJSONObject(i);

                            IllegalRecordBean record = new IllegalRecordBean();
                            record.setVIOMARK(obj.getInteger("VIOMARK"));
                            record.setVIODATE(obj.getString("VIODATE"));
                            record.setVIOID(obj.getString("VIOID"));
                            record.setVIONO(obj.getString("VIONO"));
                            record.setVIOTYPE(obj.getString("VIOTYPE"));
                            record.setVEHNUM(obj.getString("VEHNUM"));
                            record.setVIOINF(obj.getString("VIOINF"));
                            record.setVIOTIME(obj.getString("VIOTIME"));
                            record.setCASTNO(obj.getString("CASTNO"));
                            record.setVIOADDRESS(obj.getString("VIOADDRESS"));
                            record.setVIOMONEY(obj.getString("VIOMONEY"));
                            record.setVIOIDMAC(obj.getString("VIOIDMAC"));
                            records.add(record);
                        }

                        String logB = "success:" + records.size();
                        // Page 1 replaces the rows; later pages are appended.
                        if (pageIndex == 1) {
                            adapter.setRecords(records);
                        } else {
                            adapter.addRecords(records);
                        }
                        adapter.notifyDataSetChanged();

                        // Equality test: with PAGECOUNT 2, load-more is turned off right after
                        // page 2 is added.
                        if (pageCount == pageIndex) {
                            refreshLayout.setEnableLoadMore(false);
                        }

                    } else if (pageIndex == 1) {
                        // An empty page 1 clears the list; an empty later page leaves it as it
                        // was.
                        adapter.setRecords(records);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Decoded like VIOLIST, and shown only when not empty.
                    String ErRORMSG = Base64Util.decodeToString(result.getString("ERRORMSG"));
                    if (ObjectUtils.isNotEmpty(ErRORMSG)) {
                        ToastUtils2.showShortToast(getActivity(), ErRORMSG);
                    }
                }
            }

            @Override
            public void handleError(JSONObject error) {
                // Lowers the page after a failed load-more, never below 1: a failed page 2 puts
                // pageIndex back to 1.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Transport failures reuse handleError's rollback and spinner shutdown;
                // handleError does not read its argument.
                super.onFailure(e, s);
                handleError(null);
            }
        });
    }

    /**
     * Posts vioID, tt2 and mac to vioByIdUrl; on "000" it stores VIODATA and VIOSTATUS in
     * prefsStore and then opens IllegalRecordDetailActivity, passing the data through storage
     * rather than intent extras.
     */
    public final void requestRecordDetail(String vioId, String mac) {
        Map<String, Object> params = new HashMap<>();
        params.put("vioID", vioId);
        params.put("tt2", AppConfig.plateNumber);
        params.put("mac", mac);

        HttpHelper.post(AppConfig.vioByIdUrl, params, new JsonCallback<String>(getActivity()) {
            @Override
            public void handleSuccess(JSONObject result) {
                String logA = "success:" + result.toString();
                if ("000".equals(result.getString("RETURNCODE"))) {
                    // Both values are saved before startActivity, so they are written by the time
                    // the detail screen is launched.
                    prefsStore.put(PrefKeys.illegalRecordDetail, result.getString("VIODATA"));
                    prefsStore.put(PrefKeys.illegalRecordViolationStatus,result.getString("VIOSTATUS"));
                    Intent intent = new Intent(getActivity(), IllegalRecordDetailActivity.class);
                    startActivity(intent);
                } else {
                    // Other codes show the decoded ERRORMSG and open no screen.
                    String ErRORMSG = Base64Util.decodeToString(result.getString("ERRORMSG"));
                    if (ObjectUtils.isNotEmpty(ErRORMSG)) {
                        ToastUtils2.showShortToast(getActivity(), ErRORMSG);
                    }
                }
            }

            @Override
            public void handleError(JSONObject error) {
                String logA = "failure:" + error.toString();

            }
        });

    }

}
