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

import lib.binding.ClickListener;
import lib.binding.ViewFinder;

/**
 * This binds the views of LegalPersonBookActivity and routes clicks on head_left, head_right,
 * bt_next and bt_sendSmscode to onViewClicked. The clickable views are kept in their own fields so
 * unbind can detach their listeners after target's fields are cleared.
 */
public class LegalPersonBookActivity_ViewBinding implements Unbinder {
  public LegalPersonBookActivity target;

  public View viewHeadLeft;

  public View viewHeadRight;

  public View viewBtNext;

  public View viewBtSendSmscode;

  @UiThread
  public LegalPersonBookActivity_ViewBinding(final LegalPersonBookActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error raised if the view is missing from the layout.
    // Clickable views are looked up once and then cast, so the listener and the field share the
    // same instance.
    view = ViewFinder.findView(source, R.id.head_left, "field 'headLeft' and method 'onViewClicked'");
    target.headLeft = ViewFinder.castView(view, R.id.head_left, "field 'headLeft'", ImageView.class);
    viewHeadLeft = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.headTitle = ViewFinder.findViewAs(source, R.id.head_title, "field 'headTitle'", TextView.class);
    view = ViewFinder.findView(source, R.id.head_right, "field 'headRight' and method 'onViewClicked'");
    target.headRight = ViewFinder.castView(view, R.id.head_right, "field 'headRight'", ImageView.class);
    viewHeadRight = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.lySmscode = ViewFinder.findViewAs(source, R.id.ly_smscode, "field 'lySmscode'", LinearLayout.class);
    // This is kept as a plain View, so no cast is needed.
    target.lySmscodeView = ViewFinder.findView(source, R.id.ly_smscode_view, "field 'lySmscodeView'");
    view = ViewFinder.findView(source, R.id.bt_next, "field 'btNext' and method 'onViewClicked'");
    target.btNext = ViewFinder.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
    viewBtNext = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etTongyixinyong = ViewFinder.findViewAs(source, R.id.et_tongyixinyong, "field 'etTongyixinyong'", EditText.class);
    target.etManagerName = ViewFinder.findViewAs(source, R.id.et_ManagerName, "field 'etManagerName'", EditText.class);
    target.etIdCard = ViewFinder.findViewAs(source, R.id.et_IDcard, "field 'etIdCard'", EditText.class);
    target.etPhone = ViewFinder.findViewAs(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etSmsCode = ViewFinder.findViewAs(source, R.id.et_smsCode, "field 'etSmsCode'", EditText.class);
    view = ViewFinder.findView(source, R.id.bt_sendSmscode, "field 'btSendSmscode' and method 'onViewClicked'");
    target.btSendSmscode = ViewFinder.castView(view, R.id.bt_sendSmscode, "field 'btSendSmscode'", Button.class);
    viewBtSendSmscode = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.hint = ViewFinder.findViewAs(source, R.id.hint, "field 'hint'", TextView.class);
    target.ll_content = ViewFinder.findViewAs(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LegalPersonBookActivity target = this.target;
    // Unbinding twice is a programming error. Clearing target first makes a second call fail at
    // once instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // Removing the listeners drops the anonymous classes' references to target, so the views no
    // longer keep the activity reachable.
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
