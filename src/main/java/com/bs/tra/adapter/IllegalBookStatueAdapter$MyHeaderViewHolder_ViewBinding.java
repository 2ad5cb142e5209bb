/*
 * Connects an IllegalBookStatueAdapter.MyHeaderViewHolder to the single record_head text view of a
 * group header. unbind clears the holder reference before nulling the field and throws if called
 * twice.
 */
package com.bs.tra.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.tra.R;

public class IllegalBookStatueAdapter$MyHeaderViewHolder_ViewBinding implements Unbinder {
  public IllegalBookStatueAdapter.MyHeaderViewHolder target;

  @UiThread
  public IllegalBookStatueAdapter$MyHeaderViewHolder_ViewBinding(
      IllegalBookStatueAdapter.MyHeaderViewHolder target, View source) {
    this.target = target;

    // The header layout must contain record_head as a TextView, or binding fails with an error
    // naming recordHead.
    target.recordHead = Utils.findRequiredViewAsType(source, R.id.record_head, "field 'recordHead'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IllegalBookStatueAdapter.MyHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recordHead = null;
  }
}
