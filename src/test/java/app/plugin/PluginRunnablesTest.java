/*
 * Tests three plugin-layer pieces by building each one directly, running it and checking the side
 * effect. A SecureStorageTask posts its callable's value to a handler's thread. A ChannelResult in
 * mode 1 copies its bytes into a ByteHolder on success. A CameraCaptureRunnable's last argument
 * picks which capture callback it calls.
 */
package app.plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import buffers.ByteHolder;
import camera.CameraCallbackHolder;

@RunWith(RobolectricTestRunner.class)
public class PluginRunnablesTest {
    @Test
    public void modeOnePostsTheCallableValueToTheHandlerThread() {
        HandlerThread thread = new HandlerThread("results");
        thread.start();
        List<Object> delivered = new ArrayList<>();
        // The second callable throws, so the expected list ends with null: a failing call is
        // delivered as null and does not propagate out of run.
        Object[] callables = {(callables.SecretCallable) () -> "secret", (callables.SecretCallable) () -> {
            throw new IllegalStateException();
        }};
        for (Object callable : callables) {
            SecureStorageTask task = new SecureStorageTask();
            task.context = callable;
            // The lambda records a marker string in place of the value when it runs on any thread
            // but the handler's, so the assertion also checks where delivery happens.
            task.intent = (posting.ResultPost) value -> delivered.add(Thread.currentThread() == thread ? value : "wrong thread");
            task.result = new Handler(thread.getLooper());
            task.run();
        }
        // Delivery is posted, not immediate; idling the handler thread's looper runs both posts in
        // order before the list is compared.
        shadowOf(thread.getLooper()).idle();
        List<Object> expected = new ArrayList<>();
        expected.add("secret");
        expected.add(null);
        assertEquals(expected, delivered);
        thread.quit();
    }

    @Test
    public void restorationReplyFillsTheByteHolder() {
        ByteHolder holder = new ByteHolder();
        new ChannelResult(1, holder, new byte[]{4, 2}).success(null);
        assertArrayEquals(new byte[]{4, 2}, holder.bytes);
    }

    @Test
    public void captureResultsReachTheHoldersCallback() {
        List<String> seen = new ArrayList<>();
        CameraCallbackHolder holder = new CameraCallbackHolder(new CameraCaptureSession.CaptureCallback() {
            @Override
            public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
                seen.add("completed");
            }

            @Override
            public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {
                seen.add("failed");
            }
        });
        // Mode 1 reaches onCaptureCompleted and mode 2 reaches onCaptureFailed; null session,
        // request and result are enough because these callbacks ignore them.
        new CameraCaptureRunnable(holder, null, null, null, 1).run();
        new CameraCaptureRunnable(holder, null, null, null, 2).run();
        assertEquals(List.of("completed", "failed"), seen);
    }
}
