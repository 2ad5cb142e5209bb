/*
 * Shows the traffic violation records of the selected plate as a paged, pull-to-refresh list
 * grouped by month. The user can tick records to open ReadActivity, or tap one to open
 * DetailsActivity. Each page arrives through loadVioList, whose callback appends the decoded
 * records to items. groupByMonth then rebuilds list, which the adapter displays, from items plus
 * inserted month header rows. The adapter holds the same list and checkList objects, so changes to
 * them appear only after notifyDataSetChanged. onResume calls onRefresh, so every return to the
 * screen reloads from page 1 and drops the current selection.
 */
package com.bs.tra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bs.tra.R;
import com.bs.tra.base.BaseActivity;
import com.bs.tra.entity.VioItem;
import com.bs.tra.view.XListView;
import com.bs.traTwo.activity.TraVehTwoActivity;
import com.lidroid.xutils.exception.HttpException;

import app.ui.adapter.VioMixedAdapter;
import app.net.ProgressJsonCallback;
import app.net.HttpHelper;
import app.data.PrefsStore;
import app.data.PrefKeys;
import app.data.Logger;
import app.data.AppConfig;
import app.data.MapUtils;
import app.data.CommonUtils;
import app.codec.Base64Util;

import java.util.ArrayList;
import java.util.List;

public class MainVehActivity extends BaseActivity implements XListView.XListViewListener, AdapterView.OnItemClickListener {
	public Button button_check;
	public Button button_insert;
	public TextView text_number;

	public TextView text_veh;
	public TextView textCount;
	/**
	 * Preference store; the vehicle-switch action removes the stored bind id and owner from it
	 * before leaving for TraVehTwoActivity.
	 */
	public PrefsStore navigator;
	/**
	 * 当前页
	 */
	public int pageIndex = 1;

	public XListView listView;
	/**
	 * Built in initViews over list and checkList, so it renders whatever those two lists hold at
	 * the next notifyDataSetChanged.
	 */
	public VioMixedAdapter adapter;
	/**
	 * 选中的list
	 */
	public ArrayList<String> checkList = new ArrayList<String>();

