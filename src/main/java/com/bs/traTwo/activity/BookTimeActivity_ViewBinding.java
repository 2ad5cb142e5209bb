/*
 * Wires the booking screen's layout into the activity: it looks up each required view, stores it
 * in the matching activity field, and routes clicks on the back, add and commit views to
 * onViewClicked through debouncing listeners that collapse rapid repeated taps. unbind reverses
 * this by clearing the fields and listeners, and may run only once.
 */
package com.bs.traTwo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bs.tra.R;

/**
 * Keeps the target and the three clickable views so unbind can detach everything it attached.
 */
public class BookTimeActivity_ViewBinding implements Unbinder {
  public BookTimeActivity target;

  /**
   * Holds the back view so its listener can be cleared on unbind.
   */
  public View view2131296557;

  /**
   * Holds the add view so its listener can be cleared on unbind.
   */
  public View view2131296558;

  /**
   * Holds the commit view so its listener can be cleared on unbind.
   */
  public View view2131296339;

  @UiThread
  public BookTimeActivity_ViewBinding(final BookTimeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout; the description names the
    // field and method for that error.
    view = Utils.findRequiredView(source, R.id.head_left, "field 'headLeft' and method 'onViewClicked'");
    target.headLeft = Utils.castView(view, R.id.head_left, "field 'headLeft'", ImageView.class);
    view2131296557 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType both finds the view and checks its type in one step.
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
    target.tvBookBrigade = Utils.findRequiredViewAsType(source, R.id.tv_book_brigade, "field 'tvBookBrigade'", TextView.class);
    target.tvBookAddress = Utils.findRequiredViewAsType(source, R.id.tv_book_address, "field 'tvBookAddress'", TextView.class);
    target.lySelectCar = Utils.findRequiredViewAsType(source, R.id.ly_select_car, "field 'lySelectCar'", LinearLayout.class);
    target.spSelectTime = Utils.findRequiredViewAsType(source, R.id.sp_select_time, "field 'spSelectTime'", Spinner.class);
    target.spVeh = Utils.findRequiredViewAsType(source, R.id.sp_veh, "field 'spVeh'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.bt_commit, "field 'btCommit' and method 'onViewClicked'");
    target.btCommit = Utils.castView(view, R.id.bt_commit, "field 'btCommit'", Button.class);
    view2131296339 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lyBootBootTime = Utils.findRequiredViewAsType(source, R.id.ly_boot_boot_time, "field 'lyBootBootTime'", LinearLayout.class);
    target.recyTime = Utils.findRequiredViewAsType(source, R.id.recy_time, "field 'recyTime'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookTimeActivity target = this.target;
    // A second unbind throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headLeft = null;
    target.headTitle = null;
    target.headRight = null;
    target.tvBookBrigade = null;
    target.tvBookAddress = null;
    target.lySelectCar = null;
    target.spSelectTime = null;
    target.spVeh = null;
    target.btCommit = null;
    target.lyBootBootTime = null;
    target.recyTime = null;

    // Clearing the listeners drops their references to the activity, which they captured as
    // target.
    view2131296557.setOnClickListener(null);
    view2131296557 = null;
    view2131296558.setOnClickListener(null);
    view2131296558 = null;
    view2131296339.setOnClickListener(null);
    view2131296339 = null;
  }
}
