/*
 * Binds the views of an IllegalIdCertActivity layout to the activity's fields and sends their
 * clicks to the activity. The constructor looks up each view by id in source, checks its type,
 * stores it on target, and for every view but headTitle attaches a debounced listener that calls
 * target.onViewClicked(v). It also keeps its own reference to each clickable view, because unbind
 * nulls the activity's fields first and still needs those views to remove their listeners. Build
 * it once per bind and call unbind exactly once; a second call throws.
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

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bs.tra.R;

public class IllegalIdCertActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, so a null value marks the bindings as already
   * released.
   */
  public IllegalIdCertActivity target;

  /**
   * This and the other View fields below are kept apart from target's fields so unbind can still
   * reach each view to remove its listener after target's references are nulled.
   */
  public View headLeftView;

  public View headRightView;

  public View imgUnitLetterView;

  public View imgIlleagalIdcardPosView;

  public View imgIlleagalBusinessLicenseView;

  public View btnIllegalCommitView;

  public View lyPreviewPosView;

  public View lyExamplePosView;

  public View lyPreviewBackView;

  public View lyExampleBackView;

  public View imgUserPosView;

  public View lyPreviewUserPosView;

  public View lyExampleUserPosView;

  public View imgIdNumCardView;

  public View lyPreviewIdNumCardView;

  public View lyExampleIdNumCardView;

  public View imgIdNumCardBackView;

  public View lyPreviewIdNumCardBackView;

  public View lyExampleIdNumCardBackView;

  /**
   * Must run on the UI thread. source must contain every id below, since each lookup is required.
   */
  @UiThread
  public IllegalIdCertActivity_ViewBinding(IllegalIdCertActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it holds the raw lookup result so the same object can be
    // cast, stored, remembered and given a listener.
    View view;
    // findRequiredView throws rather than returning null when the id is absent, and the
    // description string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.head_left, "field 'headLeft' and method 'onViewClicked'");
    // castView checks that the view is an ImageView and fails with the field name if the layout
    // uses another type.
    target.headLeft = Utils.castView(view, R.id.head_left, "field 'headLeft'", ImageView.class);
    headLeftView = view;
    // The debouncing listener drops a click that arrives before the previous debounced click has
    // been reset, so fast double taps do not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All nineteen clickable views share this one handler, so onViewClicked has to tell them
        // apart by v.getId().
        target.onViewClicked(v);
      }
    });
    // The title is only read or written, never clicked, so it is stored straight on the target and
    // no separate View field or listener is kept for it.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'headTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.head_right, "field 'headRight' and method 'onViewClicked'");
    target.headRight = Utils.castView(view, R.id.head_right, "field 'headRight'", ImageView.class);
    headRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_unit_letter, "field 'imgUnitLetter' and method 'onViewClicked'");
    target.imgUnitLetter = Utils.castView(view, R.id.img_unit_letter, "field 'imgUnitLetter'", ImageView.class);
    imgUnitLetterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_illeagal_idcard_pos, "field 'imgIlleagalIdcardPos' and method 'onViewClicked'");
    target.imgIlleagalIdcardPos = Utils.castView(view, R.id.img_illeagal_idcard_pos, "field 'imgIlleagalIdcardPos'", ImageView.class);
    imgIlleagalIdcardPosView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_illeagal_business_license, "field 'imgIlleagalBusinessLicense' and method 'onViewClicked'");
    target.imgIlleagalBusinessLicense = Utils.castView(view, R.id.img_illeagal_business_license, "field 'imgIlleagalBusinessLicense'", ImageView.class);
    imgIlleagalBusinessLicenseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The commit control is the only one bound as a Button; the others are ImageView or
    // LinearLayout, and a layout change to either type breaks the cast.
    view = Utils.findRequiredView(source, R.id.btn_illegal_commit, "field 'btnIllegalCommit' and method 'onViewClicked'");
    target.btnIllegalCommit = Utils.castView(view, R.id.btn_illegal_commit, "field 'btnIllegalCommit'", Button.class);
    btnIllegalCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The preview and example layouts come in pairs for each picture (pos, back, user pos, id num
    // card, id num card back), and each layout of a pair is clickable on its own.
    view = Utils.findRequiredView(source, R.id.ly_preview_pos, "field 'lyPreviewPos' and method 'onViewClicked'");
    target.lyPreviewPos = Utils.castView(view, R.id.ly_preview_pos, "field 'lyPreviewPos'", LinearLayout.class);
    lyPreviewPosView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_example_pos, "field 'lyExamplePos' and method 'onViewClicked'");
    target.lyExamplePos = Utils.castView(view, R.id.ly_example_pos, "field 'lyExamplePos'", LinearLayout.class);
    lyExamplePosView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_preview_back, "field 'lyPreviewBack' and method 'onViewClicked'");
    target.lyPreviewBack = Utils.castView(view, R.id.ly_preview_back, "field 'lyPreviewBack'", LinearLayout.class);
    lyPreviewBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_example_back, "field 'lyExampleBack' and method 'onViewClicked'");
    target.lyExampleBack = Utils.castView(view, R.id.ly_example_back, "field 'lyExampleBack'", LinearLayout.class);
    lyExampleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_user_pos, "field 'imgUserPos' and method 'onViewClicked'");
    target.imgUserPos = Utils.castView(view, R.id.img_user_pos, "field 'imgUserPos'", ImageView.class);
    imgUserPosView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_preview_user_pos, "field 'lyPreviewUserPos' and method 'onViewClicked'");
    target.lyPreviewUserPos = Utils.castView(view, R.id.ly_preview_user_pos, "field 'lyPreviewUserPos'", LinearLayout.class);
    lyPreviewUserPosView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_example_user_pos, "field 'lyExampleUserPos' and method 'onViewClicked'");
    target.lyExampleUserPos = Utils.castView(view, R.id.ly_example_user_pos, "field 'lyExampleUserPos'", LinearLayout.class);
    lyExampleUserPosView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_id_num_card, "field 'imgIdNumCard' and method 'onViewClicked'");
    target.imgIdNumCard = Utils.castView(view, R.id.img_id_num_card, "field 'imgIdNumCard'", ImageView.class);
    imgIdNumCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_preview_id_num_card, "field 'lyPreviewIdNumCard' and method 'onViewClicked'");
    target.lyPreviewIdNumCard = Utils.castView(view, R.id.ly_preview_id_num_card, "field 'lyPreviewIdNumCard'", LinearLayout.class);
    lyPreviewIdNumCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_example_id_num_card, "field 'lyExampleIdNumCard' and method 'onViewClicked'");
    target.lyExampleIdNumCard = Utils.castView(view, R.id.ly_example_id_num_card, "field 'lyExampleIdNumCard'", LinearLayout.class);
    lyExampleIdNumCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_id_num_card_back, "field 'imgIdNumCardBack' and method 'onViewClicked'");
    target.imgIdNumCardBack = Utils.castView(view, R.id.img_id_num_card_back, "field 'imgIdNumCardBack'", ImageView.class);
    imgIdNumCardBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_preview_id_num_card_back, "field 'lyPreviewIdNumCardBack' and method 'onViewClicked'");
    target.lyPreviewIdNumCardBack = Utils.castView(view, R.id.ly_preview_id_num_card_back, "field 'lyPreviewIdNumCardBack'", LinearLayout.class);
    lyPreviewIdNumCardBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_example_id_num_card_back, "field 'lyExampleIdNumCardBack' and method 'onViewClicked'");
    target.lyExampleIdNumCardBack = Utils.castView(view, R.id.ly_example_id_num_card_back, "field 'lyExampleIdNumCardBack'", LinearLayout.class);
    lyExampleIdNumCardBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Subclasses that override this must call super so the activity's fields and the listeners are
   * released.
   */
  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets this.target be cleared before the per-field work, so a later call sees
    // null and fails at once.
    IllegalIdCertActivity target = this.target;
    // Guards against a second unbind, which would otherwise hit a null pointer on the cleared View
    // fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view reference on the activity, headTitle included, so it holds no views of the
    // released layout.
    target.headLeft = null;
    target.headTitle = null;
    target.headRight = null;
    target.imgUnitLetter = null;
    target.imgIlleagalIdcardPos = null;
    target.imgIlleagalBusinessLicense = null;
    target.btnIllegalCommit = null;
    target.lyPreviewPos = null;
    target.lyExamplePos = null;
    target.lyPreviewBack = null;
    target.lyExampleBack = null;
    target.imgUserPos = null;
    target.lyPreviewUserPos = null;
    target.lyExampleUserPos = null;
    target.imgIdNumCard = null;
    target.lyPreviewIdNumCard = null;
    target.lyExampleIdNumCard = null;
    target.imgIdNumCardBack = null;
    target.lyPreviewIdNumCardBack = null;
    target.lyExampleIdNumCardBack = null;

    // Clearing each listener removes the anonymous classes that capture target, so the views no
    // longer reach the activity; the View field is nulled after its listener is gone.
    headLeftView.setOnClickListener(null);
    headLeftView = null;
    headRightView.setOnClickListener(null);
    headRightView = null;
    imgUnitLetterView.setOnClickListener(null);
    imgUnitLetterView = null;
    imgIlleagalIdcardPosView.setOnClickListener(null);
    imgIlleagalIdcardPosView = null;
    imgIlleagalBusinessLicenseView.setOnClickListener(null);
    imgIlleagalBusinessLicenseView = null;
    btnIllegalCommitView.setOnClickListener(null);
    btnIllegalCommitView = null;
    lyPreviewPosView.setOnClickListener(null);
    lyPreviewPosView = null;
    lyExamplePosView.setOnClickListener(null);
    lyExamplePosView = null;
    lyPreviewBackView.setOnClickListener(null);
    lyPreviewBackView = null;
    lyExampleBackView.setOnClickListener(null);
    lyExampleBackView = null;
    imgUserPosView.setOnClickListener(null);
    imgUserPosView = null;
    lyPreviewUserPosView.setOnClickListener(null);
    lyPreviewUserPosView = null;
    lyExampleUserPosView.setOnClickListener(null);
    lyExampleUserPosView = null;
    imgIdNumCardView.setOnClickListener(null);
    imgIdNumCardView = null;
    lyPreviewIdNumCardView.setOnClickListener(null);
    lyPreviewIdNumCardView = null;
    lyExampleIdNumCardView.setOnClickListener(null);
    lyExampleIdNumCardView = null;
    imgIdNumCardBackView.setOnClickListener(null);
    imgIdNumCardBackView = null;
    lyPreviewIdNumCardBackView.setOnClickListener(null);
    lyPreviewIdNumCardBackView = null;
    lyExampleIdNumCardBackView.setOnClickListener(null);
    lyExampleIdNumCardBackView = null;
  }
}
