/*
 * Finds the icon, label and container views of a menu row by id inside the row view and stores
 * them in the row holder. It nulls them on unbind, which may run only once.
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

import com.bs.traTwo.R;

public class MoreMenuAdapter$MyViewHolder_ViewBinding implements Unbinder {
  public MoreMenuAdapter.MyViewHolder target;

  @UiThread
  public MoreMenuAdapter$MyViewHolder_ViewBinding(MoreMenuAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Throws when an id is absent or the view has another class, quoting the field name in the
    // message.
    target.imgMoreMenu = Utils.findRequiredViewAsType(source, R.id.img_more_menu, "field 'imgMoreMenu'", ImageView.class);
    target.tvMoreMenu = Utils.findRequiredViewAsType(source, R.id.tv_more_menu, "field 'tvMoreMenu'", TextView.class);
    target.lyMoreMenu = Utils.findRequiredViewAsType(source, R.id.ly_more_menu, "field 'lyMoreMenu'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreMenuAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgMoreMenu = null;
    target.tvMoreMenu = null;
    target.lyMoreMenu = null;
  }
}
