/*
 * Wires BookTimeCertActivity's view fields and click handling to an inflated layout, and undoes
 * that in unbind. The constructor looks up each id under source, casts it to the field's type and
 * stores it on the target. The four clickable views (head_left, head_right, bt_get_smscode,
 * bt_commit) also get a debouncing listener that forwards to onViewClicked. They are kept in
 * fields so unbind can detach them. unbind may run only once: it clears the target reference,
 * nulls every bound field and removes the listeners.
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

public class BookTimeCertActivity_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, and a null target marks the binding as already released.
     */
    public BookTimeCertActivity target;

    /**
     * Only views that received a listener are kept here; the other views need no cleanup beyond
     * nulling the target's fields.
     */
    public View viewHeadLeft;
    public View viewHeadRight;
    public View viewGetSmscode;
    public View viewCommit;

    @UiThread
    public BookTimeCertActivity_ViewBinding(final BookTimeCertActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the field and the method, so a missing id produces a
        // readable exception from findRequiredView.
        view = Utils.findRequiredView(source, R.id.head_left, "field 'headLeft' and method 'onViewClicked'");
        target.headLeft = Utils.castView(view, R.id.head_left, "field 'headLeft'", ImageView.class);
        viewHeadLeft = view;
        // The debouncing listener helps keep a quick double tap from reaching onViewClicked twice,
        // for example two submits from bt_commit.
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
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.etIdentifyNum = Utils.findRequiredViewAsType(source, R.id.et_identify_num, "field 'etIdentifyNum'", EditText.class);
        target.etSmsCode = Utils.findRequiredViewAsType(source, R.id.et_sms_code, "field 'etSmsCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.bt_get_smscode, "field 'btGetSmscode' and method 'onViewClicked'");
        target.btGetSmscode = Utils.castView(view, R.id.bt_get_smscode, "field 'btGetSmscode'", Button.class);
        viewGetSmscode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_commit, "field 'btCommit' and method 'onViewClicked'");
        target.btCommit = Utils.castView(view, R.id.bt_commit, "field 'btCommit'", Button.class);
        viewCommit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.hint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'hint'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BookTimeCertActivity target = this.target;
        // A second call throws instead of repeating the cleanup on fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headLeft = null;
        target.headTitle = null;
        target.headRight = null;
        target.etPhone = null;
        target.etIdentifyNum = null;
        target.etSmsCode = null;
        target.btGetSmscode = null;
        target.btCommit = null;
        target.hint = null;

        // Removing the listeners drops the reference that each anonymous listener holds to the
        // activity through the captured target.
        viewHeadLeft.setOnClickListener(null);
        viewHeadLeft = null;
        viewHeadRight.setOnClickListener(null);
        viewHeadRight = null;
        viewGetSmscode.setOnClickListener(null);
        viewGetSmscode = null;
        viewCommit.setOnClickListener(null);
        viewCommit = null;
    }
}
