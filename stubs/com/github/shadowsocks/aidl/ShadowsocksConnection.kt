// Stand-in for the shadowsocks VPN core (a device-level VPN service that can't be had here): the app's
// link to the VPN service. It joins Core's list of connections, gets each state change and, while
// Connected, reports this app's traffic every bandwidthTimeout ms on the main looper.
package com.github.shadowsocks.aidl

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Process
import com.github.shadowsocks.Core
import com.github.shadowsocks.bg.BaseService

/** The service handed to onServiceConnected; the app calls nothing on it. */
interface IShadowsocksService

/** Bytes per second and bytes since Connected, sent (tx) and received (rx). */
data class TrafficStats(
    var txRate: Long = 0,
    var rxRate: Long = 0,
    var txTotal: Long = 0,
    var rxTotal: Long = 0
)

/** The service runs in this process and cannot die apart from it, so onBinderDied never comes. */
class ShadowsocksConnection(val listenForDeath: Boolean = false) {

    interface Callback {
        fun stateChanged(state: BaseService.State, profileName: String?, msg: String?)
        fun trafficUpdated(profileId: Long, stats: TrafficStats) {}
        fun onServiceConnected(service: IShadowsocksService)
        fun onBinderDied() {}
    }

    /** Milliseconds between traffic reports while Connected; 0 reports nothing. */
    var bandwidthTimeout = 0L

    private val handler = Handler(Looper.getMainLooper())
    private val service = object : IShadowsocksService {}
    private var callback: Callback? = null
    private var stats = TrafficStats()
    private var lastTx = 0L
    private var lastRx = 0L

    private val reporter = object : Runnable {
        override fun run() {
            // This counts all traffic of the app's uid, whereas the shadowsocks service reports
            // only the bytes passing through its tunnel.
            val tx = android.net.TrafficStats.getUidTxBytes(Process.myUid())
            val rx = android.net.TrafficStats.getUidRxBytes(Process.myUid())
            stats = TrafficStats(
                (tx - lastTx) * 1000 / bandwidthTimeout, (rx - lastRx) * 1000 / bandwidthTimeout,
                stats.txTotal + tx - lastTx, stats.rxTotal + rx - lastRx
            )
            lastTx = tx
            lastRx = rx
            // Profiles here are known by a String id only, so the Long profile id is 0.
            callback?.trafficUpdated(0L, stats)
            handler.postDelayed(this, bandwidthTimeout)
        }
    }

    /**
     * The context is unused here, whereas the shadowsocks connection binds to the service through
     * it.
     */
    fun connect(context: Context, callback: Callback) {
        this.callback = callback
        Core.connections += this
        handler.post { if (this.callback === callback) callback.onServiceConnected(service) }
        if (Core.state == BaseService.State.Connected) startTraffic()
    }

    fun disconnect(context: Context) {
        handler.removeCallbacks(reporter)
        Core.connections -= this
        callback = null
    }

    /** Called by Core for each state change, on the main looper. */
    internal fun deliver(state: BaseService.State) {
        callback?.stateChanged(state, Core.currentProfile, null)
        if (state == BaseService.State.Connected) startTraffic() else handler.removeCallbacks(reporter)
    }

    private fun startTraffic() {
        handler.removeCallbacks(reporter)
        if (bandwidthTimeout <= 0) return
        stats = TrafficStats()
        lastTx = android.net.TrafficStats.getUidTxBytes(Process.myUid())
        lastRx = android.net.TrafficStats.getUidRxBytes(Process.myUid())
        handler.postDelayed(reporter, bandwidthTimeout)
    }
}
