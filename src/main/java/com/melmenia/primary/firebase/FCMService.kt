/*
 * Turns each incoming Firebase Cloud Messaging message into a local notification and logs newly
 * issued tokens. The message's notification title and body, plus an optional "url" data entry, are
 * passed to NotificationHelper. NotificationHelper creates the channel and builds the notification
 * before it is posted.
 */
package com.melmenia.primary.firebase

import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.melmenia.primary.R

class FCMService : FirebaseMessagingService() {
    val TAG = "ABC::"
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        Log.d(TAG, "message received")
        Log.d(TAG, "Message data payload:" + remoteMessage.data)

        Log.d(TAG, "From: " + remoteMessage.from);

        Log.d(TAG, "Message data payload: " + remoteMessage.getData());

        // A missing "url" entry becomes an empty string, so getSyncNotification always receives a
        // non-null url.
        val url:String = remoteMessage.data.get("url") ?: ""
        var title = ""
        var msg = ""
        // Check if message contains a notification payload.
        if (remoteMessage.notification != null) {
            // A notification without a title falls back to the app name. A data-only message
            // leaves both title and msg empty.
            title = remoteMessage.notification!!.title ?: getString(R.string.app_name)
            msg = remoteMessage.notification!!.body ?: ""
            Log.d(
                TAG,
                "Message Notification Body: " + remoteMessage.notification!!.body
            )
        }

        val notificationHelper = NotificationHelper(this)
        notificationHelper.createChannels()
        // The fixed nonzero id 1 skips the random id in push, so each message replaces the
        // previous one instead of stacking.
        notificationHelper.push(
            1,
            notificationHelper.getSyncNotification(title, msg, url)
        )
    }

    override fun onNewToken(s: String) {
        super.onNewToken(s)
        Log.d(TAG, "New token : $s")
    }
}
