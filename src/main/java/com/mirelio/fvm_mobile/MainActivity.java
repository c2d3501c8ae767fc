/*
 * Hosts the engine, and when configureFlutterEngine runs it registers plugins, creates three
 * notification channels, binds handlers on four named message channels and clears old update
 * files. fvm/system and kanvo/clock share one handler class told apart by an integer argument,
 * while kanvo/devicekey and kanvo/update wrap helper callbacks in dispatch listeners. Every
 * channel handler is registered on the engine executor's messenger. onNewIntent stores the newest
 * intent so that later getIntent calls return it.
 */
package com.mirelio.fvm_mobile;

import app.support.PlatformCompat;
import app.support.ResultHelper;

import app.plugins.PluginRegistry;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import app.dispatch.DispatchListener;

import app.platform.ChannelCallHandler;

import app.callback.SuccessCallback;

import app.collections.Lists;

import app.executor.MessageExecutor;

import app.notify.NotificationChannels;

import java.io.File;

import app.embedding.EngineActivity;
import app.embedding.EngineDelegate;

import app.engine.Engine;

import app.channel.ChannelHandlerHolder;

public final class MainActivity extends EngineActivity {
   public static final int defaultCode;
   public final String clockChannel;
   public final String systemChannel;

   static {
      defaultCode = 0;
   }

   public MainActivity() {
      this.systemChannel = "fvm/system";
      this.clockChannel = "kanvo/clock";
   }

   @Override
   public final void configureFlutterEngine(Engine flutterEngine) {
      MessageExecutor executor = flutterEngine.executor;
      EngineDelegate delegate = this.delegate;
      // Plugins are registered only when there is no delegate or the delegate's engine state is
      // not host-owned.
      if (delegate == null || !delegate.engineState.hostOwned) {
         PluginRegistry.registerAll(flutterEngine);
      }

      Context context = this.getApplicationContext();
      // Notification channels exist from API level 26 on.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         // getSystemService can return null; in that case no channels are created and setup
         // continues with the message channels.
         NotificationManager manager = (NotificationManager)context.getSystemService(NotificationManager.class);
         if (manager != null) {
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            AudioAttributes attributes = (new AudioAttributes.Builder()).setUsage(AudioAttributes.USAGE_NOTIFICATION).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
            // Each channel follows the same order: a prepare call, construction, description, then
            // settings. The first two get the default sound, while the third goes through its own
            // configure and finish steps instead of setSound.
            PlatformCompat.prepareChannel();
            NotificationChannel firstChannel = NotificationChannels.newFirstChannel();
            NotificationChannels.describeFirstChannel(firstChannel);
            NotificationChannels.applySharedSettings(firstChannel);
            firstChannel.setSound(soundUri, attributes);
            PlatformCompat.prepareChannel();
            NotificationChannel secondChannel = NotificationChannels.newSecondChannel();
            NotificationChannels.describeSecondChannel(secondChannel);
            NotificationChannels.applySharedSettings(secondChannel);
            secondChannel.setSound(soundUri, attributes);
            PlatformCompat.prepareChannel();
            NotificationChannel thirdChannel = NotificationChannels.newThirdChannel();
            NotificationChannels.describeThirdChannel(thirdChannel);
            NotificationChannels.configureThirdChannel(thirdChannel);
            NotificationChannels.finishThirdChannel(thirdChannel);
            // All three channels are submitted in one call on every engine configuration; the
            // platform accepts channels that already exist instead of failing.
            manager.createNotificationChannels(Lists.listOf(new NotificationChannel[]{firstChannel, secondChannel, thirdChannel}));
         }
      }

      // All four channels go through the executor's one messenger.
      SuccessCallback messenger = executor.messenger;
      // The second constructor argument differs per channel (0 for system, 1 for clock), which is
      // what lets one handler class serve both.
      ChannelCallHandler systemHandler = new ChannelCallHandler(this, 0);
      (new ChannelHandlerHolder(messenger, this.systemChannel)).register(systemHandler);
      ChannelCallHandler clockHandler = new ChannelCallHandler(this, 1);
      (new ChannelHandlerHolder(messenger, this.clockChannel)).register(clockHandler);
      // The device key channel wraps a helper built with 29 inside a listener built with 23; the
      // update channel below uses the same pattern with 3 and 24.
      ResultHelper deviceKeyHelper = new ResultHelper(29, this);
      DispatchListener deviceKeyListener = new DispatchListener(23, deviceKeyHelper);
      (new ChannelHandlerHolder(messenger, "kanvo/devicekey")).register(deviceKeyListener);

      // Files in the cache's updates folder are cleared on each engine setup.
      try {
         // listFiles returns null when the folder is missing or unreadable, and that case is
         // skipped. Delete results are ignored, and any exception is swallowed, so a failure here
         // does not stop the update channel from being registered.
         File[] staleFiles = (new File(this.getCacheDir(), "updates")).listFiles();
         if (staleFiles != null) {
            int index = 0;

            for(int count = staleFiles.length; index < count; ++index) {
               staleFiles[index].delete();
            }
         }
      } catch (Exception ignored) {
      }

      SuccessCallback updateCallback = new SuccessCallback(3, this);
      DispatchListener updateListener = new DispatchListener(24, updateCallback);
      (new ChannelHandlerHolder(messenger, "kanvo/update")).register(updateListener);
   }

   @Override
   public final void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      // Without setIntent, getIntent would keep returning the intent that first started the
      // activity.
      this.setIntent(intent);
   }
}
