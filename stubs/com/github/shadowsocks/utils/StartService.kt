// Stand-in for the shadowsocks VPN core (a device-level VPN service that can't be had here): the
// contract that asks for the VPN permission before the service starts.
package com.github.shadowsocks.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.VpnService
import androidx.activity.result.contract.ActivityResultContract

/**
 * Runs [onReady] once the VPN permission is held: at once when already granted (nothing is
 * launched), or after the system consent screen answers OK. The result is true when the user refused.
 */
class StartService(private val onReady: () -> Unit) : ActivityResultContract<Void?, Boolean>() {

    /**
     * The shadowsocks contract takes no callback and starts the service itself; here onReady runs
     * in its place.
     */
    override fun getSynchronousResult(context: Context, input: Void?): SynchronousResult<Boolean>? {
        if (VpnService.prepare(context) != null) return null
        onReady()
        return SynchronousResult(false)
    }

    /** Only called when getSynchronousResult found the permission missing. */
    override fun createIntent(context: Context, input: Void?): Intent = VpnService.prepare(context)

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        if (resultCode != Activity.RESULT_OK) return true
        onReady()
        return false
    }
}
