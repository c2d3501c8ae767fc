/*
 * Stand-in for Play services' task listeners: told when a task is done.
 */
package tasks;

public interface TaskListener {
    void onDone(Task task);
}
