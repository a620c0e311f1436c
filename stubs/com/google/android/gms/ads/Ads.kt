// Stand-in for the Google Mobile Ads SDK (an ad service that can't be had here): the shared types.
// Every load succeeds and answers on the main looper; an ad unit id decides nothing; no revenue is
// invented (paid events carry 0 micros).
package com.google.android.gms.ads

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper

/** There is no SDK process to start; initialize only records that it was called. */
object MobileAds {
    var isInitialized = false
        private set

    /**
     * The SDK starts its adapters here and can also take a completion listener; this stub only
     * sets the flag.
     */
    fun initialize(context: Context) {
        isInitialized = true
    }
}

/** The SDK's full-screen ad screen. */
class AdActivity : Activity()

open class AdRequest {
    class Builder {
        fun build() = AdRequest()
    }
}

class AdValue(val precisionType: Int, val currencyCode: String, val valueMicros: Long) {
    object PrecisionType {
        const val UNKNOWN = 0
        const val ESTIMATED = 1
        const val PUBLISHER_PROVIDED = 2
        const val PRECISE = 3
    }
}

fun interface OnPaidEventListener {
    fun onPaidEvent(value: AdValue)
}

open class AdError(val code: Int, val message: String, val domain: String)

class LoadAdError(code: Int, message: String, domain: String) : AdError(code, message, domain)

/** Events of a native ad load and of the ad it delivered. */
abstract class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
    open fun onAdImpression() {}
    open fun onAdClicked() {}
}

abstract class AdLoadCallback<AdT> {
    open fun onAdLoaded(ad: AdT) {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
}

abstract class FullScreenContentCallback {
    open fun onAdClicked() {}
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
    open fun onAdImpression() {}
    open fun onAdShowedFullScreenContent() {}
}

interface MediaContent {
    val mainImage: Drawable?
}

/** What the full-screen formats (AppOpenAd, InterstitialAd) share in this stand-in. */
abstract class FullScreenAd {
    var fullScreenContentCallback: FullScreenContentCallback? = null
    private var paidListener: OnPaidEventListener? = null

    fun setOnPaidEventListener(listener: OnPaidEventListener?) {
        paidListener = listener
    }

    /**
     * There is no ad screen: the ad is shown and closed at once, with the callbacks in the SDK's
     * order. The paid listener is read after onAdImpression, which may set it.
     */
    fun show(activity: Activity) {
        // The SDK opens its ad screen and reports dismissal only when the user closes it; here the
        // dismissal is posted right after the show.
        onMain {
            fullScreenContentCallback?.onAdShowedFullScreenContent()
            fullScreenContentCallback?.onAdImpression()
            paidListener?.onPaidEvent(noRevenue())
        }
        onMain { fullScreenContentCallback?.onAdDismissedFullScreenContent() }
    }
}

internal fun onMain(block: () -> Unit) {
    Handler(Looper.getMainLooper()).post(block)
}

internal fun noRevenue() = AdValue(AdValue.PrecisionType.UNKNOWN, "USD", 0L)
