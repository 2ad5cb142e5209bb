/*
 * Shows the full detail of one violation that an earlier screen stored in preferences. initViews
 * decodes the stored Base64 text, parses it with Gson into IllegalRecordDetailBean and copies its
 * values into the bound text views. The notice and the image button are hidden when they do not
 * apply. The record's three image links are also kept, and the image button passes them to
 * ImgPagerActivity as intent extras.
 */
package com.bs.traTwo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ObjectUtils;
import com.bs.tra.R;
import com.bs.tra.activity.ImgPagerActivity;
import com.bs.tra.base.BaseActivity;
import com.bs.traTwo.bean.IllegalRecordDetailBean;
import com.google.gson.Gson;

import app.codec.Base64Util;
import app.data.CommonUtils;
import app.data.PrefKeys;
import app.data.PrefsStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 违法记录详情页面
 */
public class IllegalRecordDetailActivity extends BaseActivity {

    @BindView(R.id.head_left)
    public ImageView headLeft;
    @BindView(R.id.head_title)
    public TextView headTitle;
    @BindView(R.id.head_right)
    public ImageView headRight;
    @BindView(R.id.tv_car_num)
    public TextView tvCarNum;
    @BindView(R.id.tv_use_type)
    public TextView tvUseType;
    @BindView(R.id.tv_car_num_type)
    public TextView tvCarNumType;
    @BindView(R.id.tv_illegal_num)
    public TextView tvIllegalNum;
    @BindView(R.id.tv_illegal_code)
    public TextView tvIllegalCode;
    @BindView(R.id.tv_illegal_content)
    public TextView tvIllegalContent;
    @BindView(R.id.tv_illegal_fine)
    public TextView tvIllegalFine;
    @BindView(R.id.tv_pay_status)
    public TextView tvPayStatus;
    @BindView(R.id.tv_illegal_time)
    public TextView tvIllegalTime;
    @BindView(R.id.tv_illegal_address)
    public TextView tvIllegalAddress;
    @BindView(R.id.tv_discovery_agency)
    public TextView tvDiscoveryAgency;
    @BindView(R.id.tv_info_from)
    public TextView tvInfoFrom;
    @BindView(R.id.tv_deal_status)
    public TextView tvDealStatus;
    @BindView(R.id.tv_processing_agency)
    public TextView tvProcessingAgency;
    @BindView(R.id.tv_deal_time)
    public TextView tvDealTime;
    @BindView(R.id.btn_illegal_img)
    public Button btnIllegalImg;
    @BindView(R.id.tv_decision_number)
    public TextView tvDecisionNumber;
    @BindView(R.id.tv_issuing_authority)
    public TextView tvIssuingAuthority;
    @BindView(R.id.tv_book_time)
    public TextView tvBookTime;
    @BindView(R.id.tv_book_deal_status)
    public TextView tvBookDealStatus;
    @BindView(R.id.tv_book_deal_result)
    public TextView tvBookDealResult;
    @BindView(R.id.tv_info)
    public TextView tvInfo;


    /**
     * Preferences store that supplies the stored detail and the violation status.
     */
    public PrefsStore dataStore;

