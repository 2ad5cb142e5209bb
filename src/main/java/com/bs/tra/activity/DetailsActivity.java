/*
 * Shows the details of one violation record, identified by an ID and a MAC passed in the launching
 * Intent. onCreate reads those extras and calls loadViolation, which fetches the record,
 * Base64-decodes its VIODATA payload into JSON, fills the detail TextViews, stores three image
 * links and shows or hides the image and e-bill buttons. handleClick routes the clicks: refresh
 * repeats the load, the image button passes links to ImgPagerActivity, and the e-bill button calls
 * loadEBill, which opens WebActivity with a fetched URL and decoded parameters.
 */
package com.bs.tra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bs.tra.R;
import com.bs.tra.base.BaseActivity;

import app.codec.Base64Util;
import app.data.AppConfig;
import app.data.CommonUtils;
import app.data.Logger;
import app.net.ActivityJsonCallback;
import app.net.HttpHelper;
import app.net.ProgressJsonCallback;

import java.util.ArrayList;
import java.util.Map;

public class DetailsActivity extends BaseActivity {
	/**
	 * Taken from the "vioID" extra and sent as the vioID query parameter by both requests.
	 */
	public String vioId;
	/**
	 * Taken from the "VIOIDMAC" extra and sent, as mac, only by loadViolation.
	 */
	public String vioMac;
	public Button imgButton;
	public Button eBillButton;
	/**
	 * Holds LINKURL1 to LINKURL3 from the last successful load, in that order; it stays null until
	 * the first load succeeds.
	 */
	public ArrayList<String> links;
	@Override
	public void handleClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			onBackPressed();
			break;
		case R.id.img_refresh:
			loadViolation();
			break;
		case R.id.detail_loadebill_btn:
			loadEBill();
			break;
		case R.id.detail_downimg_btn:
			Intent mIntent = new Intent();
			mIntent.setClass(DetailsActivity.this, ImgPagerActivity.class);
			// Each link becomes a numbered extra, e.g. index 1 is stored under "link1", so the
			// receiver must read these exact keys.
			for (int i = 0; i < links.size(); i++) {
				mIntent.putExtra("link" + i, links.get(i));
			}
			// REORDER_TO_FRONT brings an existing ImgPagerActivity forward instead of stacking a
			// second instance.
			mIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(mIntent);
			break;
		}
	}

	@Override
	public void initViews() {
		setButtonTexts("违法行为详情", "返回", "");
		initLoadingViews();
		// initData dereferences both buttons, so it must run after these lookups.
		imgButton = (Button) findViewById(R.id.detail_downimg_btn);
		eBillButton = (Button) findViewById(R.id.detail_loadebill_btn);
	}

	@Override
	public void initData() {
		imgButton.setOnClickListener(this);
		eBillButton.setOnClickListener(this);

	}

	public final void loadEBill() {
		StringBuffer url = new StringBuffer();
		// For vioId "123" the query becomes "?vioID=123&devType=MB&tt2=" plus the plate number,
		// appended to AppConfig.eBillUrl; the values are not URL-encoded here.
		url.append("?vioID=" + this.vioId);
		url.append("&devType=MB" + "&tt2=" + AppConfig.plateNumber);
		String urlStr = AppConfig.eBillUrl + url.toString();
		HttpHelper.get(urlStr, new ProgressJsonCallback<String>(
				DetailsActivity.this, "努力加载中...") {

			@Override
			public void handleSuccess(JSONObject data) {
				String eBillUrl = data.getString("EBILLURL");
				String eBillParams = data.getString("EBILLPARAMS");
				// EBILLPARAMS carries Base64 text holding a JSON object, which is decoded and then
				// turned into a map of encoded values.
				Map<String, Object> params = CommonUtils
						.parseJsonToEncodedMap(Base64Util
								.decodeToString(eBillParams));
				Logger.log(eBillUrl + "?" + params.toString());
				Intent intent = new Intent();
				intent.setClass(DetailsActivity.this, WebActivity.class);
				intent.putExtra("title", "查看电子票");
				intent.putExtra("url", eBillUrl);
				// The query string is passed as "urlparams" only when macValue is non-empty;
				// otherwise WebActivity receives just the bare URL.
				if (!TextUtils.isEmpty((String) params.get("macValue")))
					intent.putExtra("urlparams", CommonUtils.buildQueryString(params));
				startActivity(intent);
				
			}

			@Override
			public void handleError(JSONObject json) {
			}
		});
	}
	public final void loadViolation() {
		StringBuffer url = new StringBuffer();
		url.append("?vioID=" + this.vioId);
		url.append("&tt2=" + AppConfig.plateNumber);
		url.append("&mac="+this.vioMac);
		String urlStr = "http://203.0.113.10:8082/124/fapp/buzz/vioqrymgr/qryVioByID.json"
				+ url.toString();
		HttpHelper.get(urlStr, new ActivityJsonCallback<String>(
				DetailsActivity.this) {

			@Override
			public void handleSuccess(JSONObject data) {
				String responseText = "success:" + data;
				String rVioData = data.getString("VIODATA");

				// Most views read from this decoded inner object, while VIOSTATUS is read from the
				// outer response.
				String strvio = Base64Util.decodeToString(rVioData);
				String vioText = "success:" + strvio;
				JSONObject vio = JSON.parseObject(strvio);
				Logger.log(vio.toString());

				TextView orignalStatus = (TextView) findViewById(R.id.detail_original_status);
				TextView violateTime = (TextView) findViewById(R.id.detail_value_violatetime);
				TextView violateLocation = (TextView) findViewById(R.id.detail_value_violatelocation);
				TextView authorityRegion = (TextView) findViewById(R.id.detail_value_authorityregion);
				TextView collectFrom = (TextView) findViewById(R.id.detail_value_collectfrom);
				TextView registerRegioncode = (TextView) findViewById(R.id.detail_value_registerregioncode);
				TextView licenceNumber = (TextView) findViewById(R.id.detail_value_licencenumber);
				TextView vehicleKind = (TextView) findViewById(R.id.detail_value_vehiclekind);
				TextView vehicleModel = (TextView) findViewById(R.id.detail_value_vehiclemodel);
				TextView violateActname = (TextView) findViewById(R.id.detail_value_violateactname);
				
				TextView dealStatus = (TextView) findViewById(R.id.detail_value_dealstatus);
				TextView violateMoney = (TextView) findViewById(R.id.detail_value_violatemoney);
				TextView violateRemark = (TextView) findViewById(R.id.detail_value_violateremark);
				TextView acceptTime = (TextView) findViewById(R.id.detail_value_accepttime);
				TextView acceptOrg = (TextView) findViewById(R.id.detail_value_acceptorg);
				TextView acceptStatus = (TextView) findViewById(R.id.detail_value_acceptstatus);
				TextView payStatus = (TextView) findViewById(R.id.detail_value_paystatus);

				orignalStatus.setSelected(true);
				// The status text is still filled in, although the view is hidden on the next
				// line.
				orignalStatus.setText(CommonUtils
						.describeViolationResult(data.getString("VIOSTATUS")));
				orignalStatus.setVisibility(View.GONE);
				violateTime.setText(CommonUtils
						.formatDateTimeCompact(vio.getString("VIOTIME")));
				violateLocation.setText(vio.getString("VIOADDRESS"));
				authorityRegion.setText(vio.getString("FINDGOV"));
				collectFrom.setText(vio.getString("SOURCE"));
				
				registerRegioncode.setText(vio.getString("GOVAGECODE"));
				licenceNumber.setText(vio.getString("VEHNUM"));
				vehicleKind.setText(vio.getString("USEKIND"));
				vehicleModel.setText(vio.getString("VEHSTYLE"));
				violateActname.setText(vio.getString("VIOCODE"));

				// A yuan sign is prefixed to the raw amount with no formatting.
				violateMoney.setText("￥"+vio.getString("VIOMONEY"));
				
				violateRemark.setText(vio.getString("VIOINF"));
				acceptTime
						.setText(CommonUtils
								.formatDateTimeCompact(vio.getString("OPRTIME")));
				// Only OPRGOV passes through nullToEmpty; the other fields are set as returned.
				acceptOrg.setText(CommonUtils.nullToEmpty(vio
						.getString("OPRGOV")));
				acceptStatus.setText(vio.getString("OPRSTATUS"));
				payStatus.setText(vio.getString("PAYSTATE"));

				// Each load replaces the list, which always has three entries, and any of them may
				// be null when its key is missing.
				links = new ArrayList<String>();
				links.add(vio.getString("LINKURL1"));
				links.add(vio.getString("LINKURL2"));
				links.add(vio.getString("LINKURL3"));
				

				// The image button and the "(未处理)" suffix appear only when OPRSTATUS is not "已处理",
				// vehicleMode is not 2, and the outer VIOSTATUS is none of C0, C1 or D0; e.g.
				// VIOSTATUS "C1" hides the button whatever OPRSTATUS says.
				if (!"已处理".equals(vio.getString("OPRSTATUS")) &&
						AppConfig.vehicleMode != 2
						&& !("C0".equals(data.getString("VIOSTATUS"))) 
						&& !("C1".equals(data.getString("VIOSTATUS"))) 
						&& !("D0".equals(data.getString("VIOSTATUS")))
						) {
					imgButton.setVisibility(View.VISIBLE);
					dealStatus.setText(vio.getString("VIOMARK") + "(未处理)");
				} else {
					imgButton.setVisibility(View.GONE);
					dealStatus.setText(vio.getString("VIOMARK"));
				}
				
				// Visibility depends on PAYSTATUS, a different field from the PAYSTATE shown
				// above.
				if ("1".equals(vio.getString("PAYSTATUS"))) {
					eBillButton.setVisibility(View.VISIBLE);
				} else {
					eBillButton.setVisibility(View.GONE);

				}

			}

			@Override
			public void handleError(JSONObject json) {
			}
		});

	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before loadViolation's callback looks up its views.
		setContentView(R.layout.violation_detail);
		this.vioId = getIntent().getStringExtra("vioID");
		this.vioMac = getIntent().getStringExtra("VIOIDMAC");
		Logger.log("详情--"+this.vioId);
		loadViolation();
	}
}
