/*
 * Binds the fragment's view fields and click handler to a view tree. The constructor looks up each
 * required view by id, assigns it to the fragment's field, and routes clicks on the three state
 * tabs to onViewClicked through debouncing listeners. unbind reverses this: it clears every field
 * and listener and can succeed only once per binding.
 */
package com.bs.traTwo.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bs.tra.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class IllegalReviewStatueFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks this binding as already cleared.
   */
  private IllegalReviewStatueFragment target;

  /**
   * The three tab views are kept so unbind can detach the click listeners it attached.
   */
  private View passClickView;
  private View reviewingClickView;
  private View failClickView;

  @UiThread
  public IllegalReviewStatueFragment_ViewBinding(IllegalReviewStatueFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups fail immediately if a view is missing or has the wrong type, naming the
    // field in the message.
    target.reviewPass = Utils.findRequiredViewAsType(source, R.id.reviewPass, "field 'reviewPass'", TextView.class);
    target.reviewing = Utils.findRequiredViewAsType(source, R.id.reviewing, "field 'reviewing'", TextView.class);
    target.reviewFail = Utils.findRequiredViewAsType(source, R.id.reviewFail, "field 'reviewFail'", TextView.class);
    target.recyIllegalReview = Utils.findRequiredViewAsType(source, R.id.recyIllegalReview, "field 'recyIllegalReview'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.lyNodata = Utils.findRequiredViewAsType(source, R.id.lyNodata, "field 'lyNodata'", LinearLayout.class);
    // The tab views are fetched untyped first because the same view becomes both a field and a
    // click source, and the cast happens separately.
    view = Utils.findRequiredView(source, R.id.lyIllegalReviewPass, "field 'lyIllegalReviewPass' and method 'onViewClicked'");
    target.lyIllegalReviewPass = Utils.castView(view, R.id.lyIllegalReviewPass, "field 'lyIllegalReviewPass'", LinearLayout.class);
    passClickView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // double tap does not fire two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lyIllegalReviewing, "field 'lyIllegalReviewing' and method 'onViewClicked'");
    target.lyIllegalReviewing = Utils.castView(view, R.id.lyIllegalReviewing, "field 'lyIllegalReviewing'", LinearLayout.class);
    reviewingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lyIllegalFail, "field 'lyIllegalFail' and method 'onViewClicked'");
    target.lyIllegalFail = Utils.castView(view, R.id.lyIllegalFail, "field 'lyIllegalFail'", LinearLayout.class);
    failClickView = view;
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
    // The target is copied before it is cleared, so fields can still be reset after the binding is
    // marked empty; a second unbind throws.
    IllegalReviewStatueFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.reviewPass = null;
    target.reviewing = null;
    target.reviewFail = null;
    target.recyIllegalReview = null;
    target.refreshLayout = null;
    target.lyNodata = null;
    target.lyIllegalReviewPass = null;
    target.lyIllegalReviewing = null;
    target.lyIllegalFail = null;

    // Removing the listeners stops the tab views from keeping the fragment reachable through the
    // click handlers.
    passClickView.setOnClickListener(null);
    passClickView = null;
    reviewingClickView.setOnClickListener(null);
    reviewingClickView = null;
    failClickView.setOnClickListener(null);
    failClickView = null;
  }
}
