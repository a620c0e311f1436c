/*
 * Stores one install flag in its own preferences file, opened through ColorTba.instance on every
 * access.
 */
package install

import android.content.Context
import com.calvofen.tba.ColorTba

/**
 * Whether the install event was uploaded, kept in SharedPreferences so it is sent only once.
 */
object InstallState {

    private const val KEY_INSTALLED = "installed"

    private val prefs
        get() = ColorTba.instance.getSharedPreferences("tba_install", Context.MODE_PRIVATE)

    fun markInstalled() {
        // apply() writes to disk in the background, but isInstalled sees true at once.
        prefs.edit().putBoolean(KEY_INSTALLED, true).apply()
    }

    fun isInstalled(): Boolean = prefs.getBoolean(KEY_INSTALLED, false)
}
