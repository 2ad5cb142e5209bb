/*
 * Binds IllegalReviewSuccessActivity's five view fields to the layout and forwards clicks on the
 * two header icons to onViewClicked. unbind may run once; it clears those fields and removes both
 * listeners.
 */
package com.bs.traTwo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.bs.tra.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class IllegalReviewSuccessActivity_ViewBinding implements Unbinder {
  public IllegalReviewSuccessActivity target;

  /**
   * Kept only so unbind can detach the click listeners from the two header icons.
   */
  public View headLeftView;
  public View headRightView;

  @UiThread
  public IllegalReviewSuccessActivity_ViewBinding(final IllegalReviewSuccessActivity target,
      View source) {
    this.target = target;

    View view;
    // Required lookups: a missing id throws IllegalStateException with this description naming the
    // field.
    target.tvApplyTime = Utils.findRequiredViewAsType(source, R.id.tv_apply_time, "field "
        + "'tvApplyTime'", TextView.class);
    target.tvBillNo = Utils.findRequiredViewAsType(source, R.id.tv_bill_no, "field 'tvBillNo'",
        TextView.class);
    view = Utils.findRequiredView(source, R.id.head_left, "field 'headLeft' and method "
        + "'onViewClicked'");
    target.headLeft = Utils.castView(view, R.id.head_left, "field 'headLeft'", ImageView.class);
    headLeftView = view;
    // The debounced listener passes the clicked view on, so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.head_title, "field "
        + "'headTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.head_right_img, "field 'headRight' and "
        + "method 'onViewClicked'");
    target.headRight = Utils.castView(view, R.id.head_right_img, "field 'headRight'", ImageView.class);
    headRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IllegalReviewSuccessActivity target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvApplyTime = null;
    target.tvBillNo = null;
    target.headLeft = null;
    target.headTitle = null;
    target.headRight = null;

    // Listeners are removed through the saved views because the activity's fields are already null
    // here.
    headLeftView.setOnClickListener(null);
    headLeftView = null;
    headRightView.setOnClickListener(null);
    headRightView = null;
  }
}
