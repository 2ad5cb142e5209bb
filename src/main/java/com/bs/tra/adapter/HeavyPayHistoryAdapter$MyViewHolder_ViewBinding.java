/*
 * Connects a HeavyPayHistoryAdapter.MyViewHolder to the seven text views of one payment-history
 * row. The constructor looks up each view by id and stores it in the holder's matching public
 * field. unbind clears this object's holder reference before nulling every field, so a second
 * unbind finds no target and throws.
 */
package com.bs.tra.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.tra.R;

public class HeavyPayHistoryAdapter$MyViewHolder_ViewBinding implements Unbinder {
  public HeavyPayHistoryAdapter.MyViewHolder target;

  @UiThread
  public HeavyPayHistoryAdapter$MyViewHolder_ViewBinding(HeavyPayHistoryAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // All seven ids are required. A row layout missing one, or holding something other than a
    // TextView under it, makes construction fail with an error naming that field.
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    target.tv_cast_no = Utils.findRequiredViewAsType(source, R.id.tv_cast_no, "field 'tv_cast_no'", TextView.class);
    target.tv_vio_datetime = Utils.findRequiredViewAsType(source, R.id.tv_vio_datetime, "field 'tv_vio_datetime'", TextView.class);
    target.tv_order_no = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tv_order_no'", TextView.class);
    target.tv_platform = Utils.findRequiredViewAsType(source, R.id.tv_platform, "field 'tv_platform'", TextView.class);
    target.tv_tran_date = Utils.findRequiredViewAsType(source, R.id.tv_tran_date, "field 'tv_tran_date'", TextView.class);
    target.tv_order_price = Utils.findRequiredViewAsType(source, R.id.tv_order_price, "field 'tv_order_price'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeavyPayHistoryAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what lets a repeated call be detected at the null check
    // above.
    this.target = null;

    target.tv_num = null;
    target.tv_cast_no = null;
    target.tv_vio_datetime = null;
    target.tv_order_no = null;
    target.tv_platform = null;
    target.tv_tran_date = null;
    target.tv_order_price = null;
  }
}
