/*
 * Finds the five views of one payment-status row and stores them on the row holder, then nulls
 * every one on unbind. target is cleared first, so unbind is single-use and a repeated call
 * throws.
 */
package com.bs.tra.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.bs.tra.R;

public class PayStatusAdapter$MyViewHolder_ViewBinding implements Unbinder {
  public PayStatusAdapter.MyViewHolder target;

  @UiThread
  public PayStatusAdapter$MyViewHolder_ViewBinding(PayStatusAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Ids differ from field names here, e.g. ill_money fills illegalMoney; the quoted string is
    // the field name reported if the lookup fails.
    target.illegalMoney = Utils.findRequiredViewAsType(source, R.id.ill_money, "field 'illegalMoney'", TextView.class);
    target.illegalTime = Utils.findRequiredViewAsType(source, R.id.ill_time, "field 'illegalTime'", TextView.class);
    target.illegalPayStatus = Utils.findRequiredViewAsType(source, R.id.ill_pay_status, "field 'illegalPayStatus'", TextView.class);
    target.illegalDealStatus = Utils.findRequiredViewAsType(source, R.id.ill_deal_status, "field 'illegalDealStatus'", TextView.class);
    target.lyIllegalRecordItem = Utils.findRequiredViewAsType(source, R.id.lyIllegalRecordItem, "field 'lyIllegalRecordItem'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayStatusAdapter.MyViewHolder target = this.target;
    // A null target means this binding was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releasing the references lets the row widgets be collected even while the holder object is
    // still held.
    target.illegalMoney = null;
    target.illegalTime = null;
    target.illegalPayStatus = null;
    target.illegalDealStatus = null;
    target.lyIllegalRecordItem = null;
  }
}
