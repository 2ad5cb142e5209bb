/*
 * An ImageView that acts as a checkbox: every click flips checked through setChecked, which swaps
 * the image and notifies the listener.
 */
package com.bs.tra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bs.tra.R;

/**
 * 勾选框:点击切换选中状态,选中与未选中各用一张底图。
 */
public class AnimCheckBox extends ImageView {

    public boolean checked;
    /**
     * At most one listener; setting another replaces it, and null turns notices off.
     */
    public OnCheckedChangeListener listener;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(AnimCheckBox checkBox, boolean isChecked);
    }

    public AnimCheckBox(Context context) {
        this(context, null);
    }

    public AnimCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts unchecked with the empty image; no listener is set yet, so nothing is notified.
        setImageResource(R.drawable.check_none_shape);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(!checked);
            }
        });
    }

    public boolean isChecked() {
        return checked;
    }

    // 状态改变时才通知监听
    public void setChecked(boolean checked) {
        // Example: calling setChecked(false) on a new box returns here and fires no callback.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        setImageResource(checked ? R.drawable.check_shape : R.drawable.check_none_shape);
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }
}
