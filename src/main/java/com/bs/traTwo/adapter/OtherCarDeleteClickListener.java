/*
 * Handles a tap on a row's delete icon in TraOtherCarAdapter by showing a warning ActionSheet that
 * asks whether to delete that car's number; cancel only dismisses it, and confirm hands off to
 * OtherCarConfirmDeleteListener.
 */
package com.bs.traTwo.adapter;

import android.view.View;

import app.ui.ActionSheet;
import app.ui.DialogHelper;

/**
 * 确认删除
 */
public class OtherCarDeleteClickListener implements View.OnClickListener {
    public final TraOtherCarAdapter adapter;
    /**
     * Row index fixed when the row was bound; the confirm step reads adapter.cars at this same
     * index, so it picks the car that sits there when confirm is pressed.
     */
    public final int position;

    public OtherCarDeleteClickListener(TraOtherCarAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        String number = adapter.cars.get(position).getNUM();
        ActionSheet actionSheet = DialogHelper.showWarningDialog(adapter.activity, "您是否确定删除" + number + "?", true);
        actionSheet.setCancelText("取消");
        actionSheet.setConfirmText("确定");
        actionSheet.setCancelListener(new ActionSheet.ActionSheetListener() {
            @Override
            public void onClick(ActionSheet actionSheet) {
                actionSheet.dismiss();
            }
        });
        actionSheet.setConfirmListener(new OtherCarConfirmDeleteListener(OtherCarDeleteClickListener.this));
    }
}
