/*
 * Connects IllegalRecordActivity's fields to the views inside a source view and routes clicks on
 * six of them to onViewClicked. For each id, the constructor finds the view and casts it to the
 * field's type. For each clickable id, it also keeps the view in a field and attaches a debouncing
 * listener. unbind undoes all of this: it clears the activity's fields, removes every listener and
 * drops the kept views, and it may run only once.
 */
package com.bs.traTwo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bs.tra.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class IllegalRecordActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets this to null, which is how a second unbind is detected.
   */
  public IllegalRecordActivity target;

  /**
   * Kept only so that unbind can remove the listener from the same view; there is one such field
   * for each of the six clickable ids.
   */
  public View view2131296557;

  public View view2131296558;

  public View view2131297038;

  public View view2131297050;

  public View view2131297068;

  public View view2131296351;

  @UiThread
  public IllegalRecordActivity_ViewBinding(final IllegalRecordActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and the method in the exception thrown when source
    // has no view with this id.
    view = Utils.findRequiredView(source, R.id.head_left, "field 'headLeft' and method 'onViewClicked'");
    target.headLeft = Utils.castView(view, R.id.head_left, "field 'headLeft'", ImageView.class);
    view2131296557 = view;
    // Each click is passed to onViewClicked along with the tapped view, whose id picks the branch
    // there; the debouncing listener drops repeat clicks that fire in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // headTitle, recyIllegalRecord and refreshLayout have no click handling, so they are looked up
    // directly by type.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'headTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.head_right, "field 'headRight' and method 'onViewClicked'");
    target.headRight = Utils.castView(view, R.id.head_right, "field 'headRight'", ImageView.class);
    view2131296558 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_illegal_book, "field 'tvIllegalBook' and method 'onViewClicked'");
    target.tvIllegalBook = Utils.castView(view, R.id.tv_illegal_book, "field 'tvIllegalBook'", TextView.class);
    view2131297038 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_illegal_situation_processing, "field 'tvIllegalSituationProcessing' and method 'onViewClicked'");
    target.tvIllegalSituationProcessing = Utils.castView(view, R.id.tv_illegal_situation_processing, "field 'tvIllegalSituationProcessing'", TextView.class);
    view2131297050 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pay_detail, "field 'tvPayDetail' and method 'onViewClicked'");
    target.tvPayDetail = Utils.castView(view, R.id.tv_pay_detail, "field 'tvPayDetail'", TextView.class);
    view2131297068 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyIllegalRecord = Utils.findRequiredViewAsType(source, R.id.recy_illegal_record, "field 'recyIllegalRecord'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_to_book, "field 'btToBook' and method 'onViewClicked'");
    target.btToBook = Utils.castView(view, R.id.bt_to_book, "field 'btToBook'", Button.class);
    view2131296351 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IllegalRecordActivity target = this.target;
    // A second unbind finds target already null and throws, rather than touching fields that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so the check above catches any later call.
    this.target = null;

    target.headLeft = null;
    target.headTitle = null;
    target.headRight = null;
    target.tvIllegalBook = null;
    target.tvIllegalSituationProcessing = null;
    target.tvPayDetail = null;
    target.recyIllegalRecord = null;
    target.refreshLayout = null;
    target.btToBook = null;

    // Listeners are removed before the view references are dropped, so these views no longer call
    // back into the released activity.
    view2131296557.setOnClickListener(null);
    view2131296557 = null;
    view2131296558.setOnClickListener(null);
    view2131296558 = null;
    view2131297038.setOnClickListener(null);
    view2131297038 = null;
    view2131297050.setOnClickListener(null);
    view2131297050 = null;
    view2131297068.setOnClickListener(null);
    view2131297068 = null;
    view2131296351.setOnClickListener(null);
    view2131296351 = null;
  }
}
