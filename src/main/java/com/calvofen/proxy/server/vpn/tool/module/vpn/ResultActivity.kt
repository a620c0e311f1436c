/*
 * Shows the result of a connection attempt by filling its view from the current VPN running state
 * and loading a native ad into the ad slot. The speed button hands off to the speed-scan step, and
 * every back action first goes through an exit-page ad.
 */
package com.calvofen.proxy.server.vpn.tool.module.vpn

import app.ads.NativeAdManager
import ads.AdPageManager
import com.calvofen.proxy.server.vpn.tool.R
import com.calvofen.proxy.server.vpn.tool.base.BasicActivity
import com.calvofen.proxy.server.vpn.tool.databinding.ActivityResultBinding
import com.calvofen.proxy.server.vpn.tool.utils.select
import util.setOnClickSafeListener
import app.server.ui.VpnState

class ResultActivity : BasicActivity<ActivityResultBinding>() {
    override fun initListener() {
        super.initListener()
        binding.toolbar.setNavigationOnClickListener { onBackPressedInternal() }
        binding.btnSpeed.setOnClickSafeListener {
            // Opens the process screen at the speed-scan step, then finishes this screen so it
            // does not stay on the back stack.
            ProcessActivity.startProcess(mContext, Steps.StepSpeedScan)
            finish()
        }
    }

    override fun initView() {
        super.initView()
        // Both flags are cleared each time the view is built, before the running state is read.
        VpnState.setReady(false)
        VpnState.setPending(false)
        val connected = VpnState.isRunning()
        // Each select call lists the success resource first and the failure resource second, keyed
        // on connected.
        select(connected, R.mipmap.ic_result_s, R.mipmap.ic_result_f)
            .let(binding.ivResult::setImageResource)
        select(connected, R.string.connection_succeed, R.string.connection_failed)
            .let(this::getString).let(binding.tvResult::setText)
        select(connected, R.string.connection_succeed_hint, R.string.connection_failed_hint)
            .let(this::getString).let(binding.tvHint::setText)
        NativeAdManager.getInstance("NA_RESULT").requestAd()
            .show(binding.layoutAd, false) { isResumed }
    }

    override fun onBackPressedInternal() {
        // The inherited back handling is passed in as a lambda, so it runs only when the page
        // manager calls it back.
        AdPageManager.getInstance("PAGE_OUT").show(mContext) { super.onBackPressedInternal() }
    }
}
