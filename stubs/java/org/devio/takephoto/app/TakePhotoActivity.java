// Stand-in for TakePhoto 4.x (not served by Maven Central): only the members this project calls.
package org.devio.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.devio.takephoto.model.TResult;

/** An activity that takes photos through getTakePhoto(); subclasses receive the results. */
public class TakePhotoActivity extends Activity {
    private TakePhotoImpl takePhoto;

    /**
     * Builds TakePhotoImpl directly, while the library wraps it in a proxy that checks camera and
     * storage permissions before a take.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhotoImpl(this);
        }
        return takePhoto;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        getTakePhoto();
        takePhoto.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** A photo was taken (and compressed when compression is on). */
    public void takeSuccess(TResult result) {
    }

    /** Taking or compressing the photo failed. */
    public void takeFail(TResult result, String msg) {
    }

    /** The user left the camera without a photo. */
    public void takeCancel() {
    }
}
