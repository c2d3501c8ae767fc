/*
 * Runnable that holds four untyped values and forwards them by mode when run. Mode 0 passes them
 * as error code, message and details to the result wrapped inside a ChannelResult. Mode 1 reports
 * a completed capture to the callback in a CameraCallbackHolder. Any other mode reports a failed
 * capture to that same callback.
 */
package app.plugin;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

import camera.CameraCallbackHolder;

public final class CameraCaptureRunnable implements Runnable {
    public final int mode;
    public final Object target;
    public final Object first;
    public final Object second;
    public final Object third;

    public CameraCaptureRunnable(Object target, Object first, Object second, Object third, int mode) {
        this.mode = mode;

        this.target = target;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0:
                // Mode 0 instances are built by ChannelResult.error and posted on that result's
                // Handler. The error reaches the wrapper's callback field, not the wrapper itself.
                ChannelResult wrapper = (ChannelResult) target;
                ((ChannelResult) wrapper.callback).error((String) first, (String) second, third);
                break;
            // The casts need the constructor arguments in holder, session, request,
            // result-or-failure order. A mismatch fails with ClassCastException only when run.
            case 1:
                ((CameraCallbackHolder) target).callback.onCaptureCompleted((CameraCaptureSession) first,
                        (CaptureRequest) second, (TotalCaptureResult) third);
                break;
            default:
                ((CameraCallbackHolder) target).callback.onCaptureFailed((CameraCaptureSession) first,
                        (CaptureRequest) second, (CaptureFailure) third);
        }
    }
}
