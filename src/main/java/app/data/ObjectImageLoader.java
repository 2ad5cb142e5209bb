package app.data;

import android.content.Context;
import android.widget.ImageView;

/**
 * describe：Sample ObjectImageLoader
 */

public class ObjectImageLoader extends d.l.a.c.a_2 {
    @Override
    public void a(Context context, Object object, ImageView imageView) {
        d.d.a.c_2.e(context)
                .a(object)
                .a(imageView);

        object.toString();
    }
}
