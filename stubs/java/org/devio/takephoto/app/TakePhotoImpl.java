// Stand-in for TakePhoto 4.x (not served by Maven Central): only the members this project calls.
package org.devio.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.devio.takephoto.camera.CameraActivity;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Captures through the system camera (ACTION_IMAGE_CAPTURE writing to the given Uri), then
 * compresses the photo when compression is on and reports to the TakePhotoActivity.
 */
public class TakePhotoImpl implements TakePhoto {
    private static final int REQUEST_CAPTURE = 1003;
    private static final String KEY_OUTPUT_URI = "takephoto_output_uri";
    private static final String KEY_COMPRESS = "takephoto_compress_config";

    private final TakePhotoActivity activity;
    private CompressConfig compressConfig;
    private Uri outPutUri;

    public TakePhotoImpl(TakePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            outPutUri = savedInstanceState.getParcelable(KEY_OUTPUT_URI);
            compressConfig = (CompressConfig) savedInstanceState.getSerializable(KEY_COMPRESS);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(KEY_OUTPUT_URI, outPutUri);
        outState.putSerializable(KEY_COMPRESS, compressConfig);
    }

    /** showCompressDialog is not used: compression runs at once when the result arrives. */
    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        compressConfig = config;
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        this.outPutUri = outPutUri;
        // The Uri goes to the camera as given, while on Android 6 and later the library first
        // turns a file Uri into a FileProvider one.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAPTURE);
    }

    /** The system camera draws no overlay, so the layer type does not change the capture. */
    @Override
    public void onPickFromCapture(Uri outPutUri, CameraActivity.MongolianLayerType layerType) {
        onPickFromCapture(outPutUri);
    }

    /** Fed by TakePhotoActivity.onActivityResult. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            activity.takeCancel();
            return;
        }
        if (compressConfig == null) {
            // With compression off, the result carries no path at all. The library's TImage still
            // gives the photo's original path in that case.
            activity.takeSuccess(TResult.of(new TImage(null)));
            return;
        }
        try {
            activity.takeSuccess(TResult.of(new TImage(compress(outPutUri, compressConfig))));
        } catch (IOException e) {
            activity.takeFail(TResult.of(new TImage(null)), e.getMessage());
        }
    }

    /**
     * Scales the photo so its longest side is at most maxPixel, then lowers the JPEG quality
     * until the file is at most maxSize bytes (or the lowest quality is reached). Returns the
     * path of the compressed copy in the cache directory.
     */
    private String compress(Uri uri, CompressConfig config) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        if (longest <= 0) {
            throw new IOException("Cannot read the photo at " + uri);
        }
        int maxPixel = config.getMaxPixel() > 0 ? config.getMaxPixel() : longest;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (longest / (options.inSampleSize * 2) >= maxPixel) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap;
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("Cannot decode the photo at " + uri);
        }
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side > maxPixel) {
            float scale = maxPixel / (float) side;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (config.getMaxSize() > 0 && out.size() > config.getMaxSize() && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        File file = new File(activity.getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            out.writeTo(fos);
        }
        return file.getPath();
    }
}
