/*
 * Starts Firebase, then begins two asynchronous paths. One reads the Play install referrer to mark
 * non-organic installs and send an install event. The other loads ad, VPN and related settings
 * into RemoteConfig, first from bundled assets and then from Firebase Remote Config. Both paths
 * deliver results only through callbacks, so the values they set arrive after init has returned.
 */
package com.calvofen.proxy.server.vpn.tool.utils

import analytics.events.AdTrackingParams
import android.content.Context
import android.content.pm.PackageManager
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.calvofen.proxy.server.vpn.tool.R
import com.calvofen.proxy.server.vpn.tool.base.ColorApp
import com.calvofen.tba.ColorTba
import helper.RemoteConfig
import com.google.firebase.FirebaseApp
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.get
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings

object FireBaseManager {

    fun init(context: Context) {
        // Remote Config uses the default Firebase app, so the app is created before initRemote
        // runs.
        FirebaseApp.initializeApp(context)
        fetchInstallReferrer(context)
        initRemote()
    }

    fun fetchInstallReferrer(context: Context) {
        val client = InstallReferrerClient.newBuilder(context).build()
        // The client is handed to its own listener, which reads the referrer from it and ends the
        // connection once setup finishes.
        client.startConnection(InstallReferrerHandler(client))
    }

    fun initRemote() {
        val remote = Firebase.remoteConfig.also {
            it.setConfigSettingsAsync(remoteConfigSettings {
                // With a one-second minimum interval, each fetchAndActivate fetches fresh values
                // unless a fetch finished within the last second.
                minimumFetchIntervalInSeconds = 1L
            })
        }
        // Bundled defaults until the remote values arrive
        with(RemoteConfig) {
            // Only ads, vpns and vin get bundled defaults. gpz and the two colours are set only
            // from a successful fetch.
            setAds(parseAds(readAsset(ColorApp.instance.getString(R.string.ad_assets))))
            setVpns(parseVpns(readAsset(ColorApp.instance.getString(R.string.vpn_assets))))
            setVin(parseVin())
        }
        // Remote values replace the bundled ones only when the fetch succeeds; otherwise the defaults
        // stay in place.
        remote.fetchAndActivate().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                RemoteConfig.setAds(RemoteConfig.parseAds(remote["ads_113"].asString()))
                RemoteConfig.setVpns(RemoteConfig.parseVpns(remote["vpns"].asString()))
                RemoteConfig.setVin(remote["vin"].asString())
                RemoteConfig.setGpz(remote["gpz"].asString())
                // Both colours are read as longs and narrowed with toInt, which keeps only the low
                // 32 bits.
                RemoteConfig.setColors(
                    remote["vcolor"].asLong().toInt(),
                    remote["vvcolor"].asLong().toInt()
                )
            }
        }
    }

    /**
     * The listener keeps the client it was registered on, because the setup callback receives only
     * a status code.
     */
    class InstallReferrerHandler(
        val client: InstallReferrerClient
    ) : InstallReferrerStateListener {
        override fun onInstallReferrerSetupFinished(state: Int) {
            // Details are read only on an OK status. Any other status skips straight to ending the
            // connection.
            if (state == InstallReferrerClient.InstallReferrerResponse.OK) {
                // Any exception thrown while reading or tracking is caught and dropped, so
                // endConnection is still reached.
                try {
                    val referrer = client.installReferrer?.installReferrer
                    // The install counts as non-organic when the referrer contains any listed
                    // marker. For example, "utm_source=x&gclid=abc" gives true, while a null
                    // referrer makes every check false.
                    RemoteConfig.setNonOrganic(
                        referrer?.contains("fb4a") == true
                                || referrer?.contains("gclid") == true
                                || referrer?.contains("not%20set") == true
                                || referrer?.contains("youtubeads") == true
                                || referrer?.contains("bytedance") == true
                                || referrer?.contains("adjust") == true
                    )
                    val packageInfo = ColorApp.instance.packageManager
                        .getPackageInfo(ColorApp.instance.packageName, PackageManager.GET_ACTIVITIES)
                    // The referrer fields and the package's first-install and last-update times go
                    // into one event, sent with true as the second argument.
                    ColorTba.trackImmediately(
                        AdTrackingParams.INSTANCE.buildEventParams(
                            referrer,
                            client.installReferrer?.installVersion,
                            client.installReferrer?.referrerClickTimestampSeconds,
                            client.installReferrer?.installBeginTimestampSeconds,
                            client.installReferrer?.referrerClickTimestampServerSeconds,
                            client.installReferrer?.installBeginTimestampServerSeconds,
                            packageInfo.firstInstallTime,
                            packageInfo.lastUpdateTime
                        ),
                        true
                    )
                } catch (e: Exception) {
                }
            }
            // Setup has finished and the details are read, so the connection is ended.
            client.endConnection()
        }

        /**
         * A lost service connection is ignored, and no reconnect is attempted.
         */
        override fun onInstallReferrerServiceDisconnected() {}
    }
}
