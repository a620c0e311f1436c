/*
 * Follows MainActivity through the background and back. Stopping it must flush queued events to
 * the server and, after five minutes on the looper clock, stop an idle VPN. Starting it again must
 * launch SplashActivity with the "background" extra, and that splash only finishes. When
 * ColorApp.shouldShowSplash is false, returning starts nothing. ColorApp's flags are static and
 * shared, so the test sets them first.
 */
package com.calvofen.proxy.server.vpn.tool.base

import android.os.Looper
import app.server.ui.VpnState
import com.calvofen.proxy.server.vpn.tool.module.common.MainActivity
import com.calvofen.proxy.server.vpn.tool.module.common.SplashActivity
import com.calvofen.tba.ColorTba
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.TimeUnit

/** Going to the background flushes events and stops an idle VPN; coming back shows the splash. */
@RunWith(RobolectricTestRunner::class)
class BackgroundReturnTest {
    private val looper get() = shadowOf(Looper.getMainLooper())
    /**
     * The application shadow, which records every activity started from the application.
     */
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    @Test
    fun backgroundAndReturn() {
        ColorApp.inBackground = false
        ColorApp.shouldShowSplash = true
        val server = MockWebServer().apply { enqueue(MockResponse()); start() }
        ColorTba.baseUrl = server.url("/").toString()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        looper.idleFor(Duration.ofSeconds(1))
        VpnState.start()
        // Queued locally without sending, so the only way it reaches the server is the flush on
        // stop.
        ColorTba.trackEventLocal(mapOf("event" to "pending"))

        main.pause().stop()
        assertNotNull("pending events flushed", server.takeRequest(5, TimeUnit.SECONDS))
        // Five minutes on the looper clock, for the delayed stop of the VPN.
        looper.idleFor(Duration.ofMinutes(5))
        assertFalse("idle VPN stopped", VpnState.isRunning())

        // Empties the record of started activities, so the next read sees only what main.start()
        // launches.
        while (app.nextStartedActivity != null) Unit
        main.start()
        val splashIntent = app.nextStartedActivity
        assertEquals(SplashActivity::class.java.name, splashIntent.component?.className)
        assertTrue(splashIntent.getBooleanExtra("background", false))
        val splash = Robolectric.buildActivity(SplashActivity::class.java, splashIntent).setup()
        repeat(50) {
            Thread.sleep(20)
            looper.idleFor(Duration.ofMillis(500))
        }
        // A splash opened from the background finishes itself instead of starting MainActivity.
        assertTrue("splash just finishes", splash.get().isFinishing)
        assertNull("no second MainActivity", shadowOf(splash.get()).nextStartedActivity)
        splash.pause().stop()

        // After an ad click the return shows no splash.
        main.pause().stop()
        ColorApp.shouldShowSplash = false
        main.start()
        assertNull(app.nextStartedActivity)
        server.shutdown()
    }
}
