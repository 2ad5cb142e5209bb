/*
 * Supplies banner pages. createView builds one ImageView that FIT_XY stretches to fill its bounds,
 * and UpdateUI has Glide load the given path into that same view.
 */
package ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import com.bigkoo.convenientbanner.holder.Holder;

/**
 * 显示图片的ViewHolder
 */
public class ImageHolder implements Holder<String>{
    /**
     * Set by createView, so that call must come before UpdateUI uses it.
     */
    public ImageView mImageView;

    @Override
    public View createView(Context context) {
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);

        return mImageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String imagePath) {
        // Glide loads the path asynchronously into the view stored by createView, replacing any
        // image it showed before.
        Glide.with(context).load(imagePath).into(mImageView);
    }
}
