/*
 * Fills the four view fields of a TraMyCarAdapter.MyViewHolder from its row view and clears them
 * again on unbind. Each lookup uses findRequiredViewAsType, which fails with the quoted field name
 * when the id is absent from the layout or the view has another type.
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

public class TraMyCarAdapter$MyViewHolder_ViewBinding implements Unbinder {
  public TraMyCarAdapter.MyViewHolder target;

  @UiThread
  public TraMyCarAdapter$MyViewHolder_ViewBinding(TraMyCarAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.tvMyCarNum = Utils.findRequiredViewAsType(source, R.id.tv_myCarNum, "field 'tvMyCarNum'", TextView.class);
    target.lyMyCarNum = Utils.findRequiredViewAsType(source, R.id.ly_myCarNum, "field 'lyMyCarNum'", LinearLayout.class);
    target.imgDelete = Utils.findRequiredViewAsType(source, R.id.imgDelete, "field 'imgDelete'", ImageView.class);
    // The imgDefaultCar id is stored in the field spelled imgDefautCar; the quoted name follows
    // the field, not the id.
    target.imgDefautCar = Utils.findRequiredViewAsType(source, R.id.imgDefaultCar, "field 'imgDefautCar'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TraMyCarAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMyCarNum = null;
    target.lyMyCarNum = null;
    target.imgDelete = null;
    target.imgDefautCar = null;
  }
}
