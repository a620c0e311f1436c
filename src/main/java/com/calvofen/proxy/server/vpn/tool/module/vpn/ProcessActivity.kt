/*
 * Runs a two-phase progress screen: a scan phase, then a connect, disconnect or speed phase, both
 * driven by one shared timer. Between the phases, and again at the end, a page from AdPageManager
 * is shown; the next step or the route to the target activity runs from the lambda passed to its
 * show call. The current step lives in the companion object, not the instance, so startProcess
 * must set it before the activity is created. onPause pauses the timer and undoes VPN state
 * according to that step.
 */
package com.calvofen.proxy.server.vpn.tool.module.vpn

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.view.animation.LinearInterpolator
import ads.AdPageManager
import app.ads.NativeAdManager
import app.server.ui.VpnState
import com.calvofen.proxy.server.vpn.tool.R
import com.calvofen.proxy.server.vpn.tool.base.BasicActivity
import com.calvofen.proxy.server.vpn.tool.databinding.ActivityProcessBinding
import com.calvofen.proxy.server.vpn.tool.module.common.MainActivity
import com.calvofen.proxy.server.vpn.tool.utils.PageTimer
import helper.TimerCallback
import com.github.shadowsocks.Core

class ProcessActivity : BasicActivity<ActivityProcessBinding>() {

    /**
     * scanPage.isIdle gates the scan-phase timer and is shown when the scan finishes; connectPage
     * plays the same role for the second phase.
     */
    private val scanPage: AdPageManager = AdPageManager.getInstance("PAGE_SCAN")
    private val connectPage: AdPageManager = AdPageManager.getInstance("PAGE_CONNECT")
    /**
     * A single lazily built timer serves both phases; each phase swaps its callbacks with
     * updateCallbacks and then restarts it with reset.
     */
    private val timer: PageTimer by lazy { PageTimer(5, 20) }
    private var rotationAnimator: ObjectAnimator? = null


    public override fun onAfterCreate() {
        super.onAfterCreate()
        // Spins the picture endlessly at one turn per second until onDestroy cancels it.
        rotationAnimator = ObjectAnimator.ofFloat(binding.pic, "rotation", 0f, 360f).apply {
            duration = 1000 // 1 second per rotation
            repeatCount = ObjectAnimator.INFINITE
            interpolator = LinearInterpolator()
        }
        rotationAnimator?.start()
        // Depends on currentStep having been set by startProcess; with StepNone, updateStatus
        // returns early and no scan text is drawn.
        stepScan()
    }

    override fun onDestroy() {
        super.onDestroy()
        rotationAnimator?.cancel()
    }

    override fun onResume() {
        super.onResume()
        // The timer only advances while the activity is resumed; onPause pauses it again.
        timer.start()
    }

    override fun onPause() {
        super.onPause()
        timer.pause()
        // Leaving during a connect step stops the service and marks the state pending, and leaving
        // during a disconnect step marks it ready. Speed steps and StepNone change nothing.
        when (currentStep) {
            Steps.StepConnectScan, Steps.StepConnect -> {
                Core.stopService()
                VpnState.setPending(true)
            }

            Steps.StepDisconnectScan, Steps.StepDisconnect -> {
                VpnState.setReady(true)
            }

            Steps.StepSpeedScan, Steps.StepSpeed -> {
                //no-op
            }

            else -> {}
        }
    }

    fun stepScan() {
        updateView()
        timer.updateCallbacks(
            checkStatus = { scanPage.isIdle() },
            callback = object : TimerCallback {
                override fun onProgress(progress: Float) {
                    updateStatus(progress.toInt())
                }

                override fun onFinished() {
                    updateStatus(100)
                    // The step is saved and cleared before the page is shown, so any onPause that
                    // happens meanwhile falls into the empty branch. It is restored inside the
                    // lambda.
                    val step = currentStep
                    setStep(Steps.StepNone)
                    scanPage.show(mContext) {
                        NativeAdManager.getInstance("NA_RESULT").requestAd()
                        AdPageManager.getInstance("PAGE_OUT").requestAd()
                        setStep(step)
                        // Routing by the restored step: StepConnectScan goes to StepConnect with
                        // ResultActivity and also starts MainActivity's timer. StepDisconnectScan
                        // goes to StepDisconnect with ResultActivity, and StepSpeedScan goes to
                        // StepSpeed with SpeedActivity.
                        when (currentStep) {
                            Steps.StepConnectScan -> stepNext(Steps.StepConnect, ResultActivity::class.java) {
                                MainActivity.startTimerIfConnected()
                            }

                            Steps.StepDisconnectScan -> stepNext(Steps.StepDisconnect, ResultActivity::class.java) {

                            }

                            Steps.StepSpeedScan -> stepNext(Steps.StepSpeed, SpeedActivity::class.java) {

                            }

                            else -> { /* NO-OP */
                            }
                        }
                    }
                }
            }
        )
        // Reset comes after updateCallbacks so the new callbacks see the run from its start.
        timer.reset()
    }

