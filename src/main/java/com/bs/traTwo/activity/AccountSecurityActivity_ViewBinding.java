/*
 * Connects the account security screen's fields to views found under a given root view, and clears
 * them again on unbind. Each lookup is required and typed. A missing or wrongly typed view
 * therefore fails at binding time, with the field name in the message.
 */
package com.bs.traTwo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class AccountSecurityActivity_ViewBinding implements Unbinder {
  public AccountSecurityActivity target;

  @UiThread
  public AccountSecurityActivity_ViewBinding(AccountSecurityActivity target, View source) {
    this.target = target;

    target.lay_root = Utils.findRequiredViewAsType(source, 2131296636, "field 'lay_root'", LinearLayout.class);
    target.headLeft = Utils.findRequiredViewAsType(source, 2131296557, "field 'headLeft'", ImageView.class);
    target.headTitle = Utils.findRequiredViewAsType(source, 2131296560, "field 'headTitle'", TextView.class);
    target.ly_edit_psd = Utils.findRequiredViewAsType(source, 2131296694, "field 'ly_edit_psd'", LinearLayout.class);
    target.ly_zxzh = Utils.findRequiredViewAsType(source, 2131296742, "field 'ly_zxzh'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountSecurityActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call and every field is
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lay_root = null;
    target.headLeft = null;
    target.headTitle = null;
    target.ly_edit_psd = null;
    target.ly_zxzh = null;
  }
}
