/*
 * Popup that shows the user agreement and reports acceptance. The constructor sizes the popup to
 * seven-eighths of the screen and at once posts the plate token to AppConfig.agreementUrl, then
 * fills the title and text from the response. Agree posts AGREE_AGREEMENT and closes; disagree
 * only closes, so a refusal reaches listeners only as the absence of that event.
 */
package com.bs.tra.popUpWindow;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ObjectUtils;
import com.bs.tra.R;

import app.codec.Base64Util;
import app.data.AppConfig;
import app.data.MessageEvent;
import app.data.ToastUtils2;
import app.net.HttpHelper;
import app.net.ProgressJsonCallback;
import app.ui.popup.BasePopup;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 功 能：显示用户协议
 */
public class ShowAgreementPop extends BasePopup {

    @BindView(R.id.tv_agreement_title)
    public TextView tvAgreementTitle;
    @BindView(R.id.tv_agreement)
    public TextView tvAgreement;
    @BindView(R.id.bt_disagree)
    public Button btDisagree;
    @BindView(R.id.bt_sure)
    public Button btSure;
    public Activity hostActivity;

    public ShowAgreementPop(Context context) {
        super(context);
        // Callers must pass an Activity; any other Context makes this cast throw
        // ClassCastException.
        hostActivity= (Activity) context;
        // The division runs first: a 1080-pixel width gives 1080 / 8 = 135, times 7 = 945.
        setWidth(screenSize.x / 8 * 7);
        setHeight(screenSize.y / 8 * 7);
        Map<String, Object> pram = new HashMap<>();
        pram.put("tt2", AppConfig.plateNumber);
        // The request starts in the constructor, so the text may arrive after the popup is already
        // shown; until then the views keep what the layout set.
        HttpHelper.post(AppConfig.agreementUrl, pram, new ProgressJsonCallback(hostActivity, "请稍候...") {
            @Override
            public void handleSuccess(JSONObject result) {
                if ("000".equals(result.getString("RETURNCODE"))) {
                    String text = result.getString("TEXT");
                    String title = result.getString("TITLE");
                    // An empty TEXT or TITLE leaves the current view text in place rather than
                    // blanking it.
                    if (ObjectUtils.isNotEmpty(text)) {
                        tvAgreement.setText(text);
                    }
                    if (ObjectUtils.isNotEmpty(title)) {
                        tvAgreementTitle.setText(title);
                    }
                } else {
                    // ERRORMSG is Base64-encoded and is shown only if it decodes to non-empty
                    // text.
                    String errorMsg = Base64Util.decodeToString(result.getString("ERRORMSG"));
                    if (ObjectUtils.isNotEmpty(errorMsg)) {
                        ToastUtils2.showShortToast(ShowAgreementPop.this.context, errorMsg);
                    }
                }
            }

            // Transport errors are ignored; the popup stays open with its existing text.
            @Override
            public void handleError(JSONObject result) {

            }
        });
    }

    @OnClick({R.id.bt_sure, R.id.bt_disagree})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_sure:
                // Only the agree path posts an event; it is sent before the popup is dismissed.
                EventBus.getDefault().post(new MessageEvent(MessageEvent.EventType.AGREE_AGREEMENT));
                dismiss();
                break;
            case R.id.bt_disagree:
                dismiss();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.pop_show_agreement;
    }

    @Override
    public void bindViews(View view) {
        ButterKnife.bind(this, view);
    }

}
