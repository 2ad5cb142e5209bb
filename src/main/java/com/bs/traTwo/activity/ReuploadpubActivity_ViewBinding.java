/*
 * Binds a ReuploadpubActivity to its layout. The constructor runs once per activity with the root
 * view as source. It resolves every required id, casts each view to its widget class and assigns
 * it to the activity. For clickable views it also installs a debounced listener that forwards to
 * the activity's single onViewClicked method, and keeps the view in a field of this class. unbind
 * undoes both steps: it clears the activity's fields, removes each stored listener and drops the
 * stored views. It then refuses to run again.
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

import com.bs.traTwo.R;

public class ReuploadpubActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It stays non-null from the constructor until the first unbind, and that
   * null state is what blocks a repeated unbind.
   */
  public ReuploadpubActivity target;

  /**
   * Nineteen stored views follow, one per clickable view. Only the title text is bound without a
   * listener, so it is the one target field with no match here.
   */
  public View viewHeadLeft;

  public View viewHeadRight;

  public View viewImgUnitLetter;

  public View viewImgIlleagalIdcardPos;

  public View viewImgIlleagalBusinessLicense;

  public View viewBtnIllegalCommit;

  public View viewLyPreviewPos;

  public View viewLyExamplePos;

  public View viewLyPreviewBack;

  public View viewLyExampleBack;

  public View viewImgUserPos;

  public View viewLyPreviewUserPos;

  public View viewLyExampleUserPos;

  public View viewImgIdNumCard;

  public View viewLyPreviewIdNumCard;

  public View viewLyExampleIdNumCard;

  public View viewImgIdNumCardBack;

  public View viewLyPreviewIdNumCardBack;

  public View viewLyExampleIdNumCardBack;

  /**
   * Runs on the UI thread. Every lookup is required: an absent id or a view of a different class
   * throws at once. The description string tells which activity field and which click method the
   * view was meant for. Lookups run in a fixed order, so on failure the fields bound before the
   * bad one are already set on the activity.
   */
  @UiThread
  public ReuploadpubActivity_ViewBinding(final ReuploadpubActivity target, View source) {
    this.target = target;

    // Shared scratch reference. For each clickable view it carries the same object into the
    // activity field, the stored field and the listener.
    View view;
    // Two-step form used for clickable views. findRequiredView gives the plain View, and castView
    // then verifies ImageView before the activity field is set.
    view = Utils.findRequiredView(source, R.id.head_left, "field 'headLeft' and method 'onViewClicked'");
    target.headLeft = Utils.castView(view, R.id.head_left, "field 'headLeft'", ImageView.class);
    viewHeadLeft = view;
    // The listener captures target, so this view keeps the activity reachable until unbind removes
    // the listener. DebouncingOnClickListener filters quick repeat clicks, so a double tap is not
    // forwarded twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The only view here without a click handler. The one-call form finds and casts it, and no
    // stored field is needed because unbind has no listener to remove.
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
    // Same pattern as the header views: each image and each layout below is clickable, and all
    // forward to the same onViewClicked with the clicked view.
    view = Utils.findRequiredView(source, R.id.img_unit_letter, "field 'imgUnitLetter' and method 'onViewClicked'");
    target.imgUnitLetter = Utils.castView(view, R.id.img_unit_letter, "field 'imgUnitLetter'", ImageView.class);
    viewImgUnitLetter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_illeagal_idcard_pos, "field 'imgIlleagalIdcardPos' and method 'onViewClicked'");
    target.imgIlleagalIdcardPos = Utils.castView(view, R.id.img_illeagal_idcard_pos, "field 'imgIlleagalIdcardPos'", ImageView.class);
    viewImgIlleagalIdcardPos = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_illeagal_business_license, "field 'imgIlleagalBusinessLicense' and method 'onViewClicked'");
    target.imgIlleagalBusinessLicense = Utils.castView(view, R.id.img_illeagal_business_license, "field 'imgIlleagalBusinessLicense'", ImageView.class);
    viewImgIlleagalBusinessLicense = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Cast to Button. Like the image and layout views, its clicks reach onViewClicked with the
    // clicked view as the argument.
    view = Utils.findRequiredView(source, R.id.btn_illegal_commit, "field 'btnIllegalCommit' and method 'onViewClicked'");
    target.btnIllegalCommit = Utils.castView(view, R.id.btn_illegal_commit, "field 'btnIllegalCommit'", Button.class);
    viewBtnIllegalCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Preview and example layouts are cast to LinearLayout. A layout of another class under this
    // id makes castView throw.
    view = Utils.findRequiredView(source, R.id.ly_preview_pos, "field 'lyPreviewPos' and method 'onViewClicked'");
    target.lyPreviewPos = Utils.castView(view, R.id.ly_preview_pos, "field 'lyPreviewPos'", LinearLayout.class);
    viewLyPreviewPos = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_example_pos, "field 'lyExamplePos' and method 'onViewClicked'");
    target.lyExamplePos = Utils.castView(view, R.id.ly_example_pos, "field 'lyExamplePos'", LinearLayout.class);
    viewLyExamplePos = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_preview_back, "field 'lyPreviewBack' and method 'onViewClicked'");
    target.lyPreviewBack = Utils.castView(view, R.id.ly_preview_back, "field 'lyPreviewBack'", LinearLayout.class);
    viewLyPreviewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_example_back, "field 'lyExampleBack' and method 'onViewClicked'");
    target.lyExampleBack = Utils.castView(view, R.id.ly_example_back, "field 'lyExampleBack'", LinearLayout.class);
    viewLyExampleBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The user, id-card and id-card-back groups repeat the same three-view pattern: an ImageView
    // followed by its preview and example layouts.
    view = Utils.findRequiredView(source, R.id.img_user_pos, "field 'imgUserPos' and method 'onViewClicked'");
    target.imgUserPos = Utils.castView(view, R.id.img_user_pos, "field 'imgUserPos'", ImageView.class);
    viewImgUserPos = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_preview_user_pos, "field 'lyPreviewUserPos' and method 'onViewClicked'");
    target.lyPreviewUserPos = Utils.castView(view, R.id.ly_preview_user_pos, "field 'lyPreviewUserPos'", LinearLayout.class);
    viewLyPreviewUserPos = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_example_user_pos, "field 'lyExampleUserPos' and method 'onViewClicked'");
    target.lyExampleUserPos = Utils.castView(view, R.id.ly_example_user_pos, "field 'lyExampleUserPos'", LinearLayout.class);
    viewLyExampleUserPos = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_id_num_card, "field 'imgIdNumCard' and method 'onViewClicked'");
    target.imgIdNumCard = Utils.castView(view, R.id.img_id_num_card, "field 'imgIdNumCard'", ImageView.class);
    viewImgIdNumCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_preview_id_num_card, "field 'lyPreviewIdNumCard' and method 'onViewClicked'");
    target.lyPreviewIdNumCard = Utils.castView(view, R.id.ly_preview_id_num_card, "field 'lyPreviewIdNumCard'", LinearLayout.class);
    viewLyPreviewIdNumCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_example_id_num_card, "field 'lyExampleIdNumCard' and method 'onViewClicked'");
    target.lyExampleIdNumCard = Utils.castView(view, R.id.ly_example_id_num_card, "field 'lyExampleIdNumCard'", LinearLayout.class);
    viewLyExampleIdNumCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_id_num_card_back, "field 'imgIdNumCardBack' and method 'onViewClicked'");
    target.imgIdNumCardBack = Utils.castView(view, R.id.img_id_num_card_back, "field 'imgIdNumCardBack'", ImageView.class);
    viewImgIdNumCardBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_preview_id_num_card_back, "field 'lyPreviewIdNumCardBack' and method 'onViewClicked'");
    target.lyPreviewIdNumCardBack = Utils.castView(view, R.id.ly_preview_id_num_card_back, "field 'lyPreviewIdNumCardBack'", LinearLayout.class);
    viewLyPreviewIdNumCardBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Last binding. If this lookup succeeds, every activity field and every stored view field is
    // non-null, which unbind depends on.
    view = Utils.findRequiredView(source, R.id.ly_example_id_num_card_back, "field 'lyExampleIdNumCardBack' and method 'onViewClicked'");
    target.lyExampleIdNumCardBack = Utils.castView(view, R.id.ly_example_id_num_card_back, "field 'lyExampleIdNumCardBack'", LinearLayout.class);
    viewLyExampleIdNumCardBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Must be called at most once. Overrides must call it because of CallSuper. Each stored view is
   * used without a null check, which holds because the constructor either set all of them or
   * threw.
   */
  @Override
  @CallSuper
  public void unbind() {
    ReuploadpubActivity target = this.target;
    // Guards against a repeated unbind. this.target is nulled before any field is touched, so a
    // second call always lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all twenty activity fields, including the title text, which has no listener.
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

    // Each stored view first loses its listener, which breaks the view-to-activity reference held
    // by the anonymous listener. Only then is the stored field cleared, so that nothing here keeps
    // the layout alive.
    viewHeadLeft.setOnClickListener(null);
    viewHeadLeft = null;
    viewHeadRight.setOnClickListener(null);
    viewHeadRight = null;
    viewImgUnitLetter.setOnClickListener(null);
    viewImgUnitLetter = null;
    viewImgIlleagalIdcardPos.setOnClickListener(null);
    viewImgIlleagalIdcardPos = null;
    viewImgIlleagalBusinessLicense.setOnClickListener(null);
    viewImgIlleagalBusinessLicense = null;
    viewBtnIllegalCommit.setOnClickListener(null);
    viewBtnIllegalCommit = null;
    viewLyPreviewPos.setOnClickListener(null);
    viewLyPreviewPos = null;
    viewLyExamplePos.setOnClickListener(null);
    viewLyExamplePos = null;
    viewLyPreviewBack.setOnClickListener(null);
    viewLyPreviewBack = null;
    viewLyExampleBack.setOnClickListener(null);
    viewLyExampleBack = null;
    viewImgUserPos.setOnClickListener(null);
    viewImgUserPos = null;
    viewLyPreviewUserPos.setOnClickListener(null);
    viewLyPreviewUserPos = null;
    viewLyExampleUserPos.setOnClickListener(null);
    viewLyExampleUserPos = null;
    viewImgIdNumCard.setOnClickListener(null);
    viewImgIdNumCard = null;
    viewLyPreviewIdNumCard.setOnClickListener(null);
    viewLyPreviewIdNumCard = null;
    viewLyExampleIdNumCard.setOnClickListener(null);
    viewLyExampleIdNumCard = null;
    viewImgIdNumCardBack.setOnClickListener(null);
    viewImgIdNumCardBack = null;
    viewLyPreviewIdNumCardBack.setOnClickListener(null);
    viewLyPreviewIdNumCardBack = null;
    // Last listener removed. After this, no view in the layout reaches the activity through this
    // binding.
    viewLyExampleIdNumCardBack.setOnClickListener(null);
    viewLyExampleIdNumCardBack = null;
  }
}
