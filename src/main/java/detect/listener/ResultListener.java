/*
 * Callback interface that receives one detection result per onResult call.
 */
package detect.listener;

import detect.result.DetectResult;

public interface ResultListener {
    void onResult(DetectResult detectResult);
}
