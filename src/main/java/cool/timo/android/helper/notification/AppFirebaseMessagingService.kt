/*
 * Receives Firebase push messages, turns their data map into a FirebaseNotificationMessage and
 * either shows it inside the app or posts a system notification. onMessageReceived serializes the
 * data map to JSON and parses it with Moshi, then handleNotification checks whether the app is in
 * the foreground. If it is, the message goes to GlobalNotificationManager; if not, a launch intent
 * is wrapped in a PendingIntent and sendSystemNotification posts it. The notification id comes
 * from notifyId, which is shared across the calls made on one service instance. onNewToken
 * forwards each non-empty token to PushTokenUpdater.
 */
package cool.timo.android.helper.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.media.RingtoneManager
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.lifecycle.LifecycleObserver

import com.Timo.android.ui.utils.MoshiUtils
import com.Timo.android.ui.utils.TypeToken
import com.Timo.android.ui.utils.toJson
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.squareup.moshi.JsonAdapter

import cool.timo.android.R
import cool.timo.android.helper.PushTokenUpdater
import cool.timo.android.helper.event.LoggerUtils
import cool.timo.android.inner.utils.isAppForeground
import cool.timo.android.inner.utils.isNotNullOrEmpty
import cool.timo.android.inner.utils.TimoLog
import cool.timo.android.ui.splash.SplashActivity

class AppFirebaseMessagingService : FirebaseMessagingService(), LifecycleObserver {
    private val TAG = "timo_push"

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        TimoLog.d(TAG, "1 MessagingService onMessageReceived  remoteMessage : $remoteMessage")

        // Pushes with an empty data map are ignored, because the message is built from the data
        // map alone.
        if (remoteMessage.data.isEmpty()) {
            return
        }

