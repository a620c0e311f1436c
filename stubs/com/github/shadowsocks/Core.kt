// Stand-in for the shadowsocks VPN core (a device-level VPN service that can't be had here): no tunnel
// is built. It keeps the service state and moves every connected ShadowsocksConnection through the
// states the app's calls lead to, delivered on the main looper as the real service's callbacks are.
package com.github.shadowsocks

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.github.shadowsocks.aidl.ShadowsocksConnection
import com.github.shadowsocks.bg.BaseService
import kotlin.reflect.KClass

object Core {

    lateinit var app: Application
        private set

    /** The notification icon and the class the service notification opens, as given to init. */
    var notificationIcon = 0
        private set
    var configureClass: KClass<out Any>? = null
        private set

    /** The profile id given to the last switchProfile; null before any. */
    var currentProfile: String? = null
        private set

    /** The state last delivered to the connections. */
    var state = BaseService.State.Idle
        private set

    /** Connections between connect and disconnect; each gets every state change. */
    internal val connections = linkedSetOf<ShadowsocksConnection>()

    // Set at once by start/reload/stop; the states follow on the main looper.
    private var running = false

    /** Starts afresh for a new app: idle, no connections. */
    fun init(app: Application, notificationIcon: Int, configureClass: KClass<out Any>) {
        this.app = app
        this.notificationIcon = notificationIcon
        this.configureClass = configureClass
        state = BaseService.State.Idle
        running = false
        connections.clear()
    }

    fun startService() {
        running = true
        post(BaseService.State.Connecting, BaseService.State.Connected)
    }

    /** Restarts the service with the current profile: Stopped, then Connected again. */
    fun reloadService() {
        running = true
        post(BaseService.State.Stopped, BaseService.State.Connected)
    }

    /** Stopped reaches the connections only if the service was started. */
    fun stopService() {
        if (!running) return
        running = false
        // The shadowsocks service passes through Stopping before Stopped, but here only Stopped is
        // delivered.
        post(BaseService.State.Stopped)
    }

    fun switchProfile(id: String) {
        currentProfile = id
    }

    private fun post(vararg states: BaseService.State) {
        val handler = Handler(Looper.getMainLooper())
        for (s in states) handler.post {
            state = s
            connections.toList().forEach { it.deliver(s) }
        }
    }
}
