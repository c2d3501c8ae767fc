/*
 * Stand-in for FirebaseApp: the host initializes the default app with the application context;
 * asking for it before then fails, as on a build without Firebase configuration.
 */
package apps;

import android.content.Context;

public final class AppProvider {
    private static AppProvider defaultApp;
    public final Context context;

    private AppProvider(Context context) {
        this.context = context;
    }

    public static synchronized AppProvider initializeApp(Context context) {
        defaultApp = new AppProvider(context.getApplicationContext());
        return defaultApp;
    }

    public static synchronized AppProvider defaultApp() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
        }
        return defaultApp;
    }
}
