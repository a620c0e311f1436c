/*
 * Builds each tracking payload through AdTrackingParams and parses it back into a JSONObject, so
 * the checks run against the JSON the app sends. The first test sets the device id, then checks
 * the device, event, URL, header and query values that come from it. The second test checks key
 * names and order in every nested object, and the defaults used when referrer details are null.
 * Both tests share the one AdTrackingParams instance and the running application.
 */
package analytics.events

import android.provider.Settings
import com.calvofen.proxy.server.vpn.tool.base.ColorApp
import com.calvofen.tba.ColorTba
import device.AttributionInfo
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Locale

/** The tracking payloads as the app sends them (JSONObject of the maps), url, headers, query. */
@RunWith(RobolectricTestRunner::class)
class AdTrackingParamsTest {
    private val params = AdTrackingParams.INSTANCE
    /**
     * A getter rather than a stored value, so it reads ColorApp.instance at the time of use and
     * not when the test object is built.
     */
    private val app get() = ColorApp.instance

    /**
     * The key lists are compared with list equality, which counts order, so these checks hold only
     * while keys come back in the order the payload inserted them.
     */
    private fun keys(o: JSONObject) = o.keys().asSequence().toList()
    /**
     * Keeps the order of the given keys, and JSONObject.get throws when a key is absent, so a
     * missing key fails the test instead of yielding null.
     */
    private fun JSONObject.values(vararg keys: String) = keys.map { get(it) }

    @Test
    fun payloadsCarryDeviceAndEventValues() {
        // Set before any payload is built, so "dev-1" is the id every payload below must carry.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "dev-1")
        val id = AttributionInfo.getAttributionId()
        // Lower bound for the "dressy" timestamps checked further down in the payload, URL and
        // headers.
        val before = System.currentTimeMillis()
        // The value 15_000 comes back as the Long 15000 under "pr", and "USD" appears under
        // "oboist" although it is never passed in.
        val ad = JSONObject(params.buildAdEvent(15_000, "ad-id", "NA_HOME", "native", "PRECISE", "1.1.1.1", "2.2.2.2"))
        assertEquals(listOf("dev-1", Locale.getDefault().toString(), app.packageName), ad.getJSONObject("even").values("guenther", "sonic", "blest"))
        assertEquals(id, ad.getJSONObject("egret").getString("timex"))
        assertTrue(ad.getJSONObject("egret").getLong("dressy") >= before)
        assertEquals(listOf(id, "dev-1"), ad.getJSONObject("involve").values("zs", "sunshade"))
        assertEquals(
            listOf(15_000L, "USD", "ad-id", "NA_HOME", "native", "PRECISE", "1.1.1.1", "2.2.2.2"),
            ad.getJSONObject("chimney").values("pr", "oboist", "somerset", "useful", "niobium", "teresa", "bulk", "parson")
        )

        val beech = JSONObject(params.buildEventParams("ref=1", "2.1", 11, 12, 13, 14, 15, 16)).getJSONObject("beech")
        // The "fide" value is expected to be "build/" followed by this version code.
        val versionCode = app.packageManager.getPackageInfo(app.packageName, 0).longVersionCode
        assertEquals(listOf("build/$versionCode", "therell", "ref=1", "2.1"), beech.values("fide", "robinson", "pollux", "lamb"))
        assertTrue(beech.getString("la").isNotEmpty())
        assertEquals((11L..16L).toList(), beech.values("joyride", "fifteen", "locus", "holiday", "decisive", "olivia"))

        val empty = JSONObject(params.buildEmptyParams())
        // The empty payload is the three base objects plus an "alkaloid" object with no entries.
        assertEquals(listOf("even", "egret", "involve", "alkaloid"), keys(empty))
        assertEquals(0, empty.getJSONObject("alkaloid").length())

        val url = params.buildTrackingUrl().toHttpUrl()
        // Clearing the query leaves only scheme, host and path for comparison.
        assertEquals("https://api.example/joshua/saffron/cinnabar/gradate", url.newBuilder().query(null).build().toString())
        // queryParameter returns null for an absent name, so a missing parameter fails this list
        // comparison.
        assertEquals(listOf(id, app.packageName, "vinci", ColorTba.gaid), listOf("zs", "blest", "less", "ideolect").map(url::queryParameter))
        assertTrue(url.queryParameter("dressy")!!.toLong() >= before)
        assertTrue(params.buildHeaders()["dressy"]!!.toLong() >= before)
        assertEquals("?sunshade=dev-1", params.buildQueryString())
    }

    @Test
    fun payloadKeysAndDefaults() {
        val base = JSONObject(params.buildBaseParams())
        assertEquals(listOf("even", "egret", "involve"), keys(base))
        assertEquals(listOf("guenther", "less", "sonic", "blest", "rubbery"), keys(base.getJSONObject("even")))
        assertEquals(listOf("dressy", "dianne", "cement", "road", "timex"), keys(base.getJSONObject("egret")))
        assertEquals(listOf("zs", "ideolect", "bathurst", "gosling", "sunshade"), keys(base.getJSONObject("involve")))
        assertEquals(
            listOf("pr", "oboist", "litton", "vernal", "somerset", "useful", "cowpox", "bullhide", "niobium", "teresa", "bulk", "parson"),
            keys(JSONObject(params.buildAdEvent(1, "i", "t", "f", "p", "s", "v")).getJSONObject("chimney"))
        )
        // A referrer without details: nulls become "" and 0, no key is missing.
        val beech = JSONObject(params.buildEventParams(null, null, null, null, null, null, 5, 6)).getJSONObject("beech")
        assertEquals(
            listOf("fide", "robinson", "la", "pollux", "lamb", "joyride", "fifteen", "locus", "holiday", "decisive", "olivia"),
            keys(beech)
        )
        assertEquals(listOf("", "", 0L, 0L, 0L, 0L), beech.values("pollux", "lamb", "joyride", "fifteen", "locus", "holiday"))
    }
}
