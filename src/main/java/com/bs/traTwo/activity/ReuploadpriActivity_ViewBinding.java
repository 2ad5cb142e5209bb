/*
 * Binds a ReuploadpriActivity to its layout. The constructor looks up each required view under a
 * source view by id, casts it to the expected widget type and stores it in the activity's field.
 * For clickable views it also attaches a listener that forwards to the activity's onViewClicked,
 * and keeps the view in a field of its own. The constructor must finish before the activity reads
 * any bound field. unbind may run only once: it clears the activity's fields first, then detaches
 * every listener through the stored views.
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

public class ReuploadpriActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields get filled. unbind sets this to null, which is how a second unbind
   * call is detected.
   */
  public ReuploadpriActivity target;

  /**
   * Each view field below exists only so unbind can later remove that view's click listener. The
   * title text and the content layout have no click handler, so they get no such field.
   */
  public View viewHeadLeft;

  public View viewHeadRight;

  public View viewBtCommit;

  public View viewImgIlleagalIdcardPos;

  public View viewLyPreviewPos;

  public View viewLyExamplePos;

  public View viewImgIlleagalBusinessLicense;

  public View viewLyPreviewBack;

  public View viewLyExampleBack;

  public View viewImgIdNumCardBack;

  public View viewLyPreviewIdNumCardBack;

  public View viewLyExampleIdNumCardBack;

  /**
   * Must run on the UI thread because it sets listeners on views. source must contain every id
   * used below. A missing id or a view of the wrong class makes the lookup throw, and the quoted
   * description names the field in the message. The failure happens here rather than leaving a
   * null field to surface later.
   */
  @UiThread
  public ReuploadpriActivity_ViewBinding(final ReuploadpriActivity target, View source) {
    this.target = target;

    // A scratch reference reused for every clickable view. Each lookup overwrites it after the
    // previous view has been copied into its own field.
    View view;
    // findRequiredView returns an untyped View; castView then checks it against ImageView. This
    // way one lookup serves the activity field, the stored field and the listener.
    view = Utils.findRequiredView(source, R.id.head_left, "field 'headLeft' and method 'onViewClicked'");
    target.headLeft = Utils.castView(view, R.id.head_left, "field 'headLeft'", ImageView.class);
    viewHeadLeft = view;
    // The anonymous listener captures target, so the activity stays reachable from this view until
    // unbind removes the listener. DebouncingOnClickListener filters rapid repeated clicks before
    // doClick forwards one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // A display-only view: it is found and cast in one call, with no listener and no stored view
    // field.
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
    // This one is cast to Button rather than ImageView. Its click still goes to the same
    // onViewClicked, which receives the clicked view as its argument.
    view = Utils.findRequiredView(source, R.id.bt_commit, "field 'btCommit' and method 'onViewClicked'");
    target.btCommit = Utils.castView(view, R.id.bt_commit, "field 'btCommit'", Button.class);
    viewBtCommit = view;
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
    // Layout containers are clickable as well; castView checks them against LinearLayout.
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
    view = Utils.findRequiredView(source, R.id.img_illeagal_business_license, "field 'imgIlleagalBusinessLicense' and method 'onViewClicked'");
    target.imgIlleagalBusinessLicense = Utils.castView(view, R.id.img_illeagal_business_license, "field 'imgIlleagalBusinessLicense'", ImageView.class);
    viewImgIlleagalBusinessLicense = view;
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
    view = Utils.findRequiredView(source, R.id.ly_example_id_num_card_back, "field 'lyExampleIdNumCardBack' and method 'onViewClicked'");
    target.lyExampleIdNumCardBack = Utils.castView(view, R.id.ly_example_id_num_card_back, "field 'lyExampleIdNumCardBack'", LinearLayout.class);
    viewLyExampleIdNumCardBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The content layout is bound last and gets no listener, so unbind only has to null its
    // activity field.
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
  }

  /**
   * CallSuper means an override must still call this method. It assumes the constructor completed,
   * since each stored view is dereferenced without a null check.
   */
  @Override
  @CallSuper
  public void unbind() {
    ReuploadpriActivity target = this.target;
    // On a second call target is already null, so this throws instead of clearing twice. The guard
    // depends on this.target being cleared on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's references into the layout. After this, reading any of these fields
    // gives null.
    target.headLeft = null;
    target.headTitle = null;
    target.headRight = null;
    target.btCommit = null;
    target.imgIlleagalIdcardPos = null;
    target.lyPreviewPos = null;
    target.lyExamplePos = null;
    target.imgIlleagalBusinessLicense = null;
    target.lyPreviewBack = null;
    target.lyExampleBack = null;
    target.imgIdNumCardBack = null;
    target.lyPreviewIdNumCardBack = null;
    target.lyExampleIdNumCardBack = null;
    target.ll_content = null;

    // Removing each listener breaks the link from the view to the anonymous listener, and through
    // it to the activity. The field is then nulled so this object holds no views either.
    viewHeadLeft.setOnClickListener(null);
    viewHeadLeft = null;
    viewHeadRight.setOnClickListener(null);
    viewHeadRight = null;
    viewBtCommit.setOnClickListener(null);
    viewBtCommit = null;
    viewImgIlleagalIdcardPos.setOnClickListener(null);
    viewImgIlleagalIdcardPos = null;
    viewLyPreviewPos.setOnClickListener(null);
    viewLyPreviewPos = null;
    viewLyExamplePos.setOnClickListener(null);
    viewLyExamplePos = null;
    viewImgIlleagalBusinessLicense.setOnClickListener(null);
    viewImgIlleagalBusinessLicense = null;
    viewLyPreviewBack.setOnClickListener(null);
    viewLyPreviewBack = null;
    viewLyExampleBack.setOnClickListener(null);
    viewLyExampleBack = null;
    viewImgIdNumCardBack.setOnClickListener(null);
    viewImgIdNumCardBack = null;
    viewLyPreviewIdNumCardBack.setOnClickListener(null);
    viewLyPreviewIdNumCardBack = null;
    viewLyExampleIdNumCardBack.setOnClickListener(null);
    viewLyExampleIdNumCardBack = null;
  }
}
