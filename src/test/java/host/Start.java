/*
 * The start: Robolectric, the host here, launches MainActivity, then hands it each call given on
 * the command line, "channel method {json arguments}", separated by "|", and prints the reply.
 * Host steps between calls: "prompt ok" or "prompt <error code>" sets the biometric prompt's
 * outcome; "put <name> <text>" places a file in cache/updates; "push {extras}" delivers a push
 * message to KanvoMessagingService; "restart" launches MainActivity anew; "prefs <name>" prints a
 * preferences file.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationChannel;
import android.app.NotificationManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

public final class Start {
    public static void main(String[] args) {
        System.setProperty("host.calls", String.join("|", args));
        org.junit.runner.Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static final class Run {
        @Test
        public void start() throws Exception {
            File stale = new File(new File(RuntimeEnvironment.getApplication().getCacheDir(), "updates"), "stale.apk");
            stale.getParentFile().mkdirs();
            Files.write(stale.toPath(), new byte[]{1});
            Host host = new Host();
            System.out.println("MainActivity started; stale update file left: " + stale.exists());
            for (NotificationChannel channel : shadowOf(host.app.getSystemService(NotificationManager.class)).getNotificationChannels()) {
                System.out.println("notification channel " + channel.getId() + " \"" + channel.getName() + "\" importance " + channel.getImportance());
            }
            for (String line : System.getProperty("host.calls").split("\\|")) {
                if (!line.isBlank()) {
                    System.out.println(line.trim() + " -> " + host.run(line));
                }
            }
        }
    }
}
