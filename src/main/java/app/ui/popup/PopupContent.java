package app.ui.popup;

import android.view.View;

/**
 * Popup接口
 */
public interface PopupContent {

	/**
	 * 获取PopupWindow的布局id
	 */
	int getLayoutId();

	/**
	 * 绑定用到的View和事件
	 */
	void bindViews(View view);

}
