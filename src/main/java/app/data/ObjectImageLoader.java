/*
 * Lets the banner library show each item by passing the item object unchanged to Glide, which
 * chooses how to load it from the object's runtime type.
 */
package app.data;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * describe：Sample ObjectImageLoader
 */

public class ObjectImageLoader extends com.youth.banner.loader.ImageLoader {
    @Override
    public void displayImage(Context context, Object object, ImageView imageView) {
        Glide.with(context)
                .load(object)
                .into(imageView);

        object.toString();
    }
}
