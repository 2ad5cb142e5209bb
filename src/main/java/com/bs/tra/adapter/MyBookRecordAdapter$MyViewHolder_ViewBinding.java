/*
 * Looks up the nine views of one booking-record row in the inflated item view and stores each on
 * the row holder, then nulls all of them on unbind. target is cleared first, so unbind works once
 * and any repeated call throws instead of silently doing nothing.
 */
package com.bs.tra.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.bs.tra.R;

public class MyBookRecordAdapter$MyViewHolder_ViewBinding implements Unbinder {
  public MyBookRecordAdapter.MyViewHolder target;

  @UiThread
  public MyBookRecordAdapter$MyViewHolder_ViewBinding(MyBookRecordAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup must find its id with the stated widget type; the quoted string names the holder
    // field so a failed lookup reports which one was missing.
    target.tvVehNum = Utils.findRequiredViewAsType(source, R.id.tvVehNum, "field 'tvVehNum'", TextView.class);
    target.tvBookNo = Utils.findRequiredViewAsType(source, R.id.tvBookNo, "field 'tvBookNo'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tvUnit, "field 'tvUnit'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.tvBookTime = Utils.findRequiredViewAsType(source, R.id.tvBookTime, "field 'tvBookTime'", TextView.class);
    target.lyMyIllegalRecord = Utils.findRequiredViewAsType(source, R.id.lyMyIllegalRecord, "field 'lyMyIllegalRecord'", LinearLayout.class);
    target.btCancle = Utils.findRequiredViewAsType(source, R.id.btCancle, "field 'btCancle'", Button.class);
    target.tvBookStatue = Utils.findRequiredViewAsType(source, R.id.tvBookStatue, "field 'tvBookStatue'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyBookRecordAdapter.MyViewHolder target = this.target;
    // A null target can only mean unbind already ran, because the constructor always sets it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference stops the holder from keeping the row's widgets reachable
    // after unbinding.
    target.tvVehNum = null;
    target.tvBookNo = null;
    target.tvUnit = null;
    target.tvAddress = null;
    target.tvBookTime = null;
    target.lyMyIllegalRecord = null;
    target.btCancle = null;
    target.tvBookStatue = null;
    target.tvTime = null;
  }
}
