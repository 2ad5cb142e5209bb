/*
 * Fills the three view fields of TypromotionListActivity from a root View by id and clears them
 * again on unbind. findRequiredViewAsType fails when a view with that id is missing or has a
 * different type, so the layout must contain all three. unbind can succeed only once per binding.
 */
package com.bs.traTwo.activity.safetypromotion;

import com.bs.tra.R;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public
class TypromotionListActivity_ViewBinding implements Unbinder {
  public TypromotionListActivity target;

  @UiThread
  public TypromotionListActivity_ViewBinding(TypromotionListActivity target, View source) {
    this.target = target;

    target.headLeft = Utils.findRequiredViewAsType(source, R.id.head_left, "field 'headLeft'", ImageView.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'headTitle'", TextView.class);
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public
  void unbind() {
    TypromotionListActivity target = this.target;
    // Because the target is nulled just below, a second unbind call lands here and throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.headLeft = null;
    target.headTitle = null;
    target.rv_list = null;
  }
}
