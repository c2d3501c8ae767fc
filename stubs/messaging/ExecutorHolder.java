/*
 * Stand-in for the messaging library's executor for completion listeners: runs them at once on
 * the completing thread.
 */
package messaging;

import java.util.concurrent.Executor;

public final class ExecutorHolder {
    public static final Executor executor = Runnable::run;
}
