// Stand-in for Firebase Analytics (its servers can't be had here): logged events are kept in memory,
// in order, where a test can read them.
package com.google.firebase.analytics

import android.os.Bundle

class FirebaseAnalytics private constructor() {

    /** Every logged event: its name and parameters. */
    val events = mutableListOf<Pair<String, Bundle?>>()

    /**
     * Nothing is sent; the event only joins events.
     */
    fun logEvent(name: String, params: Bundle?) {
        events += name to params
    }

    object Param {
        const val VALUE = "value"
        const val CURRENCY = "currency"
    }

    internal companion object {
        val instance = FirebaseAnalytics()
    }
}