    /**
     * Second phase: callback runs when the timer finishes, before connectPage is shown, and
     * routePage(clz) runs from that page's lambda.
     */
    fun <C : Activity> stepNext(step: Steps, clz: Class<C>, callback: () -> Unit) {
        currentStep = step
        updateView()
        timer.updateCallbacks(
            checkStatus = { connectPage.isIdle() },
            callback = object : TimerCallback {
                override fun onProgress(progress: Float) {
                    updateStatus(progress.toInt())
                    // Checked on every tick, so once progress passes 80 Core.stopService() repeats until
                    // VpnState.isRunning() turns false.
                    if (step == Steps.StepDisconnect && progress > 80f && VpnState.isRunning()) {
                        Core.stopService()
                    }
                }

                override fun onFinished() {
                    updateStatus(100)
                    callback()
                    // Cleared again for the same reason as in stepScan, so an onPause during this
                    // last page does not stop the service or change VpnState.
                    setStep(Steps.StepNone)
                    connectPage.show(mContext) {
                        routePage(clz)
                    }
                }
            }
        )
        timer.reset()
    }

    /**
     * The percentage is appended directly to the phrase. For example, StepConnectScan at 40 gives
     * "Proxy Detecting...40%", and at 51 gives "Proxy Confirming...51%".
     */
    fun updateStatus(progress: Int = 0) {
        val status: String
        when (currentStep) {
            Steps.StepConnectScan,
            Steps.StepDisconnectScan -> {
                binding.toolbar.title = "Scan"
                status =
                    if (progress <= 50) "Proxy Detecting..." else "Proxy Confirming..."
            }

            Steps.StepSpeedScan -> {
                binding.toolbar.title = "Initialize"
                status =
                    if (progress <= 50) "Server Initialing..." else "Server Analyzing..."
            }

            Steps.StepConnect -> {
                binding.toolbar.title = "Connect"
                status = "Proxy Connecting..."
            }

            Steps.StepDisconnect -> {
                binding.toolbar.title = "Disconnect"
                status = "Proxy Disconnecting..."
            }

            Steps.StepSpeed -> {
                binding.toolbar.title = "Testing"
                status = "Server Testing..."
            }

            else -> return
        }
        binding.tvStatus.text = "$status$progress%"
    }

    @Suppress("all")
    fun updateView() {
        // Uses the default of 0, so each phase's text starts at 0%.
        updateStatus()
        // All three scan steps share NA_SCAN and the image ic_scanning, while the connect,
        // disconnect and speed steps share NA_CONNECT and ic_new_connecting.
        when (currentStep) {
            Steps.StepConnectScan,
            Steps.StepDisconnectScan,
            Steps.StepSpeedScan -> {
                binding.pic.setImageResource(R.mipmap.ic_scanning)
                NativeAdManager.getInstance("NA_SCAN").show(binding.layoutAd, true) {
                    isResumed
                }
            }

            Steps.StepConnect -> {
                binding.pic.setImageResource(R.mipmap.ic_new_connecting)
                NativeAdManager.getInstance("NA_CONNECT").show(binding.layoutAd, true) {
                    isResumed
                }
            }

            Steps.StepDisconnect -> {
                binding.pic.setImageResource(R.mipmap.ic_new_connecting)
                NativeAdManager.getInstance("NA_CONNECT").show(binding.layoutAd, true) {
                    isResumed
                }
            }

            Steps.StepSpeed -> {
                binding.pic.setImageResource(R.mipmap.ic_new_connecting)
                NativeAdManager.getInstance("NA_CONNECT").show(binding.layoutAd, true) {
                    isResumed
                }
            }

            else -> { /* NO-OP */
            }
        }
    }

    /**
     * The empty body means a back press takes no action while the process runs.
     */
    override fun onBackPressedInternal() {
        //no-op
    }

    companion object {
        /**
         * Shared by every instance and read by onPause, updateStatus and updateView; StepNone
         * means no phase is active.
         */
        private var currentStep: Steps = Steps.StepNone

        fun setStep(step: Steps) {
            currentStep = step
        }

        fun getStep() = currentStep

        /**
         * Requests all four ads used later, sets the step, then launches this activity from the
         * PAGE_ENTER lambda, so the step is already set when onAfterCreate calls stepScan.
         */
        fun startProcess(activity: Activity, step: Steps) {
            NativeAdManager.getInstance("NA_SCAN").requestAd()
            NativeAdManager.getInstance("NA_CONNECT").requestAd()
            AdPageManager.getInstance("PAGE_SCAN").requestAd()
            AdPageManager.getInstance("PAGE_CONNECT").requestAd()
            setStep(step)
            AdPageManager.getInstance("PAGE_ENTER").show(activity) {
                activity.startActivity(Intent(activity, ProcessActivity::class.java))
            }
        }
    }
}
