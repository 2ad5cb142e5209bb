/*
 * Shows a static help screen: onCreate sets the layout, initViews labels the header, and a tap on
 * the left header button goes back.
 */
package com.bs.tra.activity;

import android.os.Bundle;
import android.view.View;

import com.bs.tra.base.BaseActivity;

import com.bs.tra.R;

/**
 * 帮助中心
 */
public class HelpActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
    }

    @Override
    public void initViews() {
        setButtonTexts("帮助中心", "返回", "");
    }

    @Override
    public void initData() {
    }

    @Override
    public void handleClick(View v) {
        if(v.getId() == R.id.btn_left){
            onBackPressed();
        }
    }

}
