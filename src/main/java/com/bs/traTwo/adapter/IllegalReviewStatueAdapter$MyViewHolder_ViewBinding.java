/*
 * Looks up each view of a review record row by id inside the row view and stores it in the
 * matching field of the row holder, then nulls those fields on unbind. The constructor fills all
 * eight fields at once, so the holder can be used as soon as it returns. Unbind ends the binding
 * and cannot be repeated.
 */
package com.bs.traTwo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.bs.traTwo.R;

public class IllegalReviewStatueAdapter$MyViewHolder_ViewBinding implements Unbinder {
  public IllegalReviewStatueAdapter.MyViewHolder target;

  @UiThread
  public IllegalReviewStatueAdapter$MyViewHolder_ViewBinding(
      IllegalReviewStatueAdapter.MyViewHolder target, View source) {
    this.target = target;
    // Each lookup throws if its id is missing from the row or the view found is not of the given
    // class, and names the field by the quoted text.
    target.tvIllegalNo=Utils.findRequiredViewAsType(source,R.id.tv_illegal_no,"field 'tvIllegalNo'", TextView.class);

    target.tvIllegalDate=Utils.findRequiredViewAsType(source,R.id.tv_illegal_date,"field 'tvIllegalDate'",TextView.class);

    target.tvIllegalAddress=Utils.findRequiredViewAsType(source,R.id.tv_illegal_address,"field 'tvIllegalAddress'",TextView.class);

    target.tvIllegalDealStatue=Utils.findRequiredViewAsType(source,R.id.tv_illegal_deal_statue,"field 'tvIllegalDealStatue'",TextView.class);

    target.tvIllegalDealInfo=Utils.findRequiredViewAsType(source,R.id.tv_illegal_deal_info,"field 'tvIllegalDealInfo'",TextView.class);

    target.tvIllegalDealTime=Utils.findRequiredViewAsType(source,R.id.tv_illegal_deal_time,"field 'tvIllegalDealTime'",TextView.class);

    target.lyIllegalRecordItem=Utils.findRequiredViewAsType(source,R.id.ly_illegal_record_item,"field 'lyIllegalRecordItem'",LinearLayout.class);

    target.tvIllegalApplyTime=Utils.findRequiredViewAsType(source,R.id.tv_illegal_apply_time,"field 'tvIllegalApplyTime'",TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {

    IllegalReviewStatueAdapter.MyViewHolder target = this.target;
    // A second unbind finds target already null and throws here rather than touching the holder
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvIllegalNo=null;
    target.tvIllegalDate=null;
    target.tvIllegalAddress=null;
    target.tvIllegalDealStatue=null;
    target.tvIllegalDealInfo= null;
    target.tvIllegalDealTime= null;
    target.lyIllegalRecordItem=null;
    target.tvIllegalApplyTime= null;
  }
}
