/*
 * Binds the three footer views of GestureLoginActivity and routes clicks on each to its
 * onViewClicked. The constructor keeps each view in a field so unbind can detach its listener
 * later. unbind then clears the activity fields and drops the views, after which the binder holds
 * no references and cannot be unbound again.
 */
package com.bs.traTwo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bs.tra.R;

public class GestureLoginActivity_ViewBinding implements Unbinder {
  public GestureLoginActivity target;

  /**
   * Kept only so unbind can remove the click listener set in the constructor.
   */
  public View forgetGestureView;

  public View changeAccountView;

  public View accountLoginView;

  @UiThread
  public GestureLoginActivity_ViewBinding(final GestureLoginActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id; castView then checks the type before assigning the
    // field.
    view = Utils.findRequiredView(source, R.id.forget_gesture, "field 'forgetGesture' and method 'onViewClicked'");
    target.forgetGesture = Utils.castView(view, R.id.forget_gesture, "field 'forgetGesture'", TextView.class);
    forgetGestureView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, then passes the view to
    // onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.account_login, "field 'accountLogin' and method 'onViewClicked'");
    target.accountLogin = Utils.castView(view, R.id.account_login, "field 'accountLogin'", TextView.class);
    accountLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_changeAccount, "field 'rlChangeAccount' and method 'onViewClicked'");
    target.rlChangeAccount = Utils.castView(view, R.id.rl_changeAccount, "field 'rlChangeAccount'", LinearLayout.class);
    changeAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GestureLoginActivity target = this.target;
    // Fails on a second call because the first cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.forgetGesture = null;
    target.accountLogin = null;
    target.rlChangeAccount = null;

    // Listeners are removed before the view fields are dropped, so the views no longer call back
    // into the activity.
    forgetGestureView.setOnClickListener(null);
    forgetGestureView = null;
    changeAccountView.setOnClickListener(null);
    changeAccountView = null;
    accountLoginView.setOnClickListener(null);
    accountLoginView = null;
  }
}
