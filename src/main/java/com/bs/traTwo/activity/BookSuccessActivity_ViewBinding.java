/*
 * Connects a BookSuccessActivity to its inflated layout by finding each required view by id and
 * assigning it to the activity's public fields. Only head_left gets a click listener, which calls
 * the activity's no-argument onViewClicked. That view is also kept here so unbind can detach its
 * listener. unbind is meant to run once after construction and throws if called again.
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

public class BookSuccessActivity_ViewBinding implements Unbinder {
  public BookSuccessActivity target;

  /**
   * The only view this binding attaches a listener to, so it is the only one unbind has to detach.
   */
  public View view2131296557;

  @UiThread
  public BookSuccessActivity_ViewBinding(final BookSuccessActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.head_left, "field 'headLeft' and method 'onViewClicked'");
    target.headLeft = Utils.castView(view, R.id.head_left, "field 'headLeft'", ImageView.class);
    view2131296557 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The no-argument form is called, since head_left is the only view routed to this method
        // and needs no id check.
        target.onViewClicked();
      }
    });
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'headTitle'", TextView.class);
    // headRight is bound for display only and gets no listener here.
    target.headRight = Utils.findRequiredViewAsType(source, R.id.head_right, "field 'headRight'", ImageView.class);
    target.bookSuccessTime = Utils.findRequiredViewAsType(source, R.id.book_success_time, "field 'bookSuccessTime'", TextView.class);
    target.bookSuccessOrder = Utils.findRequiredViewAsType(source, R.id.book_success_order, "field 'bookSuccessOrder'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookSuccessActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headLeft = null;
    target.headTitle = null;
    target.headRight = null;
    target.bookSuccessTime = null;
    target.bookSuccessOrder = null;

    view2131296557.setOnClickListener(null);
    view2131296557 = null;
  }
}
