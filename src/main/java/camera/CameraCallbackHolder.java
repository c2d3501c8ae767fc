/*
 * Holds the capture callback that camera results are forwarded to.
 */
package camera;

import android.hardware.camera2.CameraCaptureSession;

public final class CameraCallbackHolder {
    public final CameraCaptureSession.CaptureCallback callback;

    public CameraCallbackHolder(CameraCaptureSession.CaptureCallback callback) {
        this.callback = callback;
    }
}
