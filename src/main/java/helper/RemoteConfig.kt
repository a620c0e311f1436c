/*
 * Holds the app's remote settings in memory: ad deploys keyed by label, the server list, and a few
 * flags and strings. parseAds and parseVpns turn JSON text into lists, the setters replace the
 * held values, and the getters return whatever was last set.
 */
package helper

import com.calvofen.proxy.server.vpn.tool.bean.AdDeploy
import com.calvofen.proxy.server.vpn.tool.bean.VpnInfo
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Config values: the bundled defaults first, then the fetched ones (FireBaseManager.initRemote).
 * setAds and setVpns ignore an empty list, so text that does not parse keeps the current values.
 */
object RemoteConfig {
    /**
     * Replaced as a whole by setAds. Deploys already handed out stay with their holders, so
     * AdPageManager keeps its old one until its next requestAd.
     */
    private var ads = mapOf<String, AdDeploy>()
    private var vpns = listOf<VpnInfo>()
    private var vin = ""
    private var gpz = ""
    private var colors = 0 to 0
    private var nonOrganic = false

    /** A JSON array of {label, ids, switch, show, click}; empty when the text does not parse. */
    fun parseAds(json: String): List<AdDeploy> = parse(json) { o ->
        AdDeploy(o.getString("label")).apply {
            val array = o.getJSONArray("ids")
            ids = List(array.length()) { array.getString(it) }
            switch = o.getString("switch")
            // getInt also accepts a numeric string such as "3".
            show = o.getInt("show")
            click = o.getInt("click")
        }
    }

    /** A JSON array of {uid, host, name}; empty when the text does not parse. */
    fun parseVpns(json: String): List<VpnInfo> = parse(json) { o ->
        VpnInfo().apply {
            uid = o.getString("uid")
            host = o.getString("host")
            name = o.getString("name")
        }
    }

    /**
     * A missing key or a wrong type in any single item throws JSONException, so the whole list
     * comes back empty instead of only that item being dropped.
     */
    private fun <T> parse(json: String, item: (JSONObject) -> T): List<T> = try {
        val array = JSONArray(json)
        List(array.length()) { item(array.getJSONObject(it)) }
    } catch (e: JSONException) {
        emptyList()
    }

    /** The bundled vin: "0", the splash shows the app-open ad (see config.AdConfig). */
    fun parseVin() = "0"

    fun setAds(list: List<AdDeploy>) {
        // Labels are the keys, so when two deploys share a label the later one wins.
        if (list.isNotEmpty()) ads = list.associateBy { it.label }
    }

    fun setVpns(list: List<VpnInfo>) {
        if (list.isNotEmpty()) vpns = list
    }

    fun setVin(value: String) {
        vin = value
    }

    fun setGpz(value: String) {
        gpz = value
    }

    fun setColors(vcolor: Int, vvcolor: Int) {
        colors = vcolor to vvcolor
    }

    fun setNonOrganic(value: Boolean) {
        nonOrganic = value
    }

    /** The placement's deploy, one shared instance per placement until the next setAds. */
    fun getAd(placement: String): AdDeploy? = ads[placement]

    fun getVpns(): List<VpnInfo> = vpns

    fun getVin(): String = vin

    fun isNonOrganic(): Boolean = nonOrganic
}
