/*
 * Shows the payment status records of the selected plate as a paged, pull-to-refresh list, either
 * flat, grouped by year or grouped by quarter. The title bar's right button toggles a popup that
 * picks the mode through switchPeriodMode. Quarter mode also opens a year-and-quarter picker,
 * whose choice becomes quarterKey. loadVioList fetches pages with dataStyle 2, appends the decoded
 * records to items, then rebuilds list using the grouping periodMode selects when the response
 * arrives. Tapping a record opens DetailsActivity.
 */
package com.bs.tra.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bs.tra.R;
import com.bs.tra.base.BaseActivity;
import com.bs.tra.entity.VioItem;
import com.bs.tra.view.XListView;
import com.lidroid.xutils.exception.HttpException;

import app.picker.view.PeriodPicker;
import app.ui.adapter.WaitVioAdapter;
import app.net.HttpHelper;
import app.net.JsonCallback;
import app.data.Logger;
import app.data.AppConfig;
import app.data.MapUtils;
import app.data.CommonUtils;
import app.codec.Base64Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainWaitActivity extends BaseActivity implements XListView.XListViewListener, AdapterView.OnItemClickListener, PeriodPicker.OnOptionsSelectListener {
	public XListView listView;
	public TextView textCount;
	public WaitVioAdapter adapter;
	/**
	 * 当前页
	 */
	public int pageIndex = 1;
	/**
	 * 当前列表
	 */
	public List<VioItem> items = new ArrayList<VioItem>();
	/**
	 * What the adapter displays: items plus any header rows the current grouping inserted.
	 */
	public List<VioItem> list = new ArrayList<VioItem>();

	/**
	 * 0:全部 1:年度 2:季度
	 */
	public int periodMode = 1;
	/**
	 * Created in initPopup; handleClick and switchPeriodMode both assume it exists.
	 */
	public PopupWindow mPopup;
	public PeriodPicker periodPicker;
	/**
	 * Year labels for the picker's first column; options2Items holds one quarter list per year at
	 * the same index.
	 */
	public ArrayList<String> options1Items = new ArrayList<String>();
	public ArrayList<ArrayList<String>> options2Items = new ArrayList<ArrayList<String>>();

	/**
	 * The year's four digits followed by the quarter number; set by onOptionsSelect and sent only
	 * while periodMode is 2.
	 */
	public String quarterKey;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.turvio_main_wait);
		// Loads page 1 right away, so listView and adapter must already be set by initViews at
		// this point.
		onRefresh();
	}

	@Override
	public void handleClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			onBackPressed();
			break;
		case R.id.btn_right:
			// Pressing the right button while the popup is open closes it; otherwise the popup
			// opens under the button.
			if (mPopup.isShowing()) {
				mPopup.dismiss();
			} else {
				mPopup.showAsDropDown(v, 0, 0);
			}
			break;
		case R.id.textAll:
			switchPeriodMode(0);
			break;
		// The textMonth entry selects mode 1, which the button labels 年度 and which groups by year.
		case R.id.textMonth:
			switchPeriodMode(1);
			break;
		case R.id.textQuarter:
			switchPeriodMode(2);
			break;
		}
	}

	@Override
	public void initViews() {
		setButtonTexts("缴费情况", "返回", "年度");
		textCount = (TextView) findViewById(R.id.textWaitCount);
		listView = (XListView) findViewById(R.id.waitListView);
		adapter = new WaitVioAdapter(this, list);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
		listView.setVerticalScrollBarEnabled(false);// 隐藏滚动条
		listView.setDividerHeight(0);

		initPopup();
		initPeriodPicker();
	}

	/**
	 * periodPicker must already exist here, so initViews has to run first.
	 */
	@Override
	public void initData() {
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		periodPicker.setOnoptionsSelectListener(this);
	}

	/**
	 * Resets to page 1 and empties items. Pull-to-load stays off until the response's PAGEINDEX
	 * and PAGECOUNT decide, and list is rebuilt only when the response arrives.
	 */
	@Override
	public void onRefresh() {
		pageIndex = 1;
		items.clear();
		listView.setPullLoadEnable(false);
		loadVioList(2, pageIndex, AppConfig.selectedPlate);
	}

	@Override
	public void onLoadMore() {
		// Advanced before the request; the error and failure paths step it back, so the next pull
		// retries the same page.
		pageIndex++;
		loadVioList(2, pageIndex, AppConfig.selectedPlate);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 1 maps to list.get(0); positions past list.size() and header rows open nothing.
		if (position > list.size())
			return;
		VioItem item = list.get(position - 1);
		if (!item.isGroup()) {
			Logger.log("详情---" + item.getVioId());
			Intent intent = new Intent();
			intent.putExtra("vioID", item.getVioId());
			// vioAddress carries this record's VIOPAYSTATUS value, passed on under "isShowBill".
			intent.putExtra("isShowBill", item.getVioAddress());
			intent.putExtra("VIOIDMAC", item.getVIOIDMAC());
			intent.setClass(this, DetailsActivity.class);
			startActivity(intent);
		}
	}

	public final void initPopup() {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.turvio_main_wait_pop, null);
		// A focusable popup 300 pixels wide whose height follows its content.
		mPopup = new PopupWindow(layout, 300, LayoutParams.WRAP_CONTENT, true);
		mPopup.setTouchable(true);
		mPopup.setOutsideTouchable(true);
		// With outside touches enabled, this empty background drawable is what lets a touch
		// outside the popup dismiss it.
		mPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

		layout.findViewById(R.id.textMonth).setOnClickListener(this);
		layout.findViewById(R.id.textAll).setOnClickListener(this);
		layout.findViewById(R.id.textQuarter).setOnClickListener(this);
	}

	/**
	 * Fills the picker with one entry per year from startYear through the current year, so
	 * activeYear ends as currentYear - startYear + 1. Each year gets its own copy of the season
	 * array.
	 */
	public final void initPeriodPicker() {
		periodPicker = new PeriodPicker(this);
		int currentYear = Integer.valueOf(CommonUtils.getCurrentDate("yyyy"));
		int currentMonth = Integer.valueOf(CommonUtils.getCurrentDate("MM"));
		int startYear = 2012;
		int activeYear = 0;
		for (int i = startYear; i <= currentYear; i++) {
			activeYear++;
			options1Items.add(String.format("%d年", i));
		}
		for (int i = 0; i < activeYear; i++) {
			options2Items.add(new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.season))));
		}
		periodPicker.setPicker(options1Items, options2Items, true);
		periodPicker.setTitle("选择季度");
		periodPicker.setCyclic(false, false, true);
		// Preselects the last year and the current quarter; for example, month 8 gives ceil(8 /
		// 3.0) = 3, so index 2.
		periodPicker.setSelectedOptions(activeYear - 1, (int) Math.ceil(currentMonth / 3.0) - 1);
	}

	/**
	 * The popup is closed first. Modes 0 and 1 reload at once, while mode 2 only shows the picker
	 * and waits for onOptionsSelect to reload with a quarterKey.
	 */
	public final void switchPeriodMode(int mode) {
		if (mPopup.isShowing())
			mPopup.dismiss();
		switch (mode) {
		case 0:
			btn_right.setText("全部");
			periodMode = mode;
			onRefresh();
			break;
		case 1:
			btn_right.setText("年度");
			periodMode = mode;
			onRefresh();
			break;
		case 2:
			btn_right.setText("季度");
			periodPicker.show();
			periodMode = mode;
			break;
		}
	}

	public final void loadVioList(int dataStyle, int pageIndex, String tt2) {
		StringBuffer url = new StringBuffer();
		url.append("http://203.0.113.10:8082/124/fapp/buzz/vioqrymgr/getVehVio.json");
		url.append("?dataStyle=" + dataStyle);
		url.append("&pageIndex=" + pageIndex);
		url.append("&tt2=" + tt2);
		url.append("&rnd=" + CommonUtils.randomString());

		// Only quarter mode filters on the server; the other modes get unfiltered pages and differ
		// only in how list is built.
		if (periodMode == 2) {
			url.append("&quarter=" + quarterKey);
		}

		HttpHelper.get(url.toString(), new JsonCallback<String>(this) {

			@Override
			public void handleError(JSONObject jo) {
				if (MainWaitActivity.this.pageIndex > 1) {
					MainWaitActivity.this.pageIndex--;
				}
				finishLoading();
			}

			@Override
			public void handleSuccess(JSONObject jo) {
				// The decoded vehicle number is stored in AppConfig.bindId and shown in
				// tv_content.
				AppConfig.bindId = Base64Util.decodeToString(jo.getString("VEHNUM"));
				tv_content.setText(AppConfig.bindId);

				if (CommonUtils.isBlank(jo.getString("VIOLIST"))) {
					textCount.setText(Html.fromHtml("已处理违法行为共(<font color=red>0</font>)起"));
				} else {

					// The count label uses the server's RECORDCOUNT, not the size of this page.
					textCount.setText(Html.fromHtml("已处理违法行为共(<font color=red>" + jo.getString("RECORDCOUNT") + "</font>)起"));
					// 当前页数据
					String sDriver = Base64Util.decodeToString(jo.getString("VIOLIST"));
					JSONArray array = JSON.parseArray(sDriver);

					int count = array.size();
					for (int i = 0; i < count; i++) {
						JSONObject object = array.getJSONObject(i);

						// Fields are filled from this response's own keys: vioTime takes VIOID,
						// vioType takes VIONO, vioAddress takes VIOPAYSTATUS and vioInf takes
						// VIOSTATE. Grouping reads vioDate, which comes from VIODATE.
						VioItem item = new VioItem();
						item.setVioId(object.getString("VIOID"));
						item.setVioType(object.getString("VIONO"));
						item.setVioTime(object.getString("VIOID"));
						item.setVioMoney(object.getString("VIOMONEY"));
						item.setVioAddress(object.getString("VIOPAYSTATUS"));
						item.setVioInf(object.getString("VIOSTATE"));
						item.setVioDate(object.getString("VIODATE"));
						item.setVIOIDMAC(object.getString("VIOIDMAC"));
						Logger.log(item.hashCode() + "---" + items.contains(item));
						// Appended, so items holds every page loaded since the last refresh.
						items.add(item);
					}
				}

				// This local shadows the field. Pull-to-load stays on only while PAGEINDEX is
				// below PAGECOUNT: 1 of 2 enables it, and 2 of 2 disables it.
				int pageIndex = MapUtils.getIntValue(jo, "PAGEINDEX");
				int pageCount = MapUtils.getIntValue(jo, "PAGECOUNT");
				if (pageIndex >= pageCount) {
					listView.setPullLoadEnable(false);
				} else {
					listView.setPullLoadEnable(true);
				}
				// periodMode is read when the response arrives, so the mode in force at that
				// moment decides how the accumulated items are laid out.
				switch (periodMode) {
				case 0:
					copyItems();
					break;
				case 1:
					groupByYear();
					break;
				case 2:
					groupByQuarter();
					break;
				}

				Logger.log("list---\n" + list);

				adapter.notifyDataSetChanged();
				finishLoading();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				if (MainWaitActivity.this.pageIndex > 1) {
					MainWaitActivity.this.pageIndex--;
				}
				finishLoading();
			}

		});
	}

	/**
	 * Both indicators are stopped because either a refresh or a load-more may be pending; the
	 * label then shows the current time.
	 */
	public final void finishLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(CommonUtils.formatRelativeTime(CommonUtils.getCurrentDate("yyyyMMddHHmmss")));
	}

	/**
	 * 按年份分组
	 */
	public final void groupByYear() {
		// Uses the same run-based insertion as the quarter grouping, but keyed on the first four
		// characters of vioDate; each header's vioDate is that year followed by 年. Headers exist
		// only in list, so rebuilding from items never duplicates them. Every vioDate needs at
		// least four characters.
		list.clear();
		list.addAll(items);
		if (list.size() > 0) {
			String lastYear = list.get(0).getVioDate().substring(0, 4);
			for (int i = 0; i < list.size(); i++) {
				VioItem item = list.get(i);
				item.setIsGroup(false);
				String currentYear = item.getVioDate().substring(0, 4);
				if (!lastYear.equals(currentYear)) {
					VioItem moonItem = new VioItem();
					moonItem.setIsGroup(true);
					moonItem.setVioDate(String.format("%s年", currentYear));
					// Inserting pushes the current record to i+1, and the post-increment plus the
					// loop increment step past it, so it is not compared again.
					list.add(i++, moonItem);
					lastYear = currentYear;
				}
			}
			VioItem item = new VioItem();
			item.setIsGroup(true);
			item.setVioDate(String.format("%s年", list.get(0).getVioDate().substring(0, 4)));
			list.add(0, item);
		}
	}

	/**
	 * 按季度分组
	 */
	public final void groupByQuarter() {
		// Starts a new header whenever isSameQuarter fails against the month that opened the
		// current group. For example, months 04 then 06 share quarter 2 and stay together, while
		// 07 opens a 第3季度 header. vioDate needs at least six characters with digits in positions
		// five and six, or substring or Integer.valueOf throws.
		list.clear();
		list.addAll(items);
		if (list.size() > 0) {
			String lastMonth = list.get(0).getVioDate().substring(0, 6);
			for (int i = 0; i < list.size(); i++) {
				VioItem item = list.get(i);
				item.setIsGroup(false);
				String currentMonth = item.getVioDate().substring(0, 6);
				if (!isSameQuarter(lastMonth, currentMonth)) {
					VioItem moonItem = new VioItem();
					moonItem.setIsGroup(true);
					moonItem.setVioDate(String.format("%s年第%d季度", currentMonth.substring(0, 4),
							(int) Math.ceil(Integer.valueOf(currentMonth.substring(4, 6)) / 3.0)));
					list.add(i++, moonItem);
					lastMonth = currentMonth;
				}
			}
			// The first group's header is added last, at index 0, from the first record's year and
			// quarter.
			VioItem item = new VioItem();
			item.setIsGroup(true);
			String t = list.get(0).getVioDate().substring(0, 6);
			item.setVioDate(String.format("%s年第%d季度", t.substring(0, 4), (int) Math.ceil(Integer.valueOf(t.substring(4, 6)) / 3.0)));
			list.add(0, item);
		}
	}

	/**
	 * Compares the year text and ceil(month / 3.0); months 01–03 give 1 and 10–12 give 4, so
	 * months 10 and 12 of the same year match.
	 */
	public final boolean isSameQuarter(String time1, String time2) {
		String year1 = time1.substring(0, 4);
		String year2 = time2.substring(0, 4);
		double q1 = Math.ceil(Integer.valueOf(time1.substring(4, 6)) / 3.0);
		double q2 = Math.ceil(Integer.valueOf(time2.substring(4, 6)) / 3.0);
		return year1.equals(year2) && q1 == q2;
	}

	/**
	 * Flat mode: list becomes an exact copy of items, with no header rows.
	 */
	public final void copyItems() {
		list.clear();
		list.addAll(items);
	}

	/**
	 * options1 indexes the year label and option2 the quarter. For example, the second quarter
	 * appends 2 to that year's four digits to form quarterKey, then reloads from page 1.
	 */
	@Override
	public void onOptionsSelect(int options1, int option2, int options3) {
		String year = options1Items.get(options1);
		String month = options2Items.get(options1).get(option2);
		String year_ = year.substring(0, 4);

		Logger.log("季度---" + year_ + (option2 + 1));
		periodMode = 2;
		quarterKey = year.substring(0, 4) + (option2 + 1);
		onRefresh();
	}
}
