/*
 * Runs the main VPN screen. It binds to the Shadowsocks service through a ShadowsocksConnection
 * and turns its state and traffic callbacks into VpnState changes, a connected-time timer and
 * speed text. It sends the user to ProcessActivity steps for connect, disconnect and speed scans.
 * Connecting goes connectVpn, then requestVpnPermission, then startVpn, either directly or after
 * the system consent screen via the connect launcher. onResumeDelayed picks up pending flows or
 * else starts a once-per-second loop that may offer a connect dialog, and onPause cancels that
 * loop.
 */
package com.calvofen.proxy.server.vpn.tool.module.common

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.net.VpnService
import android.os.Handler
import android.os.Looper
import android.text.format.Formatter
import android.view.View
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.MutableLiveData
import ads.AdPageManager
import app.ads.NativeAdManager
import dialog.RateDialog
import util.AppPrefs
import util.setOnClickSafeListener
import app.server.ui.VpnDialogFragment
import app.server.ui.VpnState
import com.calvofen.proxy.server.vpn.tool.R
import com.calvofen.proxy.server.vpn.tool.base.BasicActivity
import com.calvofen.proxy.server.vpn.tool.databinding.ActivityMainBinding
import com.calvofen.proxy.server.vpn.tool.databinding.LayoutMainBinding
import com.calvofen.proxy.server.vpn.tool.databinding.LayoutNavBinding
import com.calvofen.proxy.server.vpn.tool.module.menu.WebActivity
import com.calvofen.proxy.server.vpn.tool.module.vpn.ProcessActivity
import com.calvofen.proxy.server.vpn.tool.module.vpn.ProfilesActivity
import com.calvofen.proxy.server.vpn.tool.module.vpn.Steps
import com.calvofen.proxy.server.vpn.tool.utils.openGooglePlay
import com.github.shadowsocks.Core
import com.github.shadowsocks.aidl.IShadowsocksService
import com.github.shadowsocks.aidl.ShadowsocksConnection
import com.github.shadowsocks.aidl.TrafficStats
import com.github.shadowsocks.bg.BaseService
import com.github.shadowsocks.utils.StartService

class MainActivity : BasicActivity<ActivityMainBinding>() {

    companion object {
        /**
         * Elapsed connected seconds. timerTicker increments it and resetTimer zeroes it. It lives
         * in the companion object, so it outlives any single activity instance.
         */
        private var seconds: Int = 0

        /**
         * Bound to the main looper, so the ticker runs on the main thread, where assigning
         * LiveData.value is allowed.
         */
        private var timerHandler = Handler(Looper.getMainLooper())

        /**
         * Starts as a placeholder; trafficUpdated replaces it with Formatter output plus "/s".
         */
        private val uploadSpeed = MutableLiveData("0.0 Mb/s")

        private val downloadSpeed = MutableLiveData("0.0 Mb/s")

        private val timerText = MutableLiveData("00:00:00")

        // Counts the connected time once per second
        private var timerTicker = object : Runnable {
            override fun run() {
                // Reposts itself each run, so it keeps ticking until resetTimer removes it.
                seconds++
                updateTimerText()
                timerHandler.postDelayed(this, 1000L)
            }
        }

        private fun updateTimerText() {
            // Worked example: seconds = 3725 gives h = 1, m = 2, s = 5, which formats as
            // "01:02:05". Hours of 100 or more are printed with all their digits, so 360000
            // becomes "100:00:00".
            val h = seconds / 60 / 60
            val m = seconds / 60 % 60
            val s = seconds % 60
            val timeStr =
                (if (h < 10) "0$h" else h.toString()) + ":" + (if (m < 10) "0$m" else m.toString()) + ":" + (if (s < 10) "0$s" else s.toString())
            timerText.value = timeStr
        }

        fun resetTimer() {
            // Removes any queued tick first, otherwise that tick would increment seconds again
            // just after it was zeroed.
            timerHandler.removeCallbacks(timerTicker)
            seconds = 0
            timerText.value = "00:00:00"
        }

        fun getUploadSpeedText(): MutableLiveData<String> = uploadSpeed
        fun getTimerText(): MutableLiveData<String> = timerText

        fun getDownloadSpeedText(): MutableLiveData<String> = downloadSpeed
        /**
         * Does nothing unless VpnState reports running. Resetting first removes an earlier posted
         * ticker, so repeated calls never leave two tickers running. The first tick lands after
         * 1000 ms, showing "00:00:01".
         */
        fun startTimerIfConnected() {
            if (VpnState.isRunning()) {
                resetTimer()
                timerHandler.postDelayed(timerTicker, 1000L)
            }
        }
    }


    /**
     * Lazy wrappers resolve each included layout from binding once, on first access.
     */
    private val mainLayoutLazy = lazy {
        binding.layoutMain
    }

