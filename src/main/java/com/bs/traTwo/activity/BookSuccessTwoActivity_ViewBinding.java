/*
 * Connects a BookSuccessTwoActivity to its inflated layout, assigning each required view by id to
 * the activity's public fields. Clicks on head_left and head_right both go to the activity's
 * onViewClicked(View), which decides by view id. Those two views are also stored here. unbind
 * clears the activity's fields, then removes both listeners, and it throws if it is called after
 * the bindings are already cleared.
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

public class BookSuccessTwoActivity_ViewBinding implements Unbinder {
  public BookSuccessTwoActivity target;

  /**
   * Holds head_left so its listener can be removed in unbind.
   */
  public View view2131296557;

  /**
   * Holds head_right for the same reason; each clickable view needs its own field.
   */
  public View view2131296558;

  @UiThread
  public BookSuccessTwoActivity_ViewBinding(final BookSuccessTwoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.head_left, "field 'headLeft' and method 'onViewClicked'");
    target.headLeft = Utils.castView(view, R.id.head_left, "field 'headLeft'", ImageView.class);
    view2131296557 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed through so the activity's switch can match it to head_left or
        // head_right.
        target.onViewClicked(v);
      }
    });
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'headTitle'", TextView.class);
    // The same local variable is reused for each clickable view, which is why it is saved into a
    // field before being reassigned.
    view = Utils.findRequiredView(source, R.id.head_right, "field 'headRight' and method 'onViewClicked'");
    target.headRight = Utils.castView(view, R.id.head_right, "field 'headRight'", ImageView.class);
    view2131296558 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvApplyTime = Utils.findRequiredViewAsType(source, R.id.tv_apply_time, "field 'tvApplyTime'", TextView.class);
    target.tvBillNo = Utils.findRequiredViewAsType(source, R.id.tv_bill_no, "field 'tvBillNo'", TextView.class);
    target.tvData = Utils.findRequiredViewAsType(source, R.id.tv_data, "field 'tvData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookSuccessTwoActivity target = this.target;
    // Nulling target first means a repeated unbind fails fast here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headLeft = null;
    target.headTitle = null;
    target.headRight = null;
    target.tvApplyTime = null;
    target.tvBillNo = null;
    target.tvData = null;

    // Listeners are removed after the fields are cleared, so the anonymous classes no longer hold
    // the activity.
    view2131296557.setOnClickListener(null);
    view2131296557 = null;
    view2131296558.setOnClickListener(null);
    view2131296558 = null;
  }
}
