/*
 * Bound service that keeps a websocket open to a chat server and turns room messages into
 * notifications. onBind stores the server, token and room from the intent and opens the socket.
 * The listener then drives the handshake: on open it sends connect, on connected it logs in with
 * the token, on result it subscribes to the room, on changed it shows a notification, and on ping
 * it answers pong. sendNotification keeps the latest five notification ids and cancels older ones,
 * and onDestroy closes the socket.
 */
package com.priratix.rocket;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.Settings;

import app.barcode.NotificationHelper;

import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.pda.R;
import com.priratix.pda.activity.Home2Activity;
import com.priratix.rocket.socket.WebSocketListener;
import com.priratix.rocket.socket.WebSocketWrapper;

import java.util.ArrayList;
import java.util.List;

public class RocketChatService extends Service {
    /**
     * Counter behind the negative ids of non-order notifications; the first one is -1.
     */
    public int index = 0;
    /**
     * Ids in posting order, oldest first, never more than five after a call.
     */
    public List<Integer> notifyIds = new ArrayList<>();

    /**
     * Shared by this service and GrayInnerService, so both post their foreground notification
     * under the same id.
     */
    public final static int GRAY_SERVICE_ID = 1001;


    public PowerManager.WakeLock wakeLock;//用来防止手机休眠

    public String mServer = "";


    /**
     * Goes foreground with an empty notification under GRAY_SERVICE_ID, then at once leaves the
     * foreground state, removing that notification, and stops itself.
     */
    public static class GrayInnerService extends Service {

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            startForeground(GRAY_SERVICE_ID, new Notification());
            stopForeground(true);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public void onDestroy() {
        disconnect();
        super.onDestroy();
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }


