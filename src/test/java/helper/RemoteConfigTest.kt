/*
 * Checks how RemoteConfig takes ad slots, VPN servers and vin. After FireBaseManager.initRemote
 * the bundled values answer at once. Once the main looper runs the fetch, each remote key that
 * parses replaces its bundled value, and keys that don't parse keep theirs. The remote map is
 * filled before initRemote and cleared after each test.
 */
package helper

import android.os.Looper
import com.calvofen.proxy.server.vpn.tool.utils.FireBaseManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Bundled config first; fetched values replace it only when the fetch succeeds and parses. */
@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest {
    private val remote = FirebaseRemoteConfig.getInstance().remoteValues
    private val bundledHomeIds = listOf("ca-app-pub-3940256099942544/2247696110")
    private val bundledServers = listOf("United States", "Germany", "Japan")

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun servers() = RemoteConfig.getVpns().map { it.name }

    /**
     * The FirebaseRemoteConfig instance outlives a test, so values set here would otherwise reach
     * the next one.
     */
    @After
    fun clearRemote() = remote.clear()

    @Test
    fun fetchedValuesReplaceBundledDefaults() {
        remote["ads_113"] = """[{"label":"NA_HOME","ids":["r0","r1"],"switch":"off","show":3,"click":1}]"""
        remote["vpns"] = """[{"uid":"fr-1","host":"fr.example.org","name":"France"}]"""
        remote["vin"] = "1"
        FireBaseManager.initRemote()
        // Bundled values are in place before the fetch answers.
        assertEquals(bundledHomeIds, RemoteConfig.getAd("NA_HOME")!!.ids)
        assertEquals(bundledServers, servers())
        assertEquals("0", RemoteConfig.getVin())
        // A second of main-looper time lets the fetch finish and its values apply.
        idle()
        val home = RemoteConfig.getAd("NA_HOME")!!
        assertEquals(listOf("r0", "r1"), home.ids)
        assertEquals(listOf("off", 3, 1), listOf(home.switch, home.show, home.click))
        assertEquals(listOf("France"), servers())
        assertEquals("1", RemoteConfig.getVin())
    }

    @Test
    fun failedFetchOrMalformedRemoteKeepsBundled() {
        FireBaseManager.initRemote()
        idle()
        assertEquals(bundledHomeIds, RemoteConfig.getAd("NA_HOME")!!.ids)
        assertEquals(bundledServers, servers())

        // An ad entry without switch, show and click and a vpns value that is not JSON both leave
        // the bundled ads and servers. vin still applies, so each key is judged on its own.
        remote["ads_113"] = """[{"label":"NA_HOME","ids":["r0"]}]"""
        remote["vpns"] = "not json"
        remote["vin"] = "1"
        FireBaseManager.initRemote()
        idle()
        assertEquals(bundledHomeIds, RemoteConfig.getAd("NA_HOME")!!.ids)
        assertEquals(bundledServers, servers())
        assertEquals("1", RemoteConfig.getVin())
    }
}
