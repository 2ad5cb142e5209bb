/*
 * Binds recordHead on the payment-status header holder when constructed and nulls it on unbind.
 * Because target is cleared before the field, unbind can run only once and a later call throws.
 */
package com.bs.tra.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.bs.tra.R;

public class PayStatusAdapter$MyHeaderViewHolder_ViewBinding implements Unbinder {
  public PayStatusAdapter.MyHeaderViewHolder target;

  @UiThread
  public PayStatusAdapter$MyHeaderViewHolder_ViewBinding(PayStatusAdapter.MyHeaderViewHolder target,
      View source) {
    this.target = target;

    // Fails with an error naming recordHead if the header view has no TextView with id
    // record_head.
    target.recordHead = Utils.findRequiredViewAsType(source, R.id.record_head, "field 'recordHead'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayStatusAdapter.MyHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recordHead = null;
  }
}
