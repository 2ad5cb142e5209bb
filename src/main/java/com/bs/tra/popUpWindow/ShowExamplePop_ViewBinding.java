package com.bs.tra.popUpWindow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.bs.tra.R;

import viewbind.util.ClickListener;
import viewbind.util.ViewFinder;

public class ShowExamplePop_ViewBinding implements Unbinder {
  public ShowExamplePop target;

  public View view2131296602;

  @UiThread
  public ShowExamplePop_ViewBinding(final ShowExamplePop target, View source) {
    this.target = target;

    View view;
    view = ViewFinder.findView(source, R.id.img_example, "field 'imgExample' and method 'onViewClicked'");
    target.imgExample = ViewFinder.castView(view, R.id.img_example, "field 'imgExample'", ImageView.class);
    view2131296602 = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowExamplePop target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgExample = null;

    view2131296602.setOnClickListener(null);
    view2131296602 = null;
  }
}
