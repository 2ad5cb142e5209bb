package app.ui.popup;

/**
 * PopupWindow的生命周期接口
 */
public interface PopupLifecycle {

	/**
	 * window打开时回调
	 */
	void onOpen();

	int getStatus();

	/**
	 * window关闭时回调
	 */
	void onClose();

}
