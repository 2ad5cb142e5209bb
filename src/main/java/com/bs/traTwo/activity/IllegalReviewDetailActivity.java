/*
 * Shows one traffic violation record for review and lets the user open its evidence photos or
 * start a review request. The record does not come through the Intent. It is Base64-encoded JSON
 * in PrefsStore, which initViews decodes, parses with Gson and copies field by field into the
 * bound TextViews. The Intent only carries an optional "statue" flag. Button visibility depends on
 * the record's processing status, its review status and that flag. The activity registers with
 * EventBus in initViews, unregisters in onDestroy, and finishes when an ILLEGAL_RECIEW_SUCCESS
 * event arrives.
 */
package com.bs.traTwo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ObjectUtils;
import com.bs.tra.R;
import com.bs.tra.activity.ImgPagerActivity;
import com.bs.tra.base.BaseActivity;
import com.bs.tra.popUpWindow.IllegalReviewPop;
import com.bs.traTwo.bean.IllegalReviewDetailBean;

import app.codec.Base64Util;
import app.data.CommonUtils;
import app.data.MessageEvent;
import app.data.PrefKeys;
import app.data.PrefsStore;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 违法详情页面
 */
public class IllegalReviewDetailActivity extends BaseActivity {
    @BindView(R.id.head_left)
    public ImageView headLeft;
    @BindView(R.id.head_title)
    public TextView headTitle;
    @BindView(R.id.head_right_img)
    public ImageView headRight;

    @BindView(R.id.tv_illegal_time)
    public TextView tvIllegalTime;
    @BindView(R.id.tv_illegal_address)
    public TextView tvIllegalAddress;
    @BindView(R.id.tv_discovery_agency)
    public TextView tvDiscoveryAgency;
    @BindView(R.id.tv_info_from)
    public TextView tvInfoFrom;
    @BindView(R.id.tv_issuing_authority)
    public TextView tvIssuingAuthority;
    @BindView(R.id.tv_car_num)
    public TextView tvCarNum;
    @BindView(R.id.tv_use_type)
    public TextView tvUseType;
    @BindView(R.id.tv_car_num_type)
    public TextView tvCarNumType;
    @BindView(R.id.tv_illegal_code)
    public TextView tvIllegalCode;
    @BindView(R.id.tv_illegal_num)
    public TextView tvIllegalNum;
    @BindView(R.id.tv_illegal_fine)
    public TextView tvIllegalFine;
    @BindView(R.id.tv_illegal_content)
    public TextView tvIllegalContent;
    @BindView(R.id.tv_deal_time)
    public TextView tvDealTime;
    @BindView(R.id.tv_processing_agency)
    public TextView tvProcessingAgency;
    @BindView(R.id.tv_deal_status)
    public TextView tvDealStatus;
    @BindView(R.id.tv_pay_status)
    public TextView tvPayStatus;
    @BindView(R.id.tv_book_time)
    public TextView tvBookTime;
    @BindView(R.id.tv_book_deal_status)
    public TextView tvBookDealStatus;
    @BindView(R.id.tv_book_deal_result)
    public TextView tvBookDealResult;
    @BindView(R.id.tv_info)
    public TextView tvInfo;

    @BindView(R.id.btn_illegal_img)
    public Button btnIllegalImg;

    @BindView(R.id.tv_decision_number)
    public TextView tvDecisionNumber;

    /**
     * Set in initViews; it supplies both the Base64 record and the raw violation status.
     */
    public PrefsStore prefs;
    /**
     * Evidence photo addresses in the order LINKURL1, LINKURL2, LINKURL3, filled by initViews and
     * sent to the image pager as extras link0, link1, link2 in that same order.
     */
    public List<String> linkUrls = new ArrayList<>();


    @BindView(R.id.btn_to_review)
    public Button btnToReview;
    @BindView(R.id.ly)
    public LinearLayout ly;

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        // This registration pairs with the unregister in onDestroy; without it the review-success
        // event would never reach onEventMainThread to close this screen.
        EventBus.getDefault().register(IllegalReviewDetailActivity.this);

        // Optional flag that is null when the extra is absent; a value of "2" hides the review
        // button whatever the record says.
        String statue = getIntent().getStringExtra("statue");
        prefs = PrefsStore.getInstance(this);
        // Precondition: an earlier screen must have stored the record under illegalRecordDetail as
        // Base64 text of a JSON object matching IllegalReviewDetailBean. Decoding must come before
        // parsing, because Gson expects plain JSON.
        String detail = prefs.get(PrefKeys.illegalRecordDetail);
        detail = Base64Util.decodeToString(detail);//解码
        IllegalReviewDetailBean illegalReviewDetailBean = new Gson().fromJson(detail, IllegalReviewDetailBean.class);
        String logText = "initViews:" + detail;

        headLeft.setImageResource(R.drawable.cms_myzh);
        headTitle.setText("违法复核");

