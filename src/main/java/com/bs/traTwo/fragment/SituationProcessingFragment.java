/*
 * Shows one vehicle's violation records in a paged, pull-to-refresh list with sticky headers.
 * Users can select records of type "D" and send their IDs on to payment, or tap a record to open
 * its detail screen. Refresh and load-more both go through requestData, which posts the current
 * pageIndex, pageSize, dataStyle and AppConfig.plateNumber. Page 1 replaces the adapter's list and
 * later pages are appended to it. Selection lives in each bean's check flag inside the adapter,
 * and selectAll and the isCheck box mirror the select-all toggle. Tapping a row calls loadDetail,
 * which writes the detail payload to PrefsStore before it starts the detail activity.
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
import com.bs.tra.activity.ReadActivity;
import com.bs.tra.adapter.IllegalRecordSecondAdapter;
import com.bs.tra.base.BaseFragmentFox;
import com.bs.tra.view.AnimCheckBox;
import com.bs.traTwo.activity.IllegalRecordDetailActivity;
import com.bs.traTwo.bean.IllegalRecordBean;
import com.lidroid.xutils.exception.HttpException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;

import app.codec.Base64Util;
import app.data.AppConfig;
import app.data.PrefKeys;
import app.data.PrefsStore;
import app.data.ToastUtils2;
import app.net.HttpHelper;
import app.net.JsonCallback;
import app.net.ProgressJsonCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SituationProcessingFragment extends BaseFragmentFox {

    @BindView(R.id.recy_illegal_record)
    public RecyclerView recyIllegalRecord;
    public IllegalRecordSecondAdapter adapter;

    public StickyRecyclerHeadersDecoration headerDecoration;
    /**
     * One-based page number sent with each request. A refresh resets it to 1, load-more increments
     * it, and handleError decrements it again when it is above 1.
     */
    public int pageIndex = 1;
    /**
     * Number of records asked for per page, sent under the key "pagesize".
     */
    public int pageSize = 5;
    /**
     * Total page count taken from PAGECOUNT. When it equals pageIndex after a successful load,
     * load-more is turned off.
     */
    public int pageCount;
    /**
     * Holds only the page parsed most recently, because every successful response replaces it with
     * a new list; the full list is kept by the adapter.
     */
    public List<IllegalRecordBean> records = new ArrayList<>();
    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout refreshLayout;
    /**
     * Sent as the "dataStyle" parameter; initView sets it to "1".
     */
    public String dataStyle;
    @BindView(R.id.btToPay)
    public Button btToPay;
    public PrefsStore dataCache;
    @BindView(R.id.head_text)
    public TextView headText;
    @BindView(R.id.bt_select_all)
    public Button btSelectAll;
    /**
     * Reused buffer of VIOIDs that is refilled on each pay click.
     */
    public ArrayList<String> checkedVioIds = new ArrayList<>();
    /**
     * Current select-all state. The select-all button flips it, and it is copied into isCheck.
     */
    public boolean selectAll = false;
    @BindView(R.id.is_check)
    public AnimCheckBox isCheck;

    @Override
    public void initView() {
        ButterKnife.bind(getActivity());
        dataCache = PrefsStore.getInstance(getActivity());
        // The adapter is created only once, so a repeated initView reuses it and keeps the records
        // it already holds.
        if (adapter == null) {
            adapter = new IllegalRecordSecondAdapter(getActivity());
        }
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyIllegalRecord.setLayoutManager(layoutManager);
        recyIllegalRecord.setAdapter(adapter);
        // The sticky-header decoration is built from the same adapter, so the headers follow its
        // records.
        headerDecoration = new StickyRecyclerHeadersDecoration(adapter);
        recyIllegalRecord.addItemDecoration(headerDecoration);
        StickyRecyclerHeadersTouchListener touchListener = new StickyRecyclerHeadersTouchListener(recyIllegalRecord, headerDecoration);

        dataStyle = "1";
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_situation_processing;
    }

    @OnClick({R.id.btToPay, R.id.bt_select_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_select_all:
                List<IllegalRecordBean> records = adapter.getRecords();
                // Flips selectAll and keeps the isCheck box in step with it.
                if (selectAll) {
                    btSelectAll.setText("全选");
                    selectAll = false;
                    isCheck.setChecked(false);
                } else {
                    btSelectAll.setText("全选");
                    selectAll = true;
                    isCheck.setChecked(true);
                }
                // only records of type "D" can be selected
                for (int i = 0; i < records.size(); i++) {
                    if ("D".equals(records.get(i).getVIOTYPE()) && selectAll) {
                        records.get(i).setCheck(true);
                    } else {
                        records.get(i).setCheck(false);
                    }
                }
                // The same list is written back and every row is redrawn so the new check marks
                // appear.
                adapter.setRecords(records);
                adapter.notifyDataSetChanged();
                break;
            case R.id.btToPay:
                // Cleared first so that IDs from an earlier click are not sent again; then the
                // VIOID of every checked record is collected in adapter order.
                checkedVioIds.clear();
                List<IllegalRecordBean> checkList = adapter.getRecords();
                for (int i = 0; i < checkList.size(); i++) {
                    if (checkList.get(i).isCheck()) {
                        checkedVioIds.add(checkList.get(i).getVIOID());
                    }
                }
                // One to ten selections are allowed. For example, 0 checked shows one toast, 11
                // checked shows another, and 3 checked starts ReadActivity with the three IDs
                // under "checkList" and finishes the host activity.
                if (checkedVioIds.size() == 0) {
                    ToastUtils2.showShortToast(getActivity(), "请选择违法行为信息！");
                } else if (checkedVioIds.size() > 10) {
                    ToastUtils2.showShortToast(getActivity(), "选择起数不得大于10起！");
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), ReadActivity.class);
                    intent.putStringArrayListExtra("checkList", checkedVioIds);
                    startActivity(intent);
                    getActivity().finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initListener() {
        // Any change to the box is set straight back to selectAll, so tapping the box itself does
        // not change the selection; only the select-all button does.
        isCheck.setOnCheckedChangeListener(new AnimCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(AnimCheckBox animCheckBox, boolean isCheck) {
                List<IllegalRecordBean> records = adapter.getRecords();
                animCheckBox.setChecked(selectAll);
            }
        });

        adapter.setOnItemClickListener(new IllegalRecordSecondAdapter.OnSecondItemClickListener() {
            @Override
            public void onItemClick(View view, int position, List<IllegalRecordBean> records) {
                // position indexes the list passed in by the adapter. Both VIOID and VIOIDMAC of
                // that record are sent by loadDetail.
                IllegalRecordBean recordBean = records.get(position);
                String viodId = recordBean.getVIOID();
                String sVIOIDMAC = recordBean.getVIOIDMAC();
                loadDetail(viodId, sVIOIDMAC);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always starts again from page 1 and turns load-more back on, since
                // requestData turns it off on the last page.
                pageIndex = 1;
                refreshLayout.setEnableLoadMore(true);
                requestData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is increased before the request and is rolled back if the
                // request fails.
                pageIndex++;
                requestData();
            }
        });
    }

    @Override
    public void lazyLoad() {
        // Skipped while the views are not bound. autoRefresh fires the refresh listener, which
        // loads page 1.
        if (null != refreshLayout) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Callers must set pageIndex before calling this. On RETURNCODE "000" it decodes the Base64
     * VIOLIST into beans, updates the header counts and feeds the adapter; any other code only
     * stops the spinners.
     */
    public final void requestData() {
        Map<String, Object> queryParams = new HashMap<>();
        queryParams.put("dataStyle", dataStyle);
        queryParams.put("pageIndex", String.valueOf(pageIndex));
        queryParams.put("pagesize", String.valueOf(pageSize));
        queryParams.put("tt2", AppConfig.plateNumber);

        HttpHelper.post(AppConfig.vehVioUrl, queryParams,
                new ProgressJsonCallback(getActivity(), "加载中...") {
                    @Override
                    public void handleSuccess(JSONObject result) {
                        // Both spinners are stopped first, so they end even when the return code
                        // is not "000" or the list is empty.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        records = new ArrayList<>();
                        if ("000".equals(result.getString("RETURNCODE"))) {
                            String violist = result.getString("VIOLIST");
                            violist = Base64Util.decodeToString(violist);
                            // PAGECOUNT is cast straight to Integer, so it has to arrive as a JSON
                            // integer.
                            pageCount = (Integer) result.get("PAGECOUNT");
                            Integer OPRCNT = result.getInteger("OPRCNT");
                            Integer AUDCNT = result.getInteger("AUDCNT");
                            Integer FAILCNT = result.getInteger("FAILCNT");

                            // The header shows the three status counts, OPRCNT, AUDCNT and
                            // FAILCNT, in light red, followed by a reminder line. A count missing
                            // from the response prints as "null".
                            headText.setText(new SpanUtils()
                                    .append("本车(").append("" + OPRCNT).setForegroundColor(getResources().getColor(R.color.light_red))
                                    .append(")起已处理未缴款,(").append("" + AUDCNT).setForegroundColor(getResources().getColor(R.color.light_red))
                                    .append(")起正在审核中,(").append("" + FAILCNT).setForegroundColor(getResources().getColor(R.color.light_red))
                                    .append(")起未审核通过")
                                    .append("\n")
                                    .append("温馨提示：请在15日内缴款，逾期将产生滞纳金")
                                    .setForegroundColor(getResources().getColor(R.color.light_red))
                                    .create());

                            // VIOLIST may decode to null or to the literal text "null". In that
                            // case the decoded ERRORMSG is shown if present, and on page 1 the old
                            // records are cleared.
                            if (null == violist || "null".equals(violist)) {
                                String errorMsg = result.getString("ERRORMSG");
                                errorMsg = Base64Util.decodeToString(errorMsg);
                                if (ObjectUtils.isNotEmpty(errorMsg)) {
                                    ToastUtils2.showShortToast(getActivity(), errorMsg);
                                }
                                if (pageIndex == 1) {
                                    adapter.setRecords(records);
                                    adapter.notifyDataSetChanged();
                                }
                                return;
                            }
                            // Each array element becomes one IllegalRecordBean. Its fields are
                            // copied under the same key names, and VIOMARK is read as an Integer.
                            JSONArray jsonArray = JSON.parseArray(violist);
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                IllegalRecordBean recordBean = new IllegalRecordBean();
                                recordBean.setVIOMARK(jsonObject.getInteger("VIOMARK"));
                                recordBean.setVIODATE(jsonObject.getString("VIODATE"));
                                recordBean.setVIOID(jsonObject.getString("VIOID"));
                                recordBean.setVIONO(jsonObject.getString("VIONO"));
                                recordBean.setVIOTYPE(jsonObject.getString("VIOTYPE"));
                                recordBean.setVEHNUM(jsonObject.getString("VEHNUM"));
                                recordBean.setVIOINF(jsonObject.getString("VIOINF"));
                                recordBean.setVIOTIME(jsonObject.getString("VIOTIME"));
                                recordBean.setCASTNO(jsonObject.getString("CASTNO"));
                                recordBean.setVIOADDRESS(jsonObject.getString("VIOADDRESS"));
                                recordBean.setVIOMONEY(jsonObject.getString("VIOMONEY"));
                                recordBean.setSUBOPR(jsonObject.getString("SUBOPR"));
                                recordBean.setVIOSTATE(jsonObject.getString("VIOSTATE"));
                                recordBean.setVIOIDMAC(jsonObject.getString("VIOIDMAC"));
                                records.add(recordBean);
                            }
                            // Page 1 replaces the adapter's list and later pages are appended; for
                            // example, pages 1, 2 and 3 with 5 rows each leave 15 rows.
                            if (pageIndex == 1) {
                                adapter.setRecords(records);
                            } else {
                                adapter.addRecords(records);
                            }
                            adapter.notifyDataSetChanged();
                            // For example, PAGECOUNT 3 with pageIndex 3 turns load-more off, and
                            // the next refresh turns it back on.
                            if (pageCount == pageIndex)
                                refreshLayout.setEnableLoadMore(false);
                        }
                    }

                    @Override
                    public void handleError(JSONObject result) {
                        // Undoes the load-more increment so the same page is asked for next time.
                        // For example, a failed request for page 2 sets pageIndex back to 1; page
                        // 1 is never lowered.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        super.onFailure(e, s);
                        // A network failure takes the same rollback and spinner-stop path. It
                        // passes null because there is no response body, and handleError does not
                        // read its argument.
                        handleError(null);
                    }
                });
    }

    /**
     * Fetches one record by ID together with its mac value. On "000" it stores VIODATA and
     * VIOSTATUS in PrefsStore under the detail keys before it opens IllegalRecordDetailActivity.
     * Otherwise the decoded ERRORMSG is shown if it is not empty.
     */
    public final void loadDetail(String viodId, String sVIOIDMAC) {
        Map<String, Object> queryParams = new HashMap<>();
        queryParams.put("vioID", viodId);
        queryParams.put("tt2", AppConfig.plateNumber);
        queryParams.put("mac", sVIOIDMAC);
        HttpHelper.post(AppConfig.vioByIdUrl, queryParams, new JsonCallback<String>(getActivity()) {
            @Override
            public void handleSuccess(JSONObject result) {
                if ("000".equals(result.getString("RETURNCODE"))) {
                    dataCache.put(PrefKeys.illegalRecordDetail, result.getString("VIODATA"));
                    dataCache.put(PrefKeys.illegalRecordViolationStatus, result.getString("VIOSTATUS"));
                    Intent intent = new Intent(getActivity(), IllegalRecordDetailActivity.class);
                    startActivity(intent);
                } else {
                    String errorMsg = result.getString("ERRORMSG");
                    errorMsg = Base64Util.decodeToString(errorMsg);
                    if (ObjectUtils.isNotEmpty(errorMsg))
                        ToastUtils2.showShortToast(getActivity(), errorMsg);
                }
            }

            // Errors from the detail request are ignored and nothing is shown.
            @Override
            public void handleError(JSONObject result) {
            }
        });
    }
}
