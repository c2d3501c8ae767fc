/*
 * Stand-in for Play services' Tasks helpers: forResult gives a task already done with a value.
 */
package support;

import tasks.Task;
import tasks.TaskSource;

public final class TasksUtil {
    public static Task forResult(Object value) {
        TaskSource source = new TaskSource();
        source.setResult(value);
        return source.task;
    }
}
