/*
 * Stand-in for Firebase's messaging service: a NEW_TOKEN intent goes to onNewToken; any other
 * intent is a message, handed to onMessageReceived and then acknowledged to Play services before
 * the service stops.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.CountDownLatch;

import app.messaging.PushMessage;
import app.plugin.SecureStorageTask;
import messaging.IntentHolder;

public abstract class FirebaseMessagingService extends Service {
    public static final String NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    public void onMessageReceived(PushMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (NEW_TOKEN.equals(intent.getAction())) {
            this.onNewToken(intent.getStringExtra("token"));
        } else {
            this.onMessageReceived(new PushMessage(intent.getExtras()));
            CountDownLatch latch = new CountDownLatch(1);
            new SecureStorageTask(this.getApplicationContext(), new IntentHolder(intent), latch).run();
            try {
                latch.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        this.stopSelf(startId);
        return 2;
    }
}
