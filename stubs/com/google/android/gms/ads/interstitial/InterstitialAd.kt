// Stand-in for the Google Mobile Ads SDK (an ad service that can't be had here): the interstitial ad.
// Every load succeeds on the main looper; show runs the full-screen callbacks in order.
package com.google.android.gms.ads.interstitial

import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenAd
import com.google.android.gms.ads.onMain

abstract class InterstitialAdLoadCallback : AdLoadCallback<InterstitialAd>()

class InterstitialAd private constructor() : FullScreenAd() {

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) {
            // adUnitId and request are ignored here, where the SDK loads for that unit and can
            // fail.
            onMain { callback.onAdLoaded(InterstitialAd()) }
        }
    }
}
