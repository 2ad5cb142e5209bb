/*
 * Binds ReservationProcessingFragment's list, refresh layout, book button and header text from a
 * root view, routes button clicks to onViewClicked, and undoes all of it on unbind.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ReservationProcessingFragment_ViewBinding implements Unbinder {
        public ReservationProcessingFragment target;

    /**
     * Kept so that unbind can remove the click listener installed here.
     */
    public View btToBookView;

    @UiThread
                public ReservationProcessingFragment_ViewBinding(final ReservationProcessingFragment target, View source) {
            this.target = target;

            target.recyIllegalRecord = Utils.findRequiredViewAsType(source, R.id.recyIllegalRecord, "field 'recyIllegalRecord'", RecyclerView.class);
            target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
            // The button is looked up once and then used both for the field and for the click
            // listener.
            View view = Utils.findRequiredView(source, R.id.btToBook, "field 'btToBook' and method 'onViewClicked'");
            target.btToBook = Utils.castView(view, R.id.btToBook, "field 'btToBook'", Button.class);
            btToBookView = view;
            // DebouncingOnClickListener ignores clicks that come in quick succession and calls
            // onViewClicked with the tapped view.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            // Like the other lookups, this throws if the layout lacks the view or it is not a
            // TextView.
            target.headText = Utils.findRequiredViewAsType(source, R.id.headText, "field 'headText'", TextView.class);
        }

        @Override
    @CallSuper
    public void unbind() {
        ReservationProcessingFragment target = this.target;
        // Throws on a second call, since the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
                this.target = null;

        target.recyIllegalRecord = null;
        target.refreshLayout = null;
        target.btToBook = null;
        target.headText = null;

        // Removing the listener stops later clicks from reaching a fragment whose fields have
        // already been cleared.
        btToBookView.setOnClickListener(null);
        btToBookView = null;
    }
}
