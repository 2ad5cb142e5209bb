/*
 * Lifecycle steps for a popup: build views, then set listeners.
 */
package app.ui.popup;

/**
 * PopupWindow的生命周期接口
 */
public interface PopupLifecycle {

	/**
	 * 布局创建后初始化控件
	 */
	void initView();

	int getLayoutId();

	/**
	 * 控件初始化后设置监听
	 */
	void initListener();

}
