/*
 * Runs SplashActivity against a local MockWebServer until its progress reaches 100. It then checks
 * the first request the splash sent and that the splash started MainActivity. Finally it builds
 * MainActivity from that intent and prints its status, server and timer texts.
 */
package com.calvofen.proxy.server.vpn.tool

import android.os.Looper
import com.calvofen.proxy.server.vpn.tool.module.common.MainActivity
import com.calvofen.proxy.server.vpn.tool.module.common.SplashActivity
import com.calvofen.tba.ColorTba
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.TimeUnit

/** The splash runs its progress, reports itself and hands over to MainActivity. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun splashOpensMainScreen() {
        // One empty response is queued, so only the first request gets a reply.
        val server = MockWebServer().apply { enqueue(MockResponse()); start() }
        ColorTba.baseUrl = server.url("/").toString()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Each round sleeps 50 ms of real time so background threads can run, then advances the
        // main looper 500 ms. Sixty rounds give about 3 s of real time and 30 s on the looper
        // clock.
        repeat(60) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        }
        assertEquals(100, splash.binding.seekbar.progress)
        // Waits up to 5 s and fails on null if nothing arrived.
        val shown = server.takeRequest(5, TimeUnit.SECONDS)!!
        // The request body is a JSON array, and its first entry carries an "alkaloid" object.
        assertTrue(JSONArray(shown.body.readUtf8()).getJSONObject(0).has("alkaloid"))
        server.shutdown()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val screen = main.binding.layoutMain
        // Printed for inspection only; nothing here is asserted.
        println("Main screen: status='${screen.tvStatus.text}' server='${screen.tvCountry.text}' timer='${screen.tvTimer.text}'")
    }
}
