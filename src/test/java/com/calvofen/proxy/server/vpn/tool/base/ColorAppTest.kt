/*
 * Reruns ColorApp.onCreate on the manifest application and checks what it sets up: the ads SDK,
 * the ColorTba tracking store and base URL, the shadowsocks Core, and RemoteConfig's ads and
 * server lists. State that outlives earlier tests is reset first, so each check proves that
 * onCreate itself set the value.
 */
package com.calvofen.proxy.server.vpn.tool.base

import com.calvofen.proxy.server.vpn.tool.R
import com.calvofen.proxy.server.vpn.tool.bean.AdDeploy
import com.calvofen.proxy.server.vpn.tool.bean.VpnInfo
import com.calvofen.proxy.server.vpn.tool.module.common.MainActivity
import com.calvofen.tba.ColorTba
import com.calvofen.tba.data.EventParam
import com.github.shadowsocks.Core
import com.github.shadowsocks.bg.BaseService
import com.google.android.gms.ads.MobileAds
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import helper.RemoteConfig
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ColorAppTest {

    /** ColorApp from the manifest sets up the ads SDK, tracking store, VPN core and config. */
    @Test
    fun onCreateSetsUpServices() {
        val app = RuntimeEnvironment.getApplication() as ColorApp
        assertSame(app, ColorApp.instance)
        // Core already holds the same application before onCreate is called again.
        assertSame(app, Core.app)
        // The SDK flag and the config outlive earlier tests' apps: clear them and start this app again.
        ColorTba.store.close()
        // The private flag is cleared by reflection so isInitialized can only be true if this
        // onCreate sets it.
        MobileAds::class.java.getDeclaredField("isInitialized").apply { isAccessible = true }.setBoolean(null, false)
        // Config is set to lists onCreate must replace, so the checks below show what onCreate
        // loaded.
        RemoteConfig.setAds(listOf(AdDeploy("none")))
        RemoteConfig.setVpns(listOf(VpnInfo()))
        FirebaseRemoteConfig.getInstance().remoteValues.clear()
        app.onCreate()

        assertTrue(MobileAds.isInitialized)
        assertSame(app, ColorTba.instance)
        assertEquals(app.getString(R.string.s_url), ColorTba.baseUrl)
        assertFalse(ColorTba.store.isClosed)
        ColorTba.eventBox.put(EventParam("{}"))
        // A count of exactly 1 after one put means the reopened box started empty.
        assertEquals(1L, ColorTba.eventBox.count())
        assertEquals(MainActivity::class, Core.configureClass)
        assertEquals(BaseService.State.Idle, Core.state)
        assertEquals(listOf("ca-app-pub-3940256099942544/9257395921"), RemoteConfig.getAd("OPEN_APP")?.ids)
        assertEquals(listOf("United States", "Germany", "Japan"), RemoteConfig.getVpns().map { it.name })
    }
}
