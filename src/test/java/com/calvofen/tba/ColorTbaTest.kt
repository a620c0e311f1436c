/*
 * Checks ColorTba's upload queue against a MockWebServer. Events stored locally are posted as one
 * JSON array and removed after a 200, or kept with a raised failCount after an error. Rows are
 * chosen by age, failures and batch size, and install events go up only once. Deletion and failure
 * counting follow the response off the test thread, so the tests poll eventBox.
 */
package com.calvofen.tba

import android.provider.Settings
import com.calvofen.tba.data.EventParam
import install.InstallState
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetAddress
import java.util.concurrent.TimeUnit

/** Event tracking and its rules: stored events go up to the tracking server, a MockWebServer here. */
@RunWith(RobolectricTestRunner::class)
class ColorTbaTest {
    private val server = MockWebServer()

    @Before
    fun setUp() {
        // ANDROID_ID becomes the sunshade query parameter of every upload, as the path assertion
        // below shows.
        Settings.Secure.putString(ColorTba.instance.contentResolver, Settings.Secure.ANDROID_ID, "dev-1")
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        ColorTba.baseUrl = server.url("/").toString()
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * Polls for up to 100 × 50 ms = 5 s and fails the test if check never holds.
     */
    private fun waitFor(what: String, check: () -> Boolean) {
        repeat(100) { if (check()) return; Thread.sleep(50) }
        fail("timed out waiting for $what")
    }

    private fun names(body: JSONArray) = List(body.length()) { body.getJSONObject(it).getString("event") }

    /**
     * Waits up to 5 s for the next upload and lists its event names; if no request comes, the !!
     * throws.
     */
    private fun sentNames() = names(JSONArray(server.takeRequest(5, TimeUnit.SECONDS)!!.body.readUtf8()))

    @Test
    fun flushPostsStoredEventsAndKeepsFailedOnes() {
        server.enqueue(MockResponse())
        ColorTba.trackEventLocal(mapOf("event" to "a", "n" to 1))
        ColorTba.trackEventLocal(mapOf("event" to "b", "n" to 2))
        val before = System.currentTimeMillis()
        ColorTba.flushNow()
        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("POST", request.method)
        assertEquals("/?sunshade=dev-1", request.path)
        // The dressy header carries the send time in epoch milliseconds.
        assertTrue(request.getHeader("dressy")!!.toLong() in before..System.currentTimeMillis())
        val body = JSONArray(request.body.readUtf8())
        assertEquals(setOf("a1", "b2"), List(2) { body.getJSONObject(it).run { getString("event") + getInt("n") } }.toSet())
        waitFor("rows removed after 200") { ColorTba.eventBox.count() == 0L }

        server.enqueue(MockResponse().setResponseCode(500))
        ColorTba.trackEventLocal(mapOf("event" to "c"))
        ColorTba.flushNow()
        assertEquals(listOf("c"), sentNames())
        // A 500 response keeps the row and counts one failure against it.
        waitFor("failCount 1 after 500") { ColorTba.eventBox.all.single().failCount == 1 }
    }

    @Test
    fun batchTakesTwentyOldestRecentEventsUnderTwoFailures() {
        val now = System.currentTimeMillis()
        fun put(name: String, date: Long, fails: Int = 0) = ColorTba.eventBox.put(
            EventParam(JSONObject(mapOf("event" to name)).toString()).apply { this.date = date; failCount = fails }
        )
        // An age of three days or two failures each keep a row out. Of the 22 recent rows only the
        // 20 oldest go out: e0 to e19, dated 30 s to 11 s ago.
        put("old", now - 3 * 24 * 3600_000L)
        put("failed", now - 60_000, fails = 2)
        repeat(22) { put("e$it", now - 30_000 + it * 1000L) }
        server.enqueue(MockResponse())
        ColorTba.flushNow()
        assertEquals(List(20) { "e$it" }, sentNames())
        waitFor("sent rows removed") { ColorTba.eventBox.count() == 4L }
        val left = ColorTba.eventBox.all.map { JSONObject(it.paramString).getString("event") }
        assertEquals(setOf("old", "failed", "e20", "e21"), left.toSet())
    }

    @Test
    fun reportedInstallEventIsNotUploadedAgain() {
        val install = mapOf("event" to "install")
        server.enqueue(MockResponse().setResponseCode(500))
        ColorTba.trackImmediately(install, true)
        // A failed immediate install send is kept in eventBox as an install row.
        assertEquals(listOf("install"), sentNames())
        waitFor("failed install kept") { ColorTba.eventBox.all.singleOrNull()?.isInstall == true }
        server.enqueue(MockResponse())
        ColorTba.trackImmediately(install, true)
        assertEquals(listOf("install"), sentNames())
        waitFor("install marked") { InstallState.isInstalled() }

        // The stored install row is skipped, not the events behind it, and is removed with them.
        server.enqueue(MockResponse())
        ColorTba.trackEventLocal(mapOf("event" to "a"))
        ColorTba.trackEventLocal(mapOf("event" to "b"))
        ColorTba.flushNow()
        assertEquals(setOf("a", "b"), sentNames().toSet())
        waitFor("batch removed") { ColorTba.eventBox.count() == 0L }

        ColorTba.trackImmediately(install, true)
        // Once installed, a further install send makes no request within 500 ms.
        assertNull(server.takeRequest(500, TimeUnit.MILLISECONDS))
    }
}
