/*
 * Connects SetCurOtherWaringPop to its layout: each required view is found by id and stored in the
 * popup. The get-code, sure and cancel views get debouncing listeners that call onViewClicked.
 * Those three views are also kept here so unbind can remove the listeners after nulling the
 * popup's fields; unbind works once and throws on a second call.
 */
package com.bs.tra.popUpWindow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bs.tra.R;

public class SetCurOtherWaringPop_ViewBinding implements Unbinder {
  public SetCurOtherWaringPop target;

  /**
   * These three fields hold the get-code, sure and cancel views, in that order, only for unbind.
   */
  public View view2131296342;

  public View view2131296961;

  public View view2131296370;

  /**
   * A missing id or a view of the wrong class makes the lookup throw, and the error names the
   * field from the description string.
   */
  @UiThread
  public SetCurOtherWaringPop_ViewBinding(final SetCurOtherWaringPop target, View source) {
    this.target = target;

    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etSmsCode = Utils.findRequiredViewAsType(source, R.id.et_sms_code, "field 'etSmsCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_get_smscode, "field 'btGetSmscode' and method 'onViewClicked'");
    target.btGetSmscode = Utils.castView(view, R.id.bt_get_smscode, "field 'btGetSmscode'", Button.class);
    view2131296342 = view;
    // Repeat taps in quick succession are dropped, so one tap sends at most one SMS request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sure, "field 'sure' and method 'onViewClicked'");
    target.sure = Utils.castView(view, R.id.sure, "field 'sure'", TextView.class);
    view2131296961 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onViewClicked'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
    view2131296370 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // hint has no click handler, so it needs no kept field here.
    target.hint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'hint'", TextView.class);
  }

  /**
   * Clearing target first means a repeated call hits the IllegalStateException instead of touching
   * null views.
   */
  @Override
  @CallSuper
  public void unbind() {
    SetCurOtherWaringPop target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.etSmsCode = null;
    target.btGetSmscode = null;
    target.sure = null;
    target.cancel = null;
    target.hint = null;

    view2131296342.setOnClickListener(null);
    view2131296342 = null;
    view2131296961.setOnClickListener(null);
    view2131296961 = null;
    view2131296370.setOnClickListener(null);
    view2131296370 = null;
  }
}
