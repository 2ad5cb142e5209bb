/*
 * Fills the holder's item layout, menu name and tag layout fields with views found by id in the
 * row view. It nulls them on unbind, which throws if called twice.
 */
package com.bs.traTwo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.bs.traTwo.R;

public class SafeTypromotionAdapter$MyViewHolder_ViewBinding implements Unbinder {
  public SafeTypromotionAdapter.MyViewHolder target;

  @UiThread
  public SafeTypromotionAdapter$MyViewHolder_ViewBinding(
      SafeTypromotionAdapter.MyViewHolder target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not of the given class, and names the field with
    // the quoted text.
    target.rl_item = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rl_item'", RelativeLayout.class);
    target.tv_menu_name = Utils.findRequiredViewAsType(source, R.id.tv_menu_name, "field 'tv_menu_name'", TextView.class);
    target.rl_tag = Utils.findRequiredViewAsType(source, R.id.rl_tag, "field 'rl_tag'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SafeTypromotionAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_item = null;
    target.tv_menu_name = null;
    target.rl_tag = null;
  }
}
