/*
 * Wires an AuditSituationFragment to its layout. The constructor looks up each required view under
 * source by id and assigns it to the matching fragment field. It gives the three filter tabs
 * debounced click listeners that all call the same onViewClicked, passing the clicked view so the
 * fragment can branch on its id. The tab views are kept in fields so unbind, which may run only
 * once, can detach those listeners and null every field the constructor set.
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

public class AuditSituationFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  public AuditSituationFragment target;

  /**
   * This and the next two views are held only so unbind can remove their click listeners.
   */
  public View reviewPassView;

  public View reviewingView;

  public View reviewFailView;

  @UiThread
  public AuditSituationFragment_ViewBinding(final AuditSituationFragment target, View source) {
    this.target = target;

    View view;
    target.lyNodata = Utils.findRequiredViewAsType(source, R.id.ly_nodata, "field 'lyNodata'", LinearLayout.class);
    // Each tab lookup serves both the typed field and the click listener, so the field and the
    // clickable view are the same object.
    view = Utils.findRequiredView(source, R.id.review_pass, "field 'reviewPass' and method 'onViewClicked'");
    target.reviewPass = Utils.castView(view, R.id.review_pass, "field 'reviewPass'", TextView.class);
    reviewPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is forwarded, so all three tabs share one handler that tells them apart
        // by id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reviewing, "field 'reviewing' and method 'onViewClicked'");
    target.reviewing = Utils.castView(view, R.id.reviewing, "field 'reviewing'", TextView.class);
    reviewingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.review_fail, "field 'reviewFail' and method 'onViewClicked'");
    target.reviewFail = Utils.castView(view, R.id.review_fail, "field 'reviewFail'", TextView.class);
    reviewFailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyIllegalBookStatue = Utils.findRequiredViewAsType(source, R.id.recy_illegal_book_statue, "field 'recyIllegalBookStatue'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuditSituationFragment target = this.target;
    // A second unbind call fails here instead of nulling fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lyNodata = null;
    target.reviewPass = null;
    target.reviewing = null;
    target.reviewFail = null;
    target.recyIllegalBookStatue = null;
    target.refreshLayout = null;

    // Removing each tab listener drops its reference to the fragment, so a click after unbind
    // cannot reach the cleared fields.
    reviewPassView.setOnClickListener(null);
    reviewPassView = null;
    reviewingView.setOnClickListener(null);
    reviewingView = null;
    reviewFailView.setOnClickListener(null);
    reviewFailView = null;
  }
}
