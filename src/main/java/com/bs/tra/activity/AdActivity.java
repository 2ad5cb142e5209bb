/*
 * Acts as the launch screen. On first run it blocks on a privacy-consent dialog. It then shows a
 * cached ad image with a countdown and finally routes to gesture login or normal login. Both paths
 * end in timerHandler message 1000, which is sent at once when no ad is available or after 3000 ms
 * when one is shown, while message 1001 drives the on-screen countdown. The activity finishes
 * itself after routing so it does not stay in the back stack.
 */
package com.bs.tra.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.bs.tra.R;
import com.bs.tra.base.BaseActivity;
import com.bs.tra.base.BsApplication;
import com.bs.traTwo.activity.GestureLoginActivity;
import com.bs.traTwo.activity.TraLoginActivity;
import com.bs.traTwo.bean.UserInfo;
import com.bs.traTwo.dialogUtils.PrivacyDialog;

import app.data.AppConfig;
import app.data.CommonUtils;
import app.data.Logger;
import app.data.PrefKeys;
import app.data.PrefsStore;
import app.data.UserInfoDao;

import java.io.File;
import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;

public class AdActivity extends BaseActivity {

	public TextView countdownView;
	public ImageView adImageView;
	public RelativeLayout adLayout;
	
	/**
	 * Countdown value shown by message 1001; starting at 3 it displays 3, 2, 1, 0 at one-second
	 * steps, matching the 3000 ms delay before navigation.
	 */
	public int secondsLeft = 3;
	public PrefsStore helper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advertisement);
		helper = PrefsStore.getInstance(AdActivity.this);
		// A missing or empty privacyProtection value means consent was never saved; only a
		// non-empty value skips the dialog.
		if (TextUtils.isEmpty(getSharedPreferences("AppSp", MODE_PRIVATE).getString("privacyProtection", null))) {
			showPrivacyDialog();
		} else {
			loadAdImage();
		}
	}

	// 首次启动:同意隐私政策后保存并启动相关组件,不同意则退出
	public final void showPrivacyDialog() {
		final PrivacyDialog dialog = PrivacyDialog.newInstance(this);
		// Not cancelable, so the user must accept or reject and the back key cannot dismiss it.
		dialog.setCancelable(false);
		dialog.setOnCommDialogClickListener(new PrivacyDialog.CommDialogClickListener() {
			@Override
			public void onCommClick() {
				// Consent is saved before initAfterPrivacy runs, so later launches skip the
				// dialog.
				getSharedPreferences("AppSp", MODE_PRIVATE).edit().putString("privacyProtection", "1").apply();
				BsApplication.initAfterPrivacy(getApplication());
				dialog.dismiss();
				loadAdImage();
			}
		});
		dialog.setOnCancelDialogClickListener(new PrivacyDialog.CancelDialogClickListener() {
			@Override
			public void onCancelClick() {
				dialog.dismiss();
				finish();
			}
		});
		dialog.show(getSupportFragmentManager(), "privacy");
	}

	@Override
	public void initViews() {
		countdownView = (TextView) findViewById(R.id.advertisement_countdown);
		adImageView = (ImageView) findViewById(R.id.advertisement_img);
		adLayout = (RelativeLayout) findViewById(R.id.advertisement_layout);
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void handleClick(View v) {
		
	}

	public final void loadAdImage() {
		try {
			File adDir = new File(AppConfig.adDir);
			if (adDir.exists() && adDir.isDirectory()) {
				// Only the first name returned by list() is used, and File.list() gives no
				// ordering guarantee. The path is built by plain concatenation, so AppConfig.adDir
				// has to end with a separator.
				if (adDir.list().length>0) {
					Logger.log("ad文件夹文件个数" + adDir.list()[0]);
				    adLayout.setBackgroundResource(R.drawable.ad_back_ground);
					Bitmap d = CommonUtils.decodeBitmapFile(AppConfig.adDir	+ adDir.list()[0]);
					adImageView.setImageBitmap(d);
					timerHandler.sendEmptyMessage(1001);
					timerHandler.sendEmptyMessageDelayed(1000, 3000);
				} else {
					Logger.log("ad文件夹无文件");
					timerHandler.sendEmptyMessage(1000);
				}
			} else {
				Logger.log("ad无文件夹");
				timerHandler.sendEmptyMessage(1000);
			}
		} catch (Exception e) {
			timerHandler.sendEmptyMessage(1000);
		}
	}

	public Handler timerHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case 1001:
				countdownView.setText(String.valueOf(secondsLeft));
				if (secondsLeft > 0) {
					secondsLeft--;
					timerHandler.sendEmptyMessageDelayed(1001, 1000);
				}
				break;
			case 1000:
				//判断是否开启了手势登录
				UserInfoDao userInfoDao=new UserInfoDao();
				// Looks up the saved user by the phone stored under loginPhone; only the first
				// matching row decides whether gesture login is used.
				WhereBuilder wb = WhereBuilder.b("phone", "=",helper.get(PrefKeys.loginPhone));
				List<UserInfo> list=userInfoDao.findUserInfoWhere(UserInfo.class,wb);
				if(ObjectUtils.isNotEmpty(list)&&list.size()>0){
					if("1".equals(list.get(0).getIsOpenGesture())){
						Intent mIntent=new Intent(AdActivity.this,GestureLoginActivity.class);
						mIntent.putExtra("phone",list.get(0).getPhone());
						startActivity(mIntent);
					}else{
						navigateTo(TraLoginActivity.class);
					}
				}else{
					navigateTo(TraLoginActivity.class);
				}
				finish();
				break;
			}
			super.handleMessage(msg);
		}
	};
}
