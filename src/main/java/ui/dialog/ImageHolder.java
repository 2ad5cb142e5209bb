package ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import d.b.a.b.b_2;

/**
 * 显示图片的ViewHolder
 */
public class ImageHolder implements b_2<String>{
    /**
     * Set by the view-creating a(Context), so that call must come before the binding a(...) uses
     * it.
     */
    public ImageView mImageView;

    @Override
    public View a(Context context) {
        mImageView = new ImageView(context);
        // FIT_XY stretches the image to fill the view and ignores its aspect ratio.
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);

        return mImageView;
    }

    @Override
    public void a(Context context, int position, String imagePath) {
        d.d.a.c_2.e(context).a(imagePath).a(mImageView);
    }
}
