/*
 * Connects a BookBrigadeActivity to its inflated layout. The constructor looks up each required
 * view by id in source, casts it, and stores it in the activity's public fields. Clicks on the two
 * header images are routed to the activity's onViewClicked(View). The two clickable views are also
 * kept in this object's fields so that unbind can later detach their listeners. unbind is meant to
 * run once: it nulls the target, and a second call throws IllegalStateException.
 */
package com.bs.traTwo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bs.tra.R;

public class BookBrigadeActivity_ViewBinding implements Unbinder {
  public BookBrigadeActivity target;

  /**
   * Holds the head_left view so unbind can remove its click listener after the target's fields are
   * cleared.
   */
  public View view2131296557;

  public View view2131296558;

  @UiThread
  public BookBrigadeActivity_ViewBinding(final BookBrigadeActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method so that a lookup failure reports every
    // member that needed this id.
    view = Utils.findRequiredView(source, R.id.head_left, "field 'headLeft' and method 'onViewClicked'");
    target.headLeft = Utils.castView(view, R.id.head_left, "field 'headLeft'", ImageView.class);
    view2131296557 = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive before the previous one has
    // been handled, so a double tap reaches the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both header images call this same method with the clicked view, so the activity must
        // branch on the view's id.
        target.onViewClicked(v);
      }
    });
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'headTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.head_right, "field 'headRight' and method 'onViewClicked'");
    target.headRight = Utils.castView(view, R.id.head_right, "field 'headRight'", ImageView.class);
    view2131296558 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.spDetachment = Utils.findRequiredViewAsType(source, R.id.sp_detachment, "field 'spDetachment'", Spinner.class);
    target.recyBrigade = Utils.findRequiredViewAsType(source, R.id.recy_brigade, "field 'recyBrigade'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookBrigadeActivity target = this.target;
    // Clearing this.target before the views are cleared makes any later unbind call fail here
    // instead of touching stale views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headLeft = null;
    target.headTitle = null;
    target.headRight = null;
    target.tvCity = null;
    target.spDetachment = null;
    target.recyBrigade = null;

    // Detaching the listeners drops the anonymous classes' captured reference to the activity.
    view2131296557.setOnClickListener(null);
    view2131296557 = null;
    view2131296558.setOnClickListener(null);
    view2131296558 = null;
  }
}
