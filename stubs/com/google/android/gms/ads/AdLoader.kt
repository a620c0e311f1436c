// Stand-in for the Google Mobile Ads SDK (an ad service that can't be had here): native ad loading.
// Every load succeeds on the main looper with one NativeAd, whatever the ad unit id.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

class AdLoader private constructor(
    private val onNativeAd: NativeAd.OnNativeAdLoadedListener?,
    private val listener: AdListener?
) {
    /** Delivers the ad to forNativeAd's listener, then tells the AdListener it loaded. */
    fun loadAd(request: AdRequest) {
        onMain {
            onNativeAd?.onNativeAdLoaded(NativeAd(listener))
            listener?.onAdLoaded()
        }
    }

    /**
     * adUnitId is ignored here, where the SDK loads ads for that unit.
     */
    class Builder(context: Context, adUnitId: String) {
        private var onNativeAd: NativeAd.OnNativeAdLoadedListener? = null
        private var listener: AdListener? = null

        fun forNativeAd(onNativeAd: NativeAd.OnNativeAdLoadedListener) = apply { this.onNativeAd = onNativeAd }

        fun withAdListener(listener: AdListener) = apply { this.listener = listener }

        /**
         * The options are ignored here, where the SDK applies them to the ads it loads.
         */
        fun withNativeAdOptions(options: NativeAdOptions) = this

        fun build() = AdLoader(onNativeAd, listener)
    }
}
