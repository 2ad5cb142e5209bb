/*
 * Drives an online payment for one order: it reads an endpoint and Base64-encoded parameters from
 * the launching intent, posts them to fetch order details, then fills the amount, payer, toll
 * department and a bank spinner. The user then gets an SMS verification code. Submitting chains
 * three requests in order: verify the code, check whether the order was already placed with a
 * bank, then request bank payment, whose gateway opens in a web page under request code 99. Fields
 * such as payBillNo, busDate, bankCodes, phoneNumber and verifyCode are filled by earlier steps
 * and read by later ones, so the order info must load first. Most responses are Base64-decoded in
 * onSuccess before the parent callback parses JSON.
 */
package com.bs.tra.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bs.tra.R;
import com.bs.tra.base.BaseActivity;
import com.bs.tra.entity.Veh;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;

import app.codec.Base64Util;
import app.data.AppConfig;
import app.data.CommonUtils;
import app.data.Logger;
import app.net.ActivityJsonCallback;
import app.net.HttpHelper;
import app.net.JsonCallback;
import app.net.ProgressJsonCallback;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 在线缴费支付
 * 
 */
public class EpayActivity extends BaseActivity {
	public String payUrl;
	public TelephonyManager telephonyManager;
	public TextView amountView, payerView, tollDeptView, countdownView,
			agreementView;
	public EditText phoneInput, codeInput;
	public Spinner bankSpinner;
	public Button sendCodeButton, submitButton;
	public CheckBox agreeCheckBox;

	public String phoneNumber, verifyCode;
	public String payBillNo, busDate;// 支付单号，业务日期
	public List<String> bankNames;
	/**
	 * Maps each spinner label back to its bank code; it is rebuilt on every order load and holds a
	 * placeholder label mapped to an empty code, so submit can detect that no bank was chosen.
	 */
	public Map<String, String> bankCodes;// <BNKNAME,BNKCODE>
	/**
	 * Seconds left before the send-code button is re-enabled; it is reset to 120 when it reaches
	 * zero or when a code request succeeds.
	 */
	public int countdown = 120;

	/**
	 * Codes not listed here are shown in the spinner as the raw code; in checkPaidOrder a code not
	 * listed here is added to the list as null.
	 */
	public final Map<String, String> bankNameByCode = new HashMap<String, String>() {// <BNKCODE,BNKNAME>
		{
			put("CCB", "中国建设银行");
			put("CIB", "兴业银行");
			put("PSBC", "邮政储蓄");
			put("CUP", "中国银联");
			put("CMB", "招商银行");
			put("ABC", "中国农业银行");
			put("BC", "中国银行");
			put("BOCOM", "交通银行");
			put("ICBC", "中国工商银行");
			put("TBSB", "模拟银行");
		}
	};

	/**
	 * The "urlparams" extra is Base64-decoded into a JSON string, which requestOrderInfo turns
	 * into a form map. dbUtils is created here because findPhoneNumber reads it after the order
	 * loads. The refresh button also calls this, which re-fetches the order and rebuilds the bank
	 * list.
	 */
	public final void loadIntentData() {
		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		String urlparams = Base64Util.decodeToString(intent
				.getStringExtra("urlparams"));
		Logger.log(url + "?" + urlparams);
		dbUtils = DbUtils.create(this);
		requestOrderInfo(url, urlparams);
	}

