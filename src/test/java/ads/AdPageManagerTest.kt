/*
 * Robolectric tests for AdPageManager's callback timing and its PAGE_BACKUP fallback. They use the
 * shared per-placement instances and the shared deploy from AdDeployConfig.
 */
package ads

import android.app.Activity
import android.os.Looper
import app.ads.AdDeployConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A page ad runs the caller's callback after it is dismissed, or at once when it cannot show. */
@RunWith(RobolectricTestRunner::class)
class AdPageManagerTest {
    /**
     * Runs the main looper's queued work for up to one second of shadow time.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Test
    fun callbackAfterDismissOrRightAwayWhenOffOrWithoutIds() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val manager = AdPageManager.getInstance("PAGE_ENTER")
        var calls = 0
        manager.requestAd()
        idle()
        manager.show(activity) { calls++ }
        assertEquals("not before the ad is dismissed", 0, calls)
        idle()
        assertEquals(1, calls)

        // This is the same instance that requestAd rereads, so changing it here changes what the
        // manager sees.
        val deploy = AdDeployConfig.get("PAGE_ENTER")
        val ids = deploy.ids
        try {
            // A switched-off deploy makes show() call back at once, with no load started.
            deploy.switch = "off"
            manager.requestAd().show(activity) { calls++ }
            assertEquals("switched off", 2, calls)

            deploy.switch = "on"
            // With no ids, show() calls back through emptyIds(); the idle that follows checks that
            // no late second call arrives.
            deploy.ids = emptyList()
            manager.requestAd().show(activity) { calls++ }
            assertEquals("no ids", 3, calls)
            idle()
            assertEquals(3, calls)
        } finally {
            // The finally block restores the shared deploy so other tests see the original config.
            deploy.switch = "on"
            deploy.ids = ids
        }
    }

    @Test
    fun backupAdShownWhenPlacementHasNone() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val enter = AdPageManager.getInstance("PAGE_ENTER")
        // Shows and dismisses any ad PAGE_ENTER still holds, so the next show has to fall back.
        enter.show(activity) {}
        idle()
        AdPageManager.getInstance("PAGE_BACKUP").requestAd()
        idle()
        var calls = 0
        enter.show(activity) { calls++ }
        assertEquals("PAGE_BACKUP's ad shows first", 0, calls)
        idle()
        assertEquals(1, calls)
        // Neither has an ad now.
        enter.show(activity) { calls++ }
        assertEquals(2, calls)
    }
}
