/*
 * Lists violation decision items for the plate in AppConfig.selectedPlate, reloading them on every
 * onResume, and lets the user pick some to submit or open one for details. Rows come from a
 * Base64-encoded JSON list mapped to VioItem objects held in vioItems, which the adapter shares
 * along with checkedIds. Select-all checks only items whose type is "D", and submission needs
 * between 1 and 10 selected ids, which go to ReadActivity. Back always returns to LoginActivity
 * with the stack cleared above it.
 */
package com.bs.tra.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ObjectUtils;
import com.bs.tra.R;
import com.bs.tra.base.BaseActivity;
import com.bs.tra.entity.VioItem;

import app.codec.Base64Util;
import app.data.AppConfig;
import app.data.CommonUtils;
import app.data.Logger;
import app.net.ActivityJsonCallback;
import app.net.HttpHelper;
import app.ui.adapter.VioItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainCastActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    public ListView listView;
    public Button selectAllButton;
    public Button submitButton;
    public TextView selectedCountView;

    public VioItemAdapter adapter;
    /**
     * Same list instance the adapter displays; it is cleared and refilled in place on each load so
     * the adapter sees changes.
     */
    public List<VioItem> vioItems = new ArrayList<>();
    /**
     * Selected ids, shared with the adapter; its size drives the count text and the submit limits.
     */
    public ArrayList<String> checkedIds = new ArrayList<>();
    /**
     * Optional "intent" extra from the launching screen, copied into each loaded item when
     * non-empty.
     */
    public String intentValue = null;

    @Override
    public void initViews() {

        // Sets the title bar text; the two empty strings leave the other two labels blank.
        setButtonTexts("决定书处理", "", "");

        initLoadingViews();

        selectedCountView = (TextView) findViewById(R.id.selected_count);
        selectAllButton = (Button) findViewById(R.id.btn_select);
        submitButton = (Button) findViewById(R.id.btn_submit);

        listView = (ListView) findViewById(R.id.list_view);
        adapter = new VioItemAdapter(this, vioItems, checkedIds);
        listView.setAdapter(adapter);
        listView.setVerticalScrollBarEnabled(false);
        listView.setDividerHeight(0);
    }

    @Override
    public void initData() {
        // Buttons route through this activity's click handling, which BaseActivity is expected to
        // pass to handleClick below.
        selectAllButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Returns to LoginActivity with the task cleared above it, then finishes, so this screen
        // never remains in the back stack.
        navigateClearTop(LoginActivity.class);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_cast);
        Bundle bundle = this.getIntent().getExtras();
        // Without extras intentValue stays null and items get no intent value.
        if (ObjectUtils.isNotEmpty(bundle)) {
            intentValue = bundle.getString("intent");        //接受传递过来的参数
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores positions past the list end, which can occur while a reload has just cleared
        // vioItems.
        if (position >= vioItems.size()) {
            return;
        }
        VioItem item = vioItems.get(position);
        Logger.info("详情---" + item.getVioId());
        Intent intent = new Intent();
        intent.putExtra("vioID", item.getVioId());
        // The "isShowBill" extra is filled with the item's vioAddress value.
        intent.putExtra("isShowBill", item.getVioAddress());
        intent.putExtra("VIOIDMAC", item.getVIOIDMAC());
        intent.setClass(this, DetailsActivity.class);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Selection is reset before every reload so ids from an earlier visit cannot be submitted
        // with a fresh list.
        checkedIds.clear();
        selectAllButton.setText("全选");
        loadCastList(AppConfig.selectedPlate);
    }

    @Override
    public void handleClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                onBackPressed();
                break;
            case R.id.img_refresh:
                loadCastList(AppConfig.selectedPlate);
                break;
            case R.id.btn_select:
                // Rebuilt from scratch each tap; the button's current text decides whether this
                // selects or clears.
                checkedIds.clear();
                if ("全选".equals(selectAllButton.getText().toString())) {
                    for (VioItem temp : vioItems) {
                        // Select-all checks only items whose type is "D"; all others are
                        // unchecked, so "select all" may select fewer than every row.
                        if ("D".equals(temp.getVioType())) {
                            temp.setCheck(true);
                        } else {
                            temp.setCheck(false);
                        }
                    }
                    selectAllButton.setText("取消全选");
                } else {
                    for (VioItem temp : vioItems) {
                        temp.setCheck(false);
                    }
                    selectAllButton.setText("全选");
                }
                adapter.notifyDataSetChanged();
                // updateSelectedCount does not read its argument; the count shown comes from
                // checkedIds.
                updateSelectedCount(adapter.collectSelected());
                break;
            case R.id.btn_submit:
                if (checkedIds.size() == 0) {
                    showLongToast("请选择违法行为信息！");
                    return;
                }
                // Submission is limited to 1 to 10 items: 0 or 11 or more show a toast and stop.
                if (checkedIds.size() > 10) {
                    showLongToast("选择起数不得大于10起！");
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(this, ReadActivity.class);
                intent.putStringArrayListExtra("checkList", checkedIds);
                startActivity(intent);
                break;
        }
    }

    //待签收决定书列表接口(通过车牌)
    public final void loadCastList(String selectedPlate) {
        // Rows are cleared and the adapter notified before the request, so stale items disappear
        // even if the request fails.
        vioItems.clear();
        adapter.notifyDataSetChanged();
        String url = "http://203.0.113.10:8082/124/fapp/buzz/vioqrymgr/getCastNoVio.json";
        StringBuffer sbf = new StringBuffer();
        sbf.append("?tt2=" + selectedPlate);
        // Appends a random value so each request URL differs from the last.
        sbf.append("&rnd=" + CommonUtils.randomString());
        String fullUrl = url + sbf.toString();
        HttpHelper.get(fullUrl, new ActivityJsonCallback<String>(this) {
            @Override
            public void handleError(JSONObject object) {
                // Both dialog buttons dismiss and go back, so a failed load always leaves this
                // screen.
                showDialog("无此决定书编号违法行为数据！", "提示", "确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                onBackPressed();
                            }
                        }, "返回",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                onBackPressed();
                            }
                        });
            }

            @Override
            public void handleSuccess(JSONObject object) {
                String arrays = object.getString("VIOLIST");
                // VIOLIST holds Base64 text; it is decoded and then parsed as a JSON array before
                // mapping.
                String violist = Base64Util.decodeToString(arrays);
                Logger.info("violist=" + violist);
                JSONArray arrays_cast = JSON.parseArray(violist);
                int length = arrays_cast.size();
                Logger.info("length=" + length);
                for (int i = 0; i < length; i++) {
                    JSONObject temp = arrays_cast.getJSONObject(i);
                    VioItem item = new VioItem();
                    item.setVioId(temp.getString("VIOID"));
                    item.setVioType(temp.getString("VIOTYPE"));
                    item.setVioMsg(temp.getString("VIOMSG"));
                    item.setVioTime(temp.getString("VIODATE"));
                    item.setVioMoney(temp.getString("VIOMONEY"));
                    item.setVioAddress(temp.getString("VIOADDRESS"));
                    item.setVioInf(temp.getString("VIOINF"));
                    // Every loaded item starts unchecked, consistent with onResume clearing
                    // checkedIds.
                    item.setCheck(false);
                    item.setVioMark(temp.getString("VIOMARK"));
                    item.setVIOIDMAC(temp.getString("VIOIDMAC"));
                    if (ObjectUtils.isNotEmpty(intentValue)) {
                        item.setIntent(intentValue);
                    }
                    vioItems.add(item);
                }
                adapter.notifyDataSetChanged();
                updateSelectedCount(adapter.collectSelected());
            }
        });
    }

    /**
     * The count text comes from checkedIds, not the count argument; the two checks run in order,
     * so with 0 items and 0 selected the first sets "取消全选" and the second resets it to "全选".
     */
    public void updateSelectedCount(int count) {
        selectedCountView.setText("已选择" + checkedIds.size() + "起");
        if (vioItems.size() == checkedIds.size()){
            selectAllButton.setText("取消全选");
        }

        if (checkedIds.size() == 0 ){
            selectAllButton.setText("全选");
        }
    }
}
