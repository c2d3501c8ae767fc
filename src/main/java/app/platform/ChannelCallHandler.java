/*
 * Answers method-channel calls for the main activity, with behaviour picked by the mode fixed at
 * construction. Mode 0 serves playAlert, pushToken, consumeLaunchNotification and openAutoStart.
 * Any other mode serves only "read", which reports the elapsed realtime clock and the global boot
 * count. Unknown methods get notImplemented in both modes. Most branches reply directly on the
 * result. pushToken instead hands the result, cast to ChannelResult, to a DeferredCallback that
 * the token task's listeners finish later.
 */
package app.platform;

import common.RunnableTask;

import app.dispatch.ChannelCompletion;
import app.dispatch.DispatchListener;

import collections.ArrayHelper;
import collections.MapUtils;

import deferred.DeferredCallback;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;

import com.mirelio.fvm_mobile.MainActivity;
import com.google.firebase.messaging.FirebaseMessaging;

import tasks.Task;
import tasks.TaskExecutors;
import tasks.TaskSource;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import apps.AppProvider;

import channels.MethodCall;
import channels.MethodCallHandler;
import channels.ChannelResultApi;

import app.plugin.ChannelResult;

import executors.MainExecutor;

import tuples.KeyValuePair;

public final class ChannelCallHandler implements MethodCallHandler {
    /**
     * 0 selects the four-method handler, and any other value selects the "read" handler.
     */
    public final int mode;
    public final MainActivity activity;

    public ChannelCallHandler(MainActivity activity, int mode) {
        this.mode = mode;

        this.activity = activity;
    }

