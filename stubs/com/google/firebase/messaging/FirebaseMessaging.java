/*
 * Stand-in for Firebase Cloud Messaging's client (a push server behind Play services): one per
 * app, with its initExecutor. The token is made once per install and kept in this app's
 * preferences; a newly made token is handed to the app's messaging service as NEW_TOKEN.
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import apps.AppProvider;

public final class FirebaseMessaging {
    private static FirebaseMessaging instance;
    public final Context context;
    public final Executor initExecutor = Executors.newSingleThreadExecutor();

    private FirebaseMessaging(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseMessaging getInstance(AppProvider app) {
        if (instance == null || instance.context != app.context) {
            instance = new FirebaseMessaging(app.context);
        }
        return instance;
    }

    public synchronized String blockingGetToken() {
        SharedPreferences store = this.context.getSharedPreferences("com.google.firebase.messaging", 0);
        String token = store.getString("token", null);
        if (token != null) {
            return token;
        }
        token = UUID.randomUUID().toString().replace("-", "");
        store.edit().putString("token", token).commit();
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(this.context.getPackageName());
        List<ResolveInfo> services = this.context.getPackageManager().queryIntentServices(event, 0);
        if (!services.isEmpty()) {
            event.setClassName(this.context, services.get(0).serviceInfo.name);
            this.context.startService(event.setAction(FirebaseMessagingService.NEW_TOKEN).putExtra("token", token));
        }
        return token;
    }
}
