/*
 * Shows an about screen with a title bar, the app version and two tappable rows: one opens a
 * website in the in-app WebActivity, the other opens the phone dialer with a support number filled
 * in. initViews resolves the views and fills the version text, and initData then routes the back
 * button and both rows to handleClick, which dispatches on the clicked view's id.
 */
package com.bs.traTwo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.tra.R;
import com.bs.tra.activity.WebActivity;
import com.bs.tra.base.BaseActivity;

import app.data.VersionUtil;

/**
 * 关于页面
 * ClassName: TraAboutActivity<br/>
 */
public class TraAboutActivity extends BaseActivity{

    //标题
    public TextView titleView;
    //头部后退
    public ImageView backButton;
    //公司官网布局
    public LinearLayout websiteLayout;
    //客服电话布局
    public LinearLayout phoneLayout;
    //版本号
    public TextView versionView;
    
    @Override
    public void handleClick(View view) {
        Intent intent;

        switch (view.getId()){
            case R.id.head_left://后退
                finish();
                break;
            case R.id.ll_all_parent://公司官网
                // WebActivity receives the url, an empty urlparams and the page title as extras.
                intent = new Intent();
                intent.setClass(this, WebActivity.class);
                intent.putExtra("url", "http://www.sample-vendor.example/");
                intent.putExtra("urlparams","");
                intent.putExtra("title", "示例科技");
                startActivity(intent);
                break;
            case R.id.ll_fsp_parent://客服电话
                Uri uri = Uri.parse("tel:4000000000");
                // ACTION_DIAL only opens the dialer with the number filled in; no call is placed
                // and no call permission is needed.
                intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tra_about);
    }

    @Override
    public void initViews() {
        // initTitleBar must run here, before initData, because initData attaches the click
        // listener to backButton.
        initTitleBar();
        this.websiteLayout = findViewById(R.id.ll_all_parent);
        this.phoneLayout = findViewById(R.id.ll_fsp_parent);
        this.versionView = findViewById(R.id.tv_version);
        showVersion();
    }

    @Override
    public void initData() {
        backButton.setOnClickListener(this);
        websiteLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
    }

    public final void showVersion(){
        // The label is followed by whatever VersionUtil returns for this app.
        String version = VersionUtil.getAppVersionName(this);
        versionView.setText("版本号：" + version);
    }

    public final void initTitleBar(){
        this.titleView = findViewById(R.id.head_title);
        this.backButton = findViewById(R.id.head_left);
        ImageView rightImageView = findViewById(R.id.head_right);
        backButton.setImageResource(R.drawable.ic_back_black);
        titleView.setText("关于本软件");

    }
}
