/*
 * Lets the user pick a brigade for a window appointment. It loads the detachments for the current
 * city into a spinner, then loads the brigades of the selected detachment into a two-column grid.
 * Both lists arrive as a Base64 string holding a JSON array, and each row is mapped to the same
 * bean type. Selecting a spinner item stores its code in deptCode and requests its brigades.
 * Tapping a grid item either opens the booking-time screen or shows the item's notice, depending
 * on its CANSUB value.
 */
package com.bs.traTwo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ObjectUtils;
import com.bs.tra.R;
import com.bs.tra.base.BaseActivity;
import com.bs.traTwo.adapter.BookBrigadeAdapter;
import com.bs.traTwo.bean.BookBrigadeBean;

import app.net.HttpHelper;
import app.net.ProgressJsonCallback;
import app.data.AppConfig;
import app.data.PrefKeys;
import app.data.PrefsStore;
import app.data.ToastUtils2;
import app.codec.Base64Util;
import app.ui.ActionSheet;
import app.ui.DialogHelper;

import ui.adapter.DeptListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 窗口预约处理违法 选择室队
 */
public class BookBrigadeActivity extends BaseActivity {
    @BindView(R.id.head_left)
    public ImageView headLeft; //头部返回按钮
    @BindView(R.id.head_right)
    public ImageView headRight;//头部右侧按钮
    @BindView(R.id.head_title)
    public TextView headTitle;//头部标题
    @BindView(R.id.tv_city)
    public TextView tvCity; //显示当前城市
    @BindView(R.id.sp_detachment)
    public Spinner spDetachment; //支队列表
    @BindView(R.id.recy_brigade)
    public RecyclerView recyBrigade; //室队列表

