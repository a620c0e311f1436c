/*
 * Hands out one stored attribution id per install.
 */
package device

import android.content.Context
import com.calvofen.proxy.server.vpn.tool.base.ColorApp
import java.util.UUID

/**
 * The attribution id: a random UUID made on first use and kept in SharedPreferences, so it stays
 * the same across launches until the app data is cleared. The advertising id (gaid) is separate.
 */
object AttributionInfo {

    private const val KEY = "attribution_id"

    /**
     * The lazy block runs once per process; the first call either reads the saved id or makes a
     * new one and writes it with apply().
     */
    private val storedId: String by lazy {
        val prefs = ColorApp.instance.getSharedPreferences("attribution", Context.MODE_PRIVATE)
        prefs.getString(KEY, null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString(KEY, it).apply()
        }
    }

    fun getAttributionId(): String = storedId
}
