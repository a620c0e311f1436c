/*
 * Adds a click listener extension that throttles rapid taps on a view.
 */
package util

import android.os.SystemClock
import android.view.View

/** Taps closer together than this are dropped. */
private const val SAFE_CLICK_INTERVAL = 500L

/**
 * Sets a click listener that ignores a tap arriving within 500 ms of the last accepted one on
 * this view.
 */
fun View.setOnClickSafeListener(action: (View) -> Unit) {
    // Starts one interval back, so the first tap passes even right after boot.
    var lastClick = -SAFE_CLICK_INTERVAL
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        // Each call keeps its own lastClick, so views do not share the throttle; for example taps
        // at 1000, 1300 and 1600 ms run only at 1000 and 1600.
        if (now - lastClick >= SAFE_CLICK_INTERVAL) {
            lastClick = now
            action(it)
        }
    }
}
