package com.bs.traTwo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import c.c.b_2;
import c.c.c_2;

import com.bs.tra.R;

public class GestureLoginActivity_ViewBinding implements Unbinder {
  public GestureLoginActivity target;

  public View forgetGestureView;

  public View changeAccountView;

  public View accountLoginView;

  @UiThread
  public GestureLoginActivity_ViewBinding(final GestureLoginActivity target, View source) {
    this.target = target;

    View view;
    view = c_2.a(source, R.id.forget_gesture, "field 'forgetGesture' and method 'onViewClicked'");
    target.forgetGesture = c_2.a(view, R.id.forget_gesture, "field 'forgetGesture'", TextView.class);
    forgetGestureView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = c_2.a(source, R.id.account_login, "field 'accountLogin' and method 'onViewClicked'");
    target.accountLogin = c_2.a(view, R.id.account_login, "field 'accountLogin'", TextView.class);
    accountLoginView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = c_2.a(source, R.id.rl_changeAccount, "field 'rlChangeAccount' and method 'onViewClicked'");
    target.rlChangeAccount = c_2.a(view, R.id.rl_changeAccount, "field 'rlChangeAccount'", LinearLayout.class);
    changeAccountView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GestureLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.forgetGesture = null;
    target.accountLogin = null;
    target.rlChangeAccount = null;

    forgetGestureView.setOnClickListener(null);
    forgetGestureView = null;
    changeAccountView.setOnClickListener(null);
    changeAccountView = null;
    accountLoginView.setOnClickListener(null);
    accountLoginView = null;
  }
}
