/*
 * Loads and shows a full-screen app-open ad for one placement through the Google Mobile Ads SDK.
 * requestAd checks for an in-flight load, a cached ad, the placement switch and a max count before
 * loadAd asks the SDK. attachAd wires a loaded ad's callbacks and keeps it in appOpenAd until its
 * impression. show hands the caller's continuation to the dismiss and show-failure callbacks, or
 * runs it at once when there is nothing to show.
 */
package app.ads

import android.app.Activity
import com.calvofen.proxy.server.vpn.tool.ads.onImpression
import com.calvofen.proxy.server.vpn.tool.base.ColorApp
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.appopen.AppOpenAd

class AppOpenAdManager(val placement: String) {

    private var appOpenAd: AppOpenAd? = null
    private var requesting = false
    /**
     * Continuation from the latest show call, run when the ad is dismissed or fails to show.
     */
    private var callback: (() -> Unit)? = null
    private var deploy = AdDeployConfig.get(placement)
    /**
     * Network address and unit id are captured when the ad loads and reported with its paid event.
     */
    private var ip = ""
    private var adId = ""

    companion object {
        /**
         * One shared manager for the OPEN_APP placement, and getInstance always returns it.
         */
        private val openApp = AppOpenAdManager("OPEN_APP")
        fun getInstance() = openApp
    }

    fun requestAd(): AppOpenAdManager {
        when {
            requesting -> AdLogger.logEvent(placement, ".....On Requesting....")
            AdCache.of(placement).isCached -> AdLogger.logEvent(placement, ".....Has Cache....")
            else -> {
                // The config is re-read and its count reset on each request that passes the
                // in-flight and cache checks, so show sees the latest switch and ids.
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
        val adId = deploy.getId() ?: return this
        // An empty id leads to another loadAd call, while a null id ends the chain with no request
        // made.
        if (adId == "") return loadAd()
        AppOpenAd.load(
            ColorApp.instance, adId,
            AdManagerAdRequest.Builder().build(),
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    AdLogger.logError(placement, ".....Fail....", loadAdError.message)
                    requesting = false
                    // A failure retries at once through loadAd, which reads deploy.getId() again.
                    loadAd()
                }
                override fun onAdLoaded(ad: AppOpenAd) {
                    ip = ColorApp.ipAddress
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

    private fun attachAd(loaded: AppOpenAd) {
        loaded.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdClicked() {
                AdEvents.onAdClicked(placement)
            }

            override fun onAdDismissedFullScreenContent() { callback?.invoke() }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) { callback?.invoke() }

            override fun onAdImpression() {
                // The paid listener is attached before appOpenAd is cleared. After this line the
                // manager keeps no reference to the shown ad.
                appOpenAd?.setOnPaidEventListener { adValue ->
                    onImpression(adValue, "AppOpenAd", ip, adId, placement)
                }
                AdEvents.onAdShown(placement)
                appOpenAd = null
                AdLogger.logEvent(placement, ".....Shown....")
                AdLogger.logEvent(placement, ".....Destroy....")
            }

            override fun onAdShowedFullScreenContent() {}
        }
        AdLogger.logStep(placement, ".....Success....")
        appOpenAd = loaded
    }

    fun show(context: Activity, callback: () -> Unit) {
        this.callback = callback
        // With the switch off or no ids, the continuation runs without showing anything.
        if (!deploy.on() || deploy.emptyIds()) {
            this.callback?.invoke()
            return
        }
        // Without a loaded ad the caller continues right away
        appOpenAd?.show(context) ?: this.callback?.invoke()
    }
}
