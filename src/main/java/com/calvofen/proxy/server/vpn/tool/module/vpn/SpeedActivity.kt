package com.calvofen.proxy.server.vpn.tool.module.vpn

import app.ads.NativeAdManager
import ads.PageAd
import com.calvofen.proxy.server.vpn.tool.base.BasicActivity
import com.calvofen.proxy.server.vpn.tool.databinding.ActivitySpeedBinding
import com.calvofen.proxy.server.vpn.tool.module.common.MainActivity

class SpeedActivity : BasicActivity<ActivitySpeedBinding>() {
    override fun initListener() {
        super.initListener()
        mBinding.toolbar.setNavigationOnClickListener { onSafetyBack() }
        // Passing this activity as owner ties both speed text updates to its lifecycle.
        MainActivity.timerControl.apply {
            uploadSpeedText.observe(this@SpeedActivity) {
                mBinding.tvDownload.text = it
            }
            downloadSpeedText.observe(this@SpeedActivity) {
                mBinding.tvUpload.text = it
            }
        }
    }

    override fun initView() {
        super.initView()
        // Reuses the NA_RESULT slot but, unlike the result page, shows without calling requestAd
        // first.
        NativeAdManager.of("NA_RESULT").show(mBinding.layoutAd, false, this::isResumed)
    }

    override fun onSafetyBack() {
        // Back navigation runs only from the PAGE_OUT ad callback.
        PageAd.of("PAGE_OUT").show(context) { super.onSafetyBack() }
    }
}
