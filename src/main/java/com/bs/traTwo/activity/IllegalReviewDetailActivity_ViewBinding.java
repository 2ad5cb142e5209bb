/*
 * Connects IllegalReviewDetailActivity's public view fields to the views of an inflated layout and
 * routes clicks on four of them to the activity's onViewClicked. The constructor looks up each
 * view by id under a source view, casts it and assigns it to the target field. Each clickable view
 * is also kept in a field of this class. unbind reverses this: it drops the target, nulls every
 * field it set and detaches the listeners. It may run only once per binding.
 */
package com.bs.traTwo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.bs.tra.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class IllegalReviewDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the binding as already cleared.
   */
  public IllegalReviewDetailActivity target;

  /**
   * The clickable views are kept here only so unbind can remove their listeners. They mirror
   * target.headLeft, headRight, btnIllegalImg and btnToReview.
   */
  public View headLeftView;
  public View headRightView;
  public View btnIllegalImgView;
  public View btnToReviewView;

  @UiThread
  public IllegalReviewDetailActivity_ViewBinding(final IllegalReviewDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an IllegalStateException quoting this description when the id is
    // absent under source, so every bound id must exist in the layout.
    view = Utils.findRequiredView(source, R.id.head_left, "field 'headLeft' and method "
        + "'onViewClicked'");
    target.headLeft = Utils.castView(view, R.id.head_left, "field 'headLeft'", ImageView.class);
    headLeftView = view;
    // The debouncing listener drops clicks repeated in quick succession, so a fast double tap
    // triggers onViewClicked once; it passes the clicked view on so the activity can switch on its
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This view is only needed as a TextView, so lookup and cast happen in one call and no
    // listener is attached.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.head_title, "field "
        + "'headTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.head_right_img, "field 'headRight' and "
        + "method 'onViewClicked'");
    target.headRight = Utils.castView(view, R.id.head_right_img, "field 'headRight'", ImageView.class);
    headRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvIllegalTime = Utils.findRequiredViewAsType(source, R.id.tv_illegal_time, "field "
        + "'tvIllegalTime'", TextView.class);
    target.tvIllegalAddress = Utils.findRequiredViewAsType(source, R.id.tv_illegal_address, "field "
        + "'tvIllegalAddress'", TextView.class);
    target.tvDiscoveryAgency = Utils.findRequiredViewAsType(source, R.id.tv_discovery_agency, "field "
        + "'tvDiscoveryAgency'", TextView.class);
    target.tvInfoFrom = Utils.findRequiredViewAsType(source, R.id.tv_info_from, "field "
        + "'tvInfoFrom'", TextView.class);
    target.tvIssuingAuthority = Utils.findRequiredViewAsType(source, R.id.tv_issuing_authority, "field "
        + "'tvIssuingAuthority'", TextView.class);
    target.tvCarNum = Utils.findRequiredViewAsType(source, R.id.tv_car_num, "field 'tvCarNum'", TextView.class);
    target.tvUseType = Utils.findRequiredViewAsType(source, R.id.tv_use_type, "field 'tvUseType'", TextView.class);
    target.tvCarNumType = Utils.findRequiredViewAsType(source, R.id.tv_car_num_type, "field "
        + "'tvCarNumType'", TextView.class);
    target.tvIllegalCode = Utils.findRequiredViewAsType(source, R.id.tv_illegal_code, "field "
        + "'tvIllegalCode'", TextView.class);
    target.tvIllegalNum = Utils.findRequiredViewAsType(source, R.id.tv_illegal_num, "field "
        + "'tvIllegalNum'", TextView.class);
    target.tvIllegalFine = Utils.findRequiredViewAsType(source, R.id.tv_illegal_fine, "field "
        + "'tvIllegalFine'", TextView.class);
    target.tvIllegalContent = Utils.findRequiredViewAsType(source, R.id.tv_illegal_content, "field "
        + "'tvIllegalContent'", TextView.class);
    target.tvDealTime = Utils.findRequiredViewAsType(source, R.id.tv_deal_time, "field 'tvDealTime'", TextView.class);
    target.tvProcessingAgency = Utils.findRequiredViewAsType(source, R.id.tv_processing_agency, "field "
        + "'tvProcessingAgency'", TextView.class);
    target.tvDealStatus = Utils.findRequiredViewAsType(source, R.id.tv_deal_status, "field "
        + "'tvDealStatus'", TextView.class);
    target.tvPayStatus = Utils.findRequiredViewAsType(source, R.id.tv_pay_status, "field "
        + "'tvPayStatus'", TextView.class);
    target.tvBookTime = Utils.findRequiredViewAsType(source, R.id.tv_book_time, "field 'tvBookTime'", TextView.class);
    target.tvBookDealStatus = Utils.findRequiredViewAsType(source, R.id.tv_book_deal_status, "field "
        + "'tvBookDealStatus'", TextView.class);
    target.tvBookDealResult = Utils.findRequiredViewAsType(source, R.id.tv_book_deal_result, "field "
        + "'tvBookDealResult'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_illegal_img, "field 'btnIllegalImg' and "
        + "method 'onViewClicked'");
    target.btnIllegalImg = Utils.castView(view, R.id.btn_illegal_img, "field 'btnIllegalImg'", Button.class);
    btnIllegalImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDecisionNumber = Utils.findRequiredViewAsType(source, R.id.tv_decision_number, "field "
        + "'tvDecisionNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_to_review, "field 'btnToReview' and "
        + "method 'onViewClicked'");
    target.btnToReview = Utils.castView(view, R.id.btn_to_review, "field 'btnToReview'", Button.class);
    btnToReviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound last; the activity uses ly only as the anchor for the review popup.
    target.ly = Utils.findRequiredViewAsType(source, R.id.ly, "field 'ly'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IllegalReviewDetailActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first marks the binding as spent before any field is nulled.
    this.target = null;

    // Nulling the activity's fields releases its view references; any later use of them in the
    // activity meets null.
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
    target.btnToReview = null;
    target.ly = null;

    // Listeners are removed through the stored views, not the target fields, because those fields
    // were just nulled.
    headLeftView.setOnClickListener(null);
    headLeftView = null;
    headRightView.setOnClickListener(null);
    headRightView = null;
    btnIllegalImgView.setOnClickListener(null);
    btnIllegalImgView = null;
    btnToReviewView.setOnClickListener(null);
    btnToReviewView = null;
  }
}
