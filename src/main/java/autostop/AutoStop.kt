/*
 * Gives the background auto-stop delay of 300,000 ms and logs a debug line when that stop happens.
 */
package autostop

import android.util.Log

/**
 * A VPN left running stops DELAY_MILLIS (5 min) after the app goes to the background; null would
 * turn this off.
 */
object AutoStop {

    private const val DELAY_MILLIS = 5 * 60 * 1000L

    fun delayMillis(): Long? = DELAY_MILLIS

    fun onStopped() {
        Log.d("AutoStop", "VPN stopped after $DELAY_MILLIS ms in background")
    }
}
