/*
 * Connects TraVehTwoActivity's annotated fields to the views in its layout and sends clicks on the
 * back, add and edit icons to onViewClicked. The constructor looks up each view by id, failing if
 * a required view is missing or of another type, and keeps the three clickable views so unbind can
 * detach their listeners. unbind nulls every view field in the activity and may run only once.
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

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bs.tra.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TraVehTwoActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views; unbind sets it to null and uses that null to detect a second
   * call.
   */
  public TraVehTwoActivity target;

  /**
   * Holds the head_left view only so unbind can remove the click listener set on it.
   */
  public View view2131296557;

  /**
   * Holds the head_right view for the same listener cleanup in unbind.
   */
  public View view2131296558;

  /**
   * Holds the img_edit view for the same listener cleanup in unbind.
   */
  public View view2131296601;

  @UiThread
  public TraVehTwoActivity_ViewBinding(final TraVehTwoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and castView then checks the type. The
    // debouncing listener filters rapid repeat clicks before forwarding to onViewClicked.
    view = Utils.findRequiredView(source, R.id.head_left, "field 'headLeft' and method 'onViewClicked'");
    target.headLeft = Utils.castView(view, R.id.head_left, "field 'headLeft'", ImageView.class);
    view2131296557 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'headTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.head_right, "field 'headRight' and method 'onViewClicked'");
    target.headRight = Utils.castView(view, R.id.head_right, "field 'headRight'", ImageView.class);
    view2131296558 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyMyCar = Utils.findRequiredViewAsType(source, R.id.recy_my_car, "field 'recyMyCar'", RecyclerView.class);
    target.recy_other_car = Utils.findRequiredViewAsType(source, R.id.recy_other_car, "field 'recy_other_car'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.img_edit, "field 'imgEdit' and method 'onViewClicked'");
    target.imgEdit = Utils.castView(view, R.id.img_edit, "field 'imgEdit'", ImageView.class);
    view2131296601 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lyNodata = Utils.findRequiredViewAsType(source, R.id.ly_nodata, "field 'lyNodata'", LinearLayout.class);
    target.tv_my_car_title = Utils.findRequiredViewAsType(source, R.id.tv_my_car_title, "field 'tv_my_car_title'", TextView.class);
    target.tv_other_car_title = Utils.findRequiredViewAsType(source, R.id.tv_other_car_title, "field 'tv_other_car_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TraVehTwoActivity target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headLeft = null;
    target.headTitle = null;
    target.headRight = null;
    target.recyMyCar = null;
    target.recy_other_car = null;
    target.refreshLayout = null;
    target.imgEdit = null;
    target.lyNodata = null;
    target.tv_my_car_title = null;
    target.tv_other_car_title = null;

    // Listeners are removed so these views no longer reach the activity through the anonymous
    // click handlers.
    view2131296557.setOnClickListener(null);
    view2131296557 = null;
    view2131296558.setOnClickListener(null);
    view2131296558 = null;
    view2131296601.setOnClickListener(null);
    view2131296601 = null;
  }
}
