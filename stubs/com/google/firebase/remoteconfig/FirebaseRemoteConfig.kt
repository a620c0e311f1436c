// Stand-in for Firebase Remote Config (its servers can't be had here). With no server there is
// nothing to fetch unless a caller (a test) puts values in remoteValues, as the server would hold
// them: fetchAndActivate then activates them and succeeds; with none it fails.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task

class FirebaseRemoteConfig private constructor() {

    /** What the absent server would serve. */
    val remoteValues = mutableMapOf<String, String>()

    private val active = mutableMapOf<String, String>()

    var configSettings: FirebaseRemoteConfigSettings? = null
        private set

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> {
        configSettings = settings
        return Task(null, null)
    }

    /** The task's result is true when the fetched values were activated. */
    fun fetchAndActivate(): Task<Boolean> {
        // The fetch interval is ignored here. The result is never false, whereas the real call
        // gives false when the fetched values were already active, and a real fetch fails only on
        // a fetch error.
        if (remoteValues.isEmpty()) return Task(null, IllegalStateException("No remote config server"))
        active.clear()
        active.putAll(remoteValues)
        return Task(true, null)
    }

    /** A key that was never activated reads as the static default: "" and 0. */
    fun getValue(key: String) = FirebaseRemoteConfigValue(active[key] ?: "")

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance() = instance
    }
}

class FirebaseRemoteConfigSettings(val minimumFetchIntervalInSeconds: Long) {
    class Builder {
        var minimumFetchIntervalInSeconds = 43200L

        fun build() = FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds)
    }
}

class FirebaseRemoteConfigValue(private val value: String) {
    fun asString() = value

    /** Throws IllegalArgumentException (NumberFormatException) when the value is not a number. */
    fun asLong() = if (value.isEmpty()) 0L else value.toLong()
}
