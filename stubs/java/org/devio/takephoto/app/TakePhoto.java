// Stand-in for TakePhoto 4.x (not served by Maven Central): only the members this project calls.
package org.devio.takephoto.app;

import android.net.Uri;
import android.os.Bundle;

import org.devio.takephoto.camera.CameraActivity;
import org.devio.takephoto.compress.CompressConfig;

/** Takes photos for an activity and hands the results to its takeSuccess/takeFail/takeCancel. */
public interface TakePhoto {
    /** Restores a pending capture saved by onSaveInstanceState. */
    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    /** Compresses later photos to config; null turns compression off. */
    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    /** Opens the camera to write a photo to outPutUri. */
    void onPickFromCapture(Uri outPutUri);

    void onPickFromCapture(Uri outPutUri, CameraActivity.MongolianLayerType layerType);
}
