/*
 * Loads Google native ads per placement, stores them in AdCache and binds them into small or large
 * layouts on demand. Each placement gets one manager from the instances map, and requestAd checks
 * for an in-flight load, a cached ad, the config switch and a max count before loadAd builds an
 * AdLoader. show polls every 500 ms until loading settles, then inflates a layout, and
 * addAfterDelay attaches it 500 ms later only if the activity is still resumed. An impression
 * clears the cache and, for NA_HOME and NA_BACKUP, starts the next request.
 */
package app.ads

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.server.ui.VpnState
import com.calvofen.proxy.server.vpn.tool.ads.onImpression
import com.calvofen.proxy.server.vpn.tool.base.ColorApp
import com.calvofen.proxy.server.vpn.tool.databinding.LayoutAdBigBinding
import com.calvofen.proxy.server.vpn.tool.databinding.LayoutAdSmallBinding
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

class NativeAdManager(private val placement: String) {

    private var requesting = false
    /**
     * Last ViewGroup passed to show. Delayed view adds and ad clicks both act on it, so a newer
     * show call redirects pending adds to its own container.
     */
    private var container: ViewGroup? = null
    private var deploy = AdDeployConfig.get(placement)

    companion object {
        private val instances = mutableMapOf<String, NativeAdManager>()
        // getOrPut keeps one manager per placement name, so the NA_BACKUP requesting flag read in
        // show is that placement's shared manager.
        fun getInstance(placement: String) =
            instances.getOrPut(placement) { NativeAdManager(placement) }
    }

    fun requestAd(): NativeAdManager {
        when {
            requesting -> AdLogger.logEvent(placement, ".....On Requesting....")
            AdCache.of(placement).isCached -> AdLogger.logEvent(placement, ".....Has Cache....")
            else -> {
                // The config is re-read and its count reset on each request that passes the
                // in-flight and cache checks.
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

    fun addAfterDelay(view: View, activityResume: () -> Boolean) {
        Handler(Looper.getMainLooper()).postDelayed({
            // This is checked only when the delay ends, so the view is dropped if the activity
            // stopped being resumed within the 500 ms.
            if (activityResume()) container?.addView(view)
        }, 500L)
    }

    private fun loadAd(): NativeAdManager {
        val adId = deploy.getId() ?: return this
        // An empty id makes loadAd run again, while a null id sends no request and leaves
        // requesting unchanged.
        if (adId == "") return loadAd()
        // Captured at request time, so the VPN state stored with the ad is the one from when
        // loading began, not when the ad arrived.
        val pro = VpnState.isRunning()
        AdLoader.Builder(ColorApp.instance, adId)
            .forNativeAd { ad ->
                requesting = false
                AdLogger.logStep(placement, ".....Success....")
                AdCache.of(placement).setAd(ad, pro).record(pro, ColorApp.ipAddress, adId)
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    AdLogger.logError(placement, ".....Fail....", error.message)
                    requesting = false
                    loadAd()
                }
                override fun onAdImpression() {
                    val cache = AdCache.of(placement)
                    val ip = cache.savedIp
                    // The saved ip and id are copied into locals before cache.clear() below, so
                    // the paid listener still reports them.
                    val id = cache.savedId
                    cache.pendingAd?.setOnPaidEventListener { adValue ->
                        onImpression(adValue, "NativeAd", ip, id, placement)
                    }
                    AdEvents.onAdShown(placement)
                    cache.clear()
                    // Only these two placements refill right after an impression. Others wait for
                    // the next requestAd call.
                    if (placement == "NA_HOME" || placement == "NA_BACKUP")
                        requestAd()
                }
                override fun onAdClicked() {
                    ColorApp.shouldShowSplash = false
                    // A click empties the last show container, so the clicked ad is no longer on
                    // screen.
                    container?.removeAllViews()
                    AdEvents.onAdClicked(placement)
                }
            })
            .withNativeAdOptions(NativeAdOptions.Builder().build())
            .build()
            .loadAd(AdRequest.Builder().build())
        AdLogger.logStep(placement, ".....Start....")
        requesting = true
        return this
    }

    fun show(viewGroup: ViewGroup, isLarge: Boolean, activityResume: () -> Boolean) {
        container = viewGroup
        container?.removeAllViews()
        // Wait while this placement, or the backup placement without a cached ad, is still loading
        val notReady = requesting ||
            (AdCache.of(placement).getAd() == null && getInstance("NA_BACKUP").requesting)
        if (notReady) {
            // Example: while NA_BACKUP is loading and no ad is cached here, show reruns every 500
            // ms until that flag drops, then checks the cache again.
            Handler(Looper.getMainLooper()).postDelayed(
                { show(viewGroup, isLarge, activityResume) }, 500L
            )
            return
        }
        // This is checked after the wait, so with the switch off or no ids the container, already
        // emptied above, stays empty.
        if (!deploy.on() || deploy.emptyIds()) return
        // Nothing is shown when neither this cache nor NA_BACKUP's has an ad: the container stays empty.
        val ad = AdCache.of(placement).getAd() ?: return
        if (isLarge) showBigAd(ad, activityResume)
        else showSmallAd(ad, activityResume)
    }

    private fun showSmallAd(ad: NativeAd, activityResume: () -> Boolean) {
        val binding = LayoutAdSmallBinding.inflate(LayoutInflater.from(ColorApp.instance), null, false)
        binding.name.text = ad.headline
        binding.desc.text = ad.body
        binding.icon.setImageDrawable(ad.icon?.drawable)
        binding.button.text = ad.callToAction
        binding.root.headlineView = binding.name
        binding.root.bodyView = binding.desc
        binding.root.iconView = binding.icon
        binding.root.callToActionView = binding.button
        binding.root.setNativeAd(ad)
        // Headline, body and icon lose their click listeners after setNativeAd has registered
        // them, leaving the call-to-action button as the clickable asset.
        binding.root.headlineView?.setOnClickListener(null)
        binding.root.bodyView?.setOnClickListener(null)
        binding.root.iconView?.setOnClickListener(null)
        addAfterDelay(binding.root, activityResume)
    }

    private fun showBigAd(ad: NativeAd, activityResume: () -> Boolean) {
        val binding = LayoutAdBigBinding.inflate(LayoutInflater.from(ColorApp.instance), null, false)
        binding.name.text = ad.headline
        binding.desc.text = ad.body
        binding.icon.setImageDrawable(ad.icon?.drawable)
        binding.button.text = ad.callToAction
        // mainImage may be null, which leaves the image view without a drawable.
        binding.image.setImageDrawable(ad.mediaContent?.mainImage)
        binding.root.headlineView = binding.name
        binding.root.bodyView = binding.desc
        binding.root.iconView = binding.icon
        binding.root.callToActionView = binding.button
        binding.root.imageView = binding.image
        binding.root.setNativeAd(ad)
        binding.root.headlineView?.setOnClickListener(null)
        binding.root.bodyView?.setOnClickListener(null)
        binding.root.iconView?.setOnClickListener(null)
        binding.root.imageView?.setOnClickListener(null)
        addAfterDelay(binding.root, activityResume)
    }
}
