/*
 * Checks that AppOpenAdManager calls the show callback only once the ad is closed, and right away
 * when no ad is loaded or the placement is switched off. The manager is a shared instance:
 * requestAd loads, and show consumes the loaded ad. The main looper must be idled between steps
 * because loading and closing happen in posted work.
 */
package app.ads

import android.app.Activity
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The app-open ad hands control back to the caller once it is closed, or at once without one. */
@RunWith(RobolectricTestRunner::class)
class AppOpenAdManagerTest {
    /**
     * Advances the main looper's clock by one second and runs everything that falls due, which
     * lets the ad load and close.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Test
    fun callbackAfterAdClosedThenAtOnceWhenAbsent() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val manager = AppOpenAdManager.getInstance()
        manager.requestAd()
        idle()
        var calls = 0
        manager.show(activity) { calls++ }
        // The callback must wait, because the ad closes only in posted work.
        assertEquals("not before the ad is closed", 0, calls)
        idle()
        assertEquals(1, calls)

        // The shown ad is used up: the next show continues at once.
        manager.show(activity) { calls++ }
        assertEquals(2, calls)
    }

    @Test
    fun callbackAtOnceWhenSwitchedOff() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val deploy = AdDeployConfig.get("OPEN_APP")
        try {
            // The config entry is changed in place, so the finally block restores "on" for later
            // tests in the same process.
            deploy.switch = "off"
            val manager = AppOpenAdManager.getInstance().requestAd()
            idle()
            var calls = 0
            manager.show(activity) { calls++ }
            assertEquals(1, calls)
            idle()
            // A second idle must not call the callback again.
            assertEquals(1, calls)
        } finally {
            deploy.switch = "on"
        }
    }
}
