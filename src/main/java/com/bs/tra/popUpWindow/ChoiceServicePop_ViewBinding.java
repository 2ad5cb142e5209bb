/*
 * Binds ChoiceServicePop's six views to its fields and sends their clicks to onViewClicked. For
 * each id, the constructor finds the view in the given root, casts it into the target field,
 * stores the raw view and attaches a debouncing click listener. unbind sets the target fields to
 * null and removes every listener, and it works only once because it clears target and throws if
 * target is already null.
 */
package com.bs.tra.popUpWindow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.bs.tra.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChoiceServicePop_ViewBinding implements Unbinder {
  /**
   * Held while bound, and null after unbind, which is how a second unbind is detected.
   */
  public ChoiceServicePop target;

  /**
   * These references let unbind remove listeners without reading the target's fields, which are
   * cleared first.
   */
  public View viewIllegalTreatmentAndOnlineBooking;
  public View viewIllegalCorrection;
  public View viewBook;
  public View viewIllegalInquiriesAndPay;
  public View viewDecisionAndPay;
  public View viewCancle;

  @UiThread
  public ChoiceServicePop_ViewBinding(final ChoiceServicePop target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing from source, and the message names the field and the method.
    view = Utils.findRequiredView(source, R.id.ly_illegalTreatmentAndOnlineBooking, "field 'lyIllegalTreatmentAndOnlineBooking' and method 'onViewClicked'");
    // Throws if the view is not a LinearLayout.
    target.lyIllegalTreatmentAndOnlineBooking = Utils.castView(view, R.id.ly_illegalTreatmentAndOnlineBooking, "field 'lyIllegalTreatmentAndOnlineBooking'", LinearLayout.class);
    viewIllegalTreatmentAndOnlineBooking = view;
    // Ignores a click that arrives before the previous one is handled, which keeps a double tap
    // from opening a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The remaining ids go through the same four steps, and every listener calls the same
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.ly_illegal_correction, "field 'lyIllegalCorrection' and method 'onViewClicked'");
    target.lyIllegalCorrection = Utils.castView(view, R.id.ly_illegal_correction, "field 'lyIllegalCorrection'", LinearLayout.class);
    viewIllegalCorrection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_book, "field 'lyBook' and method 'onViewClicked'");
    target.lyBook = Utils.castView(view, R.id.ly_book, "field 'lyBook'", LinearLayout.class);
    viewBook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_illegal_inquiries_and_pay, "field 'lyIllegalInquiriesAndPay' and method 'onViewClicked'");
    target.lyIllegalInquiriesAndPay = Utils.castView(view, R.id.ly_illegal_inquiries_and_pay, "field 'lyIllegalInquiriesAndPay'", LinearLayout.class);
    viewIllegalInquiriesAndPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_decision_and_pay, "field 'lyDecisionAndPay' and method 'onViewClicked'");
    target.lyDecisionAndPay = Utils.castView(view, R.id.ly_decision_and_pay, "field 'lyDecisionAndPay'", LinearLayout.class);
    viewDecisionAndPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancle, "field 'tvCancle' and method 'onViewClicked'");
    // The cancel view is cast to TextView. The five rows are cast to LinearLayout.
    target.tvCancle = Utils.castView(view, R.id.tv_cancle, "field 'tvCancle'", TextView.class);
    viewCancle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    ChoiceServicePop target = this.target;
    // A repeated unbind fails here with a clear message instead of a NullPointerException on the
    // fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Marked as cleared before anything else, so a later failure in this method still blocks a
    // second attempt.
    this.target = null;

    // After this, the popup's view fields read as null.
    target.lyIllegalTreatmentAndOnlineBooking = null;
    target.lyIllegalCorrection = null;
    target.lyBook = null;
    target.lyIllegalInquiriesAndPay = null;
    target.lyDecisionAndPay = null;
    target.tvCancle = null;

    // Detaching the listeners removes the path from each view to target through the anonymous
    // listener classes.
    viewIllegalTreatmentAndOnlineBooking.setOnClickListener(null);
    viewIllegalTreatmentAndOnlineBooking = null;
    viewIllegalCorrection.setOnClickListener(null);
    viewIllegalCorrection = null;
    viewBook.setOnClickListener(null);
    viewBook = null;
    viewIllegalInquiriesAndPay.setOnClickListener(null);
    viewIllegalInquiriesAndPay = null;
    viewDecisionAndPay.setOnClickListener(null);
    viewDecisionAndPay = null;
    viewCancle.setOnClickListener(null);
    viewCancle = null;
  }
}
