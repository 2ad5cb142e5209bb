/*
 * Connects the fragment's fields to views found in a source view and sends clicks on the pay and
 * select-all buttons to onViewClicked. The constructor looks up all six views by id and fails if
 * any of them is missing or has the wrong type. It keeps the two clickable views so that unbind
 * can detach their listeners. unbind can run only once, because a second call throws
 * IllegalStateException.
 */
package com.bs.traTwo.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bs.tra.R;
import com.bs.tra.view.AnimCheckBox;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SituationProcessingFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which then serves as the marker that the bindings are already
     * cleared.
     */
    public SituationProcessingFragment target;

    public View viewBtToPay;

    public View viewBtSelectAll;

    @UiThread
    public SituationProcessingFragment_ViewBinding(final SituationProcessingFragment target, View source) {
        this.target = target;

        View view;
        target.recyIllegalRecord = Utils.findRequiredViewAsType(source, R.id.recy_illegal_record, "field 'recyIllegalRecord'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.btToPay, "field 'btToPay' and method 'onViewClicked'");
        target.btToPay = Utils.castView(view, R.id.btToPay, "field 'btToPay'", Button.class);
        viewBtToPay = view;
        // DebouncingOnClickListener drops rapid repeat clicks before passing the click on to
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.headText = Utils.findRequiredViewAsType(source, R.id.head_text, "field 'headText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bt_select_all, "field 'btSelectAll' and method 'onViewClicked'");
        target.btSelectAll = Utils.castView(view, R.id.bt_select_all, "field 'btSelectAll'", Button.class);
        viewBtSelectAll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.isCheck = Utils.findRequiredViewAsType(source, R.id.is_check, "field 'isCheck'", AnimCheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SituationProcessingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyIllegalRecord = null;
        target.refreshLayout = null;
        target.btToPay = null;
        target.headText = null;
        target.btSelectAll = null;
        target.isCheck = null;
        // Removing the listeners stops the button views from keeping a reference to the fragment.
        viewBtToPay.setOnClickListener(null);
        viewBtToPay = null;
        viewBtSelectAll.setOnClickListener(null);
        viewBtSelectAll = null;
    }
}
