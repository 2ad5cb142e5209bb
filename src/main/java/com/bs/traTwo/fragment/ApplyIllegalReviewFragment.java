/*
 * Lists the current vehicle's unhandled violations one page at a time for a review request, and
 * opens a violation's detail screen when a row is tapped. Pull-to-refresh resets pageIndex to 1
 * and load-more advances it, and both then call loadRecords. loadRecords posts the page, plate and
 * bind id, decodes the Base64 VIOLIST into beans, and either replaces or appends the adapter's
 * rows depending on pageIndex. Tapping a row stores its VIOID, then requests the full record with
 * its VIOIDMAC; on success the record and its status go into PrefsStore before
 * IllegalReviewDetailActivity starts. An ILLEGAL_RECIEW_SUCCESS event from the EventBus starts a
 * fresh refresh.
 */
package com.bs.traTwo.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.bs.tra.base.BaseFragmentFox;
import com.bs.traTwo.activity.IllegalReviewDetailActivity;
import com.bs.traTwo.adapter.IllegalReviewApplyAdapter;
import com.bs.traTwo.bean.ApplyIllegalReviewBean;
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
import app.data.MessageEvent;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Package com.bs.traTwo.fragment
 * @Description:申请复议
 */
public class ApplyIllegalReviewFragment extends BaseFragmentFox {

    @BindView(R.id.recy_illegal_review) public RecyclerView recyIllegalReview;
    @BindView(R.id.refreshLayout) public SmartRefreshLayout refreshLayout;
    @BindView(R.id.bt_Explain) public Button btExplain;
    @BindView(R.id.tv_record_num) public TextView tvRecordNum;
    @BindView(R.id.ly_nodata) public LinearLayout lyNodata;

    /**
     * One-based page last requested; it is sent as "pageIndex" and compared with pageCount to
     * decide when load-more stops.
     */
    public int pageIndex = 1;
    /**
     * Taken from PAGECOUNT in the latest successful reply; only meaningful after the first page
     * has loaded.
     */
    public int pageCount;
    public int pageSize = 5;
    /**
     * Holds only the beans from the most recent reply, because each success builds a new list; the
     * adapter is what accumulates earlier pages.
     */
    public List<ApplyIllegalReviewBean> records = new ArrayList<>();
    public IllegalReviewApplyAdapter adapter;
    public StickyRecyclerHeadersDecoration headerDecoration;
    public PrefsStore store;
    /**
     * Re-read from the store on every load, so a vehicle switch is picked up on the next refresh.
     */
    public String bindId;


    @Override
    public void lazyLoad() {
        // The bound view can still be null here; autoRefresh fires the OnRefreshListener, so the
        // first load takes the same path as a pull-to-refresh.
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_apply_illegal_review;
    }

