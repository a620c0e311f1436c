/*
 * Sends one impression through onImpression and checks the events recorded by Firebase Analytics
 * and Facebook, plus the ad event written to ColorTba's event box. It also drives trackRevenue to
 * check the running total: amounts are added to saved revenue until the sum reaches one cent, then
 * the sum is reported as Total_Ads_Revenue_001 and the saved value is reset to zero.
 */
package com.calvofen.proxy.server.vpn.tool.ads

import com.calvofen.tba.ColorTba
import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.ads.AdValue
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal

/** An ad impression's revenue goes to Firebase, Facebook and the tracking store. */
@RunWith(RobolectricTestRunner::class)
class RevenueTest {
    private val events = Firebase.analytics.events

    @Before
    fun setUp() {
        // The analytics stand-ins and the revenue prefs outlive earlier tests.
        events.clear()
        AppEventsLogger.purchases.clear()
        // Starts each test with a zero running total.
        saveRevenue(0f)
    }

    /**
     * Values of every total event recorded so far; empty when no total was reported.
     */
    private fun totals() = events.filter { it.first == "Total_Ads_Revenue_001" }.map { it.second!!.getDouble("value") }

    @Test
    fun impressionReportsRevenueEverywhere() {
        // An AdValue of 15_000 in millionths of a unit is 0.015 USD.
        onImpression(AdValue(AdValue.PrecisionType.PRECISE, "USD", 15_000), "native", "1.1.1.1", "ad-id", "NA_HOME")
        val (name, params) = events.first()
        assertEquals("Ad_Impression_Revenue", name)
        assertEquals(0.015, params!!.getDouble("value"), 1e-9)
        assertEquals("USD", params.getString("currency"))
        assertEquals("PRECISE", params.getString("precisionType"))
        // 0.015 is already at least one cent, so it is reported at once and the saved total goes
        // back to 0.
        assertEquals(0.015, totals().single(), 1e-6)
        assertEquals(0f, getSavedRevenue())
        val (amount, currency, fbParams) = AppEventsLogger.purchases.single()
        assertEquals(BigDecimal("0.015"), amount)
        assertEquals("USD", currency.currencyCode)
        assertEquals("PRECISE", fbParams.getString("precisionType"))

        // The ad event is stored off the test thread, so this polls up to 200 times at 50 ms,
        // about 10 s, before failing.
        repeat(200) {
            val stored = ColorTba.eventBox.all.map { JSONObject(it.paramString) }.filter { it.has("chimney") }
            if (stored.isNotEmpty()) {
                val chimney = stored.single().getJSONObject("chimney")
                assertEquals(15_000L, chimney.getLong("pr"))
                assertEquals(
                    listOf("ad-id", "NA_HOME", "native", "PRECISE", "1.1.1.1"),
                    listOf("somerset", "useful", "niobium", "teresa", "bulk").map(chimney::getString)
                )
                return
            }
            Thread.sleep(50)
        }
        fail("ad event not stored")
    }

    @Test
    fun totalIsReportedFromOneCentThenReset() {
        // 6_000 gives 0.006, below one cent: it is kept and nothing is reported.
        trackRevenue(6_000, "ESTIMATED")
        assertEquals(emptyList<Double>(), totals())
        assertEquals(0.006f, getSavedRevenue(), 1e-6f)
        // 0.006 + 0.005 = 0.011 reaches one cent, so it is reported and the saved total is reset.
        trackRevenue(5_000, "ESTIMATED")
        assertEquals(0.011, totals().single(), 1e-6)
        assertEquals(0f, getSavedRevenue())
        // 0.005 alone is kept again, leaving the single earlier report.
        trackRevenue(5_000, "ESTIMATED")
        assertEquals(1, totals().size)
        assertEquals(0.005f, getSavedRevenue(), 1e-6f)
    }
}
