/*
 * Binds the header holder's recordHead TextView from the inflated header view, and clears that
 * reference on unbind. unbind nulls target before touching the field, so the binding can be
 * released once and a second call throws.
 */
package com.bs.tra.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.bs.tra.R;

public class MyBookRecordAdapter$MyHeaderViewHolder_ViewBinding implements Unbinder {
  public MyBookRecordAdapter.MyHeaderViewHolder target;

  @UiThread
  public MyBookRecordAdapter$MyHeaderViewHolder_ViewBinding(MyBookRecordAdapter.MyHeaderViewHolder target,
      View source) {
    this.target = target;

    // The lookup fails with an error naming recordHead if record_head is absent or is not a
    // TextView.
    target.recordHead = Utils.findRequiredViewAsType(source, R.id.record_head, "field 'recordHead'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyBookRecordAdapter.MyHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recordHead = null;
  }
}
