/*
 * Connects IllegalAppointmentsActivity's view fields to the layout's views by ID and routes clicks
 * on the back icon, the right icon and the commit button to the activity's onViewClicked. The
 * constructor performs every lookup and attaches the listeners. unbind later nulls the same fields
 * and detaches the listeners. The three clickable views are kept in this object's fields so that
 * unbind can reach them after the activity's own fields are cleared.
 */
package com.bs.traTwo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bs.tra.R;

public class IllegalAppointmentsActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null here marks the bindings as already cleared.
     */
    public IllegalAppointmentsActivity target;

    /**
     * Kept only so unbind can remove the click listener from this view.
     */
    public View headLeftView;

    public View headRightView;

    public View illegalBookCommitView;

    @UiThread
    public IllegalAppointmentsActivity_ViewBinding(final IllegalAppointmentsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the ID is missing from the layout; the description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.head_left, "field 'headLeft' and method 'onViewClicked'");
        target.headLeft = Utils.castView(view, R.id.head_left, "field 'headLeft'", ImageView.class);
        headLeftView = view;
        // DebouncingOnClickListener ignores repeat clicks that arrive before the current one is
        // handled, so one tap dispatches a single onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The title has no click handler, so a typed lookup is enough and no view reference is
        // kept.
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'headTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.head_right, "field 'headRight' and method 'onViewClicked'");
        target.headRight = Utils.castView(view, R.id.head_right, "field 'headRight'", ImageView.class);
        headRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.etIllegalBookPhone = Utils.findRequiredViewAsType(source, R.id.et_illegal_book_phone, "field 'etIllegalBookPhone'", EditText.class);
        target.etIllegalBookIdcard = Utils.findRequiredViewAsType(source, R.id.et_illegal_book_idcard, "field 'etIllegalBookIdcard'", EditText.class);
        // A double-tap on the commit button is filtered by the debouncing listener below, which
        // limits duplicate booking submissions.
        view = Utils.findRequiredView(source, R.id.illegal_book_commit, "field 'illegalBookCommit' and method 'onViewClicked'");
        target.illegalBookCommit = Utils.castView(view, R.id.illegal_book_commit, "field 'illegalBookCommit'", Button.class);
        illegalBookCommitView = view;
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
        IllegalAppointmentsActivity target = this.target;
        // Calling unbind twice fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headLeft = null;
        target.headTitle = null;
        target.headRight = null;
        target.etIllegalBookPhone = null;
        target.etIllegalBookIdcard = null;
        target.illegalBookCommit = null;

        // Removing the listeners drops their references to the activity, so the views no longer
        // keep it reachable after unbinding.
        headLeftView.setOnClickListener(null);
        headLeftView = null;
        headRightView.setOnClickListener(null);
        headRightView = null;
        illegalBookCommitView.setOnClickListener(null);
        illegalBookCommitView = null;
    }
}
