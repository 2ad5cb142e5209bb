/*
 * Connects IllegalReviewActivity's tab layout, view pager and header views by resource id and
 * sends header clicks to its onViewClicked. The title's click matters most here: the activity
 * handles it by switching to another screen, so the title listener is part of that flow.
 * References to the three clickable views are kept so unbind can detach their listeners after
 * nulling the activity's fields. unbind can run only once.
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

import com.bs.traTwo.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class IllegalReviewActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbound; unbind uses it as the guard against a second call.
   */
  public IllegalReviewActivity target;

  public View viewHeadLeft;

  /**
   * The title view is kept because it carries a listener that leads to the navigation in
   * onViewClicked.
   */
  public View viewHeadTitle;

  public View viewHeadRight;

  /**
   * Runs on the UI thread; a missing id or a view of the wrong type under source makes Utils
   * throw, naming the quoted field.
   */
  @UiThread
  public IllegalReviewActivity_ViewBinding(final IllegalReviewActivity target, View source) {
    this.target = target;

    View view;
    target.idTbIllegalTab = Utils.findRequiredViewAsType(source, R.id.id_tb_illegal_tab, "field 'idTbIllegalTab'", TabLayout.class);
    target.vpIllegal = Utils.findRequiredViewAsType(source, R.id.vp_illegal, "field 'vpIllegal'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.head_left, "field 'headLeft' and method 'onViewClicked'");
    target.headLeft = Utils.castView(view, R.id.head_left, "field 'headLeft'", ImageView.class);
    viewHeadLeft = view;
    // The debouncing listener keeps a quick double tap from calling finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.head_title, "field 'headTitle' and method 'onViewClicked'");
    target.headTitle = Utils.castView(view, R.id.head_title, "field 'headTitle'", TextView.class);
    viewHeadTitle = view;
    // A debounced title tap prevents two TraVehTwoActivity launches from one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.head_right, "field 'headRight' and method 'onViewClicked'");
    target.headRight = Utils.castView(view, R.id.head_right, "field 'headRight'", ImageView.class);
    viewHeadRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Nulls target first, so a second call throws, then clears fields and detaches the listeners
   * through the stored views.
   */
  @Override
  @CallSuper
  public void unbind() {
    IllegalReviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idTbIllegalTab = null;
    target.vpIllegal = null;
    target.headLeft = null;
    target.headTitle = null;
    target.headRight = null;

    viewHeadLeft.setOnClickListener(null);
    viewHeadLeft = null;
    viewHeadTitle.setOnClickListener(null);
    viewHeadTitle = null;
    viewHeadRight.setOnClickListener(null);
    viewHeadRight = null;
  }
}
