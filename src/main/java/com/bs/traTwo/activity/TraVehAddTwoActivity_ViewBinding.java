/*
 * Connects the activity's fields and click handler to views inside a given root view. The
 * constructor finds each view by id, casts it and assigns it to the target's public field. For the
 * five clickable views it also installs a listener that forwards to onViewClicked. It keeps those
 * views so unbind can detach the listeners later. unbind nulls every bound field and listener; a
 * second call throws because target is already null.
 */
package com.bs.traTwo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bs.tra.R;

public class TraVehAddTwoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then serves as the already-unbound check.
   */
  public TraVehAddTwoActivity target;

  /**
   * Kept only so unbind can remove the listener from this view.
   */
  public View viewHeadLeft;

  public View viewHeadRight;

  public View viewImgPicCode;

  public View viewTvSendSmscode;

  public View viewBtCommit;

  /**
   * The description strings name the field and method for the error thrown when an id is missing
   * from source.
   */
  @UiThread
  public TraVehAddTwoActivity_ViewBinding(final TraVehAddTwoActivity target, View source) {
    this.target = target;

    View view;
    // Clickable views are found as plain View and then cast, so the same object serves as both
    // field and listener host.
    view = Utils.findRequiredView(source, R.id.head_left, "field 'headLeft' and method 'onViewClicked'");
    target.headLeft = Utils.castView(view, R.id.head_left, "field 'headLeft'", ImageView.class);
    viewHeadLeft = view;
    // The debouncing listener drops rapid repeat clicks, then passes the clicked view on;
    // onViewClicked picks its case by that view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler use the combined find-and-cast call.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'headTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.head_right, "field 'headRight' and method 'onViewClicked'");
    target.headRight = Utils.castView(view, R.id.head_right, "field 'headRight'", ImageView.class);
    viewHeadRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.commonReloadLoad = Utils.findRequiredViewAsType(source, R.id.common_reload_load, "field 'commonReloadLoad'", ImageView.class);
    target.commonReloadFail = Utils.findRequiredViewAsType(source, R.id.common_reload_fail, "field 'commonReloadFail'", ImageView.class);
    target.commonReloadMsg = Utils.findRequiredViewAsType(source, R.id.common_reload_msg, "field 'commonReloadMsg'", TextView.class);
    target.commonReload = Utils.findRequiredViewAsType(source, R.id.common_reload, "field 'commonReload'", LinearLayout.class);
    target.vehAddNumstyle = Utils.findRequiredViewAsType(source, R.id.vehAdd_numstyle, "field 'vehAddNumstyle'", Spinner.class);
    target.vehAddEtNum = Utils.findRequiredViewAsType(source, R.id.vehAdd_et_num, "field 'vehAddEtNum'", EditText.class);
    target.vehAddNumkey = Utils.findRequiredViewAsType(source, R.id.vehAdd_numkey, "field 'vehAddNumkey'", EditText.class);
    target.vehAddEtVerifycode = Utils.findRequiredViewAsType(source, R.id.vehAdd_et_verifycode, "field 'vehAddEtVerifycode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_pic_code, "field 'imgPicCode' and method 'onViewClicked'");
    target.imgPicCode = Utils.castView(view, R.id.img_pic_code, "field 'imgPicCode'", ImageView.class);
    viewImgPicCode = view;
    // A click on the captcha image makes onViewClicked fetch a new captcha.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.vehAddPhone = Utils.findRequiredViewAsType(source, R.id.vehAdd_phone, "field 'vehAddPhone'", EditText.class);
    target.vehAddEtSmscode = Utils.findRequiredViewAsType(source, R.id.vehAdd_et_smscode, "field 'vehAddEtSmscode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_send_smscode, "field 'tvSendSmscode' and method 'onViewClicked'");
    target.tvSendSmscode = Utils.castView(view, R.id.tv_send_smscode, "field 'tvSendSmscode'", Button.class);
    viewTvSendSmscode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_commit, "field 'btCommit' and method 'onViewClicked'");
    target.btCommit = Utils.castView(view, R.id.bt_commit, "field 'btCommit'", Button.class);
    viewBtCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.hint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'hint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is taken so the field can be cleared before the target's views are released.
    TraVehAddTwoActivity target = this.target;
    // Calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each bound field releases the view references held by the activity.
    target.headLeft = null;
    target.headTitle = null;
    target.headRight = null;
    target.commonReloadLoad = null;
    target.commonReloadFail = null;
    target.commonReloadMsg = null;
    target.commonReload = null;
    target.vehAddNumstyle = null;
    target.vehAddEtNum = null;
    target.vehAddNumkey = null;
    target.vehAddEtVerifycode = null;
    target.imgPicCode = null;
    target.vehAddPhone = null;
    target.vehAddEtSmscode = null;
    target.tvSendSmscode = null;
    target.btCommit = null;
    target.hint = null;

    // Listeners are removed from the saved views, which the constructor always sets, and then
    // those references are dropped.
    viewHeadLeft.setOnClickListener(null);
    viewHeadLeft = null;
    viewHeadRight.setOnClickListener(null);
    viewHeadRight = null;
    viewImgPicCode.setOnClickListener(null);
    viewImgPicCode = null;
    viewTvSendSmscode.setOnClickListener(null);
    viewTvSendSmscode = null;
    viewBtCommit.setOnClickListener(null);
    viewBtCommit = null;
  }
}