	/**
	 * 全部数据
	 */
	public List<VioItem> items = new ArrayList<VioItem>();
	/**
	 * 显示的数据
	 */
	public List<VioItem> list = new ArrayList<VioItem>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.turvio_main_veh);
	}

	@Override
	public void onResume() {
		super.onResume();
		onRefresh();
	}

	@Override
	public void onBackPressed() {
		navigateClearTop(LoginActivity.class);
		finish();
	}

	@Override
	public void handleClick(View v) {
		switch (v.getId()) {
		// The title bar's left button and the back key both clear the stack down to LoginActivity
		// and close this screen.
		case R.id.btn_left:
			navigateClearTop(LoginActivity.class);
			finish();
			break;
		case R.id.btn_right:
			navigateTo(MainWaitActivity.class);
			break;
		case R.id.textExchange:
			// Both keys are removed before TraVehTwoActivity starts, so that screen does not see
			// the previously bound vehicle.
			navigator.remove(PrefKeys.currentVehicleBindId); navigator.remove(PrefKeys.owner);
			startActivity(new Intent(this, TraVehTwoActivity.class));
			finish();
			break;
		case R.id.btnSelectAll:
			// The selection is rebuilt from scratch, and the button's current label decides
			// whether this press selects or clears.
			checkList.clear();

			String string = ((Button) v).getText().toString();
			// Select-all ticks only records whose vioType is "D" and unticks every other record;
			// month header rows are never touched.
			if ("全选".equals(string)) {// 全选
				for (VioItem item : items) {
					if (!item.isGroup()) {
						if ("D".equals(item.getVioType())) {
							item.setCheck(true);
						} else {
							item.setCheck(false);
						}
					}
				}
				((Button) v).setText("取消全选");
			} else {// 取消全选
				for (VioItem item : items) {
					if (!item.isGroup()) {
						item.setCheck(false);
					}
				}
				((Button) v).setText("全选");
			}
			adapter.notifyDataSetChanged();
			updateSelectedCount(adapter.collectSelected());
			break;
		case R.id.btnRead:
			// At least one and at most ten selected records are required; for example, eleven
			// selections only show a toast and nothing opens.
			if (checkList.size() == 0) {
				showLongToast("请选择违法行为信息！");
			} else {
				if (checkList.size() > 10) {
					showLongToast("选择起数不得大于10起！");
				} else {
					Intent intent = new Intent();
					intent.setClass(this, ReadActivity.class);
					intent.putStringArrayListExtra("checkList", checkList);
					startActivity(intent);
				}
			}
			break;
		}
	}

	/**
	 * Must have run before onResume, because onRefresh uses listView, adapter and button_check.
	 * Pull-to-load starts enabled here, but onRefresh turns it off until a response reports more
	 * pages.
	 */
	@Override
	public void initViews() {
		navigator = PrefsStore.getInstance(this);

		setButtonTexts("违法记录列表", "", "缴款情况");
		textCount = (TextView) findViewById(R.id.textCount);
		text_number = (TextView) findViewById(R.id.txtIsCheckCount);
		button_check = (Button) findViewById(R.id.btnSelectAll);
		button_insert = (Button) findViewById(R.id.btnRead);
		text_veh = (TextView) findViewById(R.id.textExchange);
		listView = (XListView) findViewById(R.id.listView);

		adapter = new VioMixedAdapter(this, list, checkList);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
		listView.setVerticalScrollBarEnabled(false);// 隐藏滚动条
		listView.setDividerHeight(0);
	}

	@Override
	public void initData() {
		button_check.setOnClickListener(this);
		button_insert.setOnClickListener(this);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
	}

	/**
	 * The label text is taken from checkList.size().
	 */
	public void updateSelectedCount(int count) {
		text_number.setText("已选择" + checkList.size() + "起");
	}

	/**
	 * Resets to page 1 and empties items and the selection. Pull-to-load stays off until the
	 * response compares PAGEINDEX with PAGECOUNT, and list itself is rebuilt only when that
	 * response arrives.
	 */
	@Override
	public void onRefresh() {
		pageIndex = 1;
		items.clear();
		listView.setPullLoadEnable(false);
		checkList.clear();
		adapter.notifyDataSetChanged();
		updateSelectedCount(adapter.collectSelected());
		button_check.setText("全选");
		loadVioList(0, pageIndex, AppConfig.selectedPlate);
	}

	@Override
	public void onLoadMore() {
		// The page number is advanced before the request; a failed request steps it back, so the
		// next pull asks for the same page again.
		pageIndex++;
		loadVioList(0, pageIndex, AppConfig.selectedPlate);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 1 maps to list.get(0). Positions past list.size() are ignored, and header rows
		// open nothing.
		if (position > list.size())
			return;
		VioItem item = list.get(position - 1);
		if (!item.isGroup()) {
			Logger.log("详情---" + item.getVioId());
			Intent intent = new Intent();
			intent.putExtra("vioID", item.getVioId());
			// The record's vioAddress value is passed on under the key "isShowBill".
			intent.putExtra("isShowBill", item.getVioAddress());
			intent.putExtra("VIOIDMAC", item.getVIOIDMAC());
			intent.setClass(this, DetailsActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Requests one page with dataStyle, pageIndex and the plate as tt2, plus a fresh
	 * CommonUtils.randomString() as rnd. Each of the three callbacks ends in finishLoading, so the
	 * pull indicators stop on success, error and failure.
	 */
	public final void loadVioList(int dataStyle, int pageIndex, final String tt2) {
		String url = "http://203.0.113.10:8082/124/fapp/buzz/vioqrymgr/getVehVio.json";
		url += new StringBuffer().append("?dataStyle=" + dataStyle).append("&pageIndex=" + pageIndex).append("&tt2=" + tt2)
				.append("&rnd=" + CommonUtils.randomString()).toString();
		HttpHelper.get(url, new ProgressJsonCallback(this, "加载中...") {

			@Override
			public void handleError(JSONObject jo) {
				// Only the field is stepped back, and never below 1, so a failed first page leaves
				// pageIndex at 1.
				if (MainVehActivity.this.pageIndex > 1) {
					MainVehActivity.this.pageIndex--;
				}
				finishLoading();
			}

			@Override
			public void handleSuccess(JSONObject jo) {
				// VEHNUM and VIOLIST arrive Base64 encoded; the decoded vehicle number is stored
				// in AppConfig.bindId and shown on the switch label.
				AppConfig.bindId = Base64Util.decodeToString(jo.getString("VEHNUM"));
				text_veh.setText(AppConfig.bindId);

				// A blank VIOLIST adds nothing, and items keeps whatever earlier pages added.
				if (CommonUtils.isBlank(jo.getString("VIOLIST"))) {
					textCount.setText(Html.fromHtml("本车共(<font color=red>0</font>)起违法行为！"));
				} else {
					String sDriver = Base64Util.decodeToString(jo.getString("VIOLIST"));
					JSONArray array = JSON.parseArray(sDriver);

					int count = array.size();
					// The summary uses the server's four counters rather than array.size(), which
					// counts only this page's records.
					String text = String.format("本车共(<font color=red>%s</font>)起违法行为:其中(<font color=red>%s</font>)起已处理未缴款，<br>(<font color=red>%s</font>)起未处理未缴款(其中<font color=blue>[%s]</font>起需到交警部门处理)。",
							jo.getString("RECORDCOUNT"), jo.getString("YUCOUNT"),
							jo.getString("UUCOUNT"), jo.getString("UNDOCOUNT"));
					textCount.setSelected(true);
					textCount.setText(Html.fromHtml(text));
					for (int i = 0; i < count; i++) {
						JSONObject object = array.getJSONObject(i);
						VioItem item = new VioItem();
						item.setVioId(object.getString("VIOID"));
						item.setVioType(object.getString("VIOTYPE"));
						item.setVioMsg(object.getString("VIOMSG"));
						item.setVioTime(object.getString("VIODATE"));
						item.setVioMoney(object.getString("VIOMONEY"));
						item.setVioAddress(object.getString("VIOADDRESS"));
						item.setVioInf(object.getString("VIOINF"));
						item.setCheck(false);
						item.setVioMark(object.getString("VIOMARK"));
						item.setVIOIDMAC(object.getString("VIOIDMAC"));
						Logger.log(item.hashCode() + "---" + items.contains(item));
						// Records are appended, so items holds every page loaded since the last
						// refresh.
						items.add(item);
					}
				}

				// This local shadows the field. For example, PAGEINDEX 3 with PAGECOUNT 3 disables
				// pull-to-load, while PAGEINDEX 2 with PAGECOUNT 3 enables it.
				int pageIndex = MapUtils.getIntValue(jo, "PAGEINDEX");
				int pageCount = MapUtils.getIntValue(jo, "PAGECOUNT");
				if (pageIndex >= pageCount) {
					listView.setPullLoadEnable(false);
				} else {
					listView.setPullLoadEnable(true);
				}

				groupByMonth();

				adapter.notifyDataSetChanged();
				finishLoading();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				if (MainVehActivity.this.pageIndex > 1) {
					MainVehActivity.this.pageIndex--;
				}
				finishLoading();
			}

		});
	}

	/**
	 * Rebuilds list as a copy of items, with a header row before each run of records that share
	 * the first six characters of vioTime. Header rows exist only in list, so repeated calls never
	 * duplicate them. Runs follow the order received, so a month that reappears later gets a
	 * second header. Every vioTime needs at least six characters.
	 */
	public final void groupByMonth() {
		list.clear();
		list.addAll(items);
		if (list.size() > 0) {
			String lastMonth = list.get(0).getVioTime().substring(0, 6);
			for (int i = 0; i < list.size(); i++) {
				VioItem item = list.get(i);
				item.setIsGroup(false);
				String currentMonth = item.getVioTime().substring(0, 6);
				if (!lastMonth.equals(currentMonth)) {
					VioItem moonItem = new VioItem();
					moonItem.setIsGroup(true);
					moonItem.setVioTime(currentMonth);
					// Inserting at i pushes the current record to i+1, and the post-increment plus
					// the loop's own increment step past it. For example, months [M1, M2]: at i=1
					// the header goes to index 1, i becomes 2 and then 3, giving [M1, H(M2), M2].
					list.add(i++, moonItem);

					lastMonth = currentMonth;
				}
			}
			// The first run gets its header last, at index 0, taken from the first record's month.
			VioItem item = new VioItem();
			item.setIsGroup(true);
			item.setVioTime(list.get(0).getVioTime().substring(0, 6));
			list.add(0, item);
		}
	}

	/**
	 * Both indicators are stopped because either a refresh or a load-more may be pending; the
	 * refresh label is then set from the current time.
	 */
	public final void finishLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(CommonUtils.formatRelativeTime(CommonUtils.getCurrentDate("yyyyMMddHHmmss")));
	}
}
