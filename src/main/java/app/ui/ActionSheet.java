/*
 * Custom dialog whose title, content and two buttons are looked up from its layout in the
 * constructor. Both buttons route through click, which reads the listener field at click time, so
 * listeners set after construction take effect.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bs.traTwo.R;

/**
 * 提示框:标题、内容,确定与取消两个按钮。type 0 为确认样式,3 为警告样式(标题红色)。
 * 按钮设了监听时由监听处理(是否关闭由监听决定),未设时点击即关闭。
 */
public class ActionSheet extends Dialog {

    public interface ActionSheetListener {
        void onClick(ActionSheet sheet);
    }

    public TextView titleView;
    public TextView contentView;
    public Button confirmButton;
    public Button cancelButton;
    public ActionSheetListener confirmListener;
    public ActionSheetListener cancelListener;

    public ActionSheet(Context context, int type) {
        super(context, R.style.dialog_custom);
        setContentView(R.layout.action_sheet);
        // The views exist only after setContentView, so these lookups must follow it.
        titleView = findViewById(R.id.action_sheet_title);
        contentView = findViewById(R.id.action_sheet_content);
        confirmButton = findViewById(R.id.action_sheet_confirm);
        cancelButton = findViewById(R.id.action_sheet_cancel);
        // Any type other than 3 keeps the layout's title colour; nothing else depends on type.
        if (type == 3) {
            titleView.setTextColor(Color.RED);
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(confirmListener);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(cancelListener);
            }
        });
    }

    /**
     * Public and final, so other code can trigger the same behaviour as a button press; a null
     * listener simply closes the dialog.
     */
    public final void click(ActionSheetListener listener) {
        if (listener != null) {
            listener.onClick(this);
        } else {
            dismiss();
        }
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void setContentText(String text) {
        contentView.setText(text);
    }

    public void setConfirmText(String text) {
        confirmButton.setText(text);
    }

    public void setCancelText(String text) {
        cancelButton.setText(text);
    }

    public void showCancelButton(boolean show) {
        // GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
        cancelButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setConfirmListener(ActionSheetListener listener) {
        // Null restores the default close-on-click.
        confirmListener = listener;
    }

    public void setCancelListener(ActionSheetListener listener) {
        cancelListener = listener;
    }
}
