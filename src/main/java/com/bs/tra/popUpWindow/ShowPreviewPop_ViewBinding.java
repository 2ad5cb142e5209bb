/*
 * Binds ShowPreviewPop's image view from the inflated layout and routes a tap on it to
 * onViewClicked, which dismisses the popup. The view is also kept in its own field, so unbind can
 * remove the click listener after nulling the target's reference. unbind runs only once; after it
 * clears target, a second call throws.
 */
package com.bs.tra.popUpWindow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.bs.tra.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ShowPreviewPop_ViewBinding implements Unbinder {
  public ShowPreviewPop target;

  public View view2131296602;

  @UiThread
  public ShowPreviewPop_ViewBinding(final ShowPreviewPop target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_example, "field 'imgExample' and method 'onViewClicked'");
    target.imgExample = Utils.castView(view, R.id.img_example, "field 'imgExample'", ImageView.class);
    view2131296602 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowPreviewPop target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The field is cleared before the listener, so the stored view reference, not
    // target.imgExample, is used to detach it.
    target.imgExample = null;

    view2131296602.setOnClickListener(null);
    view2131296602 = null;
  }
}
