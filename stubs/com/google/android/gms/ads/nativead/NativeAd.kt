// Stand-in for the Google Mobile Ads SDK (an ad service that can't be had here): the native ad, its
// options and the view that shows it. The ad is plain text with no images. Its impression is
// reported once its NativeAdView is on screen; a tap on a registered asset view is its click.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.MediaContent
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.noRevenue
import com.google.android.gms.ads.onMain

class NativeAd internal constructor(private val listener: AdListener?) {

    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(ad: NativeAd)
    }

    interface Image {
        val drawable: Drawable?
    }

    /**
     * These are fixed strings, where the SDK gives each ad its own assets.
     */
    val headline: String? = "Test ad"
    val body: String? = "Test ad body"
    val callToAction: String? = "Open"
    val icon: Image? = null
    val mediaContent: MediaContent? = null

    private var paidListener: OnPaidEventListener? = null
    private var impressed = false

    fun setOnPaidEventListener(listener: OnPaidEventListener?) {
        paidListener = listener
    }

    /** Once per ad: the impression, then its paid event (read after onAdImpression, which may set it). */
    internal fun recordImpression() {
        if (impressed) return
        impressed = true
        onMain {
            listener?.onAdImpression()
            paidListener?.onPaidEvent(noRevenue())
        }
    }

    internal fun recordClick() {
        // Only the listener is told; the SDK also opens the ad's destination.
        listener?.onAdClicked()
    }
}

class NativeAdOptions private constructor() {
    class Builder {
        fun build() = NativeAdOptions()
    }
}

/** The root of the ad layouts. The asset views are set before setNativeAd, which registers them for clicks. */
class NativeAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    var headlineView: View? = null
    var bodyView: View? = null
    var iconView: View? = null
    var callToActionView: View? = null
    var imageView: View? = null

    private var ad: NativeAd? = null

    /** The ad given to the last setNativeAd. */
    val nativeAd: NativeAd? get() = ad

    fun setNativeAd(ad: NativeAd) {
        this.ad = ad
        // Only these five views get click handlers; the SDK also registers its other asset views.
        listOf(headlineView, bodyView, iconView, callToActionView, imageView)
            .forEach { it?.setOnClickListener { ad.recordClick() } }
        if (isAttachedToWindow) ad.recordImpression()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        ad?.recordImpression()
    }
}
