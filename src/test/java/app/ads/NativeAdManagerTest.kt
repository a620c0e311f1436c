/*
 * Covers NativeAdManager per placement. requestAd loads into AdCache, show adds a NativeAdView to
 * a container after the main looper runs, and the impression empties the cache. NA_HOME refills
 * after its impression and NA_RESULT does not. When a placement has no cached ad, show uses the
 * NA_BACKUP ad, and that ad's impression refills NA_BACKUP. The show flag picks the big layout,
 * which has the image view, or the small one, which does not. AdCache is shared across tests, so
 * tests clear the entries they rely on being empty.
 */
package app.ads

import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import com.calvofen.proxy.server.vpn.tool.R
import com.google.android.gms.ads.nativead.NativeAdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Native ads are loaded per placement, shown in a container and refilled after an impression. */
@RunWith(RobolectricTestRunner::class)
class NativeAdManagerTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * The container is set as the activity's content view so it is attached to a window before an
     * ad view is added to it.
     */
    private fun container(): FrameLayout {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        return FrameLayout(activity).also { activity.setContentView(it) }
    }

    @Test
    fun homeAdShowsBigViewAndRefillsAfterImpression() {
        val container = container()
        NativeAdManager.getInstance("NA_HOME").requestAd()
        idle()
        val cached = AdCache.of("NA_HOME").getAd()
        assertNotNull(cached)

        NativeAdManager.getInstance("NA_HOME").show(container, true) { true }
        // show adds nothing synchronously; the view appears only after the looper runs.
        assertEquals(0, container.childCount)
        idle()
        assertEquals(1, container.childCount)
        val view = container.getChildAt(0) as NativeAdView
        assertNotNull("big layout (with image)", view.findViewById(R.id.image))
        // The view shows the same ad object that was cached before show.
        assertEquals(cached, view.nativeAd)
        // The impression emptied the cache and NA_HOME loaded a fresh ad for the next show.
        val refill = AdCache.of("NA_HOME").getAd()
        assertNotNull(refill)
        assertNotSame(cached, refill)
    }

    @Test
    fun smallViewAndNoRefillForOtherPlacements() {
        val container = container()
        NativeAdManager.getInstance("NA_RESULT").requestAd()
        idle()
        NativeAdManager.getInstance("NA_RESULT").show(container, false) { true }
        idle()
        val view = container.getChildAt(0) as NativeAdView
        assertNull("small layout (no image)", view.findViewById(R.id.image))
        assertEquals("Test ad", view.findViewById<android.widget.TextView>(R.id.name)!!.text.toString())
        // NA_RESULT does not refill after its impression, so its cache stays empty.
        assertFalse(AdCache.of("NA_RESULT").isCached)

        // Nothing cached here nor for NA_BACKUP: a later show leaves the container empty.
        AdCache.of("NA_BACKUP").clear()
        NativeAdManager.getInstance("NA_RESULT").show(container, false) { true }
        idle()
        assertEquals(0, container.childCount)
    }

    @Test
    fun backupAdShownWhenPlacementHasNone() {
        val container = container()
        // Emptying NA_HOME forces show to use the backup ad.
        AdCache.of("NA_HOME").clear()
        NativeAdManager.getInstance("NA_BACKUP").requestAd()
        idle()
        val backup = AdCache.of("NA_BACKUP").getAd()
        assertNotNull(backup)
        NativeAdManager.getInstance("NA_HOME").show(container, true) { true }
        idle()
        assertEquals(backup, (container.getChildAt(0) as NativeAdView).nativeAd)
        // Its impression reached NA_BACKUP, which loaded a fresh ad.
        assertNotSame(backup, AdCache.of("NA_BACKUP").getAd())
    }
}
