/*
 * Binds the views of HeavyPayHistoryListActivity's layout to the activity's fields, sends clicks
 * on the cancel and sure buttons to its onViewClicked method, and undoes all of it in unbind. The
 * constructor looks up each view by id in the given source view and assigns it straight into the
 * target. It also keeps the two clickable views in its own fields so unbind can detach their
 * listeners. unbind works once per binding: it clears the target reference first, so a second call
 * throws.
 */
package com.bs.tra.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bs.tra.R;

public class HeavyPayHistoryListActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared at the start of unbind; a null value afterwards marks the
   * binding as already released.
   */
  public HeavyPayHistoryListActivity target;

  /**
   * Kept only so unbind can remove the click listener; the same view is also cast and stored in
   * target.btnCancel.
   */
  public View viewBtnCancel;

  public View viewBtnSure;

  @UiThread
  public HeavyPayHistoryListActivity_ViewBinding(final HeavyPayHistoryListActivity target,
      View source) {
    this.target = target;

    // Reused for the two views that need both a field and a click listener, so each is looked up
    // once and then cast.
    View view;
    target.commonHeadBtnLeft = Utils.findRequiredViewAsType(source, R.id.common_head_btn_left, "field 'commonHeadBtnLeft'", Button.class);
    target.commonHeadBtnRight = Utils.findRequiredViewAsType(source, R.id.common_head_btn_right, "field 'commonHeadBtnRight'", Button.class);
    target.commonHeadTTitle = Utils.findRequiredViewAsType(source, R.id.common_head_t_title, "field 'commonHeadTTitle'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tvOrderNo'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.layRoot = Utils.findRequiredViewAsType(source, R.id.lay_root, "field 'layRoot'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    viewBtnCancel = view;
    // Butter Knife's debouncing listener ignores a second click that arrives before the first has
    // been handled, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.layBottomCancel = Utils.findRequiredViewAsType(source, R.id.lay_bottom_cancel, "field 'layBottomCancel'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onViewClicked'");
    target.btnSure = Utils.castView(view, R.id.btn_sure, "field 'btnSure'", Button.class);
    viewBtnSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.layBottomSure = Utils.findRequiredViewAsType(source, R.id.lay_bottom_sure, "field 'layBottomSure'", RelativeLayout.class);
    target.layBottom = Utils.findRequiredViewAsType(source, R.id.lay_bottom, "field 'layBottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeavyPayHistoryListActivity target = this.target;
    // Checked before anything is nulled, so a repeated unbind fails at once instead of touching
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonHeadBtnLeft = null;
    target.commonHeadBtnRight = null;
    target.commonHeadTTitle = null;
    target.tvPrice = null;
    target.tvOrderNo = null;
    target.tvTag = null;
    target.rvList = null;
    target.layRoot = null;
    target.btnCancel = null;
    target.layBottomCancel = null;
    target.btnSure = null;
    target.layBottomSure = null;
    target.layBottom = null;

    // The anonymous listeners capture the target activity, so they are removed to stop the buttons
    // keeping it reachable.
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
    viewBtnSure.setOnClickListener(null);
    viewBtnSure = null;
  }
}
