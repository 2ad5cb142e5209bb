/*
 * Shows the current vehicle's violation audit records in three filter tabs, each labelled with a
 * count, above a paged, sticky-header list inside a pull-to-refresh layout. initView reads the
 * preference store, builds the adapter and list, and loads the first page. initListener then
 * connects record clicks, refresh and load-more, so it needs the adapter made in initView. Every
 * load goes through loadRecords, which posts the shared dataStyle, pageIndex and pageSize and, on
 * reply, replaces the adapter data for page 1 or appends it otherwise.
 */
package com.bs.traTwo.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ObjectUtils;
import com.bs.tra.R;
import com.bs.tra.adapter.IllegalBookStatueAdapter;
import com.bs.tra.base.BaseFragmentFox;
import com.bs.traTwo.activity.IllegalRecordDetailActivity;
import com.bs.traTwo.bean.IllegalBookStatueBean;
import com.lidroid.xutils.exception.HttpException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;

import app.data.PrefsStore;
import app.data.PrefKeys;
import app.data.MessageEvent;
import app.data.AppConfig;
import app.data.ToastUtils2;
import app.net.HttpHelper;
import app.net.JsonCallback;
import app.codec.Base64Util;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 违章审核情况  子fragment
 */

public class AuditSituationFragment extends BaseFragmentFox {
    @BindView(R.id.review_pass)
    public TextView reviewPass;
    @BindView(R.id.reviewing)
    public TextView reviewing;
    @BindView(R.id.review_fail)
    public TextView reviewFail;
    @BindView(R.id.recy_illegal_book_statue)
    public RecyclerView recyIllegalBookStatue;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.ly_nodata)
    public LinearLayout lyNodata;
    /**
     * Preference store that supplies the bind id for each list request and receives a record's
     * detail before the detail screen opens.
     */
    public PrefsStore cacheHelper;
    public String bindId;
    /**
     * Holds only the page parsed from the latest reply; it is rebuilt on every successful parse
     * and then handed to the adapter.
     */
    public List<IllegalBookStatueBean> bookList = new ArrayList<>();
    public IllegalBookStatueAdapter bookAdapter;

    public StickyRecyclerHeadersDecoration stickyHeaderDecoration;
    /**
     * Total page count from the last reply, compared with pageIndex to decide whether load-more
     * stays enabled.
     */
    public int pageCount;
    /**
     * 1-based page number sent with each request; refresh and tab clicks reset it to 1, load-more
     * raises it by one.
     */
    public int pageIndex = 1;

    /**
     * Sent under the key "pagesize", so each request asks for five records per page.
     */
    public int pageSize = 5;
    /**
     * Filter sent with each request; the review_pass, reviewing and review_fail tabs set it to
     * "1", "2" and "3" respectively.
     */
    public String dataStyle = "1";

    @Override
    public void initView() {
        ButterKnife.bind(getActivity());
        // Must be assigned before the loadRecords call below, which reads the bind id from this
        // store.
        cacheHelper =PrefsStore.getInstance(getActivity());
        // Registered once per fragment and unregistered only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Created only once, so a repeated initView reuses the existing adapter and its records.
        if (null == bookAdapter) {
            bookAdapter = new IllegalBookStatueAdapter(getActivity());
        }
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));

        //带sticky
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyIllegalBookStatue.setLayoutManager(layoutManager);
        recyIllegalBookStatue.setAdapter(bookAdapter);
        // The decoration takes its headers from the same adapter that supplies the rows.
        stickyHeaderDecoration = new StickyRecyclerHeadersDecoration(bookAdapter);
        recyIllegalBookStatue.addItemDecoration(stickyHeaderDecoration);
        new StickyRecyclerHeadersTouchListener(recyIllegalBookStatue, stickyHeaderDecoration);

        // Loads page 1 with the default filter "1" as soon as the views are ready.
        this.loadRecords();


    }


    @Override
    public void lazyLoad() {
        // autoRefresh plays the header animation and fires the onRefresh listener below, which
        // resets to page 1 and reloads; the null check covers a call before the views are bound.
        if (null != refreshLayout) {
            refreshLayout.autoRefresh();
        }
    }


    @Override
    public void initListener() {
        // Uses the adapter created in initView; a click requests the detail of the clicked record
        // by its VIOID and VIOIDMAC.
        bookAdapter.setRecordClickListener(new IllegalBookStatueAdapter.OnRecordClickListener() {
            @Override
            public void onRecordClick(View view, int position, List<IllegalBookStatueBean> list) {
                IllegalBookStatueBean bean = list.get(position);
                String vioId = bean.getVIOID();
                loadRecordDetail(vioId, bean.getVIOIDMAC());
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Page 1 makes the reply replace the adapter data instead of appending, and
                // re-enabling load-more undoes a disable made on the last page.
                pageIndex = 1;
                refreshLayout.setEnableLoadMore(true);
                loadRecords();
            }
        });
        // 设置上拉加载监听器
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageIndex is advanced before the request is sent; if the request fails it is
                // lowered again, so the next load-more asks for the same page.
                pageIndex += 1;
                loadRecords();
            }
        });
    }

    /**
     * Requests one record's detail by violation id, plate number and mac. On RETURNCODE "000" the
     * VIODATA and VIOSTATUS strings are written to the preference store before
     * IllegalRecordDetailActivity starts; any other code shows ERRORMSG as a toast.
     */
    public final void loadRecordDetail(String vioId, String mac) {
        Map<String, Object> params = new HashMap<>();
        params.put("vioID", vioId);
        params.put("tt2", AppConfig.plateNumber);
        params.put("mac", mac);
        HttpHelper.post(AppConfig.vioByIdUrl, params, new JsonCallback<String>(getActivity()) {
            @Override
            public void handleError(JSONObject result) {
                String log = "failure:" + result.toString();
            }

            @Override
            public void handleSuccess(JSONObject result) {
                String log = "success:" + result.toString();
                String retcode = result.getString("RETURNCODE");
                if ("000".equals(retcode)) {
                    cacheHelper.put(PrefKeys.illegalRecordDetail, result.getString("VIODATA"));
                    cacheHelper.put(PrefKeys.illegalRecordViolationStatus, result.getString("VIOSTATUS"));

                    Intent intent = new Intent(getActivity(), IllegalRecordDetailActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils2.showShortToast(getActivity(), result.getString("ERRORMSG"));
                }
            }
        });
    }

    public final void loadRecords() {
        // Read on every call, so a change of the current vehicle's bind id in the store applies to
        // the next load.
        bindId = cacheHelper.get(PrefKeys.currentVehicleBindId);
        Map<String, Object> params = new HashMap<>();
        params.put("dataStyle", dataStyle);
        params.put("pageIndex", pageIndex);
        params.put("pagesize", pageSize);
        params.put("tt2", AppConfig.plateNumber);
        params.put("bindid", bindId);
        HttpHelper.post(AppConfig.vehVioUrl, params, new JsonCallback(getActivity()) {
            @Override
            public void handleError(JSONObject result) {
                // Undoes the load-more increment so a retry asks for the failed page again; page 1
                // is never lowered.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                // The views are unbound when the user left the screen before the reply.
                if (refreshLayout == null) {
                    return;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Any failure, including a failed load-more, shows the no-data view.
                lyNodata.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // handleError ignores its argument, so passing null reuses its page rollback and
                // spinner reset for network failures.
                super.onFailure(e, s);
                handleError(null);
            }

            @Override
            public void handleSuccess(JSONObject result) {
                if (refreshLayout == null) {
                    return;
                }
                // Both spinners are stopped, whichever gesture started the request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                String retcode = result.getString("RETURNCODE");
                Integer oprcnt = result.getInteger("OPRCNT");
                Integer audcnt = result.getInteger("AUDCNT");
                Integer failcnt = result.getInteger("FAILCNT");
                // The three tab counts come from every reply, even when RETURNCODE is not "000".
                reviewPass.setText("(" + oprcnt + ")起已审核通过");
                reviewing.setText("(" + audcnt + ")起正在审核中");
                reviewFail.setText("(" + failcnt + ")起未审核通过");
                // getIntValue returns 0 when PAGECOUNT is missing.
                pageCount = result.getIntValue("PAGECOUNT");
                if ("000".equals(retcode)) {
                    String result2 = result.getString("VIOLIST");
                    // VIOLIST arrives Base64 encoded; the decoded text is parsed as a JSON array
                    // of records.
                    String base64result = Base64Util.decodeToString(result2);
                    String log = "success:" + base64result;
                    //成功
                    if (ObjectUtils.isNotEmpty(base64result)) {
                        // Hidden first; shown again below only when page 1 comes back empty.
                        lyNodata.setVisibility(View.GONE);
                        bookList = new ArrayList<>();
                        com.alibaba.fastjson.JSONArray jsonrecords = JSON.parseArray(base64result);
                        if (jsonrecords.size() > 0) {
                            for (int i = 0; i < jsonrecords.size(); i++) {
                                com.alibaba.fastjson.JSONObject jsonrecord = jsonrecords.getJSONObject(i);
                                IllegalBookStatueBean bean = new IllegalBookStatueBean();
                                bean.setVIOMARK(jsonrecord.getInteger("VIOMARK"));
                                bean.setVIODATE(jsonrecord.getString("VIODATE"));
                                bean.setVIOID(jsonrecord.getString("VIOID"));
                                bean.setVIONO(jsonrecord.getString("VIONO"));
                                bean.setVEHNUM(jsonrecord.getString("VEHNUM"));
                                bean.setVIOTYPE(jsonrecord.getString("VIOTYPE"));
                                bean.setVIOTIME(jsonrecord.getString("VIOTIME"));
                                bean.setSUBOPR(jsonrecord.getString("SUBOPR"));
                                bean.setVIOADDRESS(jsonrecord.getString("VIOADDRESS"));
                                bean.setVIOMONEY(jsonrecord.getString("VIOMONEY"));
                                bean.setVIOSTATUS(jsonrecord.getString("VIOSTATUS"));
                                bean.setVIOINF(jsonrecord.getString("VIOINF"));
                                bean.setISREUPLOAD(jsonrecord.getString("ISREUPLOAD"));
                                bean.setOWNERSTYLES(jsonrecord.getString("OWNERSTYLES"));
                                bean.setBILLNOID(jsonrecord.getString("BILLNOID"));
                                bean.setVIOMSG(jsonrecord.getString("VIOMSG"));
                                bean.setMAC(jsonrecord.getString("MAC"));
                                bean.setVIOIDMAC(jsonrecord.getString("VIOIDMAC"));
                                bookList.add(bean);
                            }

                        } else {
                            // An empty later page leaves the no-data view hidden and appends
                            // nothing to the list already shown.
                            if (pageIndex == 1)
                                lyNodata.setVisibility(View.VISIBLE);
                        }
                        String log1 = "success:" + bookList.size();
                        // Example: a pull-to-refresh sends pageIndex 1, so the five parsed records
                        // replace the adapter's data; the next load-more sends 2 and its records
                        // are added after them.
                        if (pageIndex == 1) {
                            bookAdapter.setRecords(bookList);

                        } else {
                            bookAdapter.appendRecords(bookList);
                        }
                        bookAdapter.notifyDataSetChanged();
                        // With PAGECOUNT 3, the reply for page 3 disables load-more. A missing
                        // PAGECOUNT gives 0, which never equals a pageIndex of 1 or more, so
                        // load-more stays enabled.
                        if(pageCount==pageIndex){
                            refreshLayout.setEnableLoadMore(false);
                        }else {
                            refreshLayout.setEnableLoadMore(true);
                        }
                    } else {
                        lyNodata.setVisibility(View.VISIBLE);
                    }


                } else {
                    // ERRORMSG is Base64 encoded as well; an empty decoded message shows no toast.
                    String errmsg = Base64Util.decodeToString(result.getString("ERRORMSG"));
                    if (ObjectUtils.isNotEmpty(errmsg)) {
                        ToastUtils2.showShortToast(getActivity(), errmsg);
                    }
                }


            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_audit_situation;
    }


    /**
     * Each tab sets its dataStyle, resets to page 1 and reloads. It then marks itself with the
     * nullspace background and white text, and gives the other two the plain background and blue
     * text.
     */
    @OnClick({R.id.review_pass, R.id.reviewing, R.id.review_fail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.review_pass:
                dataStyle = "1";
                pageIndex =1;
                loadRecords();
                reviewPass.setBackgroundResource(R.drawable.button_backgroundcolor_nullspace);
                reviewPass.setTextColor(getActivity().getResources().getColor(R.color.white));

                reviewing.setBackgroundResource(R.drawable.button_backgroundcolor);
                reviewing.setTextColor(getActivity().getResources().getColor(R.color.blue_03));

                reviewFail.setBackgroundResource(R.drawable.button_backgroundcolor);
                reviewFail.setTextColor(getActivity().getResources().getColor(R.color.blue_03));
                break;
            case R.id.reviewing:
                dataStyle = "2";
                pageIndex =1;
                loadRecords();
                reviewPass.setBackgroundResource(R.drawable.button_backgroundcolor);
                reviewPass.setTextColor(getActivity().getResources().getColor(R.color.blue_03));

                reviewing.setBackgroundResource(R.drawable.button_backgroundcolor_nullspace);
                reviewing.setTextColor(getActivity().getResources().getColor(R.color.white));

                reviewFail.setBackgroundResource(R.drawable.button_backgroundcolor);
                reviewFail.setTextColor(getActivity().getResources().getColor(R.color.blue_03));
                break;
            case R.id.review_fail:
                dataStyle = "3";
                pageIndex =1;
                loadRecords();
                reviewPass.setBackgroundResource(R.drawable.button_backgroundcolor);
                reviewPass.setTextColor(getActivity().getResources().getColor(R.color.blue_03));

                reviewing.setBackgroundResource(R.drawable.button_backgroundcolor);
                reviewing.setTextColor(getActivity().getResources().getColor(R.color.blue_03));

                reviewFail.setBackgroundResource(R.drawable.button_backgroundcolor_nullspace);
                reviewFail.setTextColor(getActivity().getResources().getColor(R.color.white));
                break;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so the destroyed fragment no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * POSTING delivers the event on the thread that posted it. ILLEGAL_BOOK_SUCCESS reloads with
     * the current dataStyle and pageIndex, without resetting the page.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventMainThread(MessageEvent event) {
        switch (event.getType()) {
            case ILLEGAL_BOOK_SUCCESS:
                loadRecords();
                break;
        }
    }
}
