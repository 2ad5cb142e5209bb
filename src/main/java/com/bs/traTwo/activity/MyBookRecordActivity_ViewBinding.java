/*
 * Connects MyBookRecordActivity's view fields and click handler to the inflated layout. The
 * constructor finds each required view by id in source, casts it and assigns it to the matching
 * public field. It also attaches debouncing click listeners to both head icons that call
 * target.onViewClicked. unbind clears those fields and listeners and may run only once.
 */
package com.bs.traTwo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import com.bs.tra.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyBookRecordActivity_ViewBinding implements Unbinder {
  public MyBookRecordActivity target;

  /**
   * Both click-bearing views are kept so unbind can remove their listeners.
   */
  public View viewHeadLeft;

  public View viewHeadRight;

  @UiThread
  public MyBookRecordActivity_ViewBinding(final MyBookRecordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source. The description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.head_left, "field 'headLeft' and method 'onViewClicked'");
    target.headLeft = Utils.castView(view, R.id.head_left, "field 'headLeft'", ImageView.class);
    viewHeadLeft = view;
    // ButterKnife's debouncing listener filters rapid repeated clicks before forwarding them to
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'headTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.head_right, "field 'headRight' and method 'onViewClicked'");
    target.headRight = Utils.castView(view, R.id.head_right, "field 'headRight'", ImageView.class);
    viewHeadRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyBookRecordCancle = Utils.findRequiredViewAsType(source, R.id.recyBookRecordCancle, "field 'recyBookRecordCancle'", RecyclerView.class);
    target.lyNodata = Utils.findRequiredViewAsType(source, R.id.ly_nodata, "field 'lyNodata'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyBookRecordActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headLeft = null;
    target.headTitle = null;
    target.headRight = null;
    target.refreshLayout = null;
    target.recyBookRecordCancle = null;
    target.lyNodata = null;

    // Removing the listeners stops the views from holding on to the activity through the anonymous
    // classes.
    viewHeadLeft.setOnClickListener(null);
    viewHeadLeft = null;
    viewHeadRight.setOnClickListener(null);
    viewHeadRight = null;
  }
}
