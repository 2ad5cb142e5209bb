/*
 * Looks up the brigade name TextView and the row LinearLayout inside one BookBrigadeAdapter row
 * and stores them on the holder. unbind nulls both fields and can succeed only once, because it
 * clears its own target first.
 */
package com.bs.traTwo.adapter;

import com.bs.tra.R;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public
class BookBrigadeAdapter$MyViewHolder_ViewBinding implements Unbinder {
  public BookBrigadeAdapter.MyViewHolder target;

  @UiThread
  public BookBrigadeAdapter$MyViewHolder_ViewBinding(BookBrigadeAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.tvBrigadeName = Utils.findRequiredViewAsType(source, R.id.tv_brigade_name, "field 'tvBrigadeName'", TextView.class);
    target.lyBrigade = Utils.findRequiredViewAsType(source, R.id.ly_brigade, "field 'lyBrigade'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public
  void unbind() {
    BookBrigadeAdapter.MyViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the target before the fields is what makes any later unbind call throw.
    this.target = null;

    target.tvBrigadeName = null;
    target.lyBrigade = null;
  }
}
