/*
 * Binds ApplyIllegalReviewFragment's five view fields from a source view and sends clicks on
 * bt_Explain to its onViewClicked through a debouncing listener. unbind sets those fields back to
 * null and detaches the click listener, and the binding cannot be used after that.
 */
package com.bs.traTwo.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bs.tra.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ApplyIllegalReviewFragment_ViewBinding implements Unbinder {
  public ApplyIllegalReviewFragment target;

  /**
   * Kept so that unbind can remove the click listener it attached.
   */
  public View explainView;

  @UiThread
  public ApplyIllegalReviewFragment_ViewBinding(final ApplyIllegalReviewFragment target,
      View source) {
    this.target = target;

    View view;
    target.tvRecordNum = Utils.findRequiredViewAsType(source, R.id.tv_record_num, "field 'tvRecordNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_Explain, "field 'btExplain' and method 'onViewClicked'");
    target.btExplain = Utils.castView(view, R.id.bt_Explain, "field 'btExplain'", Button.class);
    explainView = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.recyIllegalReview = Utils.findRequiredViewAsType(source, R.id.recy_illegal_review, "field 'recyIllegalReview'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.lyNodata = Utils.findRequiredViewAsType(source, R.id.ly_nodata, "field 'lyNodata'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyIllegalReviewFragment target = this.target;
    // A second unbind throws because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRecordNum = null;
    target.btExplain = null;
    target.recyIllegalReview = null;
    target.refreshLayout = null;
    target.lyNodata = null;

    explainView.setOnClickListener(null);
    explainView = null;
  }
}
