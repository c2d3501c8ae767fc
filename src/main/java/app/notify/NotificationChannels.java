/*
 * The app's three notification channels: alerts (high importance), reminders (default importance)
 * and a silent updates channel (low importance, no sound, no badge).
 */
package app.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class NotificationChannels {
    public static NotificationChannel newFirstChannel() {
        return new NotificationChannel("kanvo_alerts", "Alerts", NotificationManager.IMPORTANCE_HIGH);
    }

    public static void describeFirstChannel(NotificationChannel channel) {
        channel.setDescription("Urgent notices that need attention");
    }

    public static NotificationChannel newSecondChannel() {
        return new NotificationChannel("kanvo_reminders", "Reminders", NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static void describeSecondChannel(NotificationChannel channel) {
        channel.setDescription("Reminders and other notices");
    }

    public static void applySharedSettings(NotificationChannel channel) {
        channel.enableVibration(true);
        channel.enableLights(true);
    }

    public static NotificationChannel newThirdChannel() {
        return new NotificationChannel("kanvo_updates", "Updates", NotificationManager.IMPORTANCE_LOW);
    }

    public static void describeThirdChannel(NotificationChannel channel) {
        channel.setDescription("Quiet status updates");
    }

    public static void configureThirdChannel(NotificationChannel channel) {
        channel.setSound(null, null);
        channel.enableVibration(false);
    }

    public static void finishThirdChannel(NotificationChannel channel) {
        channel.setShowBadge(false);
    }
}
