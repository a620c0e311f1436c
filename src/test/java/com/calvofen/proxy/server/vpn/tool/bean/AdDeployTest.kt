/*
 * Checks AdDeploy as AdDeployConfig and RemoteConfig supply it. The first test covers
 * per-placement ids and caps, the fallback entry for an unknown label, and the rules for the
 * switch. The second shows getId rotating through ids and running out, and resetCount refilling
 * them. The third uses NativeAdManager and AdEvents to show that reaching a show or click cap
 * stops later requests from filling AdCache. RemoteConfig's ads list and non-organic flag are
 * shared, so the non-organic flag is restored in a finally block.
 */
package com.calvofen.proxy.server.vpn.tool.bean

import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import app.ads.AdCache
import app.ads.AdDeployConfig
import app.ads.AdEvents
import app.ads.NativeAdManager
import com.calvofen.proxy.server.vpn.tool.R
import helper.RemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Per-placement ids, switch and caps from the ads config, and the rules behind them. */
@RunWith(RobolectricTestRunner::class)
class AdDeployTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Test
    fun configGivesIdsSwitchAndCapsPerPlacement() {
        val home = AdDeployConfig.get("NA_HOME")
        assertEquals(listOf("ca-app-pub-3940256099942544/2247696110"), home.ids)
        assertEquals(30, home.show)
        assertEquals(5, home.click)
        assertTrue(home.on())
        // An unknown label yields an entry carrying that label with no ids, rather than null.
        val missing = AdDeployConfig.get("NO_SUCH_PLACEMENT")
        assertEquals("NO_SUCH_PLACEMENT", missing.label)
        assertTrue(missing.emptyIds())

        // The current flag is kept so the finally block can restore it for later tests.
        val organic = RemoteConfig.isNonOrganic()
        try {
            // "off" is never on, whatever the organic flag.
            assertFalse(AdDeploy().apply { switch = "off" }.on())
            // Any switch value other than "on" or "off", here "auto", follows the non-organic
            // flag.
            val other = AdDeploy().apply { switch = "auto" }
            RemoteConfig.setNonOrganic(true)
            assertTrue("other: on for non-organic", other.on())
            RemoteConfig.setNonOrganic(false)
            assertFalse("other: off for organic", other.on())
        } finally {
            RemoteConfig.setNonOrganic(organic)
        }
    }

    @Test
    fun getIdRotatesThenRetriesOnceAndResets() {
        val d = AdDeploy("X").apply { ids = listOf("id0", "id1") }
        // With two ids, getId returns each in order twice (id0, id1, id0, id1) and then null.
        assertEquals(listOf("id0", "id1", "id0", "id1", null), List(5) { d.getId() })
        // The default reset restarts at id0.
        d.resetCount()
        assertEquals("id0", d.getId())
        // resetCount(0) allows one pass only: id0, id1, then null.
        d.resetCount(0)
        assertEquals(listOf("id0", "id1", null), List(3) { d.getId() })
        // No ids gives null on the first call.
        assertNull(AdDeploy("Y").getId())
        // Blank strings count as no ids.
        assertTrue(AdDeploy("Z").apply { ids = listOf("", "") }.emptyIds())
    }

    @Test
    fun showAndClickCapsStopRequests() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = FrameLayout(activity).also { activity.setContentView(it) }
        val showCapped = AdDeploy("CAP_SHOW").apply { ids = listOf("a"); show = 1 }
        val clickCapped = AdDeploy("CAP_CLICK").apply { ids = listOf("a"); click = 1 }
        // Replaces the ads config, so the managers below read these two entries.
        RemoteConfig.setAds(listOf(showCapped, clickCapped))

        // One impression reaches the show cap: the next request does not load.
        NativeAdManager.getInstance("CAP_SHOW").requestAd()
        idle()
        // A load alone is no impression, so the show cap is not yet reached.
        assertFalse(AdEvents.isMaxReached(showCapped))
        NativeAdManager.getInstance("CAP_SHOW").show(container, false) { true }
        idle()
        // One impression meets show = 1.
        assertTrue(AdEvents.isMaxReached(showCapped))
        NativeAdManager.getInstance("CAP_SHOW").requestAd()
        idle()
        assertFalse(AdCache.of("CAP_SHOW").isCached)

        // Shows are uncapped here (0); one click on the ad reaches the click cap.
        NativeAdManager.getInstance("CAP_CLICK").requestAd()
        idle()
        NativeAdManager.getInstance("CAP_CLICK").show(container, false) { true }
        idle()
        assertFalse(AdEvents.isMaxReached(clickCapped))
        // Clicking the ad's button records the click that meets click = 1.
        container.getChildAt(0).findViewById<android.view.View>(R.id.button)!!.performClick()
        assertTrue(AdEvents.isMaxReached(clickCapped))
        NativeAdManager.getInstance("CAP_CLICK").requestAd()
        idle()
        assertFalse(AdCache.of("CAP_CLICK").isCached)
    }
}
