/*
 * Modal loading indicator in the confirm_dialog style that shows a message in
 * loading_progress_layout and stays open when touched outside. The constructor stores the message
 * before initView runs, so the text view starts with it, and setMessage can change it later.
 */
package ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.bs.traTwo.R;

public class LoadingDialog extends Dialog {

	public TextView messageView;
	public String message;

	public LoadingDialog(Context context, String msg) {
		super(context, R.style.confirm_dialog);
		this.message = msg;
		initView();
	}

	public final void initView() {
		setContentView(R.layout.loading_progress_layout);
		messageView = (TextView) findViewById(R.id.loadingMessage);
		messageView.setText(message);
		setCanceledOnTouchOutside(false);
	}

	public void dismiss() {
		// The dismiss call is made only while the dialog is showing, so extra calls to dismiss do
		// nothing.
		if (isShowing()) {
			super.dismiss();
		}
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}
}
