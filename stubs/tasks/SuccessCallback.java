/*
 * Stand-in for the messaging library's completion listener (kind 27): counts its latch down when
 * the task completes.
 */
package tasks;

import java.util.concurrent.CountDownLatch;

public final class SuccessCallback implements TaskListener {
    public final int kind;
    public final CountDownLatch latch;

    public SuccessCallback(int kind, CountDownLatch latch) {
        this.kind = kind;
        this.latch = latch;
    }

    @Override
    public void onDone(Task task) {
        this.latch.countDown();
    }
}