    @Override
    public void initView() {
        ButterKnife.bind(getActivity());
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        store = PrefsStore.getInstance(getActivity());
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        // The adapter is created only once, so rows it already holds survive a second initView
        // call.
        if (adapter == null) {
            adapter = new IllegalReviewApplyAdapter(getActivity());
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyIllegalReview.setLayoutManager(layoutManager);
        recyIllegalReview.setAdapter(adapter);
        // The sticky-header decoration gets its header views from the adapter and must be added
        // after the adapter exists.
        headerDecoration = new StickyRecyclerHeadersDecoration(adapter);
        recyIllegalReview.addItemDecoration(headerDecoration);
        StickyRecyclerHeadersTouchListener touchListener =
                new StickyRecyclerHeadersTouchListener(recyIllegalReview, headerDecoration);
    }

    @Override
    public void initListener() {
        adapter.setItemClickListener(new IllegalReviewApplyAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position, List<ApplyIllegalReviewBean> data) {
                // The adapter passes its own data list, so position indexes the rows shown, across
                // all loaded pages.
                ApplyIllegalReviewBean bean = data.get(position);
                String vioId = bean.getVIOID();
                // The id is saved before the detail request, so it is in the store even if that
                // request fails.
                store.put(PrefKeys.illegalReviewViolationIds, vioId);
                requestViolationDetail(vioId, bean.getVIOIDMAC());
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageIndex = 1;
                // Load-more is re-enabled because reaching the last page on an earlier load
                // switched it off.
                refreshlayout.setEnableLoadMore(true);
                loadRecords();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page number is advanced before the request. A failed load-more rolls it
                // back.
                pageIndex++;
                loadRecords();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 订阅方法
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventMainThread(MessageEvent event) {
        // Only ILLEGAL_RECIEW_SUCCESS is acted on; every other event type is ignored.
        switch (event.getType()) {
            case ILLEGAL_RECIEW_SUCCESS:
                refreshLayout.autoRefresh();
                break;

            default:
                break;
        }
    }

    @OnClick(R.id.bt_Explain)
    public void onViewClicked() {
    }

    /**
     * 请求违章数据信息
     */
    private void loadRecords() {
        bindId = store.get(PrefKeys.currentVehicleBindId);
        Map<String, Object> params = new HashMap<>();
        params.put("dataStyle", "0");//0未处理违章
        params.put("pageIndex", pageIndex);//第几页
        params.put("pagesize", pageSize);//每页显示条数
        params.put("tt2", AppConfig.plateNumber);
        params.put("bindid",bindId);
        // The callback runs after the request returns; a success or error reply ends both the
        // refresh and load-more indicators, whichever was running.
        HttpHelper.post(AppConfig.fhVehVioUrl, params, new JsonCallback<String>(getActivity()) {
            @Override
            public void handleError(JSONObject jsonResult) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Example: a load of page 3 fails, pageIndex drops back to 2, and the next
                // load-more asks for page 3 again. Page 1 is never rolled below 1.
                if (pageIndex > 1) {
                    pageIndex--;
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                super.onFailure(e, s);
                // Network failures are routed into the same cleanup; handleError never reads its
                // argument, so passing null is harmless here.
                handleError(null);
            }

            @Override
            public void handleSuccess(JSONObject jsonResult) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // "000" is the only return code treated as success; any other code takes the
                // no-data and toast branch at the end.
                if ("000".equals(jsonResult.getString("RETURNCODE"))) {
                    Integer recordCount = jsonResult.getInteger("RECORDCOUNT");
                    pageCount = (int) jsonResult.get("PAGECOUNT");
                    // The total count comes from RECORDCOUNT, not from this page's size, and is
                    // shown in the highlight colour.
                    tvRecordNum.setText(new SpanUtils().append("本车共(").append(recordCount + "").setForegroundColor(getResources().getColor(R.color.main_tab_text_light)).append(")起未处理违法行为").create());
                    String violist = Base64Util.decodeToString(jsonResult.getString("VIOLIST"));
                    String success = "success:" + violist;
                    if (ObjectUtils.isNotEmpty(violist)) {
                        records = new ArrayList<>();
                        JSONArray array = JSON.parseArray(violist);
                        // A reply whose VIOLIST decodes to an empty array shows the no-data view;
                        // an empty page is still passed on to the adapter below.
                        if (array.size() > 0) {
                            lyNodata.setVisibility(View.GONE);
                            for (int i = 0; i < array.size(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                ApplyIllegalReviewBean remoteBean = new ApplyIllegalReviewBean();
                                remoteBean.setVIOMARK(obj.getInteger("VIOMARK"));
                                remoteBean.setVIODATE(obj.getString("VIODATE"));
                                remoteBean.setVIOID(obj.getString("VIOID"));
                                remoteBean.setVIONO(obj.getString("VIONO"));
                                remoteBean.setVIOINF(obj.getString("VIOINF"));
                                remoteBean.setVEHNUM(obj.getString("VEHNUM"));
                                remoteBean.setVIOTIME(obj.getString("VIOTIME"));
                                remoteBean.setSUBOPR(obj.getInteger("SUBOPR"));
                                remoteBean.setCASTNO(obj.getString("CASTNO"));
                                remoteBean.setVIOADDRESS(obj.getString("VIOADDRESS"));
                                remoteBean.setVIOMONEY(obj.getInteger("VIOMONEY"));
                                remoteBean.setVIOIDMAC(obj.getString("VIOIDMAC"));
                                records.add(remoteBean);
                            }
                        }else {
                            lyNodata.setVisibility(View.VISIBLE);
                        }
                        String recordSize = "success:" + records.size();
                        // Page 1 replaces the adapter's rows and later pages append to them. For
                        // example, with pageSize 5, after pages 1 and 2 the adapter holds up to 10
                        // rows.
                        if (pageIndex == 1) {
                            adapter.setRecords(records);
                        } else {
                            adapter.appendRecords(records);
                        }
                        adapter.notifyDataSetChanged();
                        // Only exact equality stops load-more. For example, with PAGECOUNT 3,
                        // loading page 3 disables it until the next refresh.
                        if (pageCount == pageIndex) {
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }else {
                        lyNodata.setVisibility(View.VISIBLE);
                    }
                } else {
                    lyNodata.setVisibility(View.VISIBLE);
                    // The server message is Base64-encoded and is toasted only when the decoded
                    // text is not empty.
                    String errorMsg = Base64Util.decodeToString(jsonResult.getString("ERRORMSG"));
                    if (ObjectUtils.isNotEmpty(errorMsg))
                        ToastUtils2.showShortToast(getActivity(), errorMsg);
                }
            }
        });
    }

    /**
     * Fetches one violation's full record using its id, the plate from AppConfig and the per-row
     * mac value from the list reply.
     */
    private void requestViolationDetail(String vioId, String mac) {
        Map<String, Object> params = new HashMap<>();
        params.put("vioID", vioId);
        params.put("tt2", AppConfig.plateNumber);
        params.put("mac", mac);
        HttpHelper.post(AppConfig.vioByIdUrl, params, new JsonCallback<String>(getActivity()) {
            @Override
            public void handleError(JSONObject jsonResult) {
                String failure = "failure:" + jsonResult.toString();
            }

            @Override
            public void handleSuccess(JSONObject jsonResult) {
                String success = "success:" + jsonResult.toString();
                // The detail record and status travel through PrefsStore rather than the intent;
                // the only intent extra is "statue" set to "1".
                if ("000".equals(jsonResult.getString("RETURNCODE"))) {
                    store.put(PrefKeys.illegalRecordDetail, jsonResult.getString("VIODATA"));
                    store.put(PrefKeys.illegalRecordViolationStatus, jsonResult.getString("VIOSTATUS"));
                    Intent intent = new Intent(getActivity(), IllegalReviewDetailActivity.class);
                    intent.putExtra("statue", "1");
                    startActivity(intent);
                } else {
                    String errorMsg = Base64Util.decodeToString(jsonResult.getString("ERRORMSG"));
                    if (ObjectUtils.isNotEmpty(errorMsg))
                        ToastUtils2.showShortToast(getActivity(), errorMsg);
                }
            }
        });
    }
}
