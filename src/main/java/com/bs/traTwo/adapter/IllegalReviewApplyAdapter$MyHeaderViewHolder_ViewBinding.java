/*
 * Binds the record_head TextView of a sticky header into
 * IllegalReviewApplyAdapter.MyHeaderViewHolder.recordHead and clears it on unbind. The lookup
 * throws if that id is absent. unbind succeeds only once, because it nulls target first and a
 * repeat call throws IllegalStateException.
 */
package com.bs.traTwo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.bs.tra.R;

public class IllegalReviewApplyAdapter$MyHeaderViewHolder_ViewBinding implements Unbinder {
  public IllegalReviewApplyAdapter.MyHeaderViewHolder target;

  @UiThread
  public IllegalReviewApplyAdapter$MyHeaderViewHolder_ViewBinding(
      IllegalReviewApplyAdapter.MyHeaderViewHolder target, View source) {
    this.target = target;

    target.recordHead = Utils.findRequiredViewAsType(source, R.id.record_head, "field 'recordHead'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IllegalReviewApplyAdapter.MyHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recordHead = null;
  }
}