    //----------------------------------------------------------------------------------------------
    public PrefsStore spHelper;
    public String cityName;  //当前城市名称
    public String cantonCode; //当前城市Code
    public List<BookBrigadeBean> detachmentList; //支队列表集合
    public List<BookBrigadeBean> brigadeList; //室队列表集合
    public BookBrigadeAdapter adapter; //列表适配器
    /**
     * The index the server reports in the detachment response; it is reset to 0 when it equals the
     * list size.
     */
    public int curIndex; //当前位置
    /**
     * Sent as the code parameter of the brigade request, and set from the chosen detachment.
     */
    public String deptCode; //当前支队编码

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        spHelper = PrefsStore.getInstance(this);
        headLeft.setImageResource(R.drawable.h_back);
        headTitle.setText("窗口预约处理违法");
        // City name and area code come from preferences. When either is empty, a fixed city label
        // or a fixed default code is used instead, so the detachment request always carries a
        // canton value.
        cityName = spHelper.get(PrefKeys.city);
        cantonCode = spHelper.get(PrefKeys.adCode);
        if (ObjectUtils.isNotEmpty(cityName)) {
            tvCity.setText(cityName);
        } else {
            tvCity.setText("福州市");
        }
        if (ObjectUtils.isEmpty(cantonCode)) {
            cantonCode = "350100";
        }
        // The adapter is created only once, and initData attaches the item listener to this same
        // instance.
        if (adapter == null)
            adapter = new BookBrigadeAdapter(this);
        //初始化列表
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        recyBrigade.setLayoutManager(manager);
        //设置适配器
        recyBrigade.setAdapter(adapter);
        // Detachments are requested first; brigades are requested only after a detachment is
        // selected.
        loadDetachments(); //加载支队
    }

    @Override
    public void initData() {
        adapter.setListener(new BookBrigadeAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position, List<BookBrigadeBean> brigades) {
                // A CANSUB of 1 passes the brigade's code, address and name to BookTimeActivity
                // and closes this screen. Any other value shows the brigade's NOTICE in a warning
                // dialog that has only a confirm button.
                if (brigades.get(position).getCANSUB() == 1) { //跳转到选择预约时间界面
                    String deptcode = brigades.get(position).getDEPTCODE();
                    String deptaddress = String.valueOf(brigades.get(position).getDEPTADDRESS());
                    String deptname = brigades.get(position).getDEPTNAME();
                    Intent intent = new Intent(BookBrigadeActivity.this, BookTimeActivity.class);
                    intent.putExtra("deptcode", deptcode);
                    intent.putExtra("deptaddress", deptaddress);
                    intent.putExtra("deptname", deptname);
                    startActivity(intent);
                    finish();
                } else {
                    String message = brigades.get(position).getNOTICE().toString();
                    ActionSheet dialog = DialogHelper.showWarningDialog(BookBrigadeActivity.this, message, false);
                    dialog.setConfirmText("确定");
                }
            }
        });
        spDetachment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Runs whenever the spinner selection changes, including the initial selection
                // Android reports after loadDetachments fills the spinner.
                deptCode = detachmentList.get(position).getDEPTCODE();
                loadBrigadeList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_brigade);
        ButterKnife.bind(this);
    }

    @Override
    public void handleClick(View v) {

    }

    @OnClick({R.id.head_left, R.id.head_right})
    public void onViewClicked(View view) {//点击事件
        switch (view.getId()) {
            case R.id.head_left:
                //返回
                this.finish();
                break;
            case R.id.head_right:
                break;
        }
    }

    //加载室队列表
    public final void loadBrigadeList() {
        Map<String, Object> params = new HashMap<>();
        params.put("code", deptCode);
        params.put("tt2", AppConfig.plateNumber);
        HttpHelper.post(AppConfig.dwUrl, params, new ProgressJsonCallback(this, "请稍候...") {
            @Override
            public void handleSuccess(JSONObject result) {
                // On 000, the Base64 LIST is decoded and parsed. A non-empty array replaces
                // brigadeList and refreshes the grid, and an empty array clears the grid. An empty
                // decoded string leaves the grid as it was.
                if ("000".equals(result.getString("RETURNCODE"))) {
                    String content = Base64Util.decodeToString(result.getString("LIST"));
                    if (ObjectUtils.isNotEmpty(content)) {
                        JSONArray array = JSON.parseArray(content);
                        if (array.size() > 0) {
                            brigadeList = new ArrayList<>();
                            for (int i = 0; i < array.size(); i++) {
                                JSONObject rowS = array.getJSONObject(i);
                                BookBrigadeBean brigade = new BookBrigadeBean();
                                brigade.setNOTICE(rowS.getString("NOTICE"));
                                brigade.setCANSUB(rowS.getInteger("CANSUB"));
                                brigade.setDEPTCODE(rowS.getString("DEPTCODE"));
                                brigade.setDEPTNAME(rowS.getString("DEPTNAME"));
                                brigade.setDEPTADDRESS(rowS.getString("DEPTADDRESS"));
                                brigadeList.add(brigade);
                            }
                            //设置室队数组
                            adapter.setBrigades(brigadeList);
                            adapter.notifyDataSetChanged();
                        } else {
                            //设置室队数组
                            List<BookBrigadeBean> list = new ArrayList<>();
                            adapter.setBrigades(list);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // Any other return code shows the decoded ERRORMSG as a toast unless it
                    // decodes to empty. Request errors below are ignored.
                    String msg = Base64Util.decodeToString(result.getString("ERRORMSG"));
                    if (ObjectUtils.isNotEmpty(msg))
                        ToastUtils2.showShortToast(BookBrigadeActivity.this, msg);
                }
            }

            @Override
            public void handleError(JSONObject error) {
            }
        });
    }

    //加载支队列表
    public final void loadDetachments() {
        Map<String, Object> params = new HashMap<>();
        params.put("canton", cantonCode);
        params.put("tt2", AppConfig.plateNumber);
        HttpHelper.post(AppConfig.zdUrl, params, new ProgressJsonCallback(this, "请稍候...") {
            @Override
            public void handleSuccess(JSONObject result) {
                if ("000".equals(result.getString("RETURNCODE"))) {
                    // CURINDEX is read before the list because it picks the initial spinner
                    // position further down.
                    curIndex = result.getInteger("CURINDEX");
                    String content = Base64Util.decodeToString(result.getString("LIST"));
                    if (ObjectUtils.isNotEmpty(content)) {
                        JSONArray array = JSON.parseArray(content);
                        // An empty array stops here and leaves the spinner, detachmentList and
                        // deptCode unchanged.
                        if (array.size() == 0)
                            return;
                        if (array.size() > 0) {
                            detachmentList = new ArrayList<>();
                            for (int i = 0; i < array.size(); i++) {
                                JSONObject rowS = array.getJSONObject(i);
                                BookBrigadeBean brigade = new BookBrigadeBean();
                                brigade.setNOTICE(rowS.getString("NOTICE"));
                                brigade.setCANSUB(rowS.getInteger("CANSUB"));
                                brigade.setDEPTCODE(rowS.getString("DEPTCODE"));
                                brigade.setDEPTNAME(rowS.getString("DEPTNAME"));
                                brigade.setDEPTADDRESS(rowS.getString("DEPTADDRESS"));
                                detachmentList.add(brigade);
                            }
                        }
                        // An index equal to the list length wraps to the first item. For example,
                        // CURINDEX 4 with four detachments selects index 0.
                        if (curIndex == detachmentList.size())
                            curIndex = 0;
                        DeptListAdapter deptlistAdapter = new DeptListAdapter(BookBrigadeActivity.this, detachmentList);
                        spDetachment.setAdapter(deptlistAdapter);
                        spDetachment.setSelection(curIndex);
                        // deptCode is set here as well, so it holds the selected detachment's code
                        // even before the spinner listener runs.
                        deptCode = detachmentList.get(curIndex).getDEPTCODE();
                    }
                } else {
                    String msg = Base64Util.decodeToString(result.getString("ERRORMSG"));
                    if (ObjectUtils.isNotEmpty(msg))
                        ToastUtils2.showShortToast(BookBrigadeActivity.this, msg);
                }
            }

            @Override
            public void handleError(JSONObject error) {
            }
        });
    }
}