    private val navLayoutLazy = lazy {
        binding.layoutNav
    }

    private val mMainBinding: LayoutMainBinding
        get() = mainLayoutLazy.value

    private val mNavBinding: LayoutNavBinding
        get() = navLayoutLazy.value


    /**
     * Set when the permission flow returns, granted or denied, so the next onResumeDelayed returns
     * early instead of rerunning the pending and ready checks. The activity result arrives before
     * the activity resumes, so a flag set there is seen by that resume. onPause clears it, which
     * keeps a stale flag from swallowing a later resume.
     */
    private var skipNextResume = false

    // Set while the service is reloaded, so the Stopped state that follows is ignored
    private var reloading = false

    private val connection = ShadowsocksConnection(true).apply {
        bandwidthTimeout = 3000L
    }


    /**
     * The lambda given to StartService sets skipNextResume and starts the VPN. The result callback
     * only acts on denial, through onVpnPermissionResult.
     */
    private val connect = registerForActivityResult(
        StartService {
            skipNextResume = true
            startVpn()
        }
    ) { denied -> onVpnPermissionResult(denied) }

    private var dialogCounter = 0

    /**
     * Polls once per 1000 ms. While the drawer is open, the count restarts. The dialog
     * opens on the 31st tick, about 31 s after posting.
     */
    private val mVpnDialogRunnable: Runnable = object : Runnable {
        override fun run() {
            dialogCounter++
            if (binding.layoutDrawer.isDrawerOpen(GravityCompat.START)) {
                dialogCounter = 0
                handler.postDelayed(this, 1000L)
                return
            }
            if (dialogCounter > 30) {
                dialogCounter = 0
                // When not resumed, the loop ends here without reposting. Only onResumeDelayed
                // starts it again.
                if (!isResumed) {
                    return
                }
                // The first callback connects. The second restarts the loop at once if the VPN is
                // still not running, and because dialogCounter was just reset, the next dialog
                // needs another 31 ticks.
                VpnDialogFragment.newInstance({ connectVpn() },
                    {
                        if (!VpnState.isRunning()) {
                            handler.post(this)
                        }

                    }).show(supportFragmentManager, "vpn")
                return
            }
            handler.postDelayed(this, 1000L)
        }
    }


    override fun initListener() {
        super.initListener()
        // timerText is static, so the observer gets the current value as soon as the activity
        // starts, not only on the next tick.
        timerText.observe(this) {
            mMainBinding.tvTimer.text = it
        }
        mMainBinding.btnClose.setOnClickSafeListener { hideLayers() }
        mNavBinding.btnRate.setOnClickSafeListener {
            RateDialog.newInstance().show(supportFragmentManager, "rate")
            binding.layoutDrawer.closeDrawer(GravityCompat.START)
        }
        mNavBinding.btnShare.setOnClickSafeListener {
            openGooglePlay(mContext)
            binding.layoutDrawer.closeDrawer(GravityCompat.START)
        }
        mNavBinding.btnPrivacy.setOnClickSafeListener {
            routePage(WebActivity::class.java, false)

            binding.layoutDrawer.closeDrawer(GravityCompat.START)
        }
        mMainBinding.btnSpeed.setOnClickSafeListener {
            ProcessActivity.startProcess(mContext, Steps.StepSpeedScan)
        }
        // Requests the servers native ad and the exit page ad, then opens ProfilesActivity from
        // the callback passed to the PAGE_ENTER show call.
        mMainBinding.btnServers.setOnClickSafeListener {
            NativeAdManager.getInstance("NA_SERVERS").requestAd()
            AdPageManager.getInstance("PAGE_OUT").requestAd()
            AdPageManager.getInstance("PAGE_ENTER").show(mContext) {
                routePage(ProfilesActivity::class.java, false)
            }
        }
        // When running, this goes to the disconnect scan. Otherwise connectVpn() runs, which goes
        // on to request permission and start the VPN.
        mMainBinding.switchView.setOnClickSafeListener {
            if (VpnState.isRunning()) {
                startDisconnectScan()
            } else {
                connectVpn()
            }
        }
    }

    /**
     * initNav wires the drawer and menu button, registerConnectionCallback binds to the service,
     * and setFirstView may then show the guide overlay.
     */
    override fun onAfterCreate() {
        super.onAfterCreate()
        initNav()
        registerConnectionCallback()
        setFirstView()
    }

    override fun onBackPressedInternal() {
        // Back sends the user to the home screen instead of finishing, so this activity stays in
        // its task.
        val startMain = Intent(Intent.ACTION_MAIN)
        startMain.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startMain.addCategory(Intent.CATEGORY_HOME)
        startActivity(startMain)
    }