    @Override
    public void onMethodCall(MethodCall call, ChannelResultApi result) {
        switch (this.mode) {
            case 0: {
                MainActivity activity = this.activity;
                String method = call.method;
                // A null method name skips the switch and gets notImplemented.
                if (method != null) {
                    // Each case constant is the String hashCode of one method name. equals then
                    // confirms the match, and a mismatch breaks out to notImplemented.
                    switch (method.hashCode()) {
                        case -1905463672:
                            if (method.equals("playAlert")) {
                                boolean played;
                                Object systemService = activity.getSystemService("audio");
                                // A null or non-AudioManager service turns into a null manager
                                // here, which makes the reply false.
                                AudioManager audioManager = systemService instanceof AudioManager ? (AudioManager) systemService : null;
                                // Only sounds in normal ringer mode, using the default notification sound.
                                if (audioManager != null && audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                                    try {
                                        Uri alertUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                        if (alertUri != null) {
                                            Ringtone ringtone = RingtoneManager.getRingtone(activity.getApplicationContext(), alertUri);
                                            // played reports only whether play() was started. A
                                            // null URI, a null ringtone, any exception, or a
                                            // ringer mode other than normal all answer false.
                                            played = ringtone != null;
                                            if (played) {
                                                // The notification usage and sonification content
                                                // type are set before play(), so this playback
                                                // uses them.
                                                ringtone.setAudioAttributes((new AudioAttributes.Builder()).setUsage(AudioAttributes.USAGE_NOTIFICATION).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build());
                                                ringtone.play();
                                            }
                                        } else {
                                            played = false;
                                        }
                                    } catch (Exception e) {
                                        played = false;
                                    }
                                } else {
                                    played = false;
                                }

                                result.success(played);
                                return;
                            }
                            break;
                        case -778929409:
                            if (method.equals("pushToken")) {
                                Context applicationContext = activity.getApplicationContext();
                                // tokenCallback (kind 2) holds the activity and the channel
                                // result. The success path, the failure path and the exception
                                // path all finish through it.
                                DeferredCallback tokenCallback = new DeferredCallback(2, activity, (ChannelResult) result);

                                try {
                                    FirebaseMessaging messaging;
                                    // The lookup runs while holding the FirebaseMessaging class
                                    // lock, so it is serialized with other code synchronized on
                                    // that class.
                                    synchronized (FirebaseMessaging.class) {
                                        messaging = FirebaseMessaging.getInstance(AppProvider.defaultApp());
                                    }

                                    TaskSource taskSource = new TaskSource();
                                    // The fetch is queued as RunnableTask 17 on the messaging
                                    // object's initExecutor and is given taskSource. Listeners are
                                    // then attached to taskSource.task.
                                    messaging.initExecutor.execute(new RunnableTask(17, messaging, taskSource));
                                    Task task = taskSource.task;
                                    // On success, DispatchListener 22 passes the value to
                                    // successCallback, which also has the application context. On
                                    // failure, ChannelCompletion 14 goes straight to
                                    // tokenCallback. Both run on TaskExecutors.main.
                                    DeferredCallback successCallback = new DeferredCallback(1, applicationContext, tokenCallback);
                                    DispatchListener successListener = new DispatchListener(22, successCallback);
                                    MainExecutor mainExecutor = TaskExecutors.main;
                                    task.onSuccess(mainExecutor, successListener);
                                    task.onFailure(mainExecutor, new ChannelCompletion(14, tokenCallback, applicationContext));
                                    return;
                                } catch (Exception e) {
                                    // Any exception while reaching the messaging instance is
                                    // logged and answered as a null token.
                                    Log.i("AppPush", "Firebase not configured; push disabled in this build");
                                    tokenCallback.resolve(null);
                                    return;
                                }
                            }
                            break;
                        case 1135230298:
                            if (!method.equals("consumeLaunchNotification")) {
                                break;
                            }

                            // The reply stays null unless the launch intent has extras with a
                            // notificationId.
                            Object launchData = null;
                            Intent launchIntent = activity.getIntent();
                            if (launchIntent != null) {
                                Bundle extras = launchIntent.getExtras();
                                if (extras != null) {
                                    String notificationId = extras.getString("notificationId");
                                    if (notificationId != null) {
                                        KeyValuePair notificationIdPair = new KeyValuePair("notificationId", notificationId);
                                        // Missing extras get defaults: linkType "None", linkId "",
                                        // severity "Info", screen "". For example, extras with
                                        // only notificationId "n1" reply {notificationId: n1,
                                        // linkType: None, linkId: "", severity: Info, screen: ""}.
                                        String value = extras.getString("linkType");
                                        if (value == null) {
                                            value = "None";
                                        }

                                        KeyValuePair linkTypePair = new KeyValuePair("linkType", value);
                                        value = extras.getString("linkId");
                                        if (value == null) {
                                            value = "";
                                        }

                                        KeyValuePair linkIdPair = new KeyValuePair("linkId", value);
                                        value = extras.getString("severity");
                                        if (value == null) {
                                            value = "Info";
                                        }

                                        KeyValuePair severityPair = new KeyValuePair("severity", value);
                                        String screen = extras.getString("screen");
                                        if (screen == null) {
                                            screen = "";
                                        }

                                        KeyValuePair screenPair = new KeyValuePair("screen", screen);
                                        launchData = MapUtils.of(notificationIdPair, linkTypePair, linkIdPair, severityPair, screenPair);
                                        // Consume the notification so it is reported only once.
                                        activity.getIntent().removeExtra("notificationId");
                                    }
                                }
                            }

                            result.success(launchData);
                            return;
                        case 1478465737:
                            if (method.equals("openAutoStart")) {
                                // Vendor-specific auto-start settings screens, tried in order.
                                Iterator iterator = ArrayHelper.of(new ComponentName[]{new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"), new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"), new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"), new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"), new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"), new ComponentName("com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity")}).iterator();

                                // The six components are tried in list order, and the first
                                // startActivity that does not throw ends the loop. If all six
                                // throw, the action intent is tried. If that throws too, this
                                // app's details settings screen is tried, and a failure there is
                                // ignored.
                                while (true) {
                                    if (!iterator.hasNext()) {
                                        try {
                                            activity.startActivity((new Intent("miui.intent.action.OP_AUTO_START")).addCategory("android.intent.category.DEFAULT").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                        } catch (Exception e) {
                                            try {
                                                // The data URI is "package:" followed by this app's
                                                // own package name.
                                                activity.startActivity((new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + activity.getPackageName()))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                            } catch (Exception ignored) {
                                            }
                                        }
                                        break;
                                    }

                                    ComponentName component = (ComponentName) iterator.next();

                                    try {
                                        activity.startActivity((new Intent()).setComponent(component).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                        break;
                                    } catch (Exception e) {
                                    }
                                }

                                result.success(true);
                                return;
                            }
                            break;
                        default:
                            break;
                    }
                }

                result.notImplemented();
                return;
            }
            default: {
                Context context = this.activity;
                if (Objects.equals(call.method, "read")) {
                    // -1 stays in the reply when the setting is missing or unreadable, because the
                    // exception is swallowed.
                    int bootCount = -1;

                    try {
                        bootCount = Settings.Global.getInt(context.getContentResolver(), "boot_count");
                    } catch (Exception e) {
                    }

                    // elapsedRealtime counts milliseconds since boot, including time spent in
                    // sleep.
                    KeyValuePair elapsedPair = new KeyValuePair("elapsedRealtimeMillis", SystemClock.elapsedRealtime());
                    KeyValuePair bootCountPair = new KeyValuePair("bootCount", bootCount);
                    // The reply has two keys, for example {elapsedRealtimeMillis: 123456,
                    // bootCount: 7}.
                    Map map = MapUtils.of(elapsedPair, bootCountPair);
                    result.success(map);
                } else {
                    result.notImplemented();
                }
                return;
            }
        }
    }
}
