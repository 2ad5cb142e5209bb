// Stand-in for the youth Banner library (not served by Maven Central): only the members this project calls.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Loads one banner image (a path, URL or resource given as an Object) into an ImageView. */
public abstract class ImageLoader {
    /**
     * The library's version also supplies createImageView.
     */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
