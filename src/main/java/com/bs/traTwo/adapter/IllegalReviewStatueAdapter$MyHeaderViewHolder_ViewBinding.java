/*
 * Connects the header holder's recordHead field to its TextView inside the header view, and clears
 * it again on unbind. The constructor must run before unbind, and unbind may be called only once.
 */
package com.bs.traTwo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.bs.traTwo.R;

public class IllegalReviewStatueAdapter$MyHeaderViewHolder_ViewBinding implements Unbinder {
  public IllegalReviewStatueAdapter.MyHeaderViewHolder target;

  @UiThread
  public IllegalReviewStatueAdapter$MyHeaderViewHolder_ViewBinding(
      IllegalReviewStatueAdapter.MyHeaderViewHolder target, View source) {
    this.target = target;

    // Throws if the source view has no TextView with this id; the quoted text names the field in
    // that error.
    target.recordHead = Utils.findRequiredViewAsType(source, R.id.record_head, "field 'recordHead'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IllegalReviewStatueAdapter.MyHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recordHead = null;
  }
}
