/*
 * Prepares a traffic-fine payment. On create it reads checkcode, flowtype and flowcur from the
 * intent and fetches the supported bank list. Only then does it request the next flow step, using
 * the pending and selected values held in AppConfig. The flow response fills payUrl, payParams and
 * the two repeat-payment lists; if either list holds entries, HeavyPayHistoryListActivity is
 * opened and this screen finishes, otherwise the payment layout is revealed. The pay button opens
 * payUrl in WebActivity with request code 99, and a RESULT_OK result offers a dialog leading back
 * to the vehicle or cast main screen.
 */
package com.bs.tra.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bs.tra.R;
import com.bs.tra.base.BaseActivity;

import app.net.ActivityJsonCallback;
import app.net.HttpHelper;
import app.data.AppConfig;
import app.data.CommonUtils;
import app.data.Logger;
import app.codec.Base64Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckPayActivity extends BaseActivity{
	
	public TextView payBillNoView,feeTotalView,payTipView;
	public Button payButton;
	/**
	 * Raw Base64 strings from the flow response; payParams is decoded again on each pay-button
	 * tap, so it must already be set when the button is pressed.
	 */
	public String payUrl,payParams,payedList,uncertainPayList;
	public RelativeLayout payLayout;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_traffic_payment_check);
		loadPayInfo();
	}

	/**
	 * 缴纳罚款页面参数加载
	 */
	public final void loadPayInfo() {
		Intent intent=getIntent();
		String checkCode=intent.getStringExtra("checkcode");
		String flowType=intent.getStringExtra("flowtype");
		String flowCur=intent.getStringExtra("flowcur");
		loadBankListAndFlow(AppConfig.pendingPlate,flowType, flowCur, checkCode, AppConfig.selectedPlate);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 99 from the payment web page is handled, and only when it returns
		// RESULT_OK; other results leave the screen unchanged.
		if(requestCode==99){
			if(resultCode==RESULT_OK){
				showDialog("请根据情况返回操作", "温馨提示", "已完成付款", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						onBackPressed();
					}
				}, "返回", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			}
		}
	}
	@Override
	public void onBackPressed() {
		// vehicleMode 0 returns to MainVehActivity and any other value to MainCastActivity,
		// clearing the activities above it instead of popping just this screen.
		if(AppConfig.vehicleMode==0){
			navigateClearTop(MainVehActivity.class);
		}else{
			navigateClearTop(MainCastActivity.class);
		}
		
	}

	@Override
	public void initViews() {
		setButtonTexts("缴纳罚款", "返回", "");
		initLoadingViews();
		payBillNoView = (TextView) findViewById(R.id.traffic_payment_bill_no);
		feeTotalView = (TextView) findViewById(R.id.traffic_payment_fee_total);
		payTipView = (TextView) findViewById(R.id.traffic_payment_tip_info);
		payButton = (Button) findViewById(R.id.traffic_payment_call_btn);
		payLayout = (RelativeLayout) findViewById(R.id.traffic_payment_check_layout);
	}

	@Override
	public void initData() {
		payButton.setOnClickListener(this);
	}

	@Override
	public void handleClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			// Unlike the system back key, the title-bar back button only finishes this activity
			// and skips the clear-top navigation of onBackPressed.
			finish();
			break;
		case R.id.traffic_payment_call_btn:
			// Decodes the stored parameters into a map and adds device=WAP before encoding them as
			// the web page's query string.
			Map<String, Object> params = CommonUtils.parseJsonToEncodedMap(Base64Util.decodeToString(payParams));
			params.put("device", "WAP");
			Intent intent = new Intent();
			intent.setClass(this,WebActivity.class);
			intent.putExtra("title", "通缴云");
			intent.putExtra("url", payUrl);
			intent.putExtra("urlparams", CommonUtils.buildQueryString(params));
			startActivityForResult(intent,99);
			break;
		case R.id.img_refresh:
			loadPayInfo();
			break;
		}
	}
	
	/**
	 * 请求下一步
	 */
	public void requestNextFlow(String vioIDS,String flowType,String flowCur,String checkCode,String tt2){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("vioIDS",vioIDS);
		params.put("flowType", flowType);
		params.put("flowCur", flowCur);
		params.put("checkCode", checkCode);
		params.put("tt2", tt2);
		HttpHelper.post("http://203.0.113.10:8082/124/fapp/buzz/viooprmgr/oprNextFlow.json", params,new ActivityJsonCallback<String>(this) {
			@Override
			public void handleSuccess(JSONObject result) {
				try {
					payUrl = result.getString("EPAYURL");
					payParams = result.getString("EPAYPARAMS");
					payedList = result.getString("PAYEDLIST");
					uncertainPayList = result.getString("UNCERTAINPAYLIST");
					Logger.log("支付地址："+payUrl+"\n支付参数："+payParams);
					Logger.log("重缴记录列表"+Base64Util.decodeToString(payedList)+"\n不确定重缴记录列表："+Base64Util.decodeToString(uncertainPayList));
					payBillNoView.setText(result.getString("payBillNo"));
					JSONObject object=JSON.parseObject(Base64Util.decodeToString(payParams));
					feeTotalView.setText("￥"+object.getString("feeTotal"));
		    		// Already-paid entries take priority, and type 0 is launched for payedList.
		    		// uncertainPayList is checked only when payedList parses to a null or empty
		    		// list, and it launches type 1.
		    		if(!TextUtils.isEmpty(payedList)){
		    			List<String> list=(List<String>) JSON.parseObject(Base64Util.decodeToString(payedList), ArrayList.class);
		    			if(list!=null&&list.size()>0){
		    				HeavyPayHistoryListActivity.launch(CheckPayActivity.this,0,payedList,payUrl,payParams,"￥"+object.getString("feeTotal"),object.getString("ordNum"));
		    				finish();
		    			}else{
		    				if(!TextUtils.isEmpty(uncertainPayList)){
		    					List<String> list2=(List<String>) JSON.parseObject(Base64Util.decodeToString(uncertainPayList), ArrayList.class);
		    					if(list2!=null&&list2.size()>0){
		    						HeavyPayHistoryListActivity.launch(CheckPayActivity.this,1,uncertainPayList,payUrl,payParams,"￥"+object.getString("feeTotal"),object.getString("ordNum"));
		    						finish();
		    					}else{
		    						payLayout.setVisibility(View.VISIBLE);
		    					}
		    				}
		    			}
		    		}else{
		    			// With no repeat-payment data, the hidden pay layout with the bill number
		    			// and fee is shown for a direct payment.
		    			payLayout.setVisibility(View.VISIBLE);
		    		}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void handleError(JSONObject json) {
			}
		});
	}
	
	
	/**
	 * 加载银行列表后请求下一步
	 */
	public final void loadBankListAndFlow(final String vioIDS,final String flowType,final String flowCur,final String checkCode,final String tt2){
		//加载银行数据
		HttpHelper.get(AppConfig.bankListUrl,new ActivityJsonCallback<String>(this) {
			@Override
			public void handleSuccess(JSONObject result) {
				String bankNames=Base64Util.decodeToString(result.getString("TRABANKLIST"));
				payTipView.setText("您的缴款过程将在[通缴云]内完成支付，目前手机支付仅支持:"+bankNames);
				// The next-flow request is chained inside the bank-list success callback, so it
				// never runs if the bank list request fails.
				requestNextFlow(vioIDS,flowType, flowCur, checkCode, tt2);
			}
			@Override
			public void handleError(JSONObject json) {
				
			}
		});
	}
}
