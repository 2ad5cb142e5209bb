/*
 * Wires a ShowAgreementPop to its inflated layout: each required view is found by id, cast, and
 * stored in the target's fields. Both buttons send clicks to the target's onViewClicked. The
 * button views are also kept here, so unbind can clear their listeners after the target's fields
 * are gone. unbind works only once, because it nulls target and a second call then throws.
 */
package com.bs.tra.popUpWindow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.bs.tra.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ShowAgreementPop_ViewBinding implements Unbinder {
  public ShowAgreementPop target;

  public View view2131296350;

  public View view2131296340;

  @UiThread
  public ShowAgreementPop_ViewBinding(final ShowAgreementPop target, View source) {
    this.target = target;

    View view;
    target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_sure, "field 'btSure' and method 'onViewClicked'");
    target.btSure = Utils.castView(view, R.id.bt_sure, "field 'btSure'", Button.class);
    view2131296350 = view;
    // The clicked View is passed through, so the single onViewClicked handler serves both the
    // confirm and disagree buttons.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_disagree, "field 'btDisagree' and method 'onViewClicked'");
    target.btDisagree = Utils.castView(view, R.id.bt_disagree, "field 'btDisagree'", Button.class);
    view2131296340 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvAgreementTitle = Utils.findRequiredViewAsType(source, R.id.tv_agreement_title, "field 'tvAgreementTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowAgreementPop target = this.target;
    // A null target means unbind already ran, so repeating it fails loudly rather than touching
    // views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAgreement = null;
    target.btSure = null;
    target.btDisagree = null;
    target.tvAgreementTitle = null;

    // The kept view references are used here because the target's button fields were nulled just
    // above.
    view2131296350.setOnClickListener(null);
    view2131296350 = null;
    view2131296340.setOnClickListener(null);
    view2131296340 = null;
  }
}
