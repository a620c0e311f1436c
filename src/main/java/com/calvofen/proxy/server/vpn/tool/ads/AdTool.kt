/*
 * Reports ad revenue from each paid impression. onImpression maps the SDK precision to a name,
 * sends the revenue to Firebase and Facebook through trackRevenue, and queues a tracking event
 * that carries both the load-time ip and the current public ip. trackRevenue also keeps a running
 * USD total in adPrefs and logs it as one event whenever it reaches 0.01.
 */
package com.calvofen.proxy.server.vpn.tool.ads

import analytics.events.AdTrackingParams
import android.content.Context
import android.os.Bundle
import com.calvofen.proxy.server.vpn.tool.base.ColorApp
import com.calvofen.proxy.server.vpn.tool.utils.getPublicIp
import com.calvofen.tba.ColorTba
import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.ads.AdValue
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import java.math.BigDecimal
import java.util.Currency
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Backs the accumulated revenue under the key "qked". ColorApp.instance must already be set when
 * this file's top-level state is first touched.
 */
val adPrefs = ColorApp.instance.getSharedPreferences("ColorAd", Context.MODE_PRIVATE)

// Revenue accumulated since the last "Total_Ads_Revenue_001" event
fun getSavedRevenue(): Float {
    // Gives 0 when nothing has been saved yet.
    return adPrefs.getFloat("qked", 0f)
}

/**
 * Firebase and Facebook logging run on the caller's thread. The tracking event is built and saved
 * in an IO coroutine, so getPublicIp does not run on the caller's thread.
 */
fun onImpression(adValue: AdValue, adFormat: String, startIp: String, adId: String, adTag: String) {
    // The else branch covers any precision value outside the four listed constants.
    val precisionType = when (adValue.precisionType) {
        AdValue.PrecisionType.UNKNOWN -> "UNKNOWN"
        AdValue.PrecisionType.PRECISE -> "PRECISE"
        AdValue.PrecisionType.ESTIMATED -> "ESTIMATED"
        AdValue.PrecisionType.PUBLISHER_PROVIDED -> "PUBLISHER_PROVIDED"
        else -> "Invalid"
    }
    // valueMicros is passed unchanged to both the revenue log and the tracking event.
    val rawValue = adValue.valueMicros
    trackRevenue(rawValue, precisionType)
    // A new scope is made for each impression; the job is not tied to any lifecycle and runs until
    // the event is handed to ColorTba.
    CoroutineScope(Dispatchers.IO).launch {
        ColorTba.trackEventLocal(
            AdTrackingParams.INSTANCE.buildAdEvent(
                rawValue,
                adId,
                adTag,
                adFormat,
                precisionType,
                startIp,
                getPublicIp()
            )
        )
    }
}

fun trackRevenue(value: Long, precisionType: String) {
    // valueMicros is in millionths of the currency unit.
    val valueUsd = value / 1_000_000.0
    // For example 25,000 micros gives 0.025 and 3,000 gives 0.003.
    val params = Bundle()
    params.putDouble(FirebaseAnalytics.Param.VALUE, valueUsd)
    params.putString(FirebaseAnalytics.Param.CURRENCY, "USD")
    params.putString("precisionType", precisionType)
    val firebaseAnalytics = Firebase.analytics
    firebaseAnalytics.logEvent("Ad_Impression_Revenue", params)
    // The running total is kept in prefs across calls and restarts. A value of 0 on an empty store
    // saves 0. Any value over 10,000 micros reaches the 0.01 threshold at once.
    var totalRevenue = getSavedRevenue()
    // Worked case: three impressions of 3,000 micros leave 0.009 saved, and a fourth makes 0.012,
    // which is logged and resets the store.
    totalRevenue += valueUsd.toFloat()
    // The total is reported once it reaches the threshold, then the accumulator starts over
    if (totalRevenue >= 0.01) {
        val newParams = Bundle()
        newParams.putDouble(FirebaseAnalytics.Param.VALUE, totalRevenue.toDouble())
        newParams.putString(FirebaseAnalytics.Param.CURRENCY, "USD")
        firebaseAnalytics.logEvent("Total_Ads_Revenue_001", newParams)
        // Resetting after logging keeps the same revenue from being reported twice.
        saveRevenue(0f)
    } else {
        saveRevenue(totalRevenue)
    }
    // Facebook gets each impression's value as a purchase, with no threshold.
    val facebookParams = Bundle()
    facebookParams.putString("precisionType", precisionType)
    // The BigDecimal is built from the Double's string, so it holds the printed decimal such as
    // 0.025 rather than the Double's exact binary value.
    AppEventsLogger.newLogger(ColorApp.instance).logPurchase(
        BigDecimal(valueUsd.toString()),
        Currency.getInstance("USD"), facebookParams
    )
}

fun saveRevenue(value: Float) {
    // commit() writes synchronously, so the next call reads the updated total.
    adPrefs.edit().putFloat("qked", value).commit()
}