    /**
     * Chooses a foreground style by API level. Below 18 an empty notification is used, and from 19
     * to 24 GrayInnerService is started first. From 25 up, and also at exactly 18, which both
     * earlier tests exclude, a real notification that opens the app's settings page is built. The
     * wake lock is taken in every case.
     */
    private void initService() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            startForeground(GRAY_SERVICE_ID, new Notification());
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2 && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            Intent innerIntent = new Intent(this, GrayInnerService.class);
            startService(innerIntent);
            startForeground(GRAY_SERVICE_ID, new Notification());
        } else {
            Intent gRBDetailIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            gRBDetailIntent.setData(Uri.fromParts("package", getPackageName(), null));

            Notification.Builder builder = new Notification.Builder(this.getApplicationContext())
                    .setContentIntent(PendingIntent.getActivity(this, 0, gRBDetailIntent, 0))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.running))
                    .setWhen(System.currentTimeMillis());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String CHANNEL_ONE_ID = "kft_channel_01";
                String CHANNEL_ONE_NAME = "kft_channel_01";
                // The channel is created at minimum importance, without lights or badge and hidden
                // on the lock screen. Creating it again with the same id does not change its
                // importance.
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                        CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_MIN);
                notificationChannel.enableLights(false);
                notificationChannel.setShowBadge(false);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(notificationChannel);
                builder.setChannelId(CHANNEL_ONE_ID);
            }
            Notification notification = builder.build();
            notification.defaults = Notification.DEFAULT_SOUND;
            startForeground(GRAY_SERVICE_ID, notification);
        }

        acquireWakeLock();
    }

    /**
     * 开启电源锁
     */
    @SuppressLint("InvalidWakeLockTag")
    private void acquireWakeLock() {
        // Taken only once per instance; acquire without a timeout keeps the CPU awake until
        // release.
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "PostLocationService");
            if (wakeLock != null) {
                wakeLock.acquire();
            }
        }
    }

    public class RocketBinder extends Binder {
        public RocketChatService getService() {
            return RocketChatService.this;
        }
    }

    public RocketBinder mBinder = new RocketBinder();
    public WebSocketWrapper webSocketWrapper;
    public String mToken;
    public String mRoomId;

    @Override
    public IBinder onBind(Intent intent) {
        // Extras are read only when a token extra is present; otherwise the earlier field values
        // stay. Each onBind builds a new wrapper and overwrites the field.
        if (intent != null && intent.hasExtra("token")) {
            mServer = intent.getStringExtra("server");
            mToken = intent.getStringExtra("token");
            mRoomId = intent.getStringExtra("roomId");
        }
        initSocket();
        return mBinder;
    }

    private void initSocket() {
        String endPoint = mServer.replace("https://", "wss://") + "/websocket";
        webSocketWrapper = new WebSocketWrapper("wsw", endPoint, new WebSocketListener() {
            @Override
            public void onConnect(String msg) {
                webSocketWrapper.Send(RPC.connectObject());
            }

            @Override
            public void onMessage(String msg) {
                try {
                    // Any failure, including unparsable JSON, missing fields or an empty args
                    // list, is swallowed and the frame is dropped.
                    MessageData messageData = Json2Bean.getT(msg, MessageData.class);
                    if (!StringUtils.isEmpty(messageData.msg)) {
                        String msgType = messageData.msg;
                        if (msgType.equalsIgnoreCase(MessageType.PING.getName())) {//ping
                            pong();
                        } else if (msgType.equalsIgnoreCase(MessageType.CHANGED.getName())) {//new notify
                            List<MessageFieldArgs> list = messageData.fields.args;
                            String notifyContent = list.get(0).msgX;
                            sendNotification(notifyContent);
                        } else if (msgType.equalsIgnoreCase(MessageType.CONNECTED.getName())) {
                            String request = BasicRPC.loginByToken(1, mToken);
                            webSocketWrapper.Send(request);
                        } else if (msgType.equalsIgnoreCase(MessageType.RESULT.getName())) {
                            // Any result frame sends a new subscription with a fresh id, not only
                            // the reply to login.
                            String data = BasicRPC.subscribeRoomMessageEvent(RPC.shortUUID(), mRoomId, true);
                            webSocketWrapper.Send(data);
                        }
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onDisconnect(boolean b) {
            }

            @Override
            public void onConnectError(Throwable throwable) {
            }
        });
    }

    private void ping() {
        if (webSocketWrapper != null) {
            webSocketWrapper.Send("{\"msg\":\"ping\"}");
        }
    }

    private void pong() {
        if (webSocketWrapper != null) {
            webSocketWrapper.Send("{\"msg\":\"pong\"}");
        }
    }

    private void disconnect() {
        if (webSocketWrapper != null) {
            webSocketWrapper.Close();
        }
    }

    /**
     * On a locked device with the screen off, a wake lock with ACQUIRE_CAUSES_WAKEUP is taken and
     * released at once to turn the screen on. Both branches then post the notification.
     */
    private void checkLockAndShowNotification(String msg) {
        KeyguardManager km= (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        //锁屏
        if (km.inKeyguardRestrictedInputMode()) {
            //点亮屏幕
            PowerManager pm= (PowerManager) getSystemService(Context.POWER_SERVICE);
            if(!pm.isScreenOn()){
              @SuppressLint("InvalidWakeLockTag") PowerManager.WakeLock  wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
                wl.acquire();
                wl.release();
            }
            sendNotification(msg);
        } else {
            sendNotification(msg);
        }
    }

    /**
     * Order messages get the number after the first '-' plus 1000, so "#NEW_SALE_ORDER#SO-42"
     * gives 1042 and a repeat replaces it. Others get -1, -2, ... A missing '-' or non-numeric
     * part throws and no notification is shown.
     */
    private void sendNotification(String msg) {
        int id = 0;
        String title = "您有一条新消息";
        if (msg.startsWith("#NEW_SALE_ORDER#")) {//销售订单
            msg = msg.replace("#NEW_SALE_ORDER#", "");
            String orderNumber = msg.split("-")[1];
            id = Integer.parseInt(orderNumber) + 1000;
            title = "您有一条新订单";
        } else {
            id = -(++index);
        }

        // The list is trimmed by one entry per call: after ids -1 to -5, posting -6 cancels -1. A
        // repeated order id is listed twice.
        notifyIds.add(id);
        if (notifyIds.size() > 5) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notifyIds.get(0));
            notifyIds.remove(0);
        }

        // Opening the notification starts Home2Activity in a new task with clearNotify set.
        Intent i = new Intent(this, Home2Activity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("clearNotify", true);
        NotificationHelper.showNotification(this, id, title, msg, i);
    }


    /**
     * Plays a raw sound at full volume (100/100 = 1.0) and releases the player when playback
     * completes. If create returns null or anything throws, the sound is skipped without notice.
     */
    private void play(int soundResourceId) {
        try {
            MediaPlayer mp = MediaPlayer.create(this, soundResourceId);

            float vol_f = 100;
            Float volume = vol_f / 100;
            mp.setVolume(volume, volume);

            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            mp.start();
        } catch (Exception ex) {
        }
    }
}
