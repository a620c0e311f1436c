/*
 * Shows live upload and download speed text published by MainActivity next to the native ad slot,
 * and sends back presses through an exit-page ad.
 */
package com.calvofen.proxy.server.vpn.tool.module.vpn

import app.ads.NativeAdManager
import ads.AdPageManager
import com.calvofen.proxy.server.vpn.tool.base.BasicActivity
import com.calvofen.proxy.server.vpn.tool.databinding.ActivitySpeedBinding
import com.calvofen.proxy.server.vpn.tool.module.common.MainActivity

class SpeedActivity : BasicActivity<ActivitySpeedBinding>() {
    override fun initListener() {
        super.initListener()
        binding.toolbar.setNavigationOnClickListener { onBackPressedInternal() }
        MainActivity.apply {
            // Both observers use this activity as their owner, and each update writes the new text
            // straight into its view.
            getUploadSpeedText().observe(this@SpeedActivity) {
                binding.tvUpload.text = it
            }
            getDownloadSpeedText().observe(this@SpeedActivity) {
                binding.tvDownload.text = it
            }
        }
    }

    override fun initView() {
        super.initView()
        // Unlike the result screen, this screen calls show without calling requestAd first.
        NativeAdManager.getInstance("NA_RESULT").show(binding.layoutAd, false) { isResumed }
    }

    override fun onBackPressedInternal() {
        AdPageManager.getInstance("PAGE_OUT").show(mContext) { super.onBackPressedInternal() }
    }
}
