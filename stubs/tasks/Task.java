/*
 * Stand-in for Play services' Task: completes once with a result or an exception, and runs each
 * listener on its executor when it completes (at once if it already has).
 */
package tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class Task {
    public Object result;
    public Exception exception;
    public boolean complete;
    private final List<Runnable> pending = new ArrayList<>();

    public Task onSuccess(Executor executor, TaskListener listener) {
        return this.listen(executor, listener, 1);
    }

    public Task onFailure(Executor executor, TaskListener listener) {
        return this.listen(executor, listener, 2);
    }

    public Task onComplete(Executor executor, TaskListener listener) {
        return this.listen(executor, listener, 3);
    }

    // which: 1 on success, 2 on failure, 3 on both.
    private Task listen(Executor executor, TaskListener listener, int which) {
        Runnable notify = () -> {
            if ((which & (this.exception == null ? 1 : 2)) != 0) {
                executor.execute(() -> listener.onDone(this));
            }
        };
        synchronized (this) {
            if (!this.complete) {
                this.pending.add(notify);
                return this;
            }
        }
        notify.run();
        return this;
    }

    void finish(Object result, Exception exception) {
        List<Runnable> listeners;
        synchronized (this) {
            if (this.complete) {
                throw new IllegalStateException("Task is already complete");
            }
            this.result = result;
            this.exception = exception;
            this.complete = true;
            listeners = new ArrayList<>(this.pending);
            this.pending.clear();
        }
        for (Runnable listener : listeners) {
            listener.run();
        }
    }
}