    /**
     * Checks run in order and the first match returns. Pending goes to connectVpn, ready to the
     * disconnect scan, and an unfinished speed step back to the speed scan. The dialog loop starts
     * only when none apply.
     */
    override fun onResumeDelayed() {
        super.onResumeDelayed()
        if (skipNextResume) {
            skipNextResume = false
            return
        }

        // Clears the previous native ad view before onAd shows a fresh one into the same
        // container.
        mMainBinding.layoutAd.removeAllViews()
        onAd()
        updateStatusView()
        if (VpnState.isPending()) {
            connectVpn()
            return
        }
        if (VpnState.isReady()) {

            startDisconnectScan()
            return
        }
        // For example, a return with the process step still at StepSpeed restarts from
        // StepSpeedScan.
        if (ProcessActivity.getStep() == Steps.StepSpeedScan || ProcessActivity.getStep() == Steps.StepSpeed) {
            ProcessActivity.startProcess(mContext, Steps.StepSpeedScan)
            return
        }
        if (VpnState.isRunning().not() && AppPrefs.isVpnDialogEnabled()) {
            handler.post(mVpnDialogRunnable)
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops the dialog loop so it never ticks or shows a dialog while the screen is paused.
        handler.removeCallbacks(mVpnDialogRunnable)

        skipNextResume = false
    }

    private fun startDisconnectScan() {
        // Preloads the scan and connect slots before opening the disconnect scan.
        hideLayers()
        NativeAdManager.getInstance("NA_SCAN").requestAd()
        AdPageManager.getInstance("PAGE_SCAN").requestAd()

        NativeAdManager.getInstance("NA_CONNECT").requestAd()
        AdPageManager.getInstance("PAGE_CONNECT").requestAd()

        ProcessActivity.startProcess(mContext, Steps.StepDisconnectScan)
    }

    private fun startVpn() {
        // reloading must be set before Core.reloadService(), so the Stopped state it produces is already
        // flagged when it arrives.
        if (VpnState.isRunning()) {
            reloading = true
            Core.reloadService()
        } else {
            Core.startService()
        }
    }

    private fun hideLayers() {
        mMainBinding.layer1.setVisibility(View.GONE)
        mMainBinding.touch.setVisibility(View.GONE)
        mMainBinding.btnClose.setVisibility(View.GONE)
        // Records through AppPrefs that the guide was seen, alongside hiding it.
        AppPrefs.setGuideShown()
    }

    private fun onAd() {
        // Passes a lambda reading isResumed, evaluated by the ad manager rather than here.
        NativeAdManager.getInstance("NA_HOME").requestAd().show(mMainBinding.layoutAd, true) { isResumed }
        AdPageManager.getInstance("PAGE_ENTER").requestAd()

        NativeAdManager.getInstance("NA_BACKUP").requestAd()
        AdPageManager.getInstance("PAGE_BACKUP").requestAd()
    }


    private fun registerConnectionCallback() {
        connection.connect(
            mContext,
            object : ShadowsocksConnection.Callback {
                private fun preloadConnectAds() {
                    NativeAdManager.getInstance("NA_CONNECT").requestAd()
                    AdPageManager.getInstance("PAGE_CONNECT").requestAd()
                    AdPageManager.getInstance("PAGE_BACKUP").requestAd()
                }

                private fun preloadHomeAds() {
                    NativeAdManager.getInstance("NA_HOME").requestAd()
                    AdPageManager.getInstance("PAGE_LOADING").requestAd()
                    AdPageManager.getInstance("PAGE_ENTER").requestAd()
                }

                // Reconnects to the service
                override fun onBinderDied() {
                    // Drops the dead binding before binding again with this same callback object.
                    connection.disconnect(mContext)
                    connection.connect(mContext, this)
                }

                override fun stateChanged(
                    state: BaseService.State,
                    profileName: String?,
                    msg: String?
                ) {
                    when (state) {
                        BaseService.State.Stopped -> {
                            // Swallows exactly one Stopped after startVpn set reloading. The flag
                            // clears here, so a later Stopped stops state and timer as usual.
                            if (reloading) {
                                reloading = false
                                return
                            }

                            VpnState.stop()
                            resetTimer()
                        }

                        BaseService.State.Connected -> {
                            // On Connected, VpnState is marked started and the scan slots are
                            // requested at once. The other preloads are staggered at 1500 ms and
                            // 3000 ms.
                            VpnState.start()
                            NativeAdManager.getInstance("NA_SCAN").requestAd()
                            AdPageManager.getInstance("PAGE_SCAN").requestAd()

                            handler.postDelayed({ preloadConnectAds() }, 1500)
                            handler.postDelayed({ preloadHomeAds() }, 3000)
                            // The connect scan opens only if this screen is resumed; otherwise the
                            // state change is recorded without navigating.
                            if (isResumed) {
                                ProcessActivity.startProcess(mContext, Steps.StepConnectScan)
                            }
                        }


                        else -> {}
                    }
                }

                override fun onServiceConnected(service: IShadowsocksService) {}

                override fun trafficUpdated(profileId: Long, stats: TrafficStats) {
                    // txRate fills the upload text and rxRate the download text, each through
                    // Formatter.formatFileSize.
                    getUploadSpeedText()
                        .value = Formatter.formatFileSize(mContext, stats.txRate) + "/s"
                    getDownloadSpeedText()
                        .value = Formatter.formatFileSize(mContext, stats.rxRate) + "/s"
                }
            })
    }

    private fun requestVpnPermission() {
        // VpnService.prepare returns null when consent is already held, so the service starts at
        // once. Otherwise the system consent screen is launched through connect.
        if (VpnService.prepare(mContext) == null) {
            startVpn()
        } else {
            connect.launch(null)
        }
    }

    private fun connectVpn() {
        hideLayers()
        // Cancels the dialog loop so the dialog cannot appear while connecting.
        handler.removeCallbacks(mVpnDialogRunnable)
        // The Core.switchProfile call is skipped when no profile is selected. requestVpnPermission still
        // runs.
        VpnState.getSelectedProfile()?.let {
            Core.switchProfile(it.uid)
        }

        requestVpnPermission()
    }

    private fun onVpnPermissionResult(denied: Boolean) {
        // A grant needs nothing here; the StartService lambda already started the VPN.
        if (denied) {
            skipNextResume = true
            showSnackbar("Please agree the Vpn service permission")
            // Clearing pending and ready stops the next onResumeDelayed from calling connectVpn
            // again and reopening the consent screen in a loop.
            VpnState.setPending(false)
            VpnState.setReady(false)
            updateStatusView()
        }
    }

    private fun initNav() {
        binding.layoutDrawer.setDrawerElevation(10f)
        binding.layoutDrawer.setScrimColor(Color.TRANSPARENT)
        binding.layoutDrawer.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerClosed(drawerView: View) {}
            override fun onDrawerOpened(drawerView: View) {}
            override fun onDrawerStateChanged(newState: Int) {}
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                // Shrinks and shifts the content while the drawer slides in
                val content = binding.layoutDrawer.getChildAt(0)
                // slideOffset 0 gives scale 1.0, 0.5 gives 0.9 and 1 gives 0.8. The translation is
                // drawer width times offset, so the content follows the drawer's edge.
                val scale = 0.8f + (1 - slideOffset) * 0.2
                content.setScaleX(scale.toFloat())
                content.setScaleY(scale.toFloat())
                content.setTranslationX(drawerView.measuredWidth * slideOffset)
                content.elevation = 20f
            }
        })

        mMainBinding.btnMenu.setOnClickSafeListener {
            binding.layoutDrawer.openDrawer(GravityCompat.START)
        }
    }

    private fun updateStatusView() {
        // With no selected profile, the country text is set to null.
        mMainBinding.tvCountry.setText(VpnState.getSelectedProfile()?.name)
        // The switch and label show the connected look only while VpnState reports running.
        if (VpnState.isRunning().not()) {
            mMainBinding.switchBtn.setState(UiState.Empty.INSTANCE, false)
            mMainBinding.tvStatus.setText(getString(R.string.not_connected))
        } else {
            mMainBinding.switchBtn.setState(UiState.Idle.INSTANCE, false)
            mMainBinding.tvStatus.setText(getString(R.string.connected))
        }
    }

    private fun setFirstView() {
        // The guide appears only while AppPrefs reports the first guide, and hideLayers records it
        // as shown.
        if (AppPrefs.isFirstGuide()) {
            // An empty click listener makes layer1 consume taps, so views underneath do not react
            // while the guide is visible.
            mMainBinding.layer1.setOnClickSafeListener{ }
            mMainBinding.layer1.setVisibility(View.VISIBLE)
            mMainBinding.touch.setVisibility(View.VISIBLE)
            mMainBinding.btnClose.setVisibility(View.VISIBLE)

            // The touch view pulses between full size and 0.8 on both axes. Each animator runs 800
            // ms per direction, reverses and repeats forever, and the set plays both together.
            val anim1 = ObjectAnimator.ofFloat(mMainBinding.touch, "scaleX", 1f, 0.8f)
            anim1.setDuration(800L)
            anim1.setRepeatMode(ValueAnimator.REVERSE)
            anim1.setRepeatCount(ValueAnimator.INFINITE)
            val anim2 = ObjectAnimator.ofFloat(mMainBinding.touch, "scaleY", 1f, 0.8f)
            anim2.setDuration(800L)
            anim2.setRepeatMode(ValueAnimator.REVERSE)
            anim2.setRepeatCount(ValueAnimator.INFINITE)

            val set = AnimatorSet()
            set.play(anim1).with(anim2)
            set.start()
        }
    }
}
