/*
 * Sets up the process at launch and follows the app's foreground and background state through
 * activity lifecycle callbacks. A counter of started activities finds the moment the app leaves or
 * comes back. Leaving schedules an optional VPN idle stop and flushes ColorTba. Coming back
 * cancels that stop and may reopen SplashActivity. Destroying MainActivity, or destroying
 * SplashActivity while nothing is started, stops the VPN and ends every listed app process. Ads,
 * IP lookup and ColorTba start only in the main process; Core, the callbacks and FireBaseManager
 * start in every process.
 */
package com.calvofen.proxy.server.vpn.tool.base

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import autostop.AutoStop
import com.calvofen.proxy.server.vpn.tool.R
import com.calvofen.proxy.server.vpn.tool.module.common.MainActivity
import com.calvofen.proxy.server.vpn.tool.module.common.SplashActivity
import com.calvofen.proxy.server.vpn.tool.utils.FireBaseManager
import com.calvofen.proxy.server.vpn.tool.utils.getPublicIp
import com.calvofen.tba.ColorTba
import com.github.shadowsocks.Core
import com.google.android.gms.ads.AdActivity
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.server.ui.VpnState
import kotlin.properties.Delegates
import kotlin.system.exitProcess

class ColorApp : Application() {

    companion object {
        /**
         * Reading this before onCreate assigns it throws an IllegalStateException.
         */
        var instance: ColorApp by Delegates.notNull()
        var inBackground = false
        /**
         * Setting this to false skips the splash for only one return to the foreground, because
         * the start callback sets it back to true.
         */
        var shouldShowSplash = true
        var ipAddress: String = ""

        /**
         * Each call launches on a new IO scope; ipAddress keeps its old value until getPublicIp
         * returns.
         */
        fun updateIp() {
            CoroutineScope(Dispatchers.IO).launch {
                ipAddress = getPublicIp()
            }
        }
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * This does nothing unless VpnState reports running, so a task that fires after the VPN has
     * already stopped is harmless.
     */
    private val idleStopTask = Runnable {
        if (VpnState.isRunning()) {
            Core.stopService()
            VpnState.stop()
            AutoStop.onStopped()
        }
    }

    private fun scheduleIdleStop() {
        // A null delay from AutoStop means no idle stop is scheduled.
        val delay = AutoStop.delayMillis() ?: return
        mainHandler.postDelayed(idleStopTask, delay)
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        // Main-process-only setup; the advertising-id lambda falls back to an empty string on any
        // Throwable.
        if (isMainProcess()) {
            MobileAds.initialize(this)
            updateIp()
            ColorTba.init(this, getString(R.string.s_url)) {
                try {
                    AdvertisingIdClient.getAdvertisingIdInfo(this).id.toString()
                } catch (_: Throwable) {
                    ""
                }
            }
        }
        // These three run in every process, not only the main one.
        Core.init(this, R.drawable.ic_notify, MainActivity::class)
        registerLifecycleCallbacks()
        FireBaseManager.init(this)
    }

    fun isMainProcess(): Boolean {
        val pid = android.os.Process.myPid()
        // If no running process matches this pid, the name is empty and the check returns false.
        val processName =
            (getSystemService(ACTIVITY_SERVICE) as ActivityManager).runningAppProcesses.firstOrNull { it.pid == pid }?.processName
                ?: ""
        return packageName == processName
    }

    private fun killAllProcesses() {
        val myPid = android.os.Process.myPid()
        val activityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val processes = activityManager.runningAppProcesses
        // Other listed processes are killed first, then this one; exitProcess follows the
        // self-kill.
        for (i in processes) {
            if (i.pid != myPid) {
                android.os.Process.killProcess(i.pid)
            }
        }
        android.os.Process.killProcess(myPid)
        exitProcess(0)
    }

    fun registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

            // The counter goes from 0 to 1 when the app comes to the foreground, and falls to 0 or
            // below when it leaves.
            private var startedCount = 0
            override fun onActivityStarted(activity: Activity) {
                // Any start cancels a pending idle stop, so coming back within the AutoStop delay
                // keeps the VPN running.
                mainHandler.removeCallbacks(idleStopTask)
                if (++startedCount == 1) {
                    if (inBackground) {
                        inBackground = false
                        if (shouldShowSplash) {
                            val intent = Intent(activity, SplashActivity::class.java)
                            intent.putExtra("background", true)
                            activity.startActivity(intent)
                        }
                        shouldShowSplash = true
                    }
                }
            }

            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {
                if (--startedCount <= 0) {
                    if (!inBackground) {
                        // If the last activity to stop is an AdActivity, inBackground stays false.
                        // The next return then shows no splash, but the idle stop is still
                        // scheduled and ColorTba is still flushed.
                        if (activity.javaClass != AdActivity::class.java) {
                            inBackground = true
                        }
                        scheduleIdleStop()
                        Log.d("Callback", "back to background")
                        ColorTba.flushNow()
                    }
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {
                // Destroying MainActivity at any time ends the whole app. Destroying
                // SplashActivity ends the app only when no activity is started, for example when
                // the splash is closed before anything else has opened.
                if (activity.javaClass == MainActivity::class.java ||
                    (activity.javaClass == SplashActivity::class.java && startedCount <= 0)
                ) {
                    VpnState.stop()
                    Core.stopService()
                    killAllProcesses()
                }
            }
        })

    }
}
