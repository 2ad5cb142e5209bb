/*
 * Connects an IllegalRecordDetailActivity's view fields to views found under a given source view
 * by resource id. It also routes clicks on the two header images and the image button to the
 * activity's onViewClicked. The constructor fills every field and keeps its own references to the
 * three clickable views. unbind undoes this: it nulls the activity's fields, detaches the
 * listeners and drops those references. Every lookup is required, so ButterKnife's Utils throws if
 * an id is missing from the layout or the view has the wrong type. The quoted description names
 * the field in that error.
 */
package com.bs.traTwo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.bs.traTwo.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * One instance binds one activity, and it can be unbound only once.
 */
public class IllegalRecordDetailActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind checks this to tell whether the bindings were already cleared.
   */
  public IllegalRecordDetailActivity target;

  /**
   * Kept apart from target.headLeft so unbind can still reach the view to remove its listener
   * after the activity field has been nulled.
   */
  public View viewHeadLeft;

  public View viewHeadRight;

  public View viewBtnIllegalImg;

  /**
   * Must run on the UI thread because it reads and changes views; source is the root under which
   * every id is searched.
   */
  @UiThread
  public IllegalRecordDetailActivity_ViewBinding(final IllegalRecordDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Found as a plain View first and cast afterwards, so the same object can be stored in the
    // field, remembered for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.head_left, "field 'headLeft' and method 'onViewClicked'");
    target.headLeft = Utils.castView(view, R.id.head_left, "field 'headLeft'", ImageView.class);
    viewHeadLeft = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first has
    // been handled, so rapid double taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The title is bound without a listener, so taps on it never reach onViewClicked from this
    // binding.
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
    target.tvIllegalTime = Utils.findRequiredViewAsType(source, R.id.tv_illegal_time, "field 'tvIllegalTime'", TextView.class);
    target.tvIllegalAddress = Utils.findRequiredViewAsType(source, R.id.tv_illegal_address, "field 'tvIllegalAddress'", TextView.class);
    target.tvDiscoveryAgency = Utils.findRequiredViewAsType(source, R.id.tv_discovery_agency, "field 'tvDiscoveryAgency'", TextView.class);
    target.tvInfoFrom = Utils.findRequiredViewAsType(source, R.id.tv_info_from, "field 'tvInfoFrom'", TextView.class);
    target.tvIssuingAuthority = Utils.findRequiredViewAsType(source, R.id.tv_issuing_authority, "field 'tvIssuingAuthority'", TextView.class);
    target.tvCarNum = Utils.findRequiredViewAsType(source, R.id.tv_car_num, "field 'tvCarNum'", TextView.class);
    target.tvUseType = Utils.findRequiredViewAsType(source, R.id.tv_use_type, "field 'tvUseType'", TextView.class);
    target.tvCarNumType = Utils.findRequiredViewAsType(source, R.id.tv_car_num_type, "field 'tvCarNumType'", TextView.class);
    target.tvIllegalCode = Utils.findRequiredViewAsType(source, R.id.tv_illegal_code, "field 'tvIllegalCode'", TextView.class);
    target.tvIllegalNum = Utils.findRequiredViewAsType(source, R.id.tv_illegal_num, "field 'tvIllegalNum'", TextView.class);
    target.tvIllegalFine = Utils.findRequiredViewAsType(source, R.id.tv_illegal_fine, "field 'tvIllegalFine'", TextView.class);
    target.tvIllegalContent = Utils.findRequiredViewAsType(source, R.id.tv_illegal_content, "field 'tvIllegalContent'", TextView.class);
    target.tvDealTime = Utils.findRequiredViewAsType(source, R.id.tv_deal_time, "field 'tvDealTime'", TextView.class);
    target.tvProcessingAgency = Utils.findRequiredViewAsType(source, R.id.tv_processing_agency, "field 'tvProcessingAgency'", TextView.class);
    target.tvDealStatus = Utils.findRequiredViewAsType(source, R.id.tv_deal_status, "field 'tvDealStatus'", TextView.class);
    target.tvPayStatus = Utils.findRequiredViewAsType(source, R.id.tv_pay_status, "field 'tvPayStatus'", TextView.class);
    target.tvBookTime = Utils.findRequiredViewAsType(source, R.id.tv_book_time, "field 'tvBookTime'", TextView.class);
    target.tvBookDealStatus = Utils.findRequiredViewAsType(source, R.id.tv_book_deal_status, "field 'tvBookDealStatus'", TextView.class);
    target.tvBookDealResult = Utils.findRequiredViewAsType(source, R.id.tv_book_deal_result, "field 'tvBookDealResult'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    // The button shares onViewClicked with the header images, so that method has to tell the
    // callers apart by view id.
    view = Utils.findRequiredView(source, R.id.btn_illegal_img, "field 'btnIllegalImg' and method 'onViewClicked'");
    target.btnIllegalImg = Utils.castView(view, R.id.btn_illegal_img, "field 'btnIllegalImg'", Button.class);
    viewBtnIllegalImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvDecisionNumber = Utils.findRequiredViewAsType(source, R.id.tv_decision_number, "field 'tvDecisionNumber'", TextView.class);
  }

  /**
   * Callers must not invoke this twice; the second call throws instead of silently doing nothing.
   */
  @Override
  @CallSuper
  public void unbind() {
    IllegalRecordDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so the binding counts as cleared from this
    // point on.
    this.target = null;

    target.headLeft = null;
    target.headTitle = null;
    target.headRight = null;
    target.tvIllegalTime = null;
    target.tvIllegalAddress = null;
    target.tvDiscoveryAgency = null;
    target.tvInfoFrom = null;
    target.tvIssuingAuthority = null;
    target.tvCarNum = null;
    target.tvUseType = null;
    target.tvCarNumType = null;
    target.tvIllegalCode = null;
    target.tvIllegalNum = null;
    target.tvIllegalFine = null;
    target.tvIllegalContent = null;
    target.tvDealTime = null;
    target.tvProcessingAgency = null;
    target.tvDealStatus = null;
    target.tvPayStatus = null;
    target.tvBookTime = null;
    target.tvBookDealStatus = null;
    target.tvBookDealResult = null;
    target.tvInfo = null;
    target.btnIllegalImg = null;
    target.tvDecisionNumber = null;

    // Listeners are removed through the stored views because the activity's own fields for them
    // were nulled above.
    viewHeadLeft.setOnClickListener(null);
    viewHeadLeft = null;
    viewHeadRight.setOnClickListener(null);
    viewHeadRight = null;
    viewBtnIllegalImg.setOnClickListener(null);
    viewBtnIllegalImg = null;
  }
}
