/*
 * Shows a title-less dialog with the user agreement and privacy notice, in which two bracketed
 * titles open WebActivity and two buttons report agree or cancel to listeners set by the caller.
 * onCreateView inflates the layout, then initViews finds the views and builds the styled text,
 * then setButtonListeners wires the buttons, an order that needs the buttons found before
 * listeners are attached. Neither button dismisses the dialog here; that is left to the listeners.
 */
package com.bs.traTwo.dialogUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.bs.tra.R;
import com.bs.tra.activity.WebActivity;

public class PrivacyDialog extends DialogFragment {
    public TextView protocolText;
    public Button agreeButton, cancelButton;

    /**
     * Listeners stay null until a setter runs; they are looked up at click time, so setting them
     * after the dialog is shown still takes effect.
     */
    public PrivacyDialog.CommDialogClickListener commListener = null;
    public PrivacyDialog.CancelDialogClickListener cancelListener = null;

    public static PrivacyDialog.CommDialogClickListener getCommListener(PrivacyDialog as) {
        return as.commListener;
    }

    public static PrivacyDialog.CancelDialogClickListener getCancelListener(PrivacyDialog as) {
        return as.cancelListener;
    }

    public interface CommDialogClickListener {
        void onCommClick();
    }

    public interface CancelDialogClickListener {
        void onCancelClick();
    }

    public PrivacyDialog() {
        new Handler();
    }

    public static PrivacyDialog newInstance(Context context) {
        PrivacyDialog fragment = new PrivacyDialog();
        return fragment;
    }

    /**
     * A null listener makes its button do nothing, including not closing the dialog.
     */
    public final void setButtonListeners() {
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCommListener(PrivacyDialog.this) != null) {
                    getCommListener(PrivacyDialog.this).onCommClick();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getCancelListener(PrivacyDialog.this) != null) {
                    getCancelListener(PrivacyDialog.this).onCancelClick();
                }
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The title is removed before the layout is inflated, and touches outside the window do
        // not close the dialog.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.privacy_dialog, container);
        initViews(view);
        setButtonListeners();
        return view;
    }

    public void setOnCancelDialogClickListener(PrivacyDialog.CancelDialogClickListener listener) {
        this.cancelListener = listener;
    }

    public void setOnCommDialogClickListener(PrivacyDialog.CommDialogClickListener listener) {
        this.commListener = listener;
    }

    public final void initViews(View view) {
        TextView title = view.findViewById(R.id.tv_title);
        protocolText = view.findViewById(R.id.protocol);
        agreeButton = view.findViewById(R.id.agree_btn);
        cancelButton = view.findViewById(R.id.cancel_btn);

        // The span offsets below count characters of this exact text: 12 is the opening bracket of
        // the first title and 18 the word between the titles, so [12,18) covers the bracketed
        // agreement title and [19,27) the bracketed privacy title, ending before the full stop at
        // 27; editing the text means recounting them.
        SpannableString protocol = new SpannableString("请在使用前务必仔细阅读:《用户协议》及《隐私政策协议》。点击前述协议和政策即可阅读完整内容，如您同意并接受全部条款，请点击同意并开始使用我们的产品及服务\r\n\n未经您明确同意，我们不会对您进行跟踪，不会从第三方获取、共享或向其提供您的信息");
        // The titles get their blue only from these spans, because the clickable spans below
        // override updateDrawState without calling the default that would apply the link colour.
        protocol.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.privacyBlue)), 12, 18, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        protocol.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.privacyBlue)), 19, 27, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        protocol.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens WebActivity with a title extra and a url extra for the agreement page.
                Intent intent = new Intent();
                intent.setClass(getActivity(), WebActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", "http://203.0.113.10:8081/124/useragreement.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 12, 18, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        protocol.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), WebActivity.class);
                intent.putExtra("title", "隐私政策协议");
                intent.putExtra("url", "http://203.0.113.10:8081/124/ysxy.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 19, 27, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // LinkMovementMethod is what delivers taps to the ClickableSpans; the transparent
        // highlight hides the background that would otherwise flash over a tapped title.
        protocolText.setHighlightColor(Color.TRANSPARENT);
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        protocolText.setText(protocol);
    }
}
