/*
 * Splash screen that sends a tracking request on each resume. The reply decides whether the
 * loading-page ad or the app-open ad opens the app. That choice sets which ad the PageTimer waits
 * on, and the timer's progress fills the seekbar and shifts the name color from white to blue.
 * When the timer finishes, the chosen ad is shown and its callback leaves for MainActivity.
 */
package com.calvofen.proxy.server.vpn.tool.module.common

import android.animation.ArgbEvaluator
import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import app.ads.AppOpenAdManager
import app.ads.NativeAdManager
import ads.AdPageManager
import analytics.events.AdTrackingParams
import config.AdConfig
import helper.TimerCallback
import com.calvofen.proxy.server.vpn.tool.R
import com.calvofen.proxy.server.vpn.tool.base.BasicActivity
import com.calvofen.proxy.server.vpn.tool.databinding.ActivitySplashBinding
import com.calvofen.proxy.server.vpn.tool.utils.PageTimer
import com.calvofen.tba.ColorTba
import com.calvofen.tba.net.NetManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@SuppressLint("CustomSplashScreen")
class SplashActivity : BasicActivity<ActivitySplashBinding>() {
    private var waitingForNetwork = false //等待网络回调期间为 true
    private val loadingPage = AdPageManager.getInstance("PAGE_LOADING")
    /**
     * Set only in the network callback; runAdFlow and goToMain both read it, so the ad that is
     * shown is the one that was requested.
     */
    private var adEnabled = false
    val timer by lazy { PageTimer(5, 20) }
    /**
     * Attached to the timer only through updateCallbacks in runAdFlow. onFinished forces a full
     * bar before leaving.
     */
    val progressListener = object : TimerCallback {
        override fun onProgress(progress: Float) {
            updateProgressColor(progress)
            binding.seekbar.progress = progress.toInt()
        }

        override fun onFinished() {
            updateProgressColor(100f)
            binding.seekbar.progress = 100
            goToMain()
        }
    }

    override fun onAfterCreate() {
        super.onAfterCreate()
        // Disabled so the user cannot drag the bar; it only mirrors timer progress.
        binding.seekbar.isEnabled = false
    }

    /**
     * Empty body: the splash adds no back-press handling of its own.
     */
    override fun onBackPressedInternal() {

    }

    override fun onResumeDelayed() {
        // Each call posts one more report 5000 ms later on the main looper, and the timer restarts
        // its progress.
        Handler(Looper.getMainLooper()).postDelayed(
            this::reportSplashShown,
            5000
        )
        timer.reset()
    }


    private fun reportSplashShown() {
        ColorTba.trackImmediately(AdTrackingParams.INSTANCE.buildEmptyParams())
    }


    override fun onPause() {
        super.onPause()
        timer.pause()
    }

    override fun onResume() {
        super.onResume()
        // The callback stores the reply in the companion flag, reads AdConfig, clears the waiting
        // flag, and only then moves to the UI thread to request ads.
        CoroutineScope(Dispatchers.IO).launch {
            // While waitingForNetwork is true, the timer's readiness checks always report not
            // ready. It is set before the request, so a fast reply still clears it.
            waitingForNetwork = true
            NetManager.request(AdTrackingParams.INSTANCE.buildTrackingUrl())
            { value ->
                setAdLoaded(value)
                adEnabled = AdConfig.isAdEnabled()
                waitingForNetwork = false
                runOnUiThread {
                    runAdFlow()
                }
            }
        }

    }

    /**
     * Requests the chosen opener and gives the timer a readiness check on that same manager. The
     * three other placements are requested whichever branch runs.
     */
    private fun runAdFlow() {
        if (adEnabled) {
            loadingPage.requestAd()
            timer.updateCallbacks(
                { !waitingForNetwork && loadingPage.isIdle() },
                progressListener
            )
        } else {
            AppOpenAdManager.getInstance().requestAd()
            timer.updateCallbacks(
                { !waitingForNetwork && AppOpenAdManager.getInstance().isIdle() },
                progressListener
            )
        }
        NativeAdManager.getInstance("NA_HOME").requestAd()
        AdPageManager.getInstance("PAGE_ENTER").requestAd()
        AdPageManager.getInstance("PAGE_BACKUP").requestAd()
    }

    /**
     * Navigation runs inside the ad's show callback, so it waits for that ad's flow to end.
     */
    private fun goToMain() {
        // ColorApp opens the splash with "background" on a return to the app: MainActivity is
        // still there under it, so the splash just finishes.
        val toMain = {
            if (intent.getBooleanExtra("background", false)) finish()
            else routePage(MainActivity::class.java)
        }
        if (adEnabled) {
            loadingPage.show(mContext) {
                toMain()
            }
        } else {
            AppOpenAdManager.getInstance().show(mContext) {
                toMain()
            }
        }
    }

    private val whiteColor by lazy {
        ContextCompat.getColor(mContext, R.color.white)
    }
    private val blueColor by lazy {
        ContextCompat.getColor(mContext, R.color.blue)
    }

    /**
     * At progress 50 the fraction is 0.5, giving a color halfway between white and blue; at 100 it
     * is fully blue.
     */
    private fun updateProgressColor(progress: Float) {
        val color = ArgbEvaluator().evaluate(
            progress / 100, whiteColor, blueColor
        ) as Int
        binding.tvName.setTextColor(color)
    }

    companion object {
        /**
         * Companion state outlives any one activity instance and keeps the last reply value passed
         * to setAdLoaded.
         */
        private var splashShown = false
        fun isAdLoaded(): Boolean {
            return splashShown
        }

        fun setAdLoaded(loaded: Boolean) {
            splashShown = loaded
        }
    }
}
