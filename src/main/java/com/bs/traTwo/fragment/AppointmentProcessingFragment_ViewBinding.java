/*
 * Wires an AppointmentProcessingFragment to its layout. The constructor looks up each required
 * view under source by id and stores it in the matching fragment field. It also gives the booking
 * button a debounced click listener that calls onViewClicked. That button view is kept in
 * btBookView so unbind, which may run only once, can detach the listener and clear every field the
 * constructor set.
 */
package com.bs.traTwo.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bs.tra.R;

public class AppointmentProcessingFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  public AppointmentProcessingFragment target;

  /**
   * Held only so unbind can remove the click listener attached in the constructor.
   */
  public View btBookView;

  @UiThread
  public AppointmentProcessingFragment_ViewBinding(final AppointmentProcessingFragment target,
      View source) {
    this.target = target;

    View view;
    target.tvData = Utils.findRequiredViewAsType(source, R.id.tv_Data, "field 'tvData'", TextView.class);
    // The one lookup serves both the typed field below and the click listener, so the field and
    // the clickable view are the same object.
    view = Utils.findRequiredView(source, R.id.bt_Book, "field 'btBook' and method 'onViewClicked'");
    target.btBook = Utils.castView(view, R.id.bt_Book, "field 'btBook'", Button.class);
    btBookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvWaringInfo = Utils.findRequiredViewAsType(source, R.id.tv_WaringInfo, "field 'tvWaringInfo'", TextView.class);
    target.tvBookHintTitle = Utils.findRequiredViewAsType(source, R.id.tv_BookHintTitle, "field 'tvBookHintTitle'", TextView.class);
    target.img_qrcode = Utils.findRequiredViewAsType(source, R.id.img_qrcode, "field 'img_qrcode'", ImageView.class);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppointmentProcessingFragment target = this.target;
    // A second unbind call fails here instead of nulling fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvData = null;
    target.btBook = null;
    target.tvWaringInfo = null;
    target.tvBookHintTitle = null;
    target.img_qrcode = null;
    target.ll_content = null;

    // Removing the listener drops its reference to the fragment, so a click after unbind cannot
    // reach the cleared fields.
    btBookView.setOnClickListener(null);
    btBookView = null;
  }
}
