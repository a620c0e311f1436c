/*
 * Drives MainActivity and the screens it opens, including ProcessActivity, ResultActivity,
 * SpeedActivity, ProfilesActivity and WebActivity, under Robolectric. Time is advanced on the main
 * looper clock, and started activities are read from the application's recorded intents. VpnState,
 * the ProcessActivity step, the MainActivity timer and ColorApp.inBackground are static and
 * shared, so each test starts from a reset. AppTraffic replaces the per-uid counters of
 * TrafficStats for the speed test. The last test checks the timer text: it counts only while the
 * VPN runs and shows hours, minutes and seconds.
 */
package com.calvofen.proxy.server.vpn.tool.module.common

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.TrafficStats
import android.os.Looper
import android.text.format.Formatter
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import app.server.ui.ServerListAdapter
import app.server.ui.VpnDialogFragment
import app.server.ui.VpnState
import com.calvofen.proxy.server.vpn.tool.R
import com.calvofen.proxy.server.vpn.tool.base.ColorApp
import com.calvofen.proxy.server.vpn.tool.module.menu.WebActivity
import com.calvofen.proxy.server.vpn.tool.module.vpn.*
import com.github.shadowsocks.Core
import com.github.shadowsocks.bg.BaseService.State
import dialog.RateDialog
import org.json.JSONArray
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowVpnService
import java.time.Duration

/** This app's traffic as the speed test reads it (Robolectric reports none by itself). */
@Implements(TrafficStats::class)
class AppTraffic {
    companion object {
        /**
         * Static counters that the test raises to simulate traffic; they are never reset, so only
         * the change between readings is checked.
         */
        var tx = 0L
        var rx = 0L

        /**
         * The uid is ignored: every uid reports the same totals.
         */
        @JvmStatic @Implementation
        fun getUidTxBytes(uid: Int): Long = tx

        @JvmStatic @Implementation
        fun getUidRxBytes(uid: Int): Long = rx
    }
}