	/**
	 * Message 1 is a one-second tick: each tick decrements countdown and reschedules itself while
	 * the value stays positive; at zero it restores the button and resets the value to 120.
	 * Example: starting from 120, the label reads 119 after the first tick, and the button is
	 * re-enabled about 121 seconds after the click, because of the first one-second delay.
	 */
	public final Handler countdownHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 开始倒计时
			case 1:
				countdown--;
				countdownView.setText("发送中:" + countdown);
				if (countdown > 0) {
					Message message = countdownHandler.obtainMessage(1);
					countdownHandler.sendMessageDelayed(message, 1000); // 1秒后再次计数
				} else {
					countdownView.setText("请点击重新获取");
					sendCodeButton.setEnabled(true);
					sendCodeButton.setClickable(true);
					sendCodeButton.setTextColor(0xff000000);
					countdown = 120;
				}
				break;
			}

			super.handleMessage(msg);
		}

	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 99 is the bank web page started by requestBankPay; only RESULT_OK shows the
		// completion dialog, and its first button leaves through onBackPressed.
		if (requestCode == 99) {
			if (resultCode == RESULT_OK) {
				showDialog("请根据情况返回操作", "温馨提示", "已完成付款",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								onBackPressed();
							}
						}, "返回", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
			}

		}
	}

	@Override
	public void onBackPressed() {
		// Goes to one of two home screens, chosen by AppConfig.vehicleMode, and clears the back
		// stack instead of simply finishing this screen.
		if (AppConfig.vehicleMode == 0) {
			navigateClearTop(MainVehActivity.class);
		} else {
			navigateClearTop(MainCastActivity.class);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.epay_activity);
		loadIntentData();
	}

	@Override
	public void initViews() {
		setButtonTexts("通缴云", "返回", "");

		initLoadingViews();

		amountView = (TextView) findViewById(R.id.amount_view);
		payerView = (TextView) findViewById(R.id.payer_view);
		tollDeptView = (TextView) findViewById(R.id.tolldept_view);
		countdownView = (TextView) findViewById(R.id.countdown_view);
		agreementView = (TextView) findViewById(R.id.agreement_view);

		phoneInput = (EditText) findViewById(R.id.phone_input);
		codeInput = (EditText) findViewById(R.id.code_input);

		bankSpinner = (Spinner) findViewById(R.id.bank_spinner);

		sendCodeButton = (Button) findViewById(R.id.send_code_button);
		agreeCheckBox = (CheckBox) findViewById(R.id.agree_checkbox);

		submitButton = (Button) findViewById(R.id.submit_button);

		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
	}

	@Override
	public void initData() {
		sendCodeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		agreementView.setOnClickListener(this);
	}

	/**
	 * Prefers the phone stored on the vehicle record found by AppConfig.bindId. A database error
	 * is only printed and falls through to the SIM line number. An empty string is returned when
	 * neither source has a value.
	 */
	public final String findPhoneNumber() {
		Veh veh = null;
		try {
			veh = dbUtils.findById(Veh.class, AppConfig.bindId);
		} catch (DbException e1) {
			e1.printStackTrace();
		} // 访问内部数据
		if (veh != null) {
			return veh.getPhone();
		}
		String phoneno = telephonyManager.getLine1Number();
		if (!CommonUtils.isBlank(phoneno)) {
			return phoneno;
		}
		return "";
	}

	@Override
	public void handleClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			onBackPressed();
			break;
		case R.id.img_refresh:
			loadIntentData();
			break;
		case R.id.send_code_button: {
			if (CommonUtils.isBlank(phoneInput.getText().toString())) {
				showShortToast("手机号不为空");
				break;
			}
			// Only the length is checked, so any 11 characters pass.
			if (phoneInput.getText().toString().length() != 11) {
				showShortToast("手机号长度为11位");
				break;
			}
			if (CommonUtils.isBlank(payBillNo)) {
				showShortToast("订单号不为空");
				break;
			}
			phoneNumber = phoneInput.getText().toString();
			// The button is disabled before the request. Ticks start one second later, and when
			// sendVerifyCode succeeds it cancels them and re-enables the button.
			sendCodeButton.setClickable(false);
			sendCodeButton.setEnabled(false);
			sendCodeButton.setTextColor(Color.GRAY);
			// 1秒后开始倒计时
			Message message = countdownHandler.obtainMessage(1);
			countdownHandler.sendMessageDelayed(message, 1000);

			sendVerifyCode(phoneNumber, payBillNo);
			break;
		}
		case R.id.agreement_view: {
			Intent intent = new Intent();
			intent.setClass(this, WebActivity.class);
			intent.putExtra("title", "阅读协议");
			intent.putExtra("url", "http://www.payportal.example/help/jfxy.html");
			intent.putExtra("urlparams", "");
			startActivity(intent);
			break;
		}
		case R.id.submit_button: {
			// 银行列表
			if (bankCodes == null || CommonUtils.isBlank(bankCodes.get(bankSpinner
					.getSelectedItem()))) {
				showShortToast("请选择支付银行！");
				break;
			}
			// 手机号
			if (CommonUtils.isBlank(phoneInput.getText().toString())) {
				showShortToast("手机号不为空");
				break;
			}
			if (phoneInput.getText().toString().length() != 11) {
				showShortToast("手机号长度为11位");
				break;
			}
			// 校验码
			if (CommonUtils.isBlank(codeInput.getText().toString())) {
				showShortToast("校验码不为空");
				break;
			}
			// 是否同意协议
			if (!agreeCheckBox.isChecked()) {
				showShortToast("请阅读使用协议");
				break;
			}

			phoneNumber = phoneInput.getText().toString();
			verifyCode = codeInput.getText().toString();
			// Starts the chain submitVerifyCode, checkPaidOrder, requestBankPay; the bank code is
			// not saved here and is read from the spinner again at the last step.
			submitVerifyCode(phoneNumber, verifyCode);
			break;
		}
		}
	}

	/**
	 * 请求单次订单信息
	 */
	public final void requestOrderInfo(String url, String urlparams) {
		// The response handler uses an exception to choose its branch. If the JSON has MXURL and
		// URL, both are URL-decoded, and the method calls itself on the decoded payment path with
		// no parameters. If either key is missing, getString yields null and URLDecoder.decode
		// throws, so the catch branch treats the same JSON as order details and fills the screen.
		HttpHelper.post(url, CommonUtils.parseJsonToMap(urlparams),
				new ActivityJsonCallback<String>(this) {

					@Override
					public void handleSuccess(JSONObject json) {
						try {
							String MXURL = URLDecoder.decode(json
									.getString("MXURL"));
							payUrl = URLDecoder.decode(json.getString("URL"));
							Logger.log("该订单以下过\n" + MXURL + "\n" + payUrl);
							requestOrderInfo("http://www.payportal.example/" + payUrl,
									"");
						} catch (Exception e) {
							Logger.log(e.toString());
							payBillNo = json.getString("PAYBILLNO");
							busDate = json.getString("BUSDATE");
							// 支付金额
							amountView.setText("￥" + json.getString("PAYMENT"));
							// 付款人
							JSONArray payerArray = JSON.parseArray(json
									.getString("PAYER"));
							// Only the first payer is shown; toll department names are joined with
							// no separator, so ["A","B"] shows "AB".
							payerView.setText(payerArray.getString(0));
							// 路桥名
							JSONArray tollDeptArray = JSON.parseArray(json
									.getString("TOLLDEPT"));
							StringBuffer tollDeptName = new StringBuffer();
							for (int i = 0; i < tollDeptArray.size(); i++) {
								tollDeptName.append(tollDeptArray.getString(i));
							}
							tollDeptView.setText(tollDeptName.toString());
							// 银行名列表
							JSONArray bankArray = JSON.parseArray(json
									.getString("BANKLIST"));
							int bankArraySize = bankArray.size();
							bankNames = new ArrayList<>();
							bankCodes = new HashMap<>();
							// The placeholder sits at index 0 and maps to an empty code. Labels
							// are map keys, so if two codes share a display name the later code
							// replaces the earlier one, even though both labels appear in the
							// spinner.
							bankNames.add("请选择支付银行");
							bankCodes.put("请选择支付银行", "");
							for (int i = 0; i < bankArraySize; i++) {
								JSONObject bank = bankArray.getJSONObject(i);
								String bankCode = bank.getString("BNKCODE");
								String bankName = bankNameByCode.containsKey(bankCode) ? bankNameByCode
										.get(bankCode) : bankCode;
								Logger.log(bankCode + "----" + bankName);
								bankNames.add(bankName);
								bankCodes.put(bankName, bankCode);
							}
							// 设置下拉框数据源
							ArrayAdapter<String> adapter = new ArrayAdapter<>(
									EpayActivity.this,
									android.R.layout.simple_spinner_item,
									bankNames);
							adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							bankSpinner.setAdapter(adapter);
							Logger.log("phoneno = " + findPhoneNumber());

							phoneInput.setText(findPhoneNumber());
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The whole body is Base64 text; decoding it before super.onSuccess lets
						// the parent callback parse plain JSON.
						responseInfo.result = Base64Util
								.decodeToString(responseInfo.result);
						super.onSuccess(responseInfo);
					}

					@Override
					public void handleError(JSONObject json) {

					}
				});

	}

	/**
	 * The continue button reads the selected bank again and calls requestBankPay with useType "1",
	 * using the stored bill number, date, phone and code; the back button only closes the dialog.
	 */
	public final void showPaidDialog(String warningMessage) {
		showDialog(warningMessage, "温馨提示", "继续处理",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						String bankCode = bankCodes.get(bankSpinner
								.getSelectedItem());
						requestBankPay(busDate, payBillNo, bankCode, "1",
								phoneNumber, verifyCode);
					}
				}, "返回", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}

	/**
	 * 检查是否已于该银行下过单
	 * 
	 */
	public final void checkPaidOrder(String busDate, String payBillNo) {
		// Unlike the other calls, this response is a JSON wrapper whose RESULT field holds Base64
		// data. A blank decoded result means no earlier order, so payment goes ahead directly;
		// otherwise handleSuccess lists the banks already used and asks the user to confirm.
		HttpHelper.get("http://www.payportal.example/epay/buzz/payordermgr/getSendOrderNoRespById.json"
				+ "?busDate=" + busDate
				+ "&payBillNo=" + payBillNo + "&device=MB",
				new JsonCallback<String>(this) {
					@Override
					public void handleSuccess(JSONObject json) {
						JSONArray paidArray = JSON
								.parseArray(json.getString("BANKLIST"));
						List<String> paidList = new ArrayList<>();
						int paidListSize = paidArray.size();
						for (int i = 0; i < paidListSize; i++) {
							JSONObject paidBank = paidArray.getJSONObject(i);
							String paidCode = paidBank.getString("BNKCODE");
							paidList.add(bankNameByCode.get(paidCode));
						}
						showPaidDialog("你已在" + paidList.toString() + "下过单！");

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String decode = JSON.parseObject(responseInfo.result)
								.getString("RESULT");
						responseInfo.result = Base64Util.decodeToString(decode);
						if (!CommonUtils.isBlank(responseInfo.result)) {
							super.onSuccess(responseInfo);
						} else {
							String bankCode = bankCodes.get(bankSpinner
									.getSelectedItem());
							// The outer fields are named explicitly because the method's
							// parameters have the same names.
							requestBankPay(EpayActivity.this.busDate,
									EpayActivity.this.payBillNo, bankCode, "1",
									phoneNumber, verifyCode);
						}
					}

					@Override
					public void handleError(JSONObject json) {

					}
				});
	}

	/**
	 * 提交手机号校验码
	 */
	public final void submitVerifyCode(String phoneno, String checkCode) {
		// Sends the phone and code as query values. On success it checks that the order load has
		// set busDate and payBillNo before calling checkPaidOrder, so a submit made before the
		// order arrives stops here with a toast.
		String url = "http://www.payportal.example/buzz/payordermgr/checkcodemgr/verifyPhoneCheckCode.json"
				+ "?phoneNum=" + phoneno
				+ "&checkCode=" + checkCode + "&device=MB";
		HttpHelper.get(url, new ProgressJsonCallback<String>(this,
				"正在提交订单,请稍候...") {
			@Override
			public void handleSuccess(JSONObject json) {
				if (busDate == null) {
					showShortToast("业务日期不为空");
					return;
				}
				if (payBillNo == null) {
					showShortToast("单号不为空");
					return;
				}
				checkPaidOrder(busDate, payBillNo);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				responseInfo.result = Base64Util
						.decodeToString(responseInfo.result);
				super.onSuccess(responseInfo);
			}

			@Override
			public void handleError(JSONObject json) {

			}
		});
	}

	/**
	 * 获取验证码
	 * 
	 */
	public final void sendVerifyCode(String phoneNum, String payBillNo) {
		StringBuffer urlBuffer = new StringBuffer();
		urlBuffer.append("?phoneNum=" + phoneNum);
		urlBuffer.append("&payBillNo=" + payBillNo);
		urlBuffer.append("&device=MB");
		// Uses its own client with 120-second timeouts, one retry and a GBK response charset
		// rather than HttpHelper.
		HttpUtils httpUtils = new HttpUtils(120000);
		httpUtils.configTimeout(120000);
		httpUtils.configResponseTextCharset("GBK");
		httpUtils.configRequestRetryCount(1);

		httpUtils.send(HttpRequest.HttpMethod.GET,
				"http://www.payportal.example/buzz/pay/checkcodemgr/getPhoneVerify.json"
						+ urlBuffer.toString(),
				new JsonCallback<String>(this) {
					@Override
					public void handleSuccess(JSONObject json) {
						// The returned SEQC value replaces the countdown text, and the button is
						// re-enabled at once, since onSuccess has already removed the pending
						// ticks.
						String seqc = json.getString("SEQC");
						countdownView.setText("序列号[" + seqc + "]");
						sendCodeButton.setEnabled(true);
						sendCodeButton.setClickable(true);
						sendCodeButton.setTextColor(Color.BLACK);
						countdown = 120;
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						responseInfo.result = Base64Util
								.decodeToString(responseInfo.result);
						// Removing pending ticks first keeps the countdown from overwriting the
						// sequence label.
						countdownHandler.removeMessages(1);
						super.onSuccess(responseInfo);
					}

					@Override
					public void handleError(JSONObject json) {

					}
				});
	}

	/**
	 * Builds the query from its arguments; userAcc is the phone number in both callers. It
	 * Base64-decodes the RESULT field of a JSON wrapper, then opens the bank gateway in
	 * WebActivity, with the gateway parameters encoded as a query string, and expects result code
	 * 99.
	 */
	public final void requestBankPay(String busDate, String payBillNo,
			String bankCode, String useType, String userAcc, String verifyCode) {
		StringBuffer urlBuffer = new StringBuffer();
		urlBuffer.append("?busDate=" + busDate);
		urlBuffer.append("&payBillNo=" + payBillNo);
		urlBuffer.append("&bankCode=" + bankCode);
		urlBuffer.append("&useType=" + useType);
		urlBuffer.append("&userAcc=" + userAcc);
		urlBuffer.append("&verifyCode=" + verifyCode);
		urlBuffer.append("&device=MB");
		HttpHelper.get("http://www.payportal.example/buzz/pay/payordermgr/reqBankPay.json"
				+ urlBuffer.toString(),
				new JsonCallback<String>(this) {
					@Override
					public void handleSuccess(JSONObject json) {
						String bankUrl = json.getString("BANKURL");// 银行网关
						Map<String, Object> bankParams = CommonUtils
								.parseJsonToEncodedMap(json
										.getString("BANKPARAMS"));
						Logger.log(bankUrl + "?" + bankParams.toString());

						Intent intent = new Intent();
						intent.setClass(EpayActivity.this, WebActivity.class);
						intent.putExtra("title", "网上支付");
						intent.putExtra("url", bankUrl);
						intent.putExtra("urlparams",
								CommonUtils.buildQueryString(bankParams));
						startActivityForResult(intent, 99);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String decode = JSON.parseObject(responseInfo.result)
								.getString("RESULT");
						responseInfo.result = Base64Util.decodeToString(decode);
						super.onSuccess(responseInfo);
					}

					@Override
					public void handleError(JSONObject json) {

					}
				});
	}

}
