/*
 * Binds the three views of a home menu row into a HomeMenuAdapter.MyViewHolder and later clears
 * them. The constructor finds each view by id in the source view and casts it to its widget type.
 * unbind nulls the same fields and succeeds only once, because it clears target first and a second
 * call throws IllegalStateException.
 */
package com.bs.traTwo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.bs.tra.R;

public class HomeMenuAdapter$MyViewHolder_ViewBinding implements Unbinder {
  public HomeMenuAdapter.MyViewHolder target;

  @UiThread
  public HomeMenuAdapter$MyViewHolder_ViewBinding(HomeMenuAdapter.MyViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the source view, so the row layout
    // must contain all three ids.
    target.img_menu = Utils.findRequiredViewAsType(source, R.id.img_menu, "field 'img_menu'", ImageView.class);
    target.tv_menu_name = Utils.findRequiredViewAsType(source, R.id.tv_menu_name, "field 'tv_menu_name'", TextView.class);
    target.ll_item = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'll_item'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeMenuAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_menu = null;
    target.tv_menu_name = null;
    target.ll_item = null;
  }
}
