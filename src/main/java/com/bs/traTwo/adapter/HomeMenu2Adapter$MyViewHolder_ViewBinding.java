/*
 * Wires the name label and clickable container of a HomeMenu2Adapter tile into its holder, failing
 * if either id is missing. unbind nulls both fields and may run only once.
 */
package com.bs.traTwo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.tra.R;

public class HomeMenu2Adapter$MyViewHolder_ViewBinding implements Unbinder {
  public HomeMenu2Adapter.MyViewHolder holder;

  @UiThread
  public HomeMenu2Adapter$MyViewHolder_ViewBinding(HomeMenu2Adapter.MyViewHolder holder,
      View source) {
    this.holder = holder;

    // Utils.findRequiredViewAsType throws if the id is absent or the view has another class.
    holder.tv_menu_name = Utils.findRequiredViewAsType(source, R.id.tv_menu_name, "field 'tv_menu_name'", TextView.class);
    holder.ll_item = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'll_item'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    HomeMenu2Adapter.MyViewHolder holder = this.holder;
    // A repeated unbind throws because holder has already been cleared.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.tv_menu_name = null;
    holder.ll_item = null;
  }
}
