/*
 * Two image helpers: one hands a URL to Glide for center-cropped, disk-cached display, and one
 * reads a whole file into a Base64 string, returning null when the file cannot be opened or read.
 */
package app.data;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ImageLoader {

    public static void loadImage(Context context, String url, ImageView img) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        RequestBuilder<Drawable> request = Glide.with(context).load(url);
        request.apply(options);
        request.into(img);
    }

    /**
     * @Title: readFileToBase64
     * @Description: 将文件内容读取后转码64
     */
    public static String readFileToBase64(File file) {
        InputStream is = null;
        String strBase64 = null;
        try {
            is = new FileInputStream(file);
            // The buffer is sized from available(), and only the count that read actually returns
            // is encoded, so a shorter read gives a shorter string and an empty file gives an
            // empty string.
            byte[] bytes = new byte[is.available()];
            int read = is.read(bytes);
            // Base64.DEFAULT inserts a line break every 76 output characters.
            strBase64 = Base64.encodeToString(bytes, 0, read, Base64.DEFAULT);
            return strBase64;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return strBase64;
    }
}
