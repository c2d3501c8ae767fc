/*
 * Drives MainActivity through Host as the Dart side would, over its clock and system channels and
 * its messaging service. One test covers start-up work: clearing cached update files, creating
 * notification channels and reading the clock, with its boot count setting. Others cover a launch
 * notification taken from a new intent, the auto-start fallback, the alert's ringer check, keeping
 * the push token, the case without Firebase, and which incoming messages are sent back by their
 * id.
 */
package com.mirelio.fvm_mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.Settings;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Host;
import messaging.RequestTask;

@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {
    @Test
    public void startCreatesChannelsClearsUpdatesAndReadsClock() throws Exception {
        // A file left in the cache's updates directory before start must be gone once Host has
        // launched the activity.
        File stale = new File(new File(RuntimeEnvironment.getApplication().getCacheDir(), "updates"), "old.apk");
        stale.getParentFile().mkdirs();
        assertTrue(stale.createNewFile());
        Host host = new Host();
        assertFalse(stale.exists());
        // Exactly three notification channels exist after start.
        assertEquals(3, shadowOf(host.app.getSystemService(NotificationManager.class)).getNotificationChannels().size());

        Map clock = (Map) host.call("kanvo/clock", "read", null).reply.get(0);
        // Without a boot_count global setting the reply gives -1. After the setting is put to 7,
        // the next read returns 7, so the value is read on each call and not kept from start.
        assertEquals(-1, clock.get("bootCount"));
        assertTrue(clock.get("elapsedRealtimeMillis") instanceof Long);
        Settings.Global.putInt(host.app.getContentResolver(), "boot_count", 7);
        assertEquals(7, ((Map) host.call("kanvo/clock", "read", null).reply.get(0)).get("bootCount"));
        // Unknown methods on either channel answer notImplemented.
        assertEquals("notImplemented", host.call("kanvo/clock", "write", null).toString());
        assertEquals("notImplemented", host.call("fvm/system", "read", null).toString());
    }

    @Test
    public void launchNotificationIsConsumedOnce() {
        Host host = new Host();
        // The new intent carries only an id and a severity. The reply fills the other fields with
        // defaults: linkType None, and an empty linkId and screen. The second call returns null
        // because the first one consumed the notification.
        host.controller.get().onNewIntent(new Intent().putExtra("notificationId", "n1").putExtra("severity", "High"));
        assertEquals("success {notificationId=n1, linkType=None, linkId=, severity=High, screen=}",
                host.call("fvm/system", "consumeLaunchNotification", null).toString());
        assertEquals("success null", host.call("fvm/system", "consumeLaunchNotification", null).toString());
    }

    @Test
    public void openAutoStartFallsBackToTheDetailsScreen() {
        Host host = new Host();
        // checkActivities(true) makes starting an unresolved intent fail, so only the application
        // details intent, registered with a ResolveInfo, can start. The true reply and the started
        // intent's action and data show that this fallback was taken.
        shadowOf(host.app).checkActivities(true);
        Intent details = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + host.app.getPackageName()));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.settings";
        info.activityInfo.name = "Details";
        shadowOf(host.app.getPackageManager()).addResolveInfoForIntent(details, info);
        assertEquals("success true", host.call("fvm/system", "openAutoStart", null).toString());
        Intent started = shadowOf(host.app).getNextStartedActivity();
        assertEquals(details.getAction(), started.getAction());
        assertEquals(details.getData(), started.getData());
    }

    @Test
    public void playAlertIsSilentOutsideNormalRingerMode() {
        Host host = new Host();
        // With the ringer silent, playAlert answers false and plays nothing.
        host.app.getSystemService(AudioManager.class).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        assertEquals("success false", host.call("fvm/system", "playAlert", null).toString());
    }

    @Test
    public void pushTokenIsKeptAndStored() {
        Host host = new Host();
        // The first call returns a token and stores it in the push preferences outside the reply
        // path. idleUntil waits for that write before comparing, and a second call returns the
        // same token.
        String token = (String) host.call("fvm/system", "pushToken", null).reply.get(0);
        host.idleUntil(() -> host.app.getSharedPreferences("kanvo_push", 0).contains("fcm_token"));
        assertEquals(token, host.app.getSharedPreferences("kanvo_push", 0).getString("fcm_token", null));
        assertEquals(token, host.call("fvm/system", "pushToken", null).reply.get(0));
    }

    @Test
    public void pushTokenIsNullWithoutFirebase() throws Exception {
        Host host = new Host();
        // Clearing the provider's default app through reflection leaves no Firebase app, and the
        // token call then answers null without failing.
        java.lang.reflect.Field app = apps.AppProvider.class.getDeclaredField("defaultApp");
        app.setAccessible(true);
        app.set(null, null);
        assertEquals("success null", host.call("fvm/system", "pushToken", null).toString());
    }

    @Test
    public void messagesAreAcknowledgedByTheirId() {
        Host host = new Host();
        // Host.push keeps the integer product id as an int. A message with the prefixed id is sent
        // once, carrying both values. A bare message_id is forwarded under the prefixed key. A
        // message with no id sends nothing.
        List<RequestTask> sent = host.push(Map.of("google.message_id", "m1", "google.product_id", 5));
        assertEquals(1, sent.size());
        assertEquals("m1", sent.get(0).data.getString("google.message_id"));
        assertEquals(5, sent.get(0).data.getInt("google.product_id"));
        assertEquals("m2", host.push(Map.of("message_id", "m2")).get(0).data.getString("google.message_id"));
        assertTrue(host.push(Map.of("notificationId", "n1")).isEmpty());
    }
}
