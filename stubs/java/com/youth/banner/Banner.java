// Stand-in for the youth Banner library (not served by Maven Central): only the members this project calls.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The banner view; the project only looks it up in its layout. */
public class Banner extends FrameLayout {

    /**
     * Shows nothing, unlike the library's image-paging Banner.
     */
    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
