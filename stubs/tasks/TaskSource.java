/*
 * Stand-in for Play services' TaskCompletionSource: the producer's side of its task.
 */
package tasks;

public final class TaskSource {
    public final Task task = new Task();

    public void setResult(Object result) {
        this.task.finish(result, null);
    }

    public void setException(Exception exception) {
        this.task.finish(null, exception);
    }
}
