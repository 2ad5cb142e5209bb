/*
 * Finds the activity's views by id, stores them in its fields, and sends clicks on the four
 * clickable views to onViewClicked; unbind undoes this. The constructor fails if a required view
 * is missing, casts each view to its field type, and also keeps the clickable views in fields of
 * its own. unbind can only succeed once, because it clears target first and throws if target is
 * already null.
 */
package com.bs.traTwo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.bs.traTwo.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LegalPersonBookActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; a null value marks bindings that are already
   * cleared.
   */
  public LegalPersonBookActivity target;

  /**
   * Kept so that unbind can remove this view's click listener after the activity fields are
   * nulled.
   */
  public View viewHeadLeft;

  public View viewHeadRight;

  public View viewBtNext;

  public View viewBtSendSmscode;

  @UiThread
  public LegalPersonBookActivity_ViewBinding(final LegalPersonBookActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.head_left, "field 'headLeft' and method 'onViewClicked'");
    target.headLeft = Utils.castView(view, R.id.head_left, "field 'headLeft'", ImageView.class);
    viewHeadLeft = view;
    // The listener's doClick forwards the clicked view to onViewClicked, where the view's id
    // chooses the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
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
    target.lySmscode = Utils.findRequiredViewAsType(source, R.id.ly_smscode, "field 'lySmscode'", LinearLayout.class);
    // Stored as a plain View, so no cast is needed.
    target.lySmscodeView = Utils.findRequiredView(source, R.id.ly_smscode_view, "field 'lySmscodeView'");
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onViewClicked'");
    target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
    viewBtNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etTongyixinyong = Utils.findRequiredViewAsType(source, R.id.et_tongyixinyong, "field 'etTongyixinyong'", EditText.class);
    target.etManagerName = Utils.findRequiredViewAsType(source, R.id.et_ManagerName, "field 'etManagerName'", EditText.class);
    target.etIdCard = Utils.findRequiredViewAsType(source, R.id.et_IDcard, "field 'etIdCard'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etSmsCode = Utils.findRequiredViewAsType(source, R.id.et_smsCode, "field 'etSmsCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_sendSmscode, "field 'btSendSmscode' and method 'onViewClicked'");
    target.btSendSmscode = Utils.castView(view, R.id.bt_sendSmscode, "field 'btSendSmscode'", Button.class);
    viewBtSendSmscode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.hint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'hint'", TextView.class);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LegalPersonBookActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the bound views.
    target.headLeft = null;
    target.headTitle = null;
    target.headRight = null;
    target.lySmscode = null;
    target.lySmscodeView = null;
    target.btNext = null;
    target.etTongyixinyong = null;
    target.etManagerName = null;
    target.etIdCard = null;
    target.etPhone = null;
    target.etSmsCode = null;
    target.btSendSmscode = null;
    target.hint = null;
    target.ll_content = null;

    // Listeners are removed through the saved views, because the matching activity fields were
    // nulled just above.
    viewHeadLeft.setOnClickListener(null);
    viewHeadLeft = null;
    viewHeadRight.setOnClickListener(null);
    viewHeadRight = null;
    viewBtNext.setOnClickListener(null);
    viewBtNext = null;
    viewBtSendSmscode.setOnClickListener(null);
    viewBtSendSmscode = null;
  }
}
