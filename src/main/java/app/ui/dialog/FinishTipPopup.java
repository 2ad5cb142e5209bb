/*
 * Full-width popup shown after a submission: the cancel-id button posts a FINISH event on EventBus
 * so a subscriber can close the page, while the confirm-id button only closes the popup.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bs.tra.R;

import app.data.MessageEvent;
import app.ui.popup.BasePopup;
import org.greenrobot.eventbus.EventBus;

/**
 * 提交成功弹窗,带取消按钮
 */
public class FinishTipPopup extends BasePopup implements View.OnClickListener {

    public TextView finishButton, okButton;

    public FinishTipPopup(Context context) {
        super(context);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_edit_finish;
    }

    @Override
    public void bindViews(View v) {
        // The field names don't follow the ids: finishButton is the cancel_button view and
        // okButton is the confirm_button view.
        finishButton = (TextView) v.findViewById(R.id.cancel_button);
        okButton = (TextView) v.findViewById(R.id.confirm_button);

        finishButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_button:
                //finish page
                EventBus.getDefault().post(new MessageEvent(MessageEvent.EventType.FINISH));
                dismiss();
                break;
            case R.id.confirm_button:
                //confirm
                dismiss();
                break;
        }
    }
}
