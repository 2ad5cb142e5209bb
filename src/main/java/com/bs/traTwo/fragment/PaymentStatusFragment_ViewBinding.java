/*
 * Binds PaymentStatusFragment's list and refresh layout from a root view and clears both fields
 * again on unbind.
 */
package com.bs.traTwo.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.tra.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PaymentStatusFragment_ViewBinding implements Unbinder {
        public PaymentStatusFragment target;

            @UiThread
                public PaymentStatusFragment_ViewBinding(PaymentStatusFragment target, View source) {
            this.target = target;

            // findRequiredViewAsType throws if the id is missing or the view has another type, so
            // the layout must contain both views.
            target.recyIllegalRecord = Utils.findRequiredViewAsType(source, R.id.recyIllegalRecord, "field 'recyIllegalRecord'", RecyclerView.class);
            target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        }

        @Override
    @CallSuper
    public void unbind() {
        PaymentStatusFragment target = this.target;
        // A second unbind throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
                this.target = null;

        target.recyIllegalRecord = null;
        target.refreshLayout = null;
    }
}
