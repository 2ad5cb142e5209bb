/*
 * Looks up the four row views of a TraOtherCarAdapter.MyViewHolder in its item view and assigns
 * them to the holder's fields; unbind nulls them. The ids match the my-car row because both
 * adapters inflate tra_mycar_item.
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

public class TraOtherCarAdapter$MyViewHolder_ViewBinding implements Unbinder {
  public TraOtherCarAdapter.MyViewHolder target;

  @UiThread
  public TraOtherCarAdapter$MyViewHolder_ViewBinding(TraOtherCarAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.tvMyCarNum = Utils.findRequiredViewAsType(source, R.id.tv_myCarNum, "field 'tvMyCarNum'", TextView.class);
    target.lyMyCarNum = Utils.findRequiredViewAsType(source, R.id.ly_myCarNum, "field 'lyMyCarNum'", LinearLayout.class);
    target.imgDelete = Utils.findRequiredViewAsType(source, R.id.imgDelete, "field 'imgDelete'", ImageView.class);
    target.imgDefautCar = Utils.findRequiredViewAsType(source, R.id.imgDefaultCar, "field 'imgDefautCar'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TraOtherCarAdapter.MyViewHolder target = this.target;
    // Only the first unbind succeeds: it nulls target before clearing the fields, so any later
    // call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMyCarNum = null;
    target.lyMyCarNum = null;
    target.imgDelete = null;
    target.imgDefautCar = null;
  }
}
