/*
 * Stand-in for Play services' TaskExecutors: main runs listeners on the main thread.
 */
package tasks;

import executors.MainExecutor;

public final class TaskExecutors {
    public static final MainExecutor main = new MainExecutor();
}
