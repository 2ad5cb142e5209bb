/*
 * Wires the six views of a violation record row into IllegalReviewApplyAdapter.MyViewHolder: five
 * TextViews for amount, score, time, address and detail, plus the LinearLayout that takes the
 * row's clicks. The constructor finds each view by id in the source view and throws if one is
 * missing. unbind releases all six.
 */
package com.bs.traTwo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.bs.tra.R;

public class IllegalReviewApplyAdapter$MyViewHolder_ViewBinding implements Unbinder {
  public IllegalReviewApplyAdapter.MyViewHolder target;

  @UiThread
  public IllegalReviewApplyAdapter$MyViewHolder_ViewBinding(IllegalReviewApplyAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.tvIllegalBill = Utils.findRequiredViewAsType(source, R.id.tv_illegal_bill, "field 'tvIllegalBill'", TextView.class);
    target.tvIllegalType = Utils.findRequiredViewAsType(source, R.id.tv_illegal_type, "field 'tvIllegalType'", TextView.class);
    target.tvIllegalTime = Utils.findRequiredViewAsType(source, R.id.tv_illegal_time, "field 'tvIllegalTime'", TextView.class);
    target.tvIllegalAddress = Utils.findRequiredViewAsType(source, R.id.tv_illegal_address, "field 'tvIllegalAddress'", TextView.class);
    target.tvIllegalDetail = Utils.findRequiredViewAsType(source, R.id.tv_illegal_detail, "field 'tvIllegalDetail'", TextView.class);
    // The row container must be a LinearLayout, because the adapter sets the row's click listener
    // on this view.
    target.lyIllegalRecordItem = Utils.findRequiredViewAsType(source, R.id.ly_illegal_record_item, "field 'lyIllegalRecordItem'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IllegalReviewApplyAdapter.MyViewHolder target = this.target;
    // target is cleared before the fields are, so a second unbind throws here and leaves the
    // holder untouched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvIllegalBill = null;
    target.tvIllegalType = null;
    target.tvIllegalTime = null;
    target.tvIllegalAddress = null;
    target.tvIllegalDetail = null;
    target.lyIllegalRecordItem = null;
  }
}
