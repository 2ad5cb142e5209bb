/*
 * Full-width popup asking whether to edit vehicle details: the confirm button broadcasts an
 * EDIT_CAR event on EventBus for whichever screen subscribes, and both buttons close the popup.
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
 * 修改车辆信息弹窗
 */
public class EditCarPopup extends BasePopup implements View.OnClickListener {
    public TextView cancelButton, editButton;

    public EditCarPopup(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Full width, but only as tall as its layout content.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_edit_car;
    }

    @Override
    public void bindViews(View v) {
        cancelButton = (TextView) v.findViewById(R.id.cancel_button);
        // editButton is bound to the confirm_button view, so its clicks arrive in onClick under
        // that id.
        editButton = (TextView) v.findViewById(R.id.confirm_button);

        cancelButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_button:
                dismiss();
                break;
            case R.id.confirm_button:
                //confirm edit
                EventBus.getDefault().post(new MessageEvent(MessageEvent.EventType.EDIT_CAR));
                dismiss();
                break;
        }
    }
}
