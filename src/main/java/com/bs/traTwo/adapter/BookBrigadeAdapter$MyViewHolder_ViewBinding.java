package com.bs.traTwo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import c.c.c_2;

/**
 * Binds the brigade row's name and container views and releases them in unbind.
 */
public
class BookBrigadeAdapter$MyViewHolder_ViewBinding implements Unbinder {
  public BookBrigadeAdapter.MyViewHolder target;

  @UiThread
  public BookBrigadeAdapter$MyViewHolder_ViewBinding(BookBrigadeAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.tvBrigadeName = c_2.b(source, R.id.tv_brigade_name, "field 'tvBrigadeName'", TextView.class);
    target.lyBrigade = c_2.b(source, R.id.ly_brigade, "field 'lyBrigade'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public
  void unbind() {
    BookBrigadeAdapter.MyViewHolder target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tvBrigadeName = null;
    target.lyBrigade = null;
  }
}
