/*
 * A Dialog whose nested Builder collects a message, an optional title, button labels and click
 * listeners. create() then inflates dialog_alert_confirm2 into a CustomDialog styled
 * dialog_custom. The right button is the positive one and the left is the negative one; each is
 * hidden when its label is null, and gets a click handler only when a listener was given. create
 * reads the builder fields once, so setters called after it do not change a dialog already built.
 */
package ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.traTwo.R;

public class CustomDialog extends Dialog {
    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        public Context context;
        public String message;
        public String title;
        public String positiveText;
        public String negativeText;
        public DialogInterface.OnClickListener positiveListener;
        public DialogInterface.OnClickListener negativeListener;
        public View contentView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomDialog dialog = new CustomDialog(context, R.style.dialog_custom);
            View layout = inflater.inflate(R.layout.dialog_alert_confirm2, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ((TextView) layout.findViewById(R.id.bodyText)).setText(message);

            if (positiveText != null) {
                ((Button) layout.findViewById(R.id.rightButton)).setText(positiveText);
                // A label with no listener leaves the button visible but sets no click handler on
                // it here.
                if (positiveListener != null) {
                    ((Button) layout.findViewById(R.id.rightButton)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // The listener receives the dialog and BUTTON_POSITIVE. Nothing here
                            // dismisses the dialog, so the listener must close it if needed.
                            Builder.this.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                // With no positive label the button is set to GONE, so it also takes up no space
                // in the layout.
                layout.findViewById(R.id.rightButton).setVisibility(View.GONE);
            }

            if (negativeText != null) {
                ((Button) layout.findViewById(R.id.leftButton)).setText(negativeText);
                if (negativeListener != null) {
                    ((Button) layout.findViewById(R.id.leftButton)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // The same pattern as the positive button, but reporting
                            // BUTTON_NEGATIVE from the left button.
                            Builder.this.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
                layout.findViewById(R.id.leftButton).setVisibility(View.GONE);
            }

            // A title takes precedence: contentView replaces the body's children only when title
            // is null.
            if (title != null) {
                ((TextView) layout.findViewById(R.id.title)).setText(title);
            } else if (contentView != null) {
                ((LinearLayout) layout.findViewById(R.id.body)).removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.body)).addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            // setContentView replaces the content attached by addContentView earlier with this
            // same layout.
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
