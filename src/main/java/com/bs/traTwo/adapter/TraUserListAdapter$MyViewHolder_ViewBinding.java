/*
 * Assigns the phone TextView, delete ImageView and row LinearLayout of a
 * TraUserListAdapter.MyViewHolder from its item view, and releases them in unbind.
 * findRequiredViewAsType raises an error naming the field if an id is missing from the row or has
 * a different view class.
 */
package com.bs.traTwo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.bs.traTwo.R;

import butterknife.internal.Utils;

public class TraUserListAdapter$MyViewHolder_ViewBinding implements Unbinder {
  public TraUserListAdapter.MyViewHolder target;

  @UiThread
  public TraUserListAdapter$MyViewHolder_ViewBinding(TraUserListAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.tvUserPhone = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'tvUserPhone'", TextView.class);
    target.imgDeleteUser = Utils.findRequiredViewAsType(source, R.id.img_delete_user, "field 'imgDeleteUser'", ImageView.class);
    target.lyUser = Utils.findRequiredViewAsType(source, R.id.ly_user, "field 'lyUser'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TraUserListAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind throw instead of clearing twice.
    this.target = null;

    target.tvUserPhone = null;
    target.imgDeleteUser = null;
    target.lyUser = null;
  }
}
