// Stand-in for TakePhoto 4.x (not served by Maven Central): only the members this project calls.
package org.devio.takephoto.uitl;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/** Makes the Uri a camera app may write a photo to. */
public class TUriParse {
    private TUriParse() {
    }

    /** A content Uri for the file from the app's FileProvider, "<package name>.fileprovider". */
    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
