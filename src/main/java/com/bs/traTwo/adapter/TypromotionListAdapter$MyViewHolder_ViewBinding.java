/*
 * Binds the rl_item RelativeLayout and tv_menu_name TextView of a
 * TypromotionListAdapter.MyViewHolder by id from its row view. unbind clears target first and then
 * both fields, so it runs only once; a second call throws IllegalStateException.
 */
package com.bs.traTwo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.bs.traTwo.R;

import butterknife.internal.Utils;

public class TypromotionListAdapter$MyViewHolder_ViewBinding implements Unbinder {
  public TypromotionListAdapter.MyViewHolder target;

  @UiThread
  public TypromotionListAdapter$MyViewHolder_ViewBinding(TypromotionListAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.rl_item = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rl_item'", RelativeLayout.class);
    target.tv_menu_name = Utils.findRequiredViewAsType(source, R.id.tv_menu_name, "field 'tv_menu_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TypromotionListAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_item = null;
    target.tv_menu_name = null;
  }
}
