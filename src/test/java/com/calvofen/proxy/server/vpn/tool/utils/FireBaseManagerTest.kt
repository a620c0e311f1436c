/*
 * Calls FireBaseManager's InstallReferrerHandler directly with a fake referrer client. It checks
 * two outcomes: the organic/non-organic flag that RemoteConfig takes from the referrer string, and
 * a single install upload to a MockWebServer acting as the tracking server. The upload's effects
 * land off the test thread, so the test waits on the server and on InstallState.
 */
package com.calvofen.proxy.server.vpn.tool.utils

import android.os.Bundle
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.calvofen.proxy.server.vpn.tool.base.ColorApp
import com.calvofen.tba.ColorTba
import helper.RemoteConfig
import install.InstallState
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetAddress
import java.util.concurrent.TimeUnit

/** The install referrer decides organic / non-organic and sends the install event once. */
@RunWith(RobolectricTestRunner::class)
class FireBaseManagerTest {
    private val server = MockWebServer()

    @Before
    fun setUp() {
        // Port 0 lets the system pick a free port, and ColorTba is then pointed at this server.
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        ColorTba.baseUrl = server.url("/").toString()
    }

    @After
    fun tearDown() = server.shutdown()

    /** A referrer client as the Play Store would answer it. */
    private fun client(referrer: String?) = object : InstallReferrerClient() {
        override fun isReady() = true
        override fun startConnection(listener: InstallReferrerStateListener) {}
        override fun endConnection() {}
        override fun getInstallReferrer() = ReferrerDetails(Bundle().apply {
            putString("install_referrer", referrer)
            putString("install_version", "2.1")
            putLong("referrer_click_timestamp_seconds", 11)
            putLong("install_begin_timestamp_seconds", 12)
            putLong("referrer_click_timestamp_server_seconds", 13)
            putLong("install_begin_timestamp_server_seconds", 14)
        })
    }

    /**
     * Skips startConnection and gives the handler the response code at once, as the referrer
     * service would once connected.
     */
    private fun finish(referrer: String?, state: Int = InstallReferrerResponse.OK) =
        FireBaseManager.InstallReferrerHandler(client(referrer)).onInstallReferrerSetupFinished(state)

    @Test
    fun referrerSendsInstallEventOnce() {
        // The flag starts non-organic, so the assertion below shows that an organic referrer
        // actively clears it.
        RemoteConfig.setNonOrganic(true)
        server.enqueue(MockResponse())
        finish("utm_source=google-play&utm_medium=organic")
        assertFalse(RemoteConfig.isNonOrganic())
        val body = JSONArray(server.takeRequest(5, TimeUnit.SECONDS)!!.body.readUtf8())
        val beech = body.getJSONObject(0).getJSONObject("beech")
        // In order, the beech fields carry the referrer string, the install version and the four
        // timestamps 11 to 14 from the fake client.
        assertEquals(
            listOf("utm_source=google-play&utm_medium=organic", "2.1", 11, 12, 13, 14),
            listOf("pollux", "lamb", "joyride", "fifteen", "locus", "holiday").map(beech::get)
        )
        val info = ColorApp.instance.run { packageManager.getPackageInfo(packageName, 0) }
        assertEquals(listOf(info.firstInstallTime, info.lastUpdateTime), listOf("decisive", "olivia").map(beech::getLong))
        // The installed mark arrives asynchronously, so this polls for up to 100 × 50 ms = 5 s.
        repeat(100) { if (!InstallState.isInstalled()) Thread.sleep(50) }
        assertTrue(InstallState.isInstalled())

        // The app is already installed here, so a non-organic referrer still sets the flag but
        // sends no second request.
        finish("gclid=abc")
        assertTrue(RemoteConfig.isNonOrganic())
        assertNull(server.takeRequest(500, TimeUnit.MILLISECONDS))
    }

    @Test
    fun nonOrganicMarkers() {
        InstallState.markInstalled() // no uploads here
        for (marker in listOf("fb4a", "gclid", "not%20set", "youtubeads", "bytedance", "adjust")) {
            RemoteConfig.setNonOrganic(false)
            finish("utm_source=$marker&utm_medium=cpc")
            assertTrue(marker, RemoteConfig.isNonOrganic())
        }
        finish(null)
        assertFalse(RemoteConfig.isNonOrganic())
        // A failed setup code ignores the referrer, so the flag stays as finish(null) left it.
        finish("gclid=abc", InstallReferrerResponse.SERVICE_UNAVAILABLE)
        assertFalse(RemoteConfig.isNonOrganic())
    }
}
