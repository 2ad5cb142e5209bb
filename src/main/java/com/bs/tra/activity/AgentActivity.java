/*
 * Searches agent billing sites page by page. The search text, page number, fixed page size and
 * region code are posted to billSitesUrl, and results are appended to the agents list backing the
 * XListView. onRefresh resets to page 1 and clears the list, while onLoadMore bumps pageNumber and
 * fetches the next page. The response's page and count fields decide whether pull-to-load stays
 * enabled. Both the success path and the non-000 error path stop the list indicators through
 * updateRefreshTime.
 */
package com.bs.tra.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bs.tra.R;
import com.bs.tra.base.BaseActivity;
import com.bs.tra.entity.BillSite;
import com.bs.tra.view.XListView;
import com.lidroid.xutils.http.ResponseInfo;

import app.ui.adapter.AgentAdapter;
import app.net.HttpHelper;
import app.net.ProgressJsonCallback;
import app.data.AppConfig;
import app.data.CommonUtils;
import app.data.Logger;
import app.data.MapUtils;
import app.data.ToastUtils2;
import app.codec.Base64Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 代开网点查询
 */
public class AgentActivity extends BaseActivity implements XListView.XListViewListener {

	/**
	 * 1-based page index sent as page; reset by onRefresh and incremented by onLoadMore.
	 */
	public int pageNumber = 1;
	public List<BillSite> agents;
	public AgentAdapter agentAdapter;
	public Button searchButton;
	public EditText searchInput;
	public XListView listView;

	/**
	 * 初始化视图控件
	 */
	@Override
	public void initViews() {
		setButtonTexts("代开网点查询", "", "");
		searchButton = (Button) findViewById(R.id.agent_btn_search);
		searchInput = (EditText) findViewById(R.id.agent_search_name);
		listView = (XListView) findViewById(R.id.agent_listview);
		agents = new ArrayList<BillSite>();
		agentAdapter = new AgentAdapter(AgentActivity.this, agents);
		listView.setAdapter(agentAdapter);
		listView.setPullLoadEnable(true);
		listView.setVerticalScrollBarEnabled(false);
		listView.setDividerHeight(0);
	}

	/**
	 * 初始化控件的事件监听
	 */
	@Override
	public void initData() {
		searchButton.setOnClickListener(this);
		listView.setXListViewListener(this);
	}

	/**
	 * 更新刷新时间
	 */
	public final void updateRefreshTime() {
		listView.stopRefresh();
		listView.stopLoadMore();
		// Stops both indicators whichever gesture started the request, then stamps the current
		// time as the last refresh.
		listView.setRefreshTime(CommonUtils.formatRelativeTime(CommonUtils.getCurrentDate("yyyyMMddHHmmss")));
	}

	/**
	 * 加载代开网点信息列表
	 */
	public final void loadAgents() {
		String name = searchInput.getText().toString();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("page", pageNumber);
		params.put("pagesize", 10);
		params.put("canton", 350);
		// Blank search text leaves bankname out, so the request carries no name filter.
		if (!CommonUtils.isBlank(name)) {
			params.put("bankname", name);
		}
		HttpHelper.post(AppConfig.billSitesUrl, params, new ProgressJsonCallback<String>(this, "努力加载中...") {

			@Override
			public void handleError(JSONObject json) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject result = JSON.parseObject(responseInfo.result.toString(), JSONObject.class);
					String returnCode = MapUtils.getStringValue(result, "returncode");
					// Any returncode other than 000 shows errormsg as a toast and ends the
					// indicators, and the list keeps what it already held.
					if (!"000".equals(returnCode)) {
						ToastUtils2.showLongToast(AgentActivity.this, MapUtils.getStringValue(result, "errormsg"));
						updateRefreshTime();
						handleError(result);
					} else {
						handleSuccess(result);
					}
				} catch (Exception e) {
					Logger.log("resp解析异常:" + e.toString());
				} finally {
					dismissProgress();
				}
			}

			@Override
			public void handleSuccess(JSONObject data) {
				// The billsites field is Base64-decoded before JSON parsing. Rows are appended,
				// not replaced, which is why onRefresh must clear agents first.
				agents.addAll(JSON.parseArray(Base64Util.decodeToString(data.getString("billsites")), BillSite.class));
				int count = MapUtils.getIntValue(data, "count");
				System.out.println(count);

				// Load-more is turned off once the returned page reaches count; for example, page
				// 3 with count 3 disables it, and page 2 with count 3 keeps it on.
				if (MapUtils.getIntValue(data, "page") >= count) {
					listView.setPullLoadEnable(false);
				} else {
					listView.setPullLoadEnable(true);
				}
				agentAdapter.notifyDataSetChanged();
				updateRefreshTime();
			}
		});
	}

	/**
	 * 界面创建
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agent_search);
		// Loads page 1 at once; this relies on agents and agentAdapter already existing, since
		// onRefresh clears and notifies them.
		onRefresh();
	}

	/**
	 * 页面刷新
	 */
	@Override
	public void onRefresh() {
		pageNumber = 1;
		agents.clear();
		agentAdapter.notifyDataSetChanged();
		loadAgents();
	}

	/**
	 * 点击事件
	 */
	@Override
	public void handleClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			onBackPressed();
			break;
		case R.id.agent_btn_search:
			onRefresh();
			break;
		}
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		pageNumber++;
		loadAgents();
	}

}
