/*
 * Stand-in for the link to Play services (a device service): one per process, it numbers the
 * requests, keeps each one sent and completes its task.
 */
package messaging;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import support.TasksUtil;
import tasks.Task;

public final class InstanceManager {
    private static InstanceManager instance;
    public int counter;
    public final List<RequestTask> sent = new ArrayList<>();

    public static synchronized InstanceManager from(Context context) {
        if (instance == null) {
            instance = new InstanceManager();
        }
        return instance;
    }

    public synchronized Task send(RequestTask request) {
        this.sent.add(request);
        return TasksUtil.forResult(null);
    }
}
