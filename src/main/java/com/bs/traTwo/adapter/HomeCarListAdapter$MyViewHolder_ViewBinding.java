/*
 * Wires the three views of a HomeCarListAdapter row into its holder and clears them again. The
 * constructor looks each view up by id in the row's root view; unbind nulls the same fields and
 * may run only once per binding.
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

public class HomeCarListAdapter$MyViewHolder_ViewBinding implements Unbinder {
  public HomeCarListAdapter.MyViewHolder holder;

  @UiThread
  public HomeCarListAdapter$MyViewHolder_ViewBinding(HomeCarListAdapter.MyViewHolder holder,
      View source) {
    this.holder = holder;

    // Utils.findRequiredViewAsType throws if the id is absent or the view is not of the given
    // class; the quoted string names the field in that error message.
    holder.ll_item = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'll_item'", LinearLayout.class);
    holder.tv_car_name = Utils.findRequiredViewAsType(source, R.id.tv_car_name, "field 'tv_car_name'", TextView.class);
    holder.img_select = Utils.findRequiredViewAsType(source, R.id.img_select, "field 'img_select'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    HomeCarListAdapter.MyViewHolder holder = this.holder;
    // A second unbind finds holder already null and throws, so a binding can be cleared at most
    // once.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.ll_item = null;
    holder.tv_car_name = null;
    holder.img_select = null;
  }
}
