/*
 * Feeds the messaging service a message built from a plain Bundle and checks the notification it
 * posts. The checks cover its channel, title and text, and the activity and store link that a tap
 * on it opens. A second message checks the title used when the message carries none.
 */
package com.melmenia.primary.firebase

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import com.melmenia.primary.config.ActivityConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FCMServiceTest {

    @Test
    fun messagePostsANotificationThatOpensItsStoreLink() {
        val service = Robolectric.buildService(FCMService::class.java).create().get()
        val notificationManager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Each message is read back as notification id 1, so the notification checked is the one
        // the latest message produced.
        fun receive(vararg extras: Pair<String, String>): Notification {
            service.onMessageReceived(RemoteMessage(Bundle().apply { extras.forEach { putString(it.first, it.second) } }))
            return shadowOf(notificationManager).getNotification(1)
        }

        // The gcm.n keys carry the notification fields that RemoteMessage reads, while url travels
        // as a plain data entry.
        val notification = receive("url" to "com.example.face", "gcm.n.e" to "1", "gcm.n.title" to "New face", "gcm.n.body" to "Try it")

        assertNotNull(notificationManager.getNotificationChannel("new_watchface"))
        assertEquals("new_watchface", notification.channelId)
        assertEquals("New face", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Try it", notification.extras.getString(Notification.EXTRA_TEXT))
        // The shadow exposes the Intent wrapped by the content PendingIntent.
        val opened = shadowOf(notification.contentIntent).savedIntent
        assertEquals(ActivityConfig::class.java.name, opened.component!!.className)
        assertEquals("com.example.face", opened.getStringExtra(ActivityConfig.KEY_URL))

        // Without a title key, the service falls back to Primary.
        val untitled = receive("gcm.n.e" to "1", "gcm.n.body" to "Try it")
        assertEquals("Primary", untitled.extras.getString(Notification.EXTRA_TITLE))
    }
}
