/*
 * Creates the "new_watchface" notification channel, builds notifications that open ActivityConfig
 * with a url extra, and posts or cancels them through the system NotificationManager. The manager
 * is fetched once in init and shared by every method. Callers should run createChannels before
 * push, because on Android O and later a notification posted to a channel that does not exist is
 * not shown.
 */
package com.melmenia.primary.firebase

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.melmenia.primary.config.ActivityConfig
import java.util.Random

class NotificationHelper(private val appContext: Context) {
    private var mNotificationManager: NotificationManager? = null

    init {
        mNotificationManager =
            appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * On API 26 and above this creates the channel only when it is absent. Repeated calls, such as
     * one per received message, cost one lookup each. On older APIs it does nothing.
     */
    fun createChannels() {
        // create android channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel
            if (!isChannelExist("new_watchface")) {
                val mChannel = NotificationChannel(
                    "new_watchface", "new_watchface",
                    NotificationManager.IMPORTANCE_DEFAULT
                )
                mChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                mNotificationManager!!.createNotificationChannel(mChannel)
            }
        }
    }

    /**
     * The PendingIntent always uses request code notificationId (854) with FLAG_UPDATE_CURRENT.
     * Every notification therefore shares one PendingIntent whose extras are overwritten, so
     * tapping an older notification opens the most recent url. The back stack is built from
     * ActivityConfig's declared parent activities.
     */
    fun getSyncNotification(title: String, msg: String, url: String): Notification {
        val notificationBuilder: NotificationCompat.Builder = NotificationCompat.Builder(
            appContext,
            "new_watchface"
        )

        val resultIntent = Intent(appContext, ActivityConfig::class.java)
        resultIntent.putExtra(ActivityConfig.KEY_URL, url)

        // This ensures that navigating backward from the Activity leads out of
        // your application to the Home screen.
        val resultPendingIntent = TaskStackBuilder.create(appContext).run {
            // Add the intent, which inflates the back stack
            addNextIntentWithParentStack(resultIntent)
            // Get the PendingIntent containing the entire back stack
            getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT)
        }

        Log.i("NotificationHelper", "title: $title")
        Log.i("NotificationHelper", "msg: $msg")
        Log.i("NotificationHelper", "url: $url")

        notificationBuilder.setContentTitle(title)
            .setContentText(msg)
            .setSmallIcon(android.R.drawable.ic_notification_overlay)
            .setWhen(System.currentTimeMillis())
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            .setVibrate(longArrayOf(1000, 1000, 1000, 1000, 1000))
            .setContentIntent(resultPendingIntent)
            .setAutoCancel(true)
        return notificationBuilder.build()
    }

    /**
     * An id of 0 is replaced with a random id from 0 to 999, so such notifications usually
     * coexist. For example, nextInt(1000) returning 412 posts under 412. Any other id is used as
     * given, so posting again with the same id replaces the earlier notification.
     */
    fun push(id: Int, notification: Notification) {
        var noti = id
        if (id == 0) {
            val rand: Random = Random()
            noti = Math.abs(rand.nextInt(1000))
        }

        mNotificationManager!!.notify(noti, notification)
    }

    fun cancel(notificationId: Int) {
        mNotificationManager!!.cancel(notificationId)
    }


    /**
     * Any exception from the lookup is treated as the channel not existing, which makes
     * createChannels try to create it.
     */
    private fun isChannelExist(channelId: String): Boolean {
        return try {
            val notificationChannel = mNotificationManager!!.getNotificationChannel(channelId)
            notificationChannel != null
        } catch (e: Exception) {
            false
        }
    }

    companion object {
        /**
         * Serves as the request code for the shared content PendingIntent, not as a notification
         * id.
         */
        const val notificationId = 854
    }
}
