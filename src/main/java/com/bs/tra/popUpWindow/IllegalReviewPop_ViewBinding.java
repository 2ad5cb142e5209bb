/*
 * Connects IllegalReviewPop to its inflated layout. The constructor looks up each required view by
 * id and stores it in the popup's fields. The four clickable views also get a debouncing listener
 * that forwards to onViewClicked, and they are kept in their own fields so unbind can detach those
 * listeners. unbind nulls every popup field and listener, and it may run only once for each
 * binding.
 */
package com.bs.tra.popUpWindow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bs.tra.R;
import com.bs.tra.view.AnimCheckBox;

public class IllegalReviewPop_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target means this binding has already been released.
   */
  public IllegalReviewPop target;

  /**
   * These four fields hold the send-code, finish, commit and picture-code views, in that order,
   * only so unbind can remove their click listeners.
   */
  public View view2131296349;

  public View view2131296603;

  public View view2131296339;

  public View view2131296346;

  /**
   * A required id that is missing from source, or a view of the wrong class, makes the lookup
   * throw; the description string names the field in that error.
   */
  @UiThread
  public IllegalReviewPop_ViewBinding(final IllegalReviewPop target, View source) {
    this.target = target;

    View view;
    target.acVehNumError = Utils.findRequiredViewAsType(source, R.id.ac_veh_num_error, "field 'acVehNumError'", AnimCheckBox.class);
    target.acRepeat = Utils.findRequiredViewAsType(source, R.id.ac_repeat, "field 'acRepeat'", AnimCheckBox.class);
    target.etIdcard = Utils.findRequiredViewAsType(source, R.id.et_idcard, "field 'etIdcard'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etSmsCode = Utils.findRequiredViewAsType(source, R.id.et_sms_code, "field 'etSmsCode'", EditText.class);
    // The view is looked up untyped, then cast, because it is needed both as the typed popup field
    // and as a plain View for the listener.
    view = Utils.findRequiredView(source, R.id.bt_send_smscode, "field 'btSendSmscode' and method 'onViewClicked'");
    target.btSendSmscode = Utils.castView(view, R.id.bt_send_smscode, "field 'btSendSmscode'", Button.class);
    view2131296349 = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a double
    // tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_finish, "field 'imgFinish' and method 'onViewClicked'");
    target.imgFinish = Utils.castView(view, R.id.img_finish, "field 'imgFinish'", ImageView.class);
    view2131296603 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_commit, "field 'btCommit' and method 'onViewClicked'");
    target.btCommit = Utils.castView(view, R.id.bt_commit, "field 'btCommit'", Button.class);
    view2131296339 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lyCert = Utils.findRequiredViewAsType(source, R.id.ly_cert, "field 'lyCert'", LinearLayout.class);
    target.etPicCode = Utils.findRequiredViewAsType(source, R.id.et_pic_code, "field 'etPicCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_pic_smscode, "field 'btPicSmscode' and method 'onViewClicked'");
    target.btPicSmscode = Utils.castView(view, R.id.bt_pic_smscode, "field 'btPicSmscode'", ImageView.class);
    view2131296346 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound here, and IllegalReviewPop's constructor reads this field right after its super call.
    target.lyPicCode = Utils.findRequiredViewAsType(source, R.id.ly_pic_code, "field 'lyPicCode'", LinearLayout.class);
  }

  /**
   * A second call throws IllegalStateException, because target is cleared before the fields are
   * nulled.
   */
  @Override
  @CallSuper
  public void unbind() {
    IllegalReviewPop target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.acVehNumError = null;
    target.acRepeat = null;
    target.etIdcard = null;
    target.etPhone = null;
    target.etSmsCode = null;
    target.btSendSmscode = null;
    target.imgFinish = null;
    target.btCommit = null;
    target.lyCert = null;
    target.etPicCode = null;
    target.btPicSmscode = null;
    target.lyPicCode = null;

    // The kept views still point at the layout after the popup fields are nulled, so the listeners
    // are removed through them.
    view2131296349.setOnClickListener(null);
    view2131296349 = null;
    view2131296603.setOnClickListener(null);
    view2131296603 = null;
    view2131296339.setOnClickListener(null);
    view2131296339 = null;
    view2131296346.setOnClickListener(null);
    view2131296346 = null;
  }
}
