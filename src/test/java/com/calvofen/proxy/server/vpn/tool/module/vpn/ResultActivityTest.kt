/*
 * Opens ResultActivity once with the VPN stopped and once with it running, and checks the result
 * image and two texts for each. It also checks that creation clears the pending and ready flags,
 * and that back waits for the PAGE_OUT ad before finishing. Each open builds a new activity
 * through the full setup.
 */
package com.calvofen.proxy.server.vpn.tool.module.vpn

import android.os.Looper
import ads.AdPageManager
import app.server.ui.VpnState
import com.calvofen.proxy.server.vpn.tool.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The result page shows the connection state and leaves through the PAGE_OUT ad. */
@RunWith(RobolectricTestRunner::class)
class ResultActivityTest {
    /**
     * Runs the main-looper tasks that fall due in the next 500 ms of fake time.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    /** Opens the page in this state and answers its image and texts. */
    private fun open(running: Boolean): Pair<ResultActivity, List<Any>> {
        if (running) VpnState.start() else VpnState.stop()
        // Flags of a flow left half way are cleared on arrival.
        VpnState.setPending(true)
        VpnState.setReady(true)
        val page = Robolectric.buildActivity(ResultActivity::class.java).setup().get()
        assertFalse(VpnState.isPending() || VpnState.isReady())
        val b = page.binding
        // Answers the page together with the image's drawable resource id, the result text and the
        // hint text.
        return page to listOf(shadowOf(b.ivResult.drawable).createdFromResId, b.tvResult.text.toString(), b.tvHint.text.toString())
    }

    @Test
    fun showsStateAndBackGoesThroughPageOutAd() {
        val (_, failed) = open(false)
        val (page, ok) = open(true)
        assertEquals(listOf(R.mipmap.ic_result_f, page.getString(R.string.connection_failed), page.getString(R.string.connection_failed_hint)), failed)
        assertEquals(listOf(R.mipmap.ic_result_s, page.getString(R.string.connection_succeed), page.getString(R.string.connection_succeed_hint)), ok)
        // ProcessActivity requests PAGE_OUT before it opens this page.
        AdPageManager.getInstance("PAGE_OUT").requestAd()
        // Lets the requested ad load before back is pressed.
        idle()
        page.onBackPressedDispatcher.onBackPressed()
        // The ad shows first; the page finishes when it closes.
        assertFalse(page.isFinishing)
        // The next 500 ms let the ad close, which finishes the page.
        idle()
        assertTrue(page.isFinishing)
    }
}
