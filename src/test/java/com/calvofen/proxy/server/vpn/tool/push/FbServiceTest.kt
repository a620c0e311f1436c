/*
 * Feeds RemoteMessages to a created FbService and reads what it posts through the shadow
 * NotificationManager. Title and body come from the message's notification, and the content intent
 * opens MainActivity. A missing body or a missing notification posts nothing, and a missing title
 * falls back to the app name.
 */
package com.calvofen.proxy.server.vpn.tool.push

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import com.calvofen.proxy.server.vpn.tool.R
import com.calvofen.proxy.server.vpn.tool.module.common.MainActivity
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A push message becomes a notification that opens MainActivity. */
@RunWith(RobolectricTestRunner::class)
class FbServiceTest {
    private val service = Robolectric.buildService(FbService::class.java).create().get()
    /**
     * Every notification the service has posted in this test, read anew on each access.
     */
    private val notifications
        get() = shadowOf(service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .allNotifications

    @Test
    fun messagePostsNotificationOpeningMain() {
        service.onMessageReceived(RemoteMessage(RemoteMessage.Notification("Fast servers", "Tap to connect now")))
        val posted = notifications.single()
        assertEquals("Fast servers", posted.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Tap to connect now", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // The shadow PendingIntent tells whether it was made for an activity and holds the intent
        // it wraps.
        val opens = shadowOf(posted.contentIntent)
        assertTrue(opens.isActivity)
        assertEquals(MainActivity::class.java.name, opens.savedIntent.component?.className)
    }

    @Test
    fun noBodyPostsNothingAndNoTitleFallsBackToAppName() {
        service.onMessageReceived(RemoteMessage(RemoteMessage.Notification("Only a title", null)))
        service.onMessageReceived(RemoteMessage(null))
        // Neither the title without a body nor the message without a notification posted anything.
        assertEquals(0, notifications.size)
        service.onMessageReceived(RemoteMessage(RemoteMessage.Notification(null, "Body")))
        assertEquals(service.getString(R.string.app_name), notifications.single().extras.getString(Notification.EXTRA_TITLE))
    }
}
