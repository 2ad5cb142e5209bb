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

import c.c.b_2;
import c.c.c_2;

import com.bs.tra.R;

public class TraVehAddTwoActivity_ViewBinding implements Unbinder {
  public TraVehAddTwoActivity target;

  public View viewHeadLeft;

  public View viewHeadRight;

  public View viewImgPicCode;

  public View viewTvSendSmscode;

  public View viewBtCommit;

  @UiThread
  public TraVehAddTwoActivity_ViewBinding(final TraVehAddTwoActivity target, View source) {
    this.target = target;

    View view;
    view = c_2.a(source, R.id.head_left, "field 'headLeft' and method 'onViewClicked'");
    target.headLeft = c_2.a(view, R.id.head_left, "field 'headLeft'", ImageView.class);
    viewHeadLeft = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.headTitle = c_2.b(source, R.id.head_title, "field 'headTitle'", TextView.class);
    view = c_2.a(source, R.id.head_right, "field 'headRight' and method 'onViewClicked'");
    target.headRight = c_2.a(view, R.id.head_right, "field 'headRight'", ImageView.class);
    viewHeadRight = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.commonReloadLoad = c_2.b(source, R.id.common_reload_load, "field 'commonReloadLoad'", ImageView.class);
    target.commonReloadFail = c_2.b(source, R.id.common_reload_fail, "field 'commonReloadFail'", ImageView.class);
    target.commonReloadMsg = c_2.b(source, R.id.common_reload_msg, "field 'commonReloadMsg'", TextView.class);
    target.commonReload = c_2.b(source, R.id.common_reload, "field 'commonReload'", LinearLayout.class);
    target.vehAddNumstyle = c_2.b(source, R.id.vehAdd_numstyle, "field 'vehAddNumstyle'", Spinner.class);
    target.vehAddEtNum = c_2.b(source, R.id.vehAdd_et_num, "field 'vehAddEtNum'", EditText.class);
    target.vehAddNumkey = c_2.b(source, R.id.vehAdd_numkey, "field 'vehAddNumkey'", EditText.class);
    target.vehAddEtVerifycode = c_2.b(source, R.id.vehAdd_et_verifycode, "field 'vehAddEtVerifycode'", EditText.class);
    view = c_2.a(source, R.id.img_pic_code, "field 'imgPicCode' and method 'onViewClicked'");
    target.imgPicCode = c_2.a(view, R.id.img_pic_code, "field 'imgPicCode'", ImageView.class);
    viewImgPicCode = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.vehAddPhone = c_2.b(source, R.id.vehAdd_phone, "field 'vehAddPhone'", EditText.class);
    target.vehAddEtSmscode = c_2.b(source, R.id.vehAdd_et_smscode, "field 'vehAddEtSmscode'", EditText.class);
    view = c_2.a(source, R.id.tv_send_smscode, "field 'tvSendSmscode' and method 'onViewClicked'");
    target.tvSendSmscode = c_2.a(view, R.id.tv_send_smscode, "field 'tvSendSmscode'", Button.class);
    viewTvSendSmscode = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = c_2.a(source, R.id.bt_commit, "field 'btCommit' and method 'onViewClicked'");
    target.btCommit = c_2.a(view, R.id.bt_commit, "field 'btCommit'", Button.class);
    viewBtCommit = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.hint = c_2.b(source, R.id.hint, "field 'hint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TraVehAddTwoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
