/*
 * Connects IllegalBookActivity's tab layout, pager and header views to the layout by ID, and sends
 * clicks on the back icon, the title and the right icon to onViewClicked. The constructor looks up
 * every view, throwing if one is missing, and attaches debouncing listeners to the three clickable
 * ones. unbind nulls the activity's fields and detaches those listeners. It keeps its own
 * references to the clickable views so listeners can be removed after the activity fields are
 * cleared.
 */
package com.bs.traTwo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bs.tra.R;

public class IllegalBookActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value means unbind has already run.
     */
    public IllegalBookActivity target;

    public View headLeftView;

    /**
     * The title is clickable on this screen, so its view is kept for listener removal, unlike
     * screens where the title is only displayed.
     */
    public View headTitleView;

    public View headRightView;

    @UiThread
    public IllegalBookActivity_ViewBinding(final IllegalBookActivity target, View source) {
        this.target = target;

        View view;
        // The tab layout and pager only need typed lookups because they have no click bindings;
        // initTabs relies on both being non-null.
        target.idTbIllegalTab = Utils.findRequiredViewAsType(source, R.id.id_tb_illegal_tab, "field 'idTbIllegalTab'", TabLayout.class);
        target.vpIllegal = Utils.findRequiredViewAsType(source, R.id.vp_illegal, "field 'vpIllegal'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.head_left, "field 'headLeft' and method 'onViewClicked'");
        target.headLeft = Utils.castView(view, R.id.head_left, "field 'headLeft'", ImageView.class);
        headLeftView = view;
        // Each clickable view gets its own debouncing listener, and all three forward to the same
        // onViewClicked, which decides the action by view ID.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.head_title, "field 'headTitle' and method 'onViewClicked'");
        target.headTitle = Utils.castView(view, R.id.head_title, "field 'headTitle'", TextView.class);
        headTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.head_right, "field 'headRight' and method 'onViewClicked'");
        target.headRight = Utils.castView(view, R.id.head_right, "field 'headRight'", ImageView.class);
        headRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        IllegalBookActivity target = this.target;
        // A second call throws, so unbind must run at most once per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.idTbIllegalTab = null;
        target.vpIllegal = null;
        target.headLeft = null;
        target.headTitle = null;
        target.headRight = null;

        // Listeners are detached after the fields are nulled, using the references this object
        // kept for that purpose.
        headLeftView.setOnClickListener(null);
        headLeftView = null;
        headTitleView.setOnClickListener(null);
        headTitleView = null;
        headRightView.setOnClickListener(null);
        headRightView = null;
    }
}
