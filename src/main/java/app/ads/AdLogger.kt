/*
 * Puts the placement before each ad message and writes it to Logcat under one tag, at info, debug
 * or error level.
 */
package app.ads

import android.util.Log

object AdLogger {
    private const val TAG = "ColorAd"

    fun logEvent(placement: String, msg: String) {
        Log.i(TAG, "$placement $msg")
    }

    fun logStep(placement: String, msg: String) {
        Log.d(TAG, "$placement $msg")
    }

    fun logError(placement: String, msg: String, error: String?) {
        Log.e(TAG, "$placement $msg $error")
    }
}
