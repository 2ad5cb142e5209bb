/*
 * Binds the three views of SafeTypromotionActivity from a root view into its public fields and
 * clears them again on unbind.
 */
package com.bs.traTwo.activity.safetypromotion;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.bs.tra.R;

import butterknife.internal.Utils;

public class SafeTypromotionActivity_ViewBinding implements Unbinder {
    public SafeTypromotionActivity target;

    @UiThread
    public SafeTypromotionActivity_ViewBinding(SafeTypromotionActivity target, View source) {
        this.target = target;

        // Each lookup finds the view by id and casts it to the given class. The quoted field name
        // appears in the error raised when the view is missing.
        target.headLeft = Utils.findRequiredViewAsType(source, R.id.head_left, "field 'headLeft'", ImageView.class);
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'headTitle'", TextView.class);
        target.rv_list=Utils.findRequiredViewAsType(source,R.id.rv_list,"field 'rv_list'", RecyclerView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        SafeTypromotionActivity target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are nulled so the activity no longer holds the views after unbinding.
        target.headLeft = null;
        target.headTitle = null;
        target.rv_list=null;

    }
}
