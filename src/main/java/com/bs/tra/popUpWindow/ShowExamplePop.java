/*
 * Shows a popup sized to its content, holding one sample image picked by the type string passed
 * in. Tapping the image closes the popup. Views are attached through bindViews, and imgExample
 * must already be bound when super(context) returns, since the constructor sets its image right
 * after.
 */
package com.bs.tra.popUpWindow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bs.tra.R;

import app.ui.popup.BasePopup;

public class ShowExamplePop extends BasePopup {


  @BindView(R.id.img_example)
  public ImageView imgExample;
  public String type;

  public ShowExamplePop(Context context, String type) {
    super(context);
    this.context = context;
    this.type = type;
    setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    // An unmatched or null type leaves the layout's own image in place; both id_num types show the
    // same resource.
    if ("pos".equals(type)) {
      imgExample.setImageResource(2131231080);
    } else if ("back".equals(type)) {
      imgExample.setImageResource(2131231081);
    } else if ("id_num_pos".equals(type)) {
      imgExample.setImageResource(2131231117);
    } else if ("id_num_back".equals(type)) {
      imgExample.setImageResource(2131231117);
    }else if ("user_pos".equals(type)) {
      imgExample.setImageResource(2131231118);
    }
  }

  @Override
  public int getLayoutId() {
    return 2131493063;
  }

  @Override
  public void bindViews(View view) {
    ButterKnife.bind(this, view);

  }

  @OnClick({R.id.img_example})
  public void onViewClicked() {
    dismiss();
  }
}
