/*
 * Lets the user choose how to verify identity before booking. Tapping the ID card option opens
 * IllegalIdCardCertActivity through navigateTo, and the back icon closes the screen. The views
 * come from ButterKnife binding in initViews, which needs the layout that onCreate sets.
 */
package com.bs.traTwo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bs.tra.R;
import com.bs.tra.base.BaseActivity;

/**
 * 交通预约认证
 */

public class IllegalCertActivity extends BaseActivity {
    @BindView(R.id.head_left)
    public ImageView headLeft;
    @BindView(R.id.head_title)
    public TextView headTitle;
    @BindView(R.id.head_right)
    public ImageView headRight;
    @BindView(R.id.illegal_idcard_cert)
    public LinearLayout illegalIdcardCert;
    @BindView(R.id.illegal_driver_card_cert)
    public LinearLayout illegalDriverCardCert;

    @Override
    public void initViews() {
        // Binding needs the views of illegal_cert_activity, so it depends on setContentView having
        // run first.
        ButterKnife.bind(this);
        headLeft.setImageResource(R.drawable.main_head_back);
        headTitle.setText("交通违法处理网上预约");

    }

    @Override
    public void initData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.illegal_cert_activity);
    }

    /**
     * The header's right icon is not in this list, so tapping it does nothing here.
     */
    @OnClick({R.id.head_left, R.id.illegal_idcard_cert,R.id.illegal_driver_card_cert})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.head_left:
                finish();
                break;

            case R.id.illegal_idcard_cert:
                // navigateTo starts the ID card screen without closing this one, so Back returns
                // to this choice.
                navigateTo(IllegalIdCardCertActivity.class);
                break;
            case R.id.illegal_driver_card_cert:

                break;
        }
    }

    @Override
    public void handleClick(View v) {

    }
}
