/*
 * Shows the about screen: initViews fills in the version label and finds the website and phone
 * rows, initData makes this activity their click listener, and handleClick sends a tap back, to
 * the site in WebActivity, or to the dialer.
 */
package com.bs.tra.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bs.tra.R;
import com.bs.tra.base.BaseActivity;

import app.data.VersionUtil;

/**
 * 关于本软件
 */
public class AboutActivity extends BaseActivity{
	
	public TextView versionView;
	public TextView websiteView;
	public TextView phoneView;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }

	@Override
	public void handleClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			onBackPressed();
			break;
		case R.id.about_website:
			Intent intent = new Intent();
			intent.setClass(AboutActivity.this, WebActivity.class);
			intent.putExtra("url","http://www.vendor.example/");
			intent.putExtra("urlparams","");
			intent.putExtra("title", "示例科技");
			startActivity(intent);
			break;
		case R.id.about_phone:
			// ACTION_DIAL only opens the dialer with the number filled in, and the user still
			// places the call, so no call permission is needed here.
			Uri uri_dial = Uri.parse("tel:"+"4000000000");
			Intent intent_dial = new Intent(Intent.ACTION_DIAL, uri_dial);
			startActivity(intent_dial); 
			break;
		}
	}

	@Override
	public void initViews() {
		setButtonTexts("关于本软件", "返回", "");
		versionView = (TextView) findViewById(R.id.about_version);
		versionView.setText("当前版本号:v"+VersionUtil.getAppVersionName(getBaseContext()));
		websiteView=(TextView) findViewById(R.id.about_website);
		phoneView=(TextView) findViewById(R.id.about_phone);
	}

	@Override
	public void initData() {
		// Depends on initViews having already assigned these views; if they were still null, these
		// calls would throw NullPointerException.
		websiteView.setOnClickListener(this);
		phoneView.setOnClickListener(this);
	}
	
}