        // The raw status is mapped to display text by CommonUtils; an empty result hides the info
        // line instead of leaving a blank row.
        String infoTxt = prefs.get(PrefKeys.illegalRecordViolationStatus);
        infoTxt = CommonUtils.getViolationText(infoTxt);
        if (ObjectUtils.isNotEmpty(infoTxt)) {
            tvInfo.setText(infoTxt);
        }else tvInfo.setVisibility(View.GONE);
        // toString is called directly on VIOTIME, so the JSON must contain it; the compact date
        // string is then reformatted for display.
        String illegalTime = illegalReviewDetailBean.getVIOTIME().toString();
        tvIllegalTime.setText(CommonUtils.formatDateTimeCompact(illegalTime));
        // Appending an empty string turns each value into text. A field missing from the JSON
        // shows as the word null rather than throwing.
        tvIllegalAddress.setText(illegalReviewDetailBean.getVIOADDRESS() + "");
        tvDiscoveryAgency.setText(illegalReviewDetailBean.getFINDGOV() + "");
        tvInfoFrom.setText(illegalReviewDetailBean.getSOURCE() + "");
        tvIssuingAuthority.setText(illegalReviewDetailBean.getGOVAGECODE() + "");
        tvCarNum.setText(illegalReviewDetailBean.getVEHNUM() + "");
        tvUseType.setText(illegalReviewDetailBean.getUSEKIND() + "");
        tvCarNumType.setText(illegalReviewDetailBean.getVEHSTYLE() + "");
        tvDecisionNumber.setText(illegalReviewDetailBean.getCASTNO() + "");
        tvIllegalCode.setText(illegalReviewDetailBean.getVIOCODE() + "");
        tvIllegalNum.setText(illegalReviewDetailBean.getVIOMARK() + "");
        tvIllegalFine.setText(illegalReviewDetailBean.getVIOMONEY() + "");
        tvIllegalContent.setText(illegalReviewDetailBean.getVIOINF() + "");
        String dealTime = illegalReviewDetailBean.getOPRTIME().toString();
        tvDealTime.setText(CommonUtils.formatDateTimeCompact(dealTime));
        tvProcessingAgency.setText(illegalReviewDetailBean.getOPRGOV() + "");
        String dealStatus = illegalReviewDetailBean.getOPRSTATUS();
        // Only the exact text 已处理 hides the photo button; any other status, including null, leaves
        // it visible.
        if ("已处理".equals(dealStatus)) {
            btnIllegalImg.setVisibility(View.GONE);//已处理时，隐藏

        } else {
            btnIllegalImg.setVisibility(View.VISIBLE);
        }

        tvDealStatus.setText(dealStatus);
        tvPayStatus.setText(illegalReviewDetailBean.getPAYSTATE() + "");

        String bookTime = illegalReviewDetailBean.getFHOPRDATE().toString();
        tvBookTime.setText(CommonUtils.formatDateTimeCompact(bookTime));

        // FHOPR is turned into text so it can be compared with "-1" whatever its type; only -1
        // shows the review button.
        String bookDealStatus = illegalReviewDetailBean.getFHOPR() + "";
        if ("-1".equals(bookDealStatus)) {
            btnToReview.setVisibility(View.VISIBLE);
        } else {
            btnToReview.setVisibility(View.GONE);
        }
        // Runs after the FHOPR rule, so it wins. For example, FHOPR -1 with statue "2" first shows
        // the button, then hides it.
        if(ObjectUtils.isNotEmpty(statue)) {
            if (statue.equals("2")) {
                btnToReview.setVisibility(View.GONE);
            }
        }
        // The raw code that decided button visibility is replaced by readable status text from
        // CommonUtils before display.
        bookDealStatus = CommonUtils.getReviewStatusText(String.valueOf(bookDealStatus));
        tvBookDealStatus.setText(bookDealStatus);
        tvBookDealResult.setText(illegalReviewDetailBean.getFHOPRINFO() + "");

        String linkUrl1 = illegalReviewDetailBean.getLINKURL1();
        String linkUrl2 = illegalReviewDetailBean.getLINKURL2();
        String linkUrl3 = illegalReviewDetailBean.getLINKURL3();
        // All three addresses are added even when null, so each initViews call adds exactly three
        // entries and the pager always receives the same keys.
        linkUrls.add(linkUrl1);
        linkUrls.add(linkUrl2);
        linkUrls.add(linkUrl3);


    }


    @Override
    public void initData() {

    }

    @Override
    public void handleClick(View view) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.traffic_illegalreviewdetail);
        ButterKnife.bind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(IllegalReviewDetailActivity.this);
    }

    /**
     * POSTING mode delivers on whatever thread posted the event, despite the method name. Event
     * types other than ILLEGAL_RECIEW_SUCCESS are ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventMainThread(MessageEvent messageEvent) {
        switch (messageEvent.getType()) {
            case ILLEGAL_RECIEW_SUCCESS:
                finish();
                break;
        }
    }

    /**
     * Reached through the view binding class, which wraps each of these four views in a debounced
     * listener that forwards the clicked view here.
     */
    @OnClick({R.id.head_left, R.id.head_right_img, R.id.btn_illegal_img, R.id.btn_to_review})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.head_left:
                finish();
                break;
            case R.id.head_right_img:
                break;
            // Photo addresses travel as separate extras keyed by index (link0, link1, link2)
            // rather than as one list.
            case R.id.btn_illegal_img:
                Intent pagerIntent = new Intent();
                pagerIntent.setClass(this, ImgPagerActivity.class);

                for (int i = 0; i < linkUrls.size(); i++) {
                    pagerIntent.putExtra("link" + i, linkUrls.get(i));
                }
                // If an image pager already exists in this task, it is brought to the front
                // instead of a second one being created.
                pagerIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(pagerIntent);
                break;
            case R.id.btn_to_review:
                // showAtLocation needs an attached view to anchor to. The root layout ly serves,
                // and Gravity.CENTER with zero offsets centres the review popup on screen.
                IllegalReviewPop illegalReviewPop = new IllegalReviewPop(this);
                illegalReviewPop.showAtLocation(ly, Gravity.CENTER, 0, 0);


                break;
        }
    }

}
