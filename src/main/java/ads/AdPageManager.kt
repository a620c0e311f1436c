/*
 * Loads and shows one interstitial per placement through the Google Mobile Ads SDK. requestAd
 * checks the deploy's switch and daily caps, then loadAd takes ids from getId() and tries again
 * after each failed load. attachAd keeps the loaded ad and adds callbacks that count clicks and
 * shows. show passes the caller's callback to the ad's dismiss or show-failure event, or runs it
 * at once; with no ad of its own it defers to the PAGE_BACKUP instance. The requesting flag and
 * the held ad together stop a second load while one is pending or cached.
 */
package ads

import android.app.Activity
import app.ads.AdDeployConfig
import app.ads.AdEvents
import app.ads.AdLogger
import com.calvofen.proxy.server.vpn.tool.ads.onImpression
import com.calvofen.proxy.server.vpn.tool.base.ColorApp
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * One full-screen page ad per placement, shaped like app.ads.AppOpenAdManager: show() needs an ad
 * loaded by an earlier requestAd() on the same instance.
 */
class AdPageManager(val placement: String) {

    /**
     * Set by attachAd and cleared on impression; non-null means show() can display it.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * True from the start of a load until that load's success or failure callback.
     */
    private var requesting = false
    /**
     * Holds the latest show() callback, read by the full-screen events when they fire, so a newer
     * show() replaces an older one's.
     */
    private var callback: (() -> Unit)? = null
    /**
     * Replaced by each requestAd that gets past the in-flight and cached checks; show() tests this
     * copy, not a fresh lookup.
     */
    private var deploy = AdDeployConfig.get(placement)
    /**
     * ip and adId are captured when an ad loads and passed to the paid-event report.
     */
    private var ip = ""
    private var adId = ""

    companion object {
        /**
         * One manager per placement, so every caller of getInstance shares the loaded ad and the
         * flags.
         */
        private val instances = mutableMapOf<String, AdPageManager>()
        fun getInstance(placement: String) =
            instances.getOrPut(placement) { AdPageManager(placement) }
    }

    /** An in-flight request or a loaded ad ends here; otherwise the config is reread and loading starts. */
    fun requestAd(): AdPageManager {
        when {
            requesting -> AdLogger.logEvent(placement, ".....On Requesting....")
            interstitialAd != null -> AdLogger.logEvent(placement, ".....Has Cache....")
            else -> {
                // Rereading here picks up a deploy replaced by a later RemoteConfig.setAds, and
                // show() then checks this same object.
                val d = AdDeployConfig.get(placement).also { it.resetCount() }
                deploy = d
                when {
                    !d.on() -> AdLogger.logEvent(placement, ".....Switch Off....")
                    // Daily cap from AdEvents; for example show = 3 with 3 shows today stops the
                    // load.
                    AdEvents.isMaxReached(d) -> AdLogger.logEvent(placement, ".....Max....")
                    else -> return loadAd()
                }
            }
        }
        return this
    }

    fun isIdle() = !requesting

    private fun loadAd(): AdPageManager {
        // A null id ends loading without setting requesting, so isIdle() stays true.
        val adId = deploy.getId() ?: return this
        // An empty id is skipped by asking getId() again.
        if (adId == "") return loadAd()
        InterstitialAd.load(
            ColorApp.instance, adId,
            AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    AdLogger.logError(placement, ".....Fail....", loadAdError.message)
                    // Cleared before the retry so loadAd can set it again if getId() gives another
                    // id; when getId() gives null the flag stays false.
                    requesting = false
                    loadAd()
                }

                override fun onAdLoaded(ad: InterstitialAd) {
                    // The ip at load time becomes the report's start ip.
                    ip = ColorApp.ipAddress
                    this@AdPageManager.adId = adId
                    attachAd(ad)
                    requesting = false
                }
            }
        )
        AdLogger.logStep(placement, ".....Start....")
        requesting = true
        return this
    }

    private fun attachAd(loaded: InterstitialAd) {
        loaded.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdClicked() {
                AdEvents.onAdClicked(placement)
            }

            override fun onAdDismissedFullScreenContent() {
                // Dismissal and show failure both end in the caller's callback, so the caller's
                // flow continues either way.
                callback?.invoke()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                callback?.invoke()
            }

            override fun onAdImpression() {
                // The paid listener is attached through the field before the field is cleared
                // below; later paid events still reach onImpression with this load's ip and adId.
                interstitialAd?.setOnPaidEventListener { adValue ->
                    onImpression(adValue, "Interstitial", ip, adId, placement)
                }
                AdEvents.onAdShown(placement)
                // A later show() runs the callback at once instead of reusing this ad.
                interstitialAd = null
                AdLogger.logEvent(placement, ".....Shown....")
            }
        }
        AdLogger.logStep(placement, ".....Success....")
        interstitialAd = loaded
    }

    /**
     * Runs callback when the ad closes or fails to show, or at once when there is nothing to show.
     * Without a loaded ad, PAGE_BACKUP's is shown in its place.
     */
    fun show(activity: Activity, callback: () -> Unit) {
        this.callback = callback
        // A switched-off deploy or one with no ids never shows, even while an ad is held.
        if (!deploy.on() || deploy.emptyIds()) {
            callback()
            return
        }
        // The placement check limits the fallback to one hop, because PAGE_BACKUP's own show()
        // never delegates.
        if (interstitialAd == null && placement != "PAGE_BACKUP")
            return getInstance("PAGE_BACKUP").show(activity, callback)
        // The held ad stays set until its impression, so callback runs later from the content
        // callback; if PAGE_BACKUP itself has none, callback runs at once.
        interstitialAd?.show(activity) ?: callback()
    }
}
