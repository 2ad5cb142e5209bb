/*
 * Previews an image the user supplied earlier, using the same layout as ShowExamplePop, and closes
 * when the image is tapped. The type string picks which stored preference value is handed to
 * ImageLoader for the bound ImageView. Because the load happens in the constructor, imgExample
 * must be bound by the time super(context) returns.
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

import app.data.ImageLoader;
import app.data.PrefKeys;
import app.data.PrefsStore;
import app.ui.popup.BasePopup;

public class ShowPreviewPop extends BasePopup {


  @BindView(R.id.img_example)
  public ImageView imgExample;
  public String type;
  public PrefsStore appConfig;

  public ShowPreviewPop(Context context, String type) {
    super(context);
    this.context = context;
    this.type = type;
    setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    // The preference store is fetched before the branch so that every type can read its stored
    // image location from it.
    appConfig = PrefsStore.getInstance(context);
    // Each type maps to one preference key, for example "back" reads idCardBack. Any other type,
    // or null, loads nothing and leaves the image view as the layout set it.
    if ("pos".equals(type)) {
      ImageLoader.loadImage(context, appConfig.get(PrefKeys.idCardFront), imgExample);
    } else if ("back".equals(type)) {
      ImageLoader.loadImage(context, appConfig.get(PrefKeys.idCardBack), imgExample);
    } else if ("id_num_pos".equals(type)) {
      ImageLoader.loadImage(context, appConfig.get(PrefKeys.idNumberCardFront), imgExample);
    } else if ("id_num_back".equals(type)) {
      ImageLoader.loadImage(context, appConfig.get(PrefKeys.idNumberCardBack), imgExample);
    }else if ("user_pos".equals(type)) {
      ImageLoader.loadImage(context, appConfig.get(PrefKeys.userPosition), imgExample);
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
