/*
 * Connects IllegalCertActivity's header views and its two option layouts to the layout by ID.
 * Clicks on the back icon and on both option layouts are routed to onViewClicked. The constructor
 * does the lookups, throwing if a required ID is missing, and attaches debouncing listeners.
 * unbind nulls the activity's fields and removes the listeners from the three views this object
 * kept. It may run only once.
 */
package com.bs.traTwo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bs.tra.R;

public class IllegalCertActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    public IllegalCertActivity target;

    public View headLeftView;

    /**
     * Stored so unbind can detach the listener after the activity's own field is cleared.
     */
    public View illegalIdcardCertView;

    public View illegalDriverCardCertView;

    @UiThread
    public IllegalCertActivity_ViewBinding(final IllegalCertActivity target, View source) {
        this.target = target;

        View view;
        // The same view is used twice: once as the activity's ImageView field and once as the
        // click source forwarded to onViewClicked.
        view = Utils.findRequiredView(source, R.id.head_left, "field 'headLeft' and method 'onViewClicked'");
        target.headLeft = Utils.castView(view, R.id.head_left, "field 'headLeft'", ImageView.class);
        headLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The title and right icon get typed lookups only; neither has a click listener on this
        // screen.
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'headTitle'", TextView.class);
        target.headRight = Utils.findRequiredViewAsType(source, R.id.head_right, "field 'headRight'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.illegal_idcard_cert, "field 'illegalIdcardCert' and method 'onViewClicked'");
        target.illegalIdcardCert = Utils.castView(view, R.id.illegal_idcard_cert, "field 'illegalIdcardCert'", LinearLayout.class);
        illegalIdcardCertView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.illegal_driver_card_cert, "field 'illegalDriverCardCert' and method 'onViewClicked'");
        target.illegalDriverCardCert = Utils.castView(view, R.id.illegal_driver_card_cert, "field 'illegalDriverCardCert'", LinearLayout.class);
        illegalDriverCardCertView = view;
        // The driver card option still forwards its clicks, and onViewClicked decides what to do
        // with them by ID.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        IllegalCertActivity target = this.target;
        // Throws on a second call rather than repeating the teardown.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headLeft = null;
        target.headTitle = null;
        target.headRight = null;
        target.illegalIdcardCert = null;
        target.illegalDriverCardCert = null;

        // Clearing each listener drops its reference to the activity, so the views no longer keep
        // the activity reachable.
        headLeftView.setOnClickListener(null);
        headLeftView = null;
        illegalIdcardCertView.setOnClickListener(null);
        illegalIdcardCertView = null;
        illegalDriverCardCertView.setOnClickListener(null);
        illegalDriverCardCertView = null;
    }
}
