/*
 * Shows the result of a successful booking, taken from the BookTimeSuccessBean that
 * BookTimeCertActivity passes as the "bookTimeSuccessData" extra. initViews fills each label from
 * the bean, and the back arrow closes the screen.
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
import com.bs.traTwo.bean.BookTimeSuccessBean;

public class BookTimeSuccessActivity extends BaseActivity {

    @BindView(R.id.head_left)
    public ImageView headLeft;
    @BindView(R.id.head_title)
    public TextView headTitle;
    @BindView(R.id.head_right)
    public ImageView headRight;
    @BindView(R.id.tv_book_brigade)
    public TextView tvBookBrigade;
    @BindView(R.id.tv_vehStyle)
    public TextView tvVehStyle;
    @BindView(R.id.tv_vehNum)
    public TextView tvVehNum;
    @BindView(R.id.tv_book_dealTime)
    public TextView tvBookDealTime;
    @BindView(R.id.tv_book_no)
    public TextView tvBookNo;
    @BindView(R.id.tv_book_time)
    public TextView tvBookTime;
    @BindView(R.id.tv_book_address)
    public TextView tvBookAddress;

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        headLeft.setImageResource(R.mipmap.back);
        headTitle.setText("预约成功");
        Intent intent = getIntent();
        // With no such extra this is null, and the first getter call throws a
        // NullPointerException.
        BookTimeSuccessBean data = intent.getParcelableExtra("bookTimeSuccessData");
        // Appending "" turns any getter result into text, so a null value appears as the word
        // "null".
        tvBookBrigade.setText(data.getDEPTCODE() + "");
        tvVehNum.setText(data.getNUM() + "");
        tvVehStyle.setText(data.getNUMSTYLE() + "");
        // The deal-time label joins SUBDATE and SUBTIME with a single space, while tvBookTime
        // shows SUBDATE alone.
        tvBookDealTime.setText(data.getSUBDATE() + " " + data.getSUBTIME());
        tvBookNo.setText(data.getNO() + "");
        tvBookTime.setText(data.getSUBDATE() + "");
        tvBookAddress.setText(data.getADDRESS() + "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_time_success);
        ButterKnife.bind(this);
    }

    @Override
    public void handleClick(View view) {

    }

    @OnClick({R.id.head_left, R.id.head_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.head_left:
                finish();
                break;
            case R.id.head_right:
                break;
        }
    }
}
