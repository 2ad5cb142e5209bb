/*
 * Connects an IllegalBookStatueAdapter.MyViewHolder to the seven views of one violation-record
 * row: six text views and the clickable container layout. The constructor fills the holder's
 * public fields by id lookup. unbind removes this object's reference to the holder and then nulls
 * the same seven fields, so it runs once per binding and throws on a repeat call.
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

public class IllegalBookStatueAdapter$MyViewHolder_ViewBinding implements Unbinder {
  public IllegalBookStatueAdapter.MyViewHolder target;

  @UiThread
  public IllegalBookStatueAdapter$MyViewHolder_ViewBinding(IllegalBookStatueAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Each id is required. A missing view, or one of the wrong type, aborts binding with an error
    // naming the field.
    target.tvIllegalBill = Utils.findRequiredViewAsType(source, R.id.tv_illegal_bill, "field 'tvIllegalBill'", TextView.class);
    target.tvIllegalType = Utils.findRequiredViewAsType(source, R.id.tv_illegal_type, "field 'tvIllegalType'", TextView.class);
    target.tvIllegalTime = Utils.findRequiredViewAsType(source, R.id.tv_illegal_time, "field 'tvIllegalTime'", TextView.class);
    target.tvIllegalAddress = Utils.findRequiredViewAsType(source, R.id.tv_illegal_address, "field 'tvIllegalAddress'", TextView.class);
    target.tvIllegalDetail = Utils.findRequiredViewAsType(source, R.id.tv_illegal_detail, "field 'tvIllegalDetail'", TextView.class);
    target.tv_updown = Utils.findRequiredViewAsType(source, R.id.tv_updown, "field 'tv_updown'", TextView.class);
    // The container is the only LinearLayout; every other bound view must be a TextView.
    target.lyIllegalRecordItem = Utils.findRequiredViewAsType(source, R.id.ly_illegal_record_item, "field 'lyIllegalRecordItem'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IllegalBookStatueAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind hit the check above.
    this.target = null;

    target.tvIllegalBill = null;
    target.tvIllegalType = null;
    target.tvIllegalTime = null;
    target.tvIllegalAddress = null;
    target.tvIllegalDetail = null;
    target.tv_updown = null;
    target.lyIllegalRecordItem = null;
  }
}
