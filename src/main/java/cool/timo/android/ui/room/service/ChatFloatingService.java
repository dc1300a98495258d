/*
 * Runs a foreground service with a notification that opens VoiceRoomActivity on the current room.
 * Static helpers start and stop the service through the application context. onCreate calls
 * startFG, which creates the notification channel and goes foreground with a title-only
 * notification under id 1. It then reposts id 1 with a large icon and a tap action once the room
 * avatar loads or fails, or right away when there is no avatar. The static
 * isStartingForegroundService flag is raised when a foreground start is requested and cleared
 * after startForeground, and stopService does nothing while it is raised.
 */
package cool.timo.android.ui.room.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import cool.timo.android.R;
import cool.timo.android.TimoApplication;
import cool.timo.android.helper.room.AgoraHelper;
import cool.timo.android.inner.utils.CommonUtilsKt;
import cool.timo.android.inner.utils.ResourceUtil;
import cool.timo.android.repository.model.FounderInfo;
import cool.timo.android.repository.model.RoomData;
import cool.timo.android.repository.model.RoomInfo;
import cool.timo.android.ui.room.VoiceRoomActivity;

public class ChatFloatingService extends Service {

    /**
     * True from the startForegroundService request until startFG has called startForeground; while
     * true, stopService returns without stopping.
     */
    public static boolean isStartingForegroundService = false;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            startFG();
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Passing true removes the foreground notification as well as leaving the foreground
            // state.
            stopForeground(true);
            cancelNotification();
        } catch (Exception e) {
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public boolean stopService(Intent name) {
        return super.stopService(name);
    }

    public static void startServiceOnBackGround() {
        // On API 31 and above this does nothing; below it, the service starts only when the app is
        // not in the foreground.
        if (Build.VERSION.SDK_INT >= 31){
            return;
        }
        startService(false);
    }

    public static void stopServiceOnBackGround() {
        // Behind the same API 31 gate as startServiceOnBackGround.
        if (Build.VERSION.SDK_INT >= 31){
            return;
        }
        stopService();
    }

    public static void startService(boolean force) {
        try {
            Context context = TimoApplication.Companion.getInstance();
            if (context == null) {
                return;
            }
            // With force false the call is ignored while the app is in the foreground; force true
            // starts the service regardless.
            if (!force && CommonUtilsKt.isAppForeground()) {
                return;
            }
            Intent intent = new Intent(context, ChatFloatingService.class);
            // A service started with startForegroundService must call startForeground soon after,
            // so the flag is raised until startFG does so, which keeps stopService from stopping
            // it first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
                isStartingForegroundService = true;
            } else {
                context.startService(intent);
            }
        } catch (Exception e) {
        }
    }

    public static void stopService() {
        Context context = TimoApplication.Companion.getInstance();
        // Returns while a foreground start is still pending, as well as when there is no
        // application instance.
        if (context == null || isStartingForegroundService) {
            return;
        }
        Intent intent = new Intent(context, ChatFloatingService.class);
        context.stopService(intent);
    }

    private void startFG() {
        // Below API 26 no channel or notification is built, and the service never goes foreground.
        if (Build.VERSION.SDK_INT >= 26) {

            Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            notificationIntent.setClass(this, VoiceRoomActivity.class);
            RoomData rd = AgoraHelper.getInstance().getRoomData();
            // The room data is marked as coming from minimize and attached under "data", so the
            // tap can reopen the same room.
            if (rd != null) {
                rd.setFromMinimize(true);
                notificationIntent.putExtra("data", rd);
            }
            notificationIntent.putExtra("FROM_NOTIFICATION", 9);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
            // From S a mutability flag is required, so FLAG_IMMUTABLE is added there to
            // FLAG_UPDATE_CURRENT.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, notificationIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? (PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT) : PendingIntent.FLAG_UPDATE_CURRENT);
            final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "aiko_voice_channel");
            // The channel ID matches the builder's, and the channel is silent and has vibration
            // off, is hidden on the lock screen and may bypass Do Not Disturb.
            NotificationChannel channel = new NotificationChannel("aiko_voice_channel", "AIKO_VOICE_ROOM", NotificationManager.IMPORTANCE_HIGH);

            channel.setSound(null, null);
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            channel.setBypassDnd(true);
            channel.enableVibration(false);
            notificationManager.createNotificationChannel(channel);
            notificationBuilder.setSmallIcon(R.drawable.push_small);
            notificationBuilder.setAutoCancel(true);
            String title = ResourceUtil.getString(R.string.keep_service_active_push);
            // A family-type room uses the family avatar and any other room uses the owner's
            // avatar; the URL stays empty when the data or avatar is missing.
            String picUrl = "";
            if (rd != null) {
                RoomInfo roomInfo = rd.getRoomInfo();
                if (roomInfo != null && roomInfo.isFamilyType()){
                    if (rd.getFamily() != null){
                        picUrl = rd.getFamily().getAvatar();
                    }
                } else {
                    FounderInfo founderInfo = rd.getOwnerInfo();
                    if (founderInfo != null) {
                        picUrl = founderInfo.getAvatar();
                    }
                }
            }

            notificationBuilder.setContentTitle(title);

            // From API 30 the microphone foreground type is declared in the startForeground call.
            if (Build.VERSION.SDK_INT >= 30) {
                startForeground(1, notificationBuilder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
            } else {
                startForeground(1, notificationBuilder.build());
            }
            // Cleared only after startForeground has returned, so stopService is unblocked once
            // the service is foreground.
            isStartingForegroundService = false;
            // With no avatar, the launcher icon and tap intent are added and id 1 is reposted at
            // once, replacing the title-only notification.
            if (TextUtils.isEmpty(picUrl)) {
                Bitmap icon = BitmapFactory.decodeResource(TimoApplication.Companion.getInstance().getResources(), R.drawable.ic_launcher);
                notificationBuilder.setLargeIcon(icon);
                notificationBuilder.setContentIntent(pendingIntent);
                notificationManager.notify(1, notificationBuilder.build());
            } else {
                // The listener does all the work and returns false, so Glide still hands the
                // result on to the CustomTarget, whose callbacks are empty.
                Glide.with(TimoApplication.Companion.getInstance()).asBitmap().load(picUrl).addListener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        if (notificationBuilder != null) {
                            Bitmap icon = BitmapFactory.decodeResource(TimoApplication.Companion.getInstance().getResources(), R.drawable.ic_launcher);
                            notificationBuilder.setLargeIcon(icon);
                        }
                        notificationBuilder.setContentIntent(pendingIntent);
                        notificationManager.notify(1, notificationBuilder.build());
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        if (notificationBuilder != null) {
                            notificationBuilder.setLargeIcon(resource);
                        }
                        notificationBuilder.setContentIntent(pendingIntent);
                        notificationManager.notify(1, notificationBuilder.build());
                        return false;
                    }
                }).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transitionFactory) {

                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
            }
        }
    }

    /**
     * Static, so it works without a service instance; it goes through the application context and
     * skips the cancel when no manager is returned.
     */
    public static void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) TimoApplication.Companion.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(109);
        }
    }

}
