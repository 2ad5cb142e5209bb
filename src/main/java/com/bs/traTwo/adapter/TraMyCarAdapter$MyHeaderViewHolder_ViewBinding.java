/*
 * Connects a MyHeaderViewHolder to its inflated header view: the constructor looks up the
 * tv_carType TextView and stores it in tvCarType, and unbind clears that reference.
 */
package com.bs.traTwo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.bs.traTwo.R;

import butterknife.internal.Utils;

public class TraMyCarAdapter$MyHeaderViewHolder_ViewBinding implements Unbinder {
  public TraMyCarAdapter.MyHeaderViewHolder target;

  @UiThread
  public TraMyCarAdapter$MyHeaderViewHolder_ViewBinding(TraMyCarAdapter.MyHeaderViewHolder target,
      View source) {
    this.target = target;

    target.tvCarType = Utils.findRequiredViewAsType(source, R.id.tv_carType, "field 'tvCarType'",
        TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TraMyCarAdapter.MyHeaderViewHolder target = this.target;
    // unbind works once; a second call finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCarType = null;
  }
}
