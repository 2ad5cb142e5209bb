/*
 * Shows the confirmation screen after a review request, displaying the application date and bill
 * number that were stored in PrefsStore, under a fixed title.
 */
package com.bs.traTwo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bs.tra.R;
import com.bs.tra.base.BaseActivity;

import app.data.CommonUtils;
import app.data.PrefKeys;
import app.data.PrefsStore;

/**
 * 复核申请成功页面，展示申请时间和单号
 */
public class IllegalReviewSuccessActivity extends BaseActivity {
    @BindView(R.id.head_left)
    public ImageView headLeft;
    @BindView(R.id.head_title)
    public TextView headTitle;
    @BindView(R.id.head_right_img)
    public ImageView headRight;

    @BindView(R.id.tv_apply_time)
    public TextView tvApplyTime;
    @BindView(R.id.tv_bill_no)
    public TextView tvBillNo;


    public PrefsStore prefs;

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        headLeft.setImageResource(R.drawable.cms_myzh);
        headTitle.setText("申请成功");

        prefs = PrefsStore.getInstance(this);
        // Both values must already be in PrefsStore under these keys. The date is stored in a
        // compact form and reformatted by CommonUtils for display.
        String applyTime = prefs.get(PrefKeys.illegalReviewBillDate);
        String BillNo=prefs.get(PrefKeys.illegalReviewBillNo);
        tvApplyTime.setText(CommonUtils.formatCompactDate(applyTime));
        tvBillNo.setText(BillNo);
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
        setContentView(R.layout.traffic_shenqingreviewsuccess);

    }

    /**
     * Only the back icon acts; the right header icon is bound to this method but does nothing.
     */
    @OnClick({R.id.head_left, R.id.head_right_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.head_left:
                finish();
                break;
            case R.id.head_right_img:
                break;
        }
    }
}
