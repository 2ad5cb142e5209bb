/*
 * Shows the current vehicle's violation review records, filtered by one of three review states and
 * paged through a pull-to-refresh list. Tab clicks, pull-to-refresh, load-more and an EventBus
 * event all lead to requestData, which posts the state, page, page size, plate number and bind id.
 * The callback then fills the three tab counts and the adapter rows from the response. pageIndex
 * and dataStyle are shared mutable state: each trigger sets them before requesting, and the
 * callback reads pageIndex to decide between replacing and appending rows and whether to stop
 * load-more. initView has to run before any request, because it creates configStore and the
 * adapter that requestData and its callback use.
 */
package com.bs.traTwo.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.bs.traTwo.adapter.IllegalReviewStatueAdapter;
import com.bs.traTwo.bean.ApplyIllegalReviewBean;
import com.bs.traTwo.bean.IllegaReviewStatueBean;
import com.lidroid.xutils.exception.HttpException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.net.HttpHelper;
import app.net.ProgressJsonCallback;
import app.data.AppConfig;
import app.data.MessageEvent;
import app.data.PrefKeys;
import app.data.PrefsStore;
import app.data.ToastUtils2;
import app.codec.Base64Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Describe 违章复核状态
 */
public class IllegalReviewStatueFragment extends BaseFragmentFox {
    @BindView(R.id.reviewPass)
    TextView reviewPass;
    @BindView(R.id.reviewing)
    TextView reviewing;
    @BindView(R.id.reviewFail)
    TextView reviewFail;
    @BindView(R.id.recyIllegalReview)
    RecyclerView recyIllegalReview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.lyNodata)
    LinearLayout lyNodata;
    @BindView(R.id.lyIllegalReviewPass)
    LinearLayout lyIllegalReviewPass;
    @BindView(R.id.lyIllegalReviewing)
    LinearLayout lyIllegalReviewing;
    @BindView(R.id.lyIllegalFail)
    LinearLayout lyIllegalFail;
    private PrefsStore configStore;
    /**
     * One-based page number. Tab switches and refresh reset it to 1, load-more increments it, and
     * a failed request rolls it back.
     */
    private int pageIndex = 1;
    /**
     * Total pages reported by the server as PAGECOUNT; the success handler compares it with
     * pageIndex to switch load-more off on the last page.
     */
    private int pageCount;
    /**
     * Sent as the "pagesize" parameter, so each page carries at most five records.
     */
    private int pageSize = 5;
    /**
     * Defaults to the same code the pass tab sets, so the first load asks for passed reviews.
     */
    private String dataStyle = "2";
    /**
     * Re-read from preferences on every request, so a change of the current vehicle is picked up
     * by the next load.
     */
    private String bindId;

    private List<ApplyIllegalReviewBean> applyList = new ArrayList<>();
    /**
     * Replaced by a new list on each successful response, so it holds only the latest page;
     * accumulation across pages happens inside the adapter.
     */
    private List<IllegaReviewStatueBean> statueList = new ArrayList<>();
    private IllegalReviewStatueAdapter adapter;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_illegal_review_statue;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView; without it the bus keeps a reference to this
        // fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * A review-success event calls autoRefresh, which runs the refresh listener and reloads page 1
     * of the currently selected state. Other event types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventMainThread(MessageEvent event) {
        switch (event.getType()) {
            case ILLEGAL_RECIEW_SUCCESS:
                refreshLayout.autoRefresh();;
                break;
        }
    }

    @OnClick({R.id.lyIllegalReviewPass, R.id.lyIllegalReviewing, R.id.lyIllegalFail})
    public void onViewClicked(View view) {
        // Each branch sets the state code and resets the page to 1, so the response replaces the
        // list rather than appending to it. It then gives the chosen tab the solid background with
        // white text and the other two the bordered background with coloured text.
        switch (view.getId()) {
            case R.id.lyIllegalReviewPass:
                dataStyle = "2";
                pageIndex = 1;
                requestData(dataStyle);
                reviewPass.setBackgroundResource(R.drawable.df4894_solid_bg);
                reviewPass.setTextColor(getActivity().getResources().getColor(R.color.white));
                reviewing.setBackgroundResource(R.drawable.df4894_border_bar_bg);
                reviewing.setTextColor(getActivity().getResources().getColor(R.color.df4894));
                reviewFail.setBackgroundResource(R.drawable.df4894_border_bar_bg);
                reviewFail.setTextColor(getActivity().getResources().getColor(R.color.df4894));
                break;
            case R.id.lyIllegalReviewing:
                dataStyle = "0";
                pageIndex = 1;
                requestData(dataStyle);
                reviewPass.setBackgroundResource(R.drawable.df4894_border_bar_bg);
                reviewPass.setTextColor(getActivity().getResources().getColor(R.color.df4894));
                reviewing.setBackgroundResource(R.drawable.df4894_solid_bg);
                reviewing.setTextColor(getActivity().getResources().getColor(R.color.white));
                reviewFail.setBackgroundResource(R.drawable.df4894_border_bar_bg);
                reviewFail.setTextColor(getActivity().getResources().getColor(R.color.df4894));
                break;
            case R.id.lyIllegalFail:
                dataStyle = "1";
                pageIndex = 1;
                requestData(dataStyle);
                reviewPass.setBackgroundResource(R.drawable.df4894_border_bar_bg);
                reviewPass.setTextColor(getActivity().getResources().getColor(R.color.df4894));
                reviewing.setBackgroundResource(R.drawable.df4894_border_bar_bg);
                reviewing.setTextColor(getActivity().getResources().getColor(R.color.df4894));
                reviewFail.setBackgroundResource(R.drawable.df4894_solid_bg);
                reviewFail.setTextColor(getActivity().getResources().getColor(R.color.white));

                break;
        }
    }

    @Override
    public void initListener() {
        // Refresh starts again from page 1 and turns load-more back on, because reaching the last
        // page switches it off.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageIndex = 1;
                refreshLayout.setEnableLoadMore(true);
                requestData(dataStyle);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // If this request fails, handleError decrements the page again, so the next
                // load-more asks for the same page.
                pageIndex = pageIndex + 1;
                requestData(dataStyle);
            }
        });
    }

    @Override
    public void lazyLoad() {
        // refreshLayout is only assigned once views are bound, so a lazyLoad that comes before
        // binding does nothing instead of throwing.
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void initView() {
        ButterKnife.bind(getActivity());
        // EventBus throws if the same subscriber is registered twice, so a repeated initView must
        // skip registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        configStore = PrefsStore.getInstance(getActivity());
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        // The footer is the spinner shown during load-more; the header is shown during
        // pull-to-refresh.
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        // The adapter is kept across calls, so data already loaded survives a second initView.
        if (adapter == null) {
            adapter = new IllegalReviewStatueAdapter(getActivity());
        }
        //实例化线性布局管理器
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        //设置RecyclerView的布局管理器
        recyIllegalReview.setLayoutManager(llm);
        //设置RecyclerView的适配器
        recyIllegalReview.setAdapter(adapter);
    }

    /**
     * @Describe 按复核状态分页请求违章复核记录
     *
     * @param dataStyle 复核状态：0 正在复核，1 复核失败，2 复核通过
     */
    private void requestData(String dataStyle) {
        bindId = configStore.get(PrefKeys.currentVehicleBindId);
        Map<String, Object> params = new HashMap<>();
        params.put("dataStyle", dataStyle);
        params.put("pageIndex", pageIndex);
        params.put("pagesize", pageSize);
        params.put("tt2", AppConfig.plateNumber);
        params.put("bindid", bindId);
        // The progress callback shows a "加载中..." dialog while the request runs; the overrides
        // below finish the refresh and load-more spinners themselves.
        HttpHelper.post(AppConfig.fhSubInfoUrl, params, new ProgressJsonCallback(getActivity(), "加载中...") {
            @Override
            public void handleError(JSONObject errorObject) {
                // Undoes the load-more increment. For example, a failing request for page 3 leaves
                // pageIndex at 2, so the next load-more asks for page 3 again. Page 1 is never
                // taken below 1.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                // Both finish calls are made because the callback cannot tell whether a refresh or
                // a load-more started the request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                super.onFailure(e, s);
                // Transport failures go through the same rollback and spinner cleanup as server
                // errors; handleError does not use its argument.
                handleError(null);
            }

            @Override
            public void handleSuccess(JSONObject successObject) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // "000" marks success. Any other code shows the empty-state view and toasts the
                // decoded ERRORMSG if it is non-empty.
                if ("000".equals(successObject.getString("RETURNCODE"))) {
                    // The cast expects PAGECOUNT to be a JSON integer.
                    pageCount = (Integer) successObject.get("PAGECOUNT");
                    Integer passCount = successObject.getInteger("SUCCNT");
                    Integer reviewCount = successObject.getInteger("AUDCNT");
                    Integer failCount = successObject.getInteger("FAILCNT");
                    // The counts for all three states arrive with every response and are refreshed
                    // whichever tab is selected; for example, SUCCNT 3 renders as "(3)起复核通过".
                    reviewPass.setText(new SpanUtils()
                            .append("(")
                            .append("" + passCount)
                            .append(")起复核通过")
                            .create());
                    reviewing.setText(new SpanUtils()
                            .append("(")
                            .append("" + reviewCount)
                            .append(")起正在复核")
                            .create());
                    reviewFail.setText(new SpanUtils()
                            .append("(")
                            .append("" + failCount)
                            .append(")起复核失败")
                            .create());
                    // LIST holds a Base64-encoded JSON array that must be decoded before parsing.
                    String decodeList = Base64Util.decodeToString(successObject.getString("LIST"));
                    // An empty decoded list shows the empty-state view and leaves the adapter and
                    // load-more state unchanged.
                    if (!ObjectUtils.isEmpty(decodeList)) {
                        lyNodata.setVisibility(View.GONE);
                        statueList = new ArrayList<>();
                        JSONArray jsonArray = JSON.parseArray(decodeList);
                        if (jsonArray.size() > 0) {
                            lyNodata.setVisibility(View.GONE);
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                IllegaReviewStatueBean bean = new IllegaReviewStatueBean();
                                bean.setVIONO(jsonObject.getString("VIONO"));
                                bean.setVIODATE(jsonObject.getString("VIODATE"));
                                bean.setVIOADDRESS(jsonObject.getString("VIOADDRESS"));
                                bean.setOPRINFO(jsonObject.getString("OPRINFO"));
                                bean.setOPRRESPDATE(jsonObject.getString("OPRRESPDATE"));
                                bean.setOPRSTATUS(jsonObject.getInteger("OPRSTATUS"));
                                bean.setFDATE(jsonObject.getString("FDATE"));
                                bean.setFTIME(jsonObject.getString("FTIME"));
                                statueList.add(bean);
                            }
                        } else {
                            // An empty array on a later page keeps the rows already shown; only an
                            // empty first page brings up the empty-state view.
                            if (pageIndex == 1) {
                                lyNodata.setVisibility(View.VISIBLE);
                            }
                        }

                        // The first page replaces the adapter's records and later pages are added
                        // after them, matching how pageIndex was set by the trigger.
                        if (pageIndex == 1) {
                            adapter.setRecords(statueList);
                        } else {
                            adapter.appendRecords(statueList);
                        }
                        // Worked example for the check below: with PAGECOUNT 4, the load-more that
                        // fetches page 4 disables further load-more until the next refresh
                        // re-enables it.
                        adapter.notifyDataSetChanged();
                        //判断数据是否加载完毕
                        if (pageCount == pageIndex) {
                            //最后一页时不再加载更多
                            refreshLayout.setEnableLoadMore(false);
                        }
                    } else {
                        lyNodata.setVisibility(View.VISIBLE);
                    }
                } else {
                    lyNodata.setVisibility(View.VISIBLE);
                    // The error message is Base64-encoded like LIST and is decoded before it is
                    // shown.
                    String errorMsg = Base64Util.decodeToString(successObject.getString("ERRORMSG"));
                    if (!ObjectUtils.isEmpty(errorMsg))
                        ToastUtils2.showShortToast(getActivity(), errorMsg);
                }

            }
        });
    }

}
