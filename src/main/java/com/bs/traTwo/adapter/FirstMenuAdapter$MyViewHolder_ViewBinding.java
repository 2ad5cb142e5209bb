/*
 * Binds the menu icon, menu name and nested submenu RecyclerView inside one FirstMenuAdapter row
 * by id. unbind nulls the three fields. It throws if called again, because it clears its own
 * target before the fields. Each lookup fails when the layout lacks the id or the view has another
 * type.
 */
package com.bs.traTwo.adapter;

import com.bs.tra.R;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public
class FirstMenuAdapter$MyViewHolder_ViewBinding implements Unbinder {
  public FirstMenuAdapter.MyViewHolder target;

  @UiThread
  public FirstMenuAdapter$MyViewHolder_ViewBinding(FirstMenuAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.imgMenuImg = Utils.findRequiredViewAsType(source, R.id.img_menu_img, "field 'imgMenuImg'", ImageView.class);
    target.tvMenuName = Utils.findRequiredViewAsType(source, R.id.tv_menu_name, "field 'tvMenuName'", TextView.class);
    target.recyMuntItem = Utils.findRequiredViewAsType(source, R.id.recy_muntItem, "field 'recyMuntItem'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public
  void unbind() {
    FirstMenuAdapter.MyViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the target first is what makes a repeated unbind throw at the check above.
    this.target = null;

    target.imgMenuImg = null;
    target.tvMenuName = null;
    target.recyMuntItem = null;
  }
}
