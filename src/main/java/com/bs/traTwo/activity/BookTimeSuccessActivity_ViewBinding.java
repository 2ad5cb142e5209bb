/*
 * Attaches BookTimeSuccessActivity's ten view fields to the inflated layout and detaches them in
 * unbind. The back and right header icons get debouncing click listeners that call onViewClicked,
 * and they are kept in viewHeadLeft and viewHeadRight. The title and the seven detail labels are
 * only looked up and cast. unbind can be used once: it nulls the target, its fields and the two
 * listeners.
 */
package com.bs.traTwo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bs.tra.R;

public class BookTimeSuccessActivity_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null so that a repeated call can be detected.
     */
    public BookTimeSuccessActivity target;

    public View viewHeadLeft;
    public View viewHeadRight;

    @UiThread
    public BookTimeSuccessActivity_ViewBinding(final BookTimeSuccessActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with an exception naming headLeft and onViewClicked when the
        // layout lacks this id, so the layout must contain every id bound here.
        view = Utils.findRequiredView(source, R.id.head_left, "field 'headLeft' and method 'onViewClicked'");
        target.headLeft = Utils.castView(view, R.id.head_left, "field 'headLeft'", ImageView.class);
        viewHeadLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'headTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.head_right, "field 'headRight' and method 'onViewClicked'");
        target.headRight = Utils.castView(view, R.id.head_right, "field 'headRight'", ImageView.class);
        viewHeadRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // These seven labels are the ones initViews writes into, so their ids must exist in
        // activity_book_time_success, which onCreate sets as the content view.
        target.tvBookBrigade = Utils.findRequiredViewAsType(source, R.id.tv_book_brigade, "field 'tvBookBrigade'", TextView.class);
        target.tvVehStyle = Utils.findRequiredViewAsType(source, R.id.tv_vehStyle, "field 'tvVehStyle'", TextView.class);
        target.tvVehNum = Utils.findRequiredViewAsType(source, R.id.tv_vehNum, "field 'tvVehNum'", TextView.class);
        target.tvBookDealTime = Utils.findRequiredViewAsType(source, R.id.tv_book_dealTime, "field 'tvBookDealTime'", TextView.class);
        target.tvBookNo = Utils.findRequiredViewAsType(source, R.id.tv_book_no, "field 'tvBookNo'", TextView.class);
        target.tvBookTime = Utils.findRequiredViewAsType(source, R.id.tv_book_time, "field 'tvBookTime'", TextView.class);
        target.tvBookAddress = Utils.findRequiredViewAsType(source, R.id.tv_book_address, "field 'tvBookAddress'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BookTimeSuccessActivity target = this.target;
        // A second unbind throws rather than touching views that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headLeft = null;
        target.headTitle = null;
        target.headRight = null;
        target.tvBookBrigade = null;
        target.tvVehStyle = null;
        target.tvVehNum = null;
        target.tvBookDealTime = null;
        target.tvBookNo = null;
        target.tvBookTime = null;
        target.tvBookAddress = null;

        // Removing the listeners breaks the reference that each anonymous listener holds to the
        // activity.
        viewHeadLeft.setOnClickListener(null);
        viewHeadLeft = null;
        viewHeadRight.setOnClickListener(null);
        viewHeadRight = null;
    }
}
