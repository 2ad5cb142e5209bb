/*
 * Fills TypromotionDetailActivity's header, WebView and progress bar fields from a root view by
 * id. unbind nulls them again, so the activity no longer holds those views.
 */
package com.bs.traTwo.activity.safetypromotion;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.bs.tra.R;

import butterknife.internal.Utils;

public class TypromotionDetailActivity_ViewBinding implements Unbinder {
    public TypromotionDetailActivity target;

    @UiThread
    public TypromotionDetailActivity_ViewBinding(TypromotionDetailActivity target, View source) {
        this.target = target;

        // A missing id, or a view of a different type, fails here with an error naming the quoted
        // field instead of leaving the field null.
        target.head_title = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'head_title'", TextView.class);
        target.headLeft = Utils.findRequiredViewAsType(source, R.id.head_left, "field 'headLeft'", ImageView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        TypromotionDetailActivity target = this.target;
        // Unbinding twice throws, since the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing all four fields drops the activity's references to the views, including the
        // WebView.
        target.head_title = null;
        target.headLeft = null;
        target.webView = null;
        target.progressBar = null;
    }
}
