package app.ads

import android.app.Activity
import com.calvofen.proxy.server.vpn.tool.ads.onImpression
import com.calvofen.proxy.server.vpn.tool.base.ColorApp

/**
 * Single shared instance for the "OPEN_APP" placement. show() needs an ad loaded by an earlier
 * requestAd() on this same instance.
 */
class AppOpenAdManager(val placement: String) {

    private var appOpenAd: m5.a_2? = null
    private var requesting = false
    private var callback: (() -> Unit)? = null
    private var deploy = AdDeployConfig.get(placement)
    private var ip = ""
    private var adId = ""

    companion object {
        private val openApp = AppOpenAdManager("OPEN_APP")
        fun getInstance() = openApp
    }

    /**
     * Order matters: an in-flight request or a cached ad ends here before the config is reread and
     * its count reset. Otherwise loadAd() starts.
     */
    fun requestAd(): AppOpenAdManager {
        when {
            requesting -> AdLogger.logEvent(placement, ".....On Requesting....")
            AdCache.of(placement).isCached -> AdLogger.logEvent(placement, ".....Has Cache....")
            else -> {
                val d = AdDeployConfig.get(placement).also { it.resetCount() }
                deploy = d
                when {
                    !d.on() -> AdLogger.logEvent(placement, ".....Switch Off....")
                    AdEvents.isMaxReached(d) -> AdLogger.logEvent(placement, ".....Max....")
                    else -> return loadAd()
                }
            }
        }
        return this
    }

    fun isIdle() = !requesting

    private fun loadAd(): AppOpenAdManager {
        // A null id ends loading without setting requesting, so isIdle() stays true.
        val adId = deploy.id ?: return this
        if (adId == "") return loadAd()
        m5.a_2.c(
            ColorApp.getInstance(), adId,
            l5.a_2.a_3().c(),
            object : m5.a_2.a_3() {
                override fun a(loadAdError: k5.j_2) {
                    AdLogger.logError(placement, ".....Fail....", loadAdError.c())
                    requesting = false
                    loadAd()
                }
                override fun b(ad: m5.a_2) {
                    // Captured at load time so the impression report carries the ip and id of this
                    // load, not of a later one.
                    ip = ColorApp.getIpAddress()
                    this@AppOpenAdManager.adId = adId
                    attachAd(ad)
                    requesting = false
                }
            }
        )
        AdLogger.logStep(placement, ".....Start....")
        requesting = true
        return this
    }

    private fun attachAd(loaded: m5.a_2) {
        loaded.d(object : k5.i_2() {
            override fun a() {
                AdEvents.onAdClosed(placement)
            }

            // Both paths hand control back to the caller through the callback stored by show().
            override fun b() { callback?.invoke() }

            override fun c(adError: k5.a_2) { callback?.invoke() }

            override fun d() {
                appOpenAd?.e { adValue ->
                    onImpression(adValue, "AppOpenAd", ip, adId, placement)
                }
                AdEvents.onAdShown(placement)
                // Cleared after the impression hook is attached, so a later show() runs the
                // callback at once instead of reusing this ad.
                appOpenAd = null
                AdLogger.logEvent(placement, ".....Shown....")
                AdLogger.logEvent(placement, ".....Destroy....")
            }

            override fun e() {}
        })
        AdLogger.logStep(placement, ".....Success....")
        appOpenAd = loaded
    }

    fun show(context: Activity, callback: () -> Unit) {
        // Stored before any early return because the listener callbacks invoke it later.
        this.callback = callback
        if (!deploy.on() || deploy.emptyIds()) {
            this.callback?.invoke()
            return
        }
        // Without a loaded ad the caller continues right away
        appOpenAd?.f(context) ?: this.callback?.invoke()
    }
}