/** MainActivity's screen and the flows it starts, and the rule of its timer text. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The text as a plain String, for comparison.
     */
    private val TextView.shown get() = text.toString()

    @Before
    fun reset() {
        VpnState.stop()
        VpnState.setPending(false)
        VpnState.setReady(false)
        ProcessActivity.setStep(Steps.StepNone)
        MainActivity.resetTimer()
        ColorApp.inBackground = false
        while (shadowOf(app).nextStartedActivity != null) Unit
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun main(): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java).setup().also { idle(1000) }

    /** The next started activity that matches, skipping others. */
    private fun started(match: (Intent) -> Boolean): Intent {
        var intent = shadowOf(app).nextStartedActivity
        // Each read removes an intent from the record, so non-matching intents are discarded for
        // good.
        while (intent != null && !match(intent)) intent = shadowOf(app).nextStartedActivity
        assertNotNull("expected activity not started", intent)
        return intent!!
    }

    private fun <T : Activity> open(cls: Class<T>): T =
        Robolectric.buildActivity(cls, started { it.component?.className == cls.name }).setup().get()

    /** The process screen the main screen asked for runs its scan and step. */
    private fun runProcess(main: ActivityController<MainActivity>) {
        // Lets the main screen post its start of ProcessActivity; pausing it then mirrors the
        // process screen taking the foreground.
        idle(1000)
        main.pause()
        open(ProcessActivity::class.java)
        // Thirty seconds on the looper clock, enough for a scan and its step to finish.
        idle(30_000)
    }

    @Test
    fun mainScreenShowsStatusServerAndGuideUntilClosed() {
        // The second server, so the selected name differs from whatever the first one would show
        // by default.
        val server = helper.RemoteConfig.getVpns()[1]
        VpnState.select(server)
        val screen = main().get().binding.layoutMain
        assertEquals(app.getString(R.string.not_connected), screen.tvStatus.shown)
        assertEquals(server.name, screen.tvCountry.shown)
        assertEquals(View.VISIBLE, screen.layer1.visibility)
        screen.btnClose.performClick()
        assertEquals(View.GONE, screen.layer1.visibility)
        // Hidden for good: the next start shows no guide.
        assertEquals(View.GONE, main().get().binding.layoutMain.layer1.visibility)
    }

    @Test
    @Config(shadows = [AppTraffic::class])
    fun connectSpeedTestAndDisconnect() {
        val main = main()
        val screen = main.get().binding.layoutMain
        // Connect: the VPN consent screen first; once granted the core starts.
        val consent = Intent("com.android.vpndialogs.CONFIRM")
        // A non-null prepare result makes VpnService.prepare ask for consent, so the core must
        // stay Idle until the result arrives.
        ShadowVpnService.setPrepareResult(consent)
        screen.switchView.performClick()
        val asked = shadowOf(main.get()).nextStartedActivityForResult
        assertEquals(consent, asked.intent)
        assertEquals(State.Idle, Core.state)
        // A null prepare result means consent is already granted, so handling the result starts
        // the core.
        ShadowVpnService.setPrepareResult(null)
        main.pause()
        shadowOf(main.get()).receiveResult(asked.intent, Activity.RESULT_OK, null)
        main.resume()
        idle(100)
        assertEquals(State.Connected, Core.state)
        runProcess(main)
        assertEquals(app.getString(R.string.connection_succeed), open(ResultActivity::class.java).binding.tvResult.shown)
        main.resume()
        idle(1000)
        assertEquals(app.getString(R.string.connected), screen.tvStatus.shown)
        val time = screen.tvTimer.shown
        assertNotEquals("00:00:00", time)
        idle(1500)
        // The timer text must change within 1.5 s while connected.
        assertNotEquals(time, screen.tvTimer.shown)

        // Speed test: speed scan, then the rates of this app's traffic.
        screen.btnSpeed.performClick()
        runProcess(main)
        val speed = open(SpeedActivity::class.java).binding
        AppTraffic.tx += 300_000
        AppTraffic.rx += 1_500_000
        idle(3000)
        // The expected rates are the added bytes divided by the 3 s idle: 300_000 / 3 = 100_000 up
        // and 1_500_000 / 3 = 500_000 down, per second.
        assertEquals(Formatter.formatFileSize(app, 100_000) + "/s", speed.tvUpload.shown)
        assertEquals(Formatter.formatFileSize(app, 500_000) + "/s", speed.tvDownload.shown)

        // Disconnect: disconnect scan, core stops, failure page, timer reset.
        main.resume()
        idle(1000)
        screen.switchView.performClick()
        runProcess(main)
        assertEquals(State.Stopped, Core.state)
        // Disconnecting ends on the failure text.
        assertEquals(app.getString(R.string.connection_failed), open(ResultActivity::class.java).binding.tvResult.shown)
        main.resume()
        idle(1000)
        assertEquals(app.getString(R.string.not_connected), screen.tvStatus.shown)
        assertEquals("00:00:00", screen.tvTimer.shown)
    }

    @Test
    fun processLeftMidStepGoesOnWhenBack() {
        // The step is set directly, so the process screen starts in the middle of the speed scan
        // without the main screen.
        ProcessActivity.setStep(Steps.StepSpeedScan)
        val process = Robolectric.buildActivity(ProcessActivity::class.java).setup()
        idle(2000)
        // A pause and resume mid-scan must not lose the step: SpeedActivity still follows.
        process.pause()
        process.resume()
        idle(30_000)
        started { it.component?.className == SpeedActivity::class.java.name }
    }

    @Test
    fun serversButtonListsBundledServersAndTapSelects() {
        // The rows must list the bundled servers in file order.
        val bundled = JSONArray(app.assets.open("vpn_config.json").reader().readText())
        val names = List(bundled.length()) { bundled.getJSONObject(it).getString("name") }
        val main = main()
        main.get().binding.layoutMain.btnServers.performClick()
        idle(1000)
        main.pause()
        val profiles = open(ProfilesActivity::class.java)
        val rv = profiles.binding.rv
        rv.measure(0, 0)
        // Measuring and laying out makes the RecyclerView bind its holders; without this,
        // findViewHolderForAdapterPosition returns null.
        rv.layout(0, 0, 1080, 1920)
        val rows = List(rv.adapter!!.itemCount) {
            (rv.findViewHolderForAdapterPosition(it) as ServerListAdapter.Holder).binding.tvServer
        }
        assertEquals(names, rows.map { it.shown })
        rows[1].performClick()
        assertEquals(names[1], VpnState.getSelectedProfile()?.name)
        // Tapping a row both selects the server and closes the list.
        assertTrue(profiles.isFinishing)
        main.resume()
        idle(1000)
        assertEquals(names[1], main.get().binding.layoutMain.tvCountry.shown)
    }

    @Test
    fun drawerItemsOpenRateStoreAndPrivacy() {
        // A device with the store app.
        val store = ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity")
        shadowOf(app.packageManager).addActivityIfNotPresent(store)
        // The filter lets a market: VIEW intent resolve to the store activity, so the share intent
        // can name its package.
        shadowOf(app.packageManager).addIntentFilterForActivity(store, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("market")
        })
        val main = main().get()
        val nav = main.binding.layoutNav
        nav.btnRate.performClick()
        idle(500)
        // The rate dialog is found by its "rate" tag.
        assertTrue(main.supportFragmentManager.findFragmentByTag("rate") is RateDialog)
        nav.btnShare.performClick()
        val share = started { it.action == Intent.ACTION_VIEW }
        assertEquals("market://details?id=${app.packageName}", share.dataString)
        assertEquals(store.packageName, share.`package`)
        nav.btnPrivacy.performClick()
        val web = open(WebActivity::class.java)
        val page = shadowOf(web.binding.webview)
        assertEquals(app.getString(R.string.privacy_url), page.lastLoadedUrl)
        // A link followed inside the page: back returns to the privacy page, then leaves.
        page.pushEntryToHistory(page.lastLoadedUrl)
        // Two history entries give the WebView somewhere to go back to, so the first back press
        // calls goBack instead of finishing.
        page.pushEntryToHistory(page.lastLoadedUrl + "#terms")
        web.onBackPressedDispatcher.onBackPressed()
        assertEquals(1, page.goBackInvocations)
        assertFalse(web.isFinishing)
        web.onBackPressedDispatcher.onBackPressed()
        assertTrue(web.isFinishing)
        idle(500)
    }

    @Test
    fun reminderDialogAfterIdleStartsConnect() {
        ShadowVpnService.setPrepareResult(null)
        val main = main().get()
        idle(25_000)
        // No reminder yet after 25 s.
        assertNull(main.supportFragmentManager.findFragmentByTag("vpn"))
        // By 31 s the reminder is showing, so it appears between 25 s and 31 s of idling.
        idle(6_000)
        val dialog = main.supportFragmentManager.findFragmentByTag("vpn") as VpnDialogFragment
        assertTrue(dialog.requireDialog().isShowing)
        dialog.requireView().findViewById<View>(R.id.btn_submit)!!.performClick()
        idle(1000)
        assertEquals(State.Connected, Core.state)
        started { it.component?.className == ProcessActivity::class.java.name }
        // The dialog's connect leaves ProcessActivity on the connect scan step.
        assertEquals(Steps.StepConnectScan, ProcessActivity.getStep())
    }

    @Test
    fun timerTextCountsOnlyWhileRunning() {
        val text = MainActivity.getTimerText()
        // Not connected, so the text stays at zero.
        MainActivity.startTimerIfConnected()
        idle(2000)
        assertEquals("00:00:00", text.value)
        VpnState.start()
        MainActivity.startTimerIfConnected()
        // Every text shown, one per tick (other screens' redraws may make ticks a little late here).
        val shown = mutableListOf<String>()
        val record = Observer<String> { shown += it }
        text.observeForever(record)
        // 3,800,000 ms is about 63 minutes. Each index is a count of seconds, because one text is
        // shown per tick: 3725 s = 1 h 2 min 5 s, which gives 01:02:05.
        idle(3_800_000)
        text.removeObserver(record)
        assertEquals(listOf("00:00:00", "00:00:01", "00:01:00", "01:02:05"), listOf(0, 1, 60, 3725).map { shown[it] })
        // A new start restarts from zero with a single ticker.
        MainActivity.startTimerIfConnected()
        assertEquals("00:00:00", text.value)
        idle(2500)
        // Two seconds after 2.5 s of idling; a second ticker would have pushed the count higher.
        assertEquals("00:00:02", text.value)
        // Stops the ticker so it does not run into later tests.
        MainActivity.resetTimer()
    }
}
