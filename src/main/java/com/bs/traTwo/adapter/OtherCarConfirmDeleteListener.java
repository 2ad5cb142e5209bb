/*
 * When the confirm button of a car delete sheet is pressed, posts an UNBING_VEH event on the
 * default EventBus carrying the car at the stored row of TraOtherCarAdapter, then dismisses the
 * sheet.
 */
package com.bs.traTwo.adapter;

import app.data.MessageEvent;
import app.ui.ActionSheet;

import org.greenrobot.eventbus.EventBus;

/**
 * 确认按钮
 */
public class OtherCarConfirmDeleteListener implements ActionSheet.ActionSheetListener {
    public final OtherCarDeleteClickListener deleteListener;

    public OtherCarConfirmDeleteListener(OtherCarDeleteClickListener listener) {
        deleteListener = listener;
    }

    @Override
    public void onClick(ActionSheet actionSheet) {
        EventBus.getDefault().post(new MessageEvent(MessageEvent.EventType.UNBING_VEH, deleteListener.adapter.cars.get(deleteListener.position)));
        actionSheet.dismiss();
    }
}
