/*
 * Step taken before each notification channel is built; the platforms this build runs on need
 * nothing prepared.
 */
package app.support;

public final class PlatformCompat {
    public static void prepareChannel() {
    }
}
