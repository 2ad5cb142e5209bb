/*
 * Joins the violation IDs passed in the launching intent, asks the server whether they can be
 * handled, then requests the next processing step and sends the user onward. Control runs
 * onCreate, then readCheckList, then checkViolations, then postNextFlow. Each network step starts
 * only from the previous step's success callback, so an error response ends the chain with nothing
 * shown. postNextFlow fills the three flow fields and enables the next button, and handleClick
 * forwards those fields as extras to whichever screen flowType selects.
 */
package com.bs.tra.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.bs.tra.R;
import com.bs.tra.base.BaseActivity;

import app.data.AppConfig;
import app.data.Logger;
import app.net.ActivityJsonCallback;
import app.net.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class ReadActivity extends BaseActivity {

    private Button nextButton;

    /**
     * Filled only by postNextFlow's success callback; until then all three are null.
     */
    private String checkCode, flowType, flowCur;

    @Override
    public void initViews() {
        setButtonTexts("重要提示", "返回", "");
        initLoadingViews();
        nextButton = (Button) findViewById(R.id.next_button);
    }

    @Override
    public void initData() {
        nextButton.setOnClickListener(this);
    }

    /**
     * Joins the "checkList" extra with '|' separators, so [A, B, C] becomes "A|B|C", stores the
     * result in AppConfig.pendingPlate and starts the check. The loop appends every entry but the
     * last with a trailing bar, then the last without one. An empty list makes get(0) throw, and a
     * missing extra throws on size().
     */
    private void readCheckList() {
        ArrayList<String> checkList = getIntent().getStringArrayListExtra("checkList");
        int len = checkList.size()-1;
        StringBuffer violationBuffer = new StringBuffer();
        int i = 0;
        for (; i < len; ++i){
            violationBuffer.append(checkList.get(i) + "|");
        }
        violationBuffer.append(checkList.get(i));
        Logger.debug("checkList = " + violationBuffer.toString());
        AppConfig.pendingPlate = violationBuffer.toString();
        checkViolations(AppConfig.pendingPlate, AppConfig.selectedPlate);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read);
        readCheckList();
    }

    /**
     * 提交违法行为受理下一步接口
     */
    private void postNextFlow(String vioIds, String tt2) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("vioIDS", vioIds);
        paramMap.put("flowType", "");
        paramMap.put("flowCur", "");
        paramMap.put("checkCode", "");
        paramMap.put("tt2", tt2);
        // The flow fields go out empty; the reply supplies their values.
        HttpHelper.post("http://203.0.113.10:8082/124/fapp/buzz/viooprmgr/oprNextFlow.json", paramMap, new ActivityJsonCallback<String>(this) {
            @Override
            public void handleSuccess(JSONObject respObj) {
                checkCode = respObj.getString("CHECKCODE");
                flowType = respObj.getString("FLOWTYPE");
                // getInteger returns null when FLOWCUR is absent, and String.valueOf then yields
                // the text "null".
                flowCur = String.valueOf(respObj.getInteger("FLOWCUR"));

                Logger.debug("checkcode："+checkCode+"--flowtype："+flowType+"--flowcur："+flowCur);
                // The next button is enabled only here, once the values it forwards have arrived.
                nextButton.setClickable(true);
                nextButton.setEnabled(true);
                nextButton.setTextColor(Color.WHITE);
            }

            @Override
            public void handleError(JSONObject respObj) {
            }
        });
    }

    /**
     * 处理控件点击事件
     *
     * @param v View
     */
    @Override
    public void handleClick(View v) {
        switch (v.getId()) {
            case R.id.next_button://下一步
                // FLOWTYPE "P1" leads to CheckPayActivity; any other value, including a still-null
                // flowType, leads to HandleActivity. Both receive the same three extras, and
                // finish() removes this screen from the back stack.
                if("P1".equals(flowType)){
                    Intent intent = new Intent();
                    intent.setClass(ReadActivity.this, CheckPayActivity.class);
                    intent.putExtra("checkcode", checkCode);
                    intent.putExtra("flowtype", flowType);
                    intent.putExtra("flowcur", flowCur);
                    startActivity(intent);
                    finish();
                }else {
                    Intent intent = new Intent();
                    intent.setClass(ReadActivity.this, HandleActivity.class);
                    intent.putExtra("checkcode", checkCode);
                    intent.putExtra("flowtype", flowType);
                    intent.putExtra("flowcur", flowCur);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.btn_left:
                this.onBackPressed();
                break;
            // Refresh re-runs the whole chain from the intent extras.
            case R.id.img_refresh:
                readCheckList();
                break;
            default:
                break;
        }
    }

    //检测已选违法是否可办理
    private void checkViolations(String pendingPlate, String selectedPlate) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("vioIDS", pendingPlate);
        paramMap.put("tt2", selectedPlate);
        HttpHelper.post("http://203.0.113.10:8082/124/fapp/buzz/viooprmgr/checkVioByIDS.json", paramMap, new ActivityJsonCallback<String>(this) {
            @Override
            public void handleSuccess(JSONObject respObj) {
                // Reads the AppConfig values rather than the parameters; when started from
                // readCheckList both hold the same strings.
                postNextFlow(AppConfig.pendingPlate, AppConfig.selectedPlate);
            }

            @Override
            public void handleError(JSONObject respObj) {
            }
        });
    }

}
