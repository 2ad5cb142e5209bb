/*
 * Wires the three views of a FirstMenuItemAdapter row into its holder and clears them again. The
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

public class FirstMenuItemAdapter$MyViewHolder_ViewBinding implements Unbinder {
  public FirstMenuItemAdapter.MyViewHolder holder;

  @UiThread
  public FirstMenuItemAdapter$MyViewHolder_ViewBinding(FirstMenuItemAdapter.MyViewHolder holder,
      View source) {
    this.holder = holder;

    // Utils.findRequiredViewAsType throws if the id is absent or the view is not of the given
    // class; the quoted string names the field in that error message.
    holder.lyMenu = Utils.findRequiredViewAsType(source, R.id.ly_menu, "field 'lyMenu'", LinearLayout.class);
    holder.imgMenuImg = Utils.findRequiredViewAsType(source, R.id.img_menu_img, "field 'imgMenuImg'", ImageView.class);
    holder.tvMenuName = Utils.findRequiredViewAsType(source, R.id.tv_menu_name, "field 'tvMenuName'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    FirstMenuItemAdapter.MyViewHolder holder = this.holder;
    // A second unbind finds holder already null and throws, so a binding can be cleared at most
    // once.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.lyMenu = null;
    holder.imgMenuImg = null;
    holder.tvMenuName = null;
  }
}
