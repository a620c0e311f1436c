/*
 * Turns incoming push messages into a local notification that opens MainActivity when tapped. On
 * Android O and later, a high-importance channel is registered before posting.
 */
package com.calvofen.proxy.server.vpn.tool.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import com.calvofen.proxy.server.vpn.tool.R
import com.calvofen.proxy.server.vpn.tool.module.common.MainActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import androidx.core.app.NotificationCompat

class FbService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        // Nothing is posted unless both the notification and its body are non-null; the body becomes the text.
        message.notification?.let { notification ->
            notification.body?.let { body ->
                val title = message.notification?.title ?: getString(R.string.app_name)
                val channelId = "$packageName.Normal"
                val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                val intent = Intent(this, MainActivity::class.java)
                // Channels only exist from API 26. This one is registered before notify so the
                // builder's channelId refers to a real channel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val channel =
                        NotificationChannel(channelId, "Normal", NotificationManager.IMPORTANCE_HIGH)
                    channel.description = "none"
                    manager.createNotificationChannel(channel)
                }
                // The request code and intent never change, so every message reuses the same
                // immutable PendingIntent.
                val pending = PendingIntent.getActivity(this, 0x44d6, intent, PendingIntent.FLAG_IMMUTABLE)
                val notify = NotificationCompat.Builder(this, channelId)
                    .setSmallIcon(R.mipmap.ic_launcher_round).setContentTitle(title)
                    .setContentIntent(pending).setContentText(body).setAutoCancel(true).build()
                // Because the id is always 999, a newer message replaces the one already shown
                // instead of stacking. Auto-cancel removes it once tapped.
                manager.notify(999, notify)
            }
        }
    }
}
