/*
 * Keeps the guide flag in the app_prefs file; the connect reminder switch is fixed.
 */
package util

import android.content.Context
import com.calvofen.proxy.server.vpn.tool.base.ColorApp

/**
 * Small app settings on the application's SharedPreferences. Read only after ColorApp.onCreate.
 */
object AppPrefs {

    private const val KEY_GUIDE_SHOWN = "guide_shown"

    private val prefs
        get() = ColorApp.instance.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    /** True until the first-run guide was closed once. */
    fun isFirstGuide(): Boolean = !prefs.getBoolean(KEY_GUIDE_SHOWN, false)

    fun setGuideShown() {
        // Nothing here resets the flag, so isFirstGuide stays false until the app data is cleared.
        prefs.edit().putBoolean(KEY_GUIDE_SHOWN, true).apply()
    }

    /** Always true: no setting or remote value turns the connect reminder off. */
    fun isVpnDialogEnabled(): Boolean = true
}
