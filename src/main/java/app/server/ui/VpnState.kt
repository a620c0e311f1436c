/*
 * Plain in-memory flags and the chosen server, read and written through getters and setters with
 * no checks between them.
 */
package app.server.ui

import com.calvofen.proxy.server.vpn.tool.bean.VpnInfo

/**
 * Connection state shared by the screens, kept in memory for the life of the process.
 * Running is set from the core's Connected / Stopped states; pending marks a connect flow left
 * half way, ready a disconnect flow left half way. The selected server is null until one is picked.
 */
object VpnState {

    private var running = false
    /**
     * Set and cleared by callers; nothing here ties it to running.
     */
    private var pendingFlow = false
    private var readyFlow = false
    /**
     * Only select() changes it, and nothing here sets it back to null.
     */
    private var selected: VpnInfo? = null

    fun isRunning(): Boolean = running

    fun isPending(): Boolean = pendingFlow

    fun isReady(): Boolean = readyFlow

    fun setPending(b: Boolean) {
        pendingFlow = b
    }

    fun setReady(b: Boolean) {
        readyFlow = b
    }

    fun start() {
        running = true
    }

    fun stop() {
        running = false
    }

    fun getSelectedProfile(): VpnInfo? = selected

    fun select(info: VpnInfo) {
        selected = info
    }
}
