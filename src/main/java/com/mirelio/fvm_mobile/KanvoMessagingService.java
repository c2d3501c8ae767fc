/*
 * Handles push callbacks. A message arriving while the app runs is only logged, and a refreshed
 * token is stored in the kanvo_push shared preferences under the fcm_token key.
 */
package com.mirelio.fvm_mobile;

import app.messaging.PushMessage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

public final class KanvoMessagingService extends FirebaseMessagingService {
   public static final int defaultFlags;

   static {
      defaultFlags = 0;
   }

   @Override
   public final void onMessageReceived(PushMessage message) {
      // The message object is not read here, and nothing is shown to the user from this method.
      Log.i("AppPush", "FCM message received while the app is running; the in-app banner handles it");
   }

   @Override
   public final void onNewToken(String token) {
      Log.i("AppPush", "FCM token refreshed");
      Context context = this.getApplicationContext();
      SharedPreferences preferences = context.getSharedPreferences("kanvo_push", Context.MODE_PRIVATE);
      // apply() writes asynchronously, so the callback returns without waiting for disk; a later
      // token overwrites the earlier one under the same key.
      preferences.edit().putString("fcm_token", token).apply();
   }
}
