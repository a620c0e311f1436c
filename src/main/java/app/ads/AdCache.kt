/*
 * Keeps native ads per placement in a shared map, together with the VPN state, ip and unit id
 * recorded for the impression report. Loaders call setAd and record, readers call getAd, and clear
 * drops only the ad.
 */
package app.ads

import com.google.android.gms.ads.nativead.NativeAd

/**
 * The loaded native ad of one placement. getAd() does not take it out: it stays cached (and is the
 * pendingAd whose impression is reported) until clear(). Without one, getAd() gives NA_BACKUP's.
 */
class AdCache private constructor() {
    var pendingAd: NativeAd? = null
        private set
    /** Whether the VPN was running when the ad was requested. */
    var pro = false
        private set
    var savedIp = ""
        private set
    var savedId = ""
        private set
    /**
     * Only this placement's own ad counts here; the NA_BACKUP fallback of getAd() does not.
     */
    val isCached get() = pendingAd != null

    companion object {
        private val caches = mutableMapOf<String, AdCache>()
        fun of(placement: String) = caches.getOrPut(placement) { AdCache() }
    }

    fun setAd(ad: NativeAd, pro: Boolean): AdCache {
        pendingAd = ad
        this.pro = pro
        return this
    }

    /** The VPN state, ip and ad unit id of the load, for the impression report. */
    fun record(pro: Boolean, ip: String, id: String) {
        this.pro = pro
        savedIp = ip
        savedId = id
    }

    fun getAd(): NativeAd? = pendingAd ?: of("NA_BACKUP").pendingAd

    /**
     * pro, savedIp and savedId keep their values.
     */
    fun clear() {
        pendingAd = null
    }
}
