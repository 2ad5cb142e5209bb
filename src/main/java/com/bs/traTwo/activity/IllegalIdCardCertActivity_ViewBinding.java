/*
 * ButterKnife binding that connects the activity's layout to its fields and click handler. The
 * constructor finds each required view in source, casts it, and assigns it to the matching field
 * on the activity. On the seven clickable ids it installs a debouncing listener that forwards to
 * onViewClicked. The binding keeps its own references to those clickable views, so unbind can
 * remove their listeners after it has nulled the activity's fields.
 */
package com.bs.traTwo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bs.traTwo.R;

public class IllegalIdCardCertActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind and used as the marker that the bindings were already cleared.
   */
  public IllegalIdCardCertActivity target;

  /**
   * Clickable views are kept here so unbind can remove their listeners.
   */
  public View viewHeadLeft;

  public View viewHeadRight;

  public View viewIdcardPositive;

  public View viewIdcardBack;

  public View viewDriverCert;

  public View viewIdNumCardBack;

  public View viewIllegalCommit;

  @UiThread
  public IllegalIdCardCertActivity_ViewBinding(final IllegalIdCardCertActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout; the text names the field and
    // method for that error.
    view = Utils.findRequiredView(source, R.id.head_left, "field 'headLeft' and method 'onViewClicked'");
    target.headLeft = Utils.castView(view, R.id.head_left, "field 'headLeft'", ImageView.class);
    viewHeadLeft = view;
    // Debouncing drops repeated taps that arrive too quickly, so a double tap does not start two
    // captures or two submits.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // headTitle has no click handler, so it is found and cast in one call and no view is kept for
    // it.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'headTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.head_right, "field 'headRight' and method 'onViewClicked'");
    target.headRight = Utils.castView(view, R.id.head_right, "field 'headRight'", ImageView.class);
    viewHeadRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_illegal_idcard_positive, "field 'imgIllegalIdcardPositive' and method 'onViewClicked'");
    target.imgIllegalIdcardPositive = Utils.castView(view, R.id.img_illegal_idcard_positive, "field 'imgIllegalIdcardPositive'", ImageView.class);
    viewIdcardPositive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_illeagal_idcard_back, "field 'imgIlleagalIdcardBack' and method 'onViewClicked'");
    target.imgIlleagalIdcardBack = Utils.castView(view, R.id.img_illeagal_idcard_back, "field 'imgIlleagalIdcardBack'", ImageView.class);
    viewIdcardBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_illeagal_driver_cert, "field 'imgIlleagalDriverCert' and method 'onViewClicked'");
    target.imgIlleagalDriverCert = Utils.castView(view, R.id.img_illeagal_driver_cert, "field 'imgIlleagalDriverCert'", ImageView.class);
    viewDriverCert = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_id_num_card_back, "field 'imgIdNumCardBack' and method 'onViewClicked'");
    target.imgIdNumCardBack = Utils.castView(view, R.id.img_id_num_card_back, "field 'imgIdNumCardBack'", ImageView.class);
    viewIdNumCardBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_illegal_commit, "field 'btnIllegalCommit' and method 'onViewClicked'");
    target.btnIllegalCommit = Utils.castView(view, R.id.btn_illegal_commit, "field 'btnIllegalCommit'", Button.class);
    viewIllegalCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IllegalIdCardCertActivity target = this.target;
    // A second call to unbind throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the binding no longer refers to the activity.
    this.target = null;

    target.headLeft = null;
    target.headTitle = null;
    target.headRight = null;
    target.imgIllegalIdcardPositive = null;
    target.imgIlleagalIdcardBack = null;
    target.imgIlleagalDriverCert = null;
    target.imgIdNumCardBack = null;
    target.btnIllegalCommit = null;

    // Removes each listener, since the listener refers to the target activity, then drops the view
    // reference.
    viewHeadLeft.setOnClickListener(null);
    viewHeadLeft = null;
    viewHeadRight.setOnClickListener(null);
    viewHeadRight = null;
    viewIdcardPositive.setOnClickListener(null);
    viewIdcardPositive = null;
    viewIdcardBack.setOnClickListener(null);
    viewIdcardBack = null;
    viewDriverCert.setOnClickListener(null);
    viewDriverCert = null;
    viewIdNumCardBack.setOnClickListener(null);
    viewIdNumCardBack = null;
    viewIllegalCommit.setOnClickListener(null);
    viewIllegalCommit = null;
  }
}
