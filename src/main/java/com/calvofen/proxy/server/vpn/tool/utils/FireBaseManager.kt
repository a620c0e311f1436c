package com.calvofen.proxy.server.vpn.tool.utils

import analytics.events.AdTrackingParams
import android.content.Context
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.calvofen.proxy.server.vpn.tool.R
import com.calvofen.proxy.server.vpn.tool.base.ColorApp
import com.calvofen.tba.ColorTba
import helper.RemoteConfig
import x8.d_2

object FireBaseManager {

    fun init(context: Context) {
        d_2.p(context)
        fetchInstallReferrer(context)
        initRemote()
    }

    fun fetchInstallReferrer(context: Context) {
        val client = InstallReferrerClient.newBuilder(context).a()
        // The connection is asynchronous; the handler keeps the client so it can read the details
        // once setup finishes.
        client.startConnection(InstallReferrerHandler(client))
    }

    fun initRemote() {
        val remote = pa.a_2.b(ia.a_2.a).also {
            it.r(pa.a_2.c {
                d(1L)
            })
        }
        // Bundled defaults until the remote values arrive
        with(RemoteConfig) {
            // These are set synchronously, so RemoteConfig has values before any fetch completes.
            setAds(parseAds(ColorApp.instance.getString(R.string.ad_assets).readAsset()))
            setVpns(parseVpns(ColorApp.instance.getString(R.string.vpn_assets).readAsset()))
            setVin(parseVin())
        }
        // Remote values replace the bundled ones only when its.o() is true; otherwise the defaults
        // stay in place.
        remote.h().c { its ->
            if (its.o()) {
                RemoteConfig.setAds(pa.a_2.a(remote, "ads_113").b())
                RemoteConfig.setVpns(pa.a_2.a(remote, "vpns").b())
                RemoteConfig.setVin(pa.a_2.a(remote, "vin").b())
                // gpz and the colors have no bundled default above and are set only from the
                // remote values.
                RemoteConfig.setGpz(pa.a_2.a(remote, "gpz").b())
                RemoteConfig.setColors(
                    pa.a_2.a(remote, "vcolor").a().toInt(),
                    pa.a_2.a(remote, "vvcolor").a().toInt()
                )
            }
        }
    }

    class InstallReferrerHandler(
        val client: InstallReferrerClient
    ) : InstallReferrerStateListener {
        override fun onInstallReferrerSetupFinished(state: Int) {
            // Any other setup result is ignored without tracking or a retry.
            if (state == InstallReferrerClient.InstallReferrerResponse.OK) {
                try {
                    val referrer = client.a()?.c()
                    // A null referrer matches none of these, so it counts as organic.
                    RemoteConfig.setNonOrganic(
                        referrer?.contains("fb4a") == true
                                || referrer?.contains("gclid") == true
                                || referrer?.contains("not%20set") == true
                                || referrer?.contains("youtubeads") == true
                                || referrer?.contains("bytedance") == true
                                || referrer?.contains("adjust") == true
                    )
                    val packageInfo = ColorApp.instance.packageManager
                        .getPackageInfo(ColorApp.instance.packageName, 0x01)
                    // The install and update times come from this app's own package info.
                    ColorTba.trackImmediately(
                        AdTrackingParams.buildEventParams(
                            referrer,
                            client.a()?.d(),
                            client.a()?.e(),
                            client.a()?.a(),
                            client.a()?.f(),
                            client.a()?.b(),
                            packageInfo.firstInstallTime,
                            packageInfo.lastUpdateTime
                        ),
                        true
                    )
                } catch (e: Exception) {
                }
            }
        }

        /**
         * A disconnect is not followed by a reconnect.
         */
        override fun onInstallReferrerServiceDisconnected() {}
    }
}
