/*
 * Counts ad shows and clicks per placement in SharedPreferences and answers whether a deploy's
 * daily cap has been hit. Every read and write goes through today(), which first wipes the store
 * when the stored day differs.
 */
package app.ads

import android.content.Context
import android.content.SharedPreferences
import com.calvofen.proxy.server.vpn.tool.base.ColorApp
import com.calvofen.proxy.server.vpn.tool.bean.AdDeploy
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Today's shows and clicks per placement, against the deploy's caps (0 = no cap). The counts are
 * cleared when the date changes.
 */
object AdEvents {
    private val prefs by lazy { ColorApp.instance.getSharedPreferences("AdEvents", Context.MODE_PRIVATE) }

    private fun today(): SharedPreferences {
        val day = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
        // The whole file is cleared, not only the counters, and the new day is stored in the same
        // edit; the date follows the device's time zone.
        if (prefs.getString("day", null) != day) prefs.edit().clear().putString("day", day).apply()
        return prefs
    }

    fun isMaxReached(d: AdDeploy): Boolean {
        val p = today()
        // For example show = 5 with show_<label> at 5 gives true, while 4 gives false.
        return (d.show > 0 && p.getInt("show_${d.label}", 0) >= d.show) ||
            (d.click > 0 && p.getInt("click_${d.label}", 0) >= d.click)
    }

    fun onAdShown(placement: String) = add("show_$placement")

    /** Called from the ads' click callbacks: counts a click. */
    fun onAdClicked(placement: String) = add("click_$placement")

    private fun add(key: String) {
        val p = today()
        // apply() updates the in-memory values at once, so the next read sees the new count.
        p.edit().putInt(key, p.getInt(key, 0) + 1).apply()
    }
}
