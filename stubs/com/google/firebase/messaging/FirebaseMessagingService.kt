// Stand-in for Firebase Cloud Messaging (its servers can't be had here): the service that receives
// push messages, and the message a test can build and hand to onMessageReceived.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

abstract class FirebaseMessagingService : Service() {
    open fun onMessageReceived(message: RemoteMessage) {}

    /**
     * No token is issued here, so this runs only if a caller invokes it.
     */
    open fun onNewToken(token: String) {}

    override fun onBind(intent: Intent?): IBinder? = null
}

class RemoteMessage(val notification: Notification? = null) {
    class Notification(val title: String?, val body: String?)
}
