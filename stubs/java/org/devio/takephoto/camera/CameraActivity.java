// Stand-in for TakePhoto 4.x (not served by Maven Central): only the members this project calls.
package org.devio.takephoto.camera;

/**
 * Holder of the overlay kinds a capture can be asked for. This stand-in captures through the
 * system camera, which draws no overlay, so the kind does not change the capture.
 */
public final class CameraActivity {
    private CameraActivity() {
    }

    /** The frame laid over the camera preview: ID card front/back, licence front/back, head. */
    public enum MongolianLayerType {
        IDCARD_POSITIVE, IDCARD_NEGATIVE, DL_POSITIVE, DL_NEGATIVE, PERSON_HEAD
    }
}