        try {
            // The string-to-string data map is turned into JSON text so the Moshi adapter below
            // can bind its keys to FirebaseNotificationMessage fields.
            val jsonStr: String = remoteMessage.data.toJson()
            TimoLog.d(TAG, "2 MessagingService jsonStr  : $jsonStr")
            // The adapter is built from a TypeToken of the nullable type again for every message
            // received.
            val jsonAdapter: JsonAdapter<FirebaseNotificationMessage> =
                MoshiUtils.moshiBuild.adapter(object :
                    TypeToken<FirebaseNotificationMessage?>() {}.getType())

            val originData: FirebaseNotificationMessage? = jsonAdapter.fromJson(jsonStr)
            // A null parse result is dropped without any log entry.
            if (originData != null) {
                handleNotification(originData)
            }
        } catch (e: Exception) {
            // An exception thrown while parsing or handling is logged and not rethrown, so that
            // push is dropped; failures inside the Glide callbacks happen later and are not caught
            // here.
            TimoLog.d(TAG, "3 MessagingService Exception  :$e")
        }
    }


    override fun onNewToken(token: String) {
        // Each token refresh from Firebase arrives here, and an empty one is not forwarded.
        if (token.isNotNullOrEmpty()) {
            PushTokenUpdater.updateFirebaseToken(token)
        }
    }

    private fun handleNotification(notification: FirebaseNotificationMessage) {
        // The foreground state is read once, so the log entry and the branch below agree; the
        // third log argument is true when the push arrived while the app was in the background.
        val isInForeground: Boolean = isAppForeground()
        LoggerUtils.notifyReceived(
            notification.notifyType,
            notification.notifyId,
            !isInForeground
        )
        if (isInForeground) {
            // In the foreground no system notification is posted, and the message is shown by
            // GlobalNotificationManager instead.
            GlobalNotificationManager.showNotificationView(notification)
        } else {
            // The package's launcher intent is preferred, and SplashActivity is the fallback when
            // the package manager returns none.
            var intent: Intent? = getPackageManager().getLaunchIntentForPackage(getPackageName())
            if (intent == null) {
                intent = Intent(this, SplashActivity::class.java)
            }
            // The whole message is attached only when it carries an action, so tapping a push
            // without one just opens the app; putExtra here requires FirebaseNotificationMessage
            // to be Serializable or Parcelable.
            if (notification.action != null) {
                intent!!.putExtra("notification", notification)
            }
            // The notification takes the next id here, as the request code and the notification's
            // id, so a push whose avatar is still loading keeps its own PendingIntent. When an id
            // comes again (the count restarts with the service), the notification is replaced, and
            // FLAG_UPDATE_CURRENT gives its PendingIntent the new extras too. From Android 12 a
            // mutability flag is required, so FLAG_IMMUTABLE is added there.
            val id = notifyId++
            val pendingIntent: PendingIntent = PendingIntent.getActivity(
                this,
                id,
                intent,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
            )
            // Example: the first background push uses id 1 as both its request code and its
            // notification id, and the next uses 2, so both stay listed.
            sendSystemNotification(notification, pendingIntent, id)
        }
    }

    /**
     * Starts at 1 and is bumped for every notification when its PendingIntent is made. Each
     * notification then gets its own id instead of replacing the last. The count restarts when the
     * service instance is recreated.
     */
    internal var notifyId: Int = 1

    /**
     * Builds the system notification and posts it under id, with the launcher icon or the sender's
     * avatar as the large icon. On Android 8 and later the channel is created before every post,
     * and creating one whose id already exists leaves the user's settings for it in place. When an
     * avatar is set, posting waits for Glide to load it, so the notification appears later.
     */
    private fun sendSystemNotification(
        notification: FirebaseNotificationMessage,
        pendingIntent: PendingIntent,
        id: Int
    ) {
        val notificationManager: NotificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The builder's channel id must match the channel created below, and setChannelId later
        // sets the same value again.
        val mBuilder: NotificationCompat.Builder? =
            NotificationCompat.Builder(this, "aiko_channel_default")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel: NotificationChannel = NotificationChannel(
                "aiko_channel_default", "aiko",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            // Secret lock screen visibility hides these notifications on a secure lock screen.
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET)
            channel.setBypassDnd(true)
            notificationManager.createNotificationChannel(channel)
        }
        // A null or empty avatar posts at once with the launcher icon; otherwise the post waits
        // for the image load below.
        if (notification.avatar.isNullOrEmpty()) {
            mBuilder!!.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setSmallIcon(R.drawable.push_small)
                .setContentTitle(notification.title)
                .setContentText(notification.body)
                .setGroupSummary(false)
                .setGroup("group")
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pendingIntent)
                .setChannelId("aiko_channel_default")
                .setPriority(NotificationCompat.PRIORITY_MAX)
            val notify2: Notification? = mBuilder.build()
            // Posting with an id that is already showing replaces that notification instead of
            // adding a new one.
            notificationManager.notify(id, notify2)

        } else {
            // The avatar is circle-cropped into a bitmap, and Glide delivers it to the callbacks
            // below on the main thread; they capture the builder, the pendingIntent and the id.
            Glide.with(this).asBitmap().load(notification.avatar).apply(RequestOptions.circleCropTransform())
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        // On success the avatar becomes the large icon, and every other setting
                        // matches the branch without an avatar.
                        mBuilder!!.setLargeIcon(resource).setSmallIcon(R.drawable.push_small)
                            .setContentTitle(notification.title)
                            .setContentText(notification.body)
                            .setGroupSummary(false)
                            .setGroup("group")
                            .setAutoCancel(true)
                            .setSound(
                                RingtoneManager.getDefaultUri(
                                    RingtoneManager.TYPE_NOTIFICATION
                                )
                            )
                            .setContentIntent(pendingIntent)
                            .setChannelId("aiko_channel_default")
                            .setPriority(NotificationCompat.PRIORITY_MAX)

                        val notify2: Notification = mBuilder.build()
                        notificationManager.notify(id, notify2)
                    }

                    // A failed load still posts the notification with the launcher icon, just as
                    // the branch without an avatar does, so the push is not lost.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        mBuilder!!.setLargeIcon(
                            BitmapFactory.decodeResource(
                                getResources(),
                                R.mipmap.ic_launcher
                            )
                        )
                            .setSmallIcon(R.drawable.push_small)
                            .setContentTitle(notification.title)
                            .setContentText(notification.body)
                            .setGroupSummary(false)
                            .setGroup("group")
                            .setAutoCancel(true)
                            .setSound(
                                RingtoneManager.getDefaultUri(
                                    RingtoneManager.TYPE_NOTIFICATION
                                )
                            )
                            .setContentIntent(pendingIntent)
                            .setChannelId("aiko_channel_default")
                            .setPriority(NotificationCompat.PRIORITY_MAX)

                        val notify2: Notification = mBuilder.build()
                        notificationManager.notify(id, notify2)
                    }
                })
        }
    }
}
