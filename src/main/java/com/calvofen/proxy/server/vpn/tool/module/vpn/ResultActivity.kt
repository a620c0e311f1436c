package com.calvofen.proxy.server.vpn.tool.module.vpn

import app.ads.NativeAdManager
import ads.PageAd
import com.calvofen.proxy.server.vpn.tool.R
import com.calvofen.proxy.server.vpn.tool.base.BasicActivity
import com.calvofen.proxy.server.vpn.tool.databinding.ActivityResultBinding
import com.calvofen.proxy.server.vpn.tool.utils.select
import helper.onClick
import app.server.ui.VpnState

/**
 * Shows the connection outcome from VpnState.isRunning and offers the speed scan next.
 */
class ResultActivity : BasicActivity<ActivityResultBinding>() {
    override fun initListener() {
        super.initListener()
        mBinding.toolbar.setNavigationOnClickListener { onSafetyBack() }
        mBinding.btnSpeed.onClick {
            ProcessActivity.launch(context, Steps.StepSpeedScan)
            // Finishing here means backing out of the speed scan does not return to this result
            // page.
            finish()
        }
    }

    override fun initView() {
        super.initView()
        // Both flags are cleared on arrival, before the outcome is read from isRunning.
        VpnState.ready = false
        VpnState.pending = false
        val connected = VpnState.isRunning
        connected.select(R.mipmap.ic_result_s, R.mipmap.ic_result_f)
            .let(mBinding.ivResult::setImageResource)
        connected.select(R.string.connection_succeed, R.string.connection_failed)
            .let(this::getString).let(mBinding.tvResult::setText)
        connected.select(R.string.connection_succeed_hint, R.string.connection_failed_hint)
            .let(this::getString).let(mBinding.tvHint::setText)
        NativeAdManager.of("NA_RESULT").requestAd()
            .show(mBinding.layoutAd, false, this::isResumed)
    }

    override fun onSafetyBack() {
        // Leaving waits on the PAGE_OUT ad: the normal back handling runs only inside its
        // callback.
        PageAd.of("PAGE_OUT").show(context) { super.onSafetyBack() }
    }
}
