/*
 * Runs the law-quiz step of a server-driven flow. On creation it reads the check code, flow type
 * and flow stage from the launching Intent and asks the server for the next step. If the request
 * was sent at stage "0", the reply carries a question that is drawn as radio buttons; otherwise a
 * completion dialog is shown. Picking an option posts the answer with the counters held in fields,
 * and the reply updates them. It then either shows the next question after a two-second message
 * or, once correct answers equal the required total, asks the server for the next step again.
 */
package com.bs.tra.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bs.tra.base.BaseActivity;

import app.codec.Base64Util;
import app.net.ActivityJsonCallback;
import app.net.HttpHelper;
import app.net.ProgressJsonCallback;
import app.data.AppConfig;
import app.data.Logger;
import ui.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import com.bs.tra.R;

/**
 * 法规答题处理页面：
 * 答对规定题数后提交进入下一流程环节
  * **/
public class HandleActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Created in initViews; showLoading and dismissLoading use it without a null check.
     */
    public LoadingDialog loadingDialog;//Loading
    public TextView lawNameView;//法规名称
    /**
     * Replaced by a new RadioGroup on every showOptions call, so it always holds only the current
     * question's options.
     */
    public RadioGroup optionGroup;//选项组
    public LinearLayout optionContainer;//选项容器


    /**
     * These three start from the Intent extras and are overwritten by every oprNextFlow reply, so
     * later requests carry the server's latest values.
     */
    public String checkCode;//校验码
    public String flowType;//流程类型
    public String flowCur;//流程环节
    /**
     * The counters come from server replies and are sent back unchanged in postAnswer; the
     * server's numbers are the ones displayed and tested.
     */
    public int lawCount;//答题总数
    public int defLawCount;//防御法规数
    public int correctCount;//答对题数
    public int currentNo;//当前答题数
    public int lawId;//法规ID
    public int lawAnswer;//法规答案

    @Override
    public void initViews() {
        setButtonTexts("法规答题", "返回", "");
        initLoadingViews();
        // Left-aligned because tv_content shows the progress sentence built in the replies.
        tv_content.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        tv_content.setTextSize(18);

        lawNameView = (TextView)findViewById(R.id.tv_lawname);
        optionContainer = (LinearLayout)findViewById(R.id.layout_options);

        loadingDialog = new LoadingDialog(this, "努力加载中...");
    }

    @Override
    public void initData() {

    }

    @Override
    public void handleClick(View v) {
        // The left header button goes through onBackPressed, so it jumps to the main screen
        // instead of the previous one.
        if(v.getId() == R.id.btn_left){
            onBackPressed();
        } else if(v.getId() == R.id.img_refresh){
            // 重新加载流程
            loadIntentData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_option);
        // The first server request is sent as soon as the layout is set.
        loadIntentData();
    }

    /**
     * Resets checkCode, flowType and flowCur from the Intent, then posts them with the two plate
     * values from AppConfig.
     */
    public final void loadIntentData(){
        Intent intent = getIntent();
        checkCode = intent.getStringExtra("checkcode");
        flowType = intent.getStringExtra("flowtype");
        flowCur = intent.getStringExtra("flowcur");
        Logger.log("checkcode：" + checkCode+"--flowtype："+flowType+"--flowcur："+flowCur);
        postNextFlow(AppConfig.pendingPlate, flowType,flowCur,checkCode, AppConfig.selectedPlate);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // checkedId is the option's LAWITEMINDEX, because showOptions set each button's id to it;
        // rb.getId() therefore equals checkedId and is posted as the answer index.
        RadioButton rb = (RadioButton)findViewById(checkedId);
        Logger.log(rb.getId() + "------" + rb.getText());
        //发送答案
        postAnswer(lawId, rb.getId(), lawCount, defLawCount, correctCount, currentNo,AppConfig.selectedPlate);
    }

    @Override
    public void onBackPressed() {
        // vehicleMode 0 returns to MainVehActivity, any other value to MainCastActivity, both via
        // navigateClearTop.
        if (AppConfig.vehicleMode == 0){
            navigateClearTop(MainVehActivity.class);
        }else {
            navigateClearTop(MainCastActivity.class);
        }
    }

    public void showFinishDialog() {
        // Both buttons dismiss and go back, so every choice in this dialog leaves the screen.
        showDialog("请根据情况返回操作", "处理完成", "已完成处理", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onBackPressed();
            }
        }, "返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onBackPressed();
            }
        });
    }

    /**
     * tt1 and tt2 are sent as vioIDS and tt2. The request uses the arguments, but the C1 check and
     * the reply branch read the fields. Example: fields "C1" and "1" open CheckPayActivity and
     * send no request.
     */
    public final void postNextFlow(final String tt1, final String flowtype, String flowcur, String checkcode,final String tt2){
        Logger.log("checkcode：" + checkCode+"--flowtype："+flowType+"--flowcur："+flowCur);
        // C1 && 1 时转到 CheckPayActivity
        if ("C1".equals(flowType)&& "1".equals(flowCur)) {
            Intent intent = new Intent();
            intent.setClass(this, CheckPayActivity.class);
            intent.putExtra("checkcode", checkCode);
            intent.putExtra("flowtype", flowType);
            intent.putExtra("flowcur", flowCur);
            startActivity(intent);
            // Finishing removes this screen, so backing out of CheckPayActivity does not return
            // here.
            finish();
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("vioIDS", tt1);
        params.put("flowType", flowtype);
        params.put("flowCur", flowcur);
        params.put("checkCode", checkcode);
        params.put("tt2", tt2);
        HttpHelper.post("http://203.0.113.10:8082/124/fapp/buzz/viooprmgr/oprNextFlow.json", params, new ActivityJsonCallback<String>(this) {
            @Override
            public void handleSuccess(JSONObject object) {
                // This reads the field, which still holds the stage this request was sent with
                // because it is only reassigned below; the branch is therefore chosen by the stage
                // before the reply.
                if ("0".equals(flowCur)) { // 流程环节为 0 时继续答题
                    checkCode = object.getString("CHECKCODE");
                    flowType = object.getString("FLOWTYPE");
                    // FLOWCUR arrives as a number and is turned into a string so the "0" and "1"
                    // comparisons work, e.g. 0 becomes "0".
                    flowCur = String.valueOf(object.getInteger("FLOWCUR"));
                    //LAWCOUNT--总共需要答题数量,DEFLAWCNT--防御性答题数量,ANSNO--答对题目数量,CURNO--当前答第几道题,LAWDATA--题目
                    String lawData = Base64Util.decodeToString(object.getString("LAWDATA"));
                    // getInteger results are unboxed into int fields, so a missing key throws
                    // NullPointerException in this callback.
                    lawCount = object.getInteger("LAWCOUNT");
                    defLawCount = object.getInteger("DEFLAWCNT");
                    correctCount = object.getInteger("ANSNO");
                    currentNo = object.getInteger("CURNO");
                    // LAWDATA decodes to a JSON object holding LAWID, LAWNAME, LAWANSWER and
                    // LAWITEM; LAWITEM is itself Base64 text holding the options array.
                    JSONObject lawJson = JSON.parseObject(lawData);
                    lawId = lawJson.getInteger("LAWID");
                    String lawName = lawJson.getString("LAWNAME");
                    lawAnswer = lawJson.getInteger("LAWANSWER");
                    String lawItem = Base64Util.decodeToString(lawJson.getString("LAWITEM"));
                    Logger.log(lawId+"\n"+ lawName+"\n"+ lawItem+"\n"+ lawAnswer);
                    Logger.log("答题总数:"+lawCount+"\n"+"防御性答题数："+defLawCount+"\n"+"答对题数:"+correctCount+"\n"+"当前答题数:"+currentNo);

                    lawNameView.setText(lawName);
                    showOptions(lawItem);
                    // Example: LAWCOUNT 5 and ANSNO 2 give 要答对[5]题，已答对[2]题.
                    tv_content.setText("要答对["+lawCount+"]题，已答对["+correctCount+"]题");
                } else {
                    //进入后续流程
                    checkCode = object.getString("CHECKCODE");
                    flowType = object.getString("FLOWTYPE");
                    flowCur = String.valueOf(object.getInteger("FLOWCUR"));
                    // Any stage other than "0" means the quiz step is over, so only the finish
                    // dialog is shown.
                    showFinishDialog();
                }
            }

            @Override
            public void handleError(JSONObject object) {

            }
        });
    }


    /**
     * index is the chosen option's LAWITEMINDEX and tt1 is sent as tt2; the server uses the posted
     * counters to compute the new ones.
     */
    public final void postAnswer(int lawId, int index, int lawCount, int defLawCnt, int ansNo, int curNo,String tt1) {
        Map<String, Object> params = new HashMap<>();
        params.put("lawID", String.valueOf(lawId));
        params.put("index", String.valueOf(index));//选项索引
        params.put("lawCount", String.valueOf(lawCount));
        params.put("defLawCnt", String.valueOf(defLawCnt));
        params.put("ansNo", String.valueOf(ansNo));
        params.put("curNo", String.valueOf(curNo));
        params.put("tt2", tt1);
        HttpHelper.post("http://203.0.113.10:8082/124/fapp/buzz/viooprmgr/respLaw.json", params, new ProgressJsonCallback<String>(this, "答题中...") {
            @Override
            public void handleSuccess(JSONObject object) {
                //LAWCOUNT--总共需要答题数量,ANSNO--答对题目数量,CURNO--当前答第几道题,LAWDATA--题目
                HandleActivity.this.lawCount = object.getInteger("LAWCOUNT");
                correctCount = object.getInteger("ANSNO");
                currentNo = object.getInteger("CURNO");
                int correctFlag = object.getInteger("ANSSTATE");//1表示答对
                // Example: LAWCOUNT 5 and ANSNO 5 end the quiz. flowType, flowCur and checkCode
                // are still the values from the last oprNextFlow reply, so the next-flow request
                // resends that stage.
                if (HandleActivity.this.lawCount == correctCount) {
                    Logger.log("答题完成！");
                    postNextFlow(AppConfig.pendingPlate, flowType,flowCur,checkCode,AppConfig.selectedPlate);
                } else {
                    if(correctFlag == 1){
                        // The loading dialog doubles as a result message and stays up until the
                        // delayed runnable dismisses it.
                        showLoading("恭喜你答对了!");
                    }else{
                        // INDEX is shown as received, without mapping it to option text.
                        String correctIndex = object.getString("INDEX");
                        showLoading("抱歉，你答错了!正确答案为"+correctIndex);
                    }
                    //进行下一题
                    String lawData = Base64Util.decodeToString(object.getString("LAWDATA"));
                    JSONObject lawJson = JSON.parseObject(lawData);
                    HandleActivity.this.lawId = lawJson.getInteger("LAWID");
                    final String lawName = lawJson.getString("LAWNAME");
                    lawAnswer = lawJson.getInteger("LAWANSWER");
                    final String lawItem = Base64Util.decodeToString(lawJson.getString("LAWITEM"));
                    Logger.log(HandleActivity.this.lawId+"\n"+ lawName+"\n"+ lawItem+"\n"+ lawAnswer);
                    Logger.log("答题总数:"+HandleActivity.this.lawCount+"\n"+"防御性答题数："+defLawCount+"\n"+"答对题数:"+correctCount+"\n"+"当前答题数:"+currentNo);

                    // new Handler() binds to the calling thread's Looper, so this callback must
                    // run on a Looper thread such as the main thread, which the view updates in
                    // run() also need.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lawNameView.setText(lawName);
                            showOptions(lawItem);
                            tv_content.setText("要答对["+HandleActivity.this.lawCount+"]题，已答对["+correctCount+"]题");
                            dismissLoading();
                        }
                    }, 2000);
                }

            }

            @Override
            public void handleError(JSONObject object) {

            }
        });
    }

    public final void showOptions(String lawItem) {
        // Old options are cleared and a fresh group is built, so no checked state carries over
        // between questions.
        optionContainer.removeAllViews();
        optionGroup = new RadioGroup(this);
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels, not dp.
        params.setMargins(0, 10, 0, 10);
        JSONArray items = JSON.parseArray(lawItem);
        for (int i = 0, len = items.size(); i < len; i++) {
            JSONObject obj = items.getJSONObject(i);
            RadioButton rb = new RadioButton(this);
            rb.setButtonDrawable(R.drawable.bg_radiobutton);
            rb.setTextColor(Color.BLACK);
            rb.setText(obj.getString("LAWITEMINF"));
            // Using LAWITEMINDEX as the view id makes checkedId equal the index to post; e.g. an
            // option with index 2 sends index "2".
            rb.setId(obj.getInteger("LAWITEMINDEX"));
            optionGroup.addView(rb, params);
        }
        optionContainer.addView(optionGroup);
        // Every check change posts an answer, so one tap sends exactly one answer for the shown
        // question.
        optionGroup.setOnCheckedChangeListener(this);
    }

    public final void showLoading(String text) {
        // A null text keeps the previous message; if the dialog is already showing, only its text
        // changes.
        if (text != null) {
            loadingDialog.setMessage(text);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public final void dismissLoading() {
        // Does nothing when the dialog is hidden, so it can be called without checking state.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
