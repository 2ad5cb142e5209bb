/*
 * Connects a BookTimeAdapter.MyViewHolder to the views of one inflated time-slot row and later
 * detaches it. The constructor looks up four child views by id and writes them into the holder's
 * public fields. unbind drops this object's holder reference and then nulls those fields, so it
 * can run once per binding.
 */
package com.bs.tra.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.tra.R;

public class BookTimeAdapter$MyViewHolder_ViewBinding implements Unbinder {
  public BookTimeAdapter.MyViewHolder target;

  @UiThread
  public BookTimeAdapter$MyViewHolder_ViewBinding(BookTimeAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Every id is required. If the row layout lacks one, or holds a view of another type under it,
    // construction fails with an error naming the field.
    target.tvBookTime = Utils.findRequiredViewAsType(source, R.id.tvBookTime, "field 'tvBookTime'", TextView.class);
    target.imgBookStatue = Utils.findRequiredViewAsType(source, R.id.imgBookStatue, "field 'imgBookStatue'", ImageView.class);
    target.lyBookTime = Utils.findRequiredViewAsType(source, R.id.lyBookTime, "field 'lyBookTime'", LinearLayout.class);
    target.imgBookCheck = Utils.findRequiredViewAsType(source, R.id.imgBookCheck, "field 'imgBookCheck'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookTimeAdapter.MyViewHolder target = this.target;
    // A repeated unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBookTime = null;
    target.imgBookStatue = null;
    target.lyBookTime = null;
    target.imgBookCheck = null;
  }
}
