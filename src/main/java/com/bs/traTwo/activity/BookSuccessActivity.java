/*
 * Shows a booking confirmation screen built from two string extras of the launching Intent,
 * BILLDATE and BILLNO. onCreate sets the layout and binds the views. initViews needs those views
 * in place: it sets the back arrow and title, then writes the formatted date and the order number
 * into two text views.
 */
package com.bs.traTwo.activity;

import android.content.Intent;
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

public class BookSuccessActivity extends BaseActivity {
    @BindView(R.id.head_left)
    public ImageView headLeft;
    @BindView(R.id.head_title)
    public TextView headTitle;
    @BindView(R.id.head_right)
    public ImageView headRight;
    @BindView(R.id.book_success_time)
    public TextView bookSuccessTime;
    @BindView(R.id.book_success_order)
    public TextView bookSuccessOrder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_success);
        ButterKnife.bind(this);
    }

    @Override
    public void initViews() {
        // Binds again even though onCreate already bound; this repeats the lookups on the same
        // layout.
        ButterKnife.bind(this);
        headLeft.setImageResource(R.drawable.iv_head_back);
        headTitle.setText("预约成功");
        Intent intent = getIntent();
        // getStringExtra returns null when an extra is absent, so a missing BILLNO shows up as the
        // text "null" after the label.
        String time = intent.getStringExtra("BILLDATE");
        String order = intent.getStringExtra("BILLNO");
        String date = CommonUtils.formatDateBounded(8, time);
        bookSuccessTime.setText("预约时间: " + date);
        bookSuccessOrder.setText("预约单号: " + order);
    }

    @Override
    public void initData() {

    }

    @Override
    public void handleClick(View view) {

    }

    @OnClick(R.id.head_left)
    public void onViewClicked() {
        onBackPressed();
    }
}
