/*
 * Fills the notice row holder's dot image, date, time, content and title fields with views found
 * by id in the row view, and nulls them on unbind. Unbind may be called once; a second call
 * throws.
 */
package com.bs.traTwo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.bs.traTwo.R;

public class NoticeListAdapter$MyViewHolder_ViewBinding implements Unbinder {
  public NoticeListAdapter.MyViewHolder target;

  @UiThread
  public NoticeListAdapter$MyViewHolder_ViewBinding(NoticeListAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is not found or the view is of another class; the quoted text
    // names the field in that message.
    target.img_dot = Utils.findRequiredViewAsType(source, R.id.img_dot, "field 'img_dot'", ImageView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeListAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_dot = null;
    target.tv_date = null;
    target.tv_time = null;
    target.tv_content = null;
    target.tv_title = null;
  }
}