    /**
     * Always gets exactly three entries, LINKURL1 to LINKURL3 in that order, even when a link is
     * null.
     */
    public List<String> linkUrls = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_illegal_record_detail);
        ButterKnife.bind(this);

    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        dataStore = PrefsStore.getInstance(this);

        // Expects PrefKeys.illegalRecordDetail to hold Base64-encoded JSON written before this
        // screen opens; Gson returns null for a null input, and the first getter call on
        // detailBean would then throw.
        String vioDetail = Base64Util.decodeToString(dataStore.get(PrefKeys.illegalRecordDetail));
        Gson parser = new Gson();
        IllegalRecordDetailBean detailBean = parser.fromJson(vioDetail, IllegalRecordDetailBean.class);
        String traceTest = "initViews:" + vioDetail;
        headLeft.setImageResource(R.drawable.icon_back);
        headTitle.setText("违法行为详情");

        // The notice text is derived from the stored status; when it is null or empty the view is
        // hidden rather than shown blank.
        String infoStr = CommonUtils.getViolationText(dataStore.get(PrefKeys.illegalRecordViolationStatus));
        if (ObjectUtils.isNotEmpty(infoStr)) {
            tvInfo.setText(infoStr);
        } else {//内容为空时隐藏
            tvInfo.setVisibility(View.GONE);
        }

        tvIllegalTime.setText(CommonUtils.formatDateTimeBounded(14, detailBean.getVIOTIME()));
        // Appending "" makes each value a String for setText, so a null field is shown as the text
        // "null".
        tvIllegalAddress.setText(detailBean.getVIOADDRESS() + "");
        tvDiscoveryAgency.setText(detailBean.getFINDGOV() + "");
        tvInfoFrom.setText(detailBean.getSOURCE() + "");
        tvIssuingAuthority.setText(detailBean.getGOVAGECODE() + "");
        tvCarNum.setText(detailBean.getVEHNUM() + "");
        tvUseType.setText(detailBean.getUSEKIND() + "");
        tvCarNumType.setText(detailBean.getVEHSTYLE() + "");
        tvDecisionNumber.setText(detailBean.getCASTNO() + "");
        tvIllegalCode.setText(detailBean.getVIOCODE() + "");
        tvIllegalNum.setText(String.valueOf(detailBean.getVIOMARK()));
        tvIllegalFine.setText(String.valueOf(detailBean.getVIOMONEY()));
        tvIllegalContent.setText(detailBean.getVIOINF() + "");
        tvDealTime.setText(detailBean.getOPRTIME() + "");
        tvProcessingAgency.setText(detailBean.getOPRGOV() + "");
        String oprStatus = detailBean.getOPRSTATUS();
        // A record whose OPRSTATUS equals 已处理 (processed) hides the image button; any other
        // status, null included, shows it.
        if ("已处理".equals(oprStatus)) {
            btnIllegalImg.setVisibility(View.GONE);
        } else {
            btnIllegalImg.setVisibility(View.VISIBLE);
        }
        tvDealStatus.setText(oprStatus);

        tvPayStatus.setText(detailBean.getPAYSTATE() + "");
        tvBookTime.setText(CommonUtils.formatDateTimeBounded(14, detailBean.getSUBOPRDATEL()));
        // Codes 0, 1 and 2 map to not reviewed, approved and rejected; any other code leaves the
        // view with its layout text.
        switch (detailBean.getSUBOPRSTATUS()) {
            case 0:
                tvBookDealStatus.setText("未审核");
                break;
            case 1:
                tvBookDealStatus.setText("审核通过");
                break;
            case 2:
                tvBookDealStatus.setText("审核不通过");
                break;
            default:
                break;
        }
        tvBookDealResult.setText(detailBean.getSUBOPRINFO() + "");
        String link1 = detailBean.getLINKURL1();
        String link2 = detailBean.getLINKURL2();
        String link3 = detailBean.getLINKURL3();

        // The order here fixes the extra keys: link1 goes out as "link0", link2 as "link1" and
        // link3 as "link2".
        linkUrls.add(link1);
        linkUrls.add(link2);
        linkUrls.add(link3);
    }


    @Override
    public void handleClick(View which) {

    }

    @Override
    public void initData() {

    }


    @OnClick({R.id.head_left, R.id.head_right, R.id.btn_illegal_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //返回
            case R.id.head_left:
                finish();
                break;
            //右侧按钮
            case R.id.head_right:
                break;
            case R.id.btn_illegal_img:
                Intent intent = new Intent();
                intent.setClass(this, ImgPagerActivity.class);
                for (int i = 0; i < linkUrls.size(); i++) {
                    intent.putExtra("link" + i, linkUrls.get(i));
                }
                // REORDER_TO_FRONT brings an ImgPagerActivity instance already in this task to the
                // front instead of starting a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
