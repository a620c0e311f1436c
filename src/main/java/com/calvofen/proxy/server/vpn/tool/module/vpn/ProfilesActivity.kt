/*
 * Shows the server list in a RecyclerView with a native ad, and the activity closes once the
 * adapter invokes its lambda. Both the system back action and the toolbar navigation button go
 * through the PAGE_OUT page before the base class's back handling runs.
 */
package com.calvofen.proxy.server.vpn.tool.module.vpn

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ads.AdPageManager
import app.ads.NativeAdManager
import app.server.ui.ServerListAdapter
import com.calvofen.proxy.server.vpn.tool.base.BasicActivity
import com.calvofen.proxy.server.vpn.tool.databinding.ActivityProfilesBinding
import com.calvofen.proxy.server.vpn.tool.utils.dpToPx

class ProfilesActivity : BasicActivity<ActivityProfilesBinding>() {

    public override fun onAfterCreate() {
        super.onAfterCreate()
        initAdapter()
        // show is called on the instance that requestAd returns.
        NativeAdManager.getInstance("NA_SERVERS").requestAd().show(binding.layoutAd, true) {
            isResumed
        }
    }

    override fun onBackPressedInternal() {
        AdPageManager.getInstance("PAGE_OUT").show(mContext) {
            super.onBackPressedInternal()
        }
    }

    fun initAdapter() {
        // finish() is run from the lambda handed to ServerListAdapter.
        binding.rv.adapter = ServerListAdapter {
            finish()
        }
        binding.rv.layoutManager = LinearLayoutManager(mContext)
        // Adds 15dp, converted to pixels with dpToPx, below every item, including the last one.
        binding.rv.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                outRect.set(
                    0,
                    0,
                    0,
                    dpToPx(mContext, 15f)
                )
            }
        })
    }

    override fun registerBackCallback() {
        super.registerBackCallback()
        // The navigation button takes the same path as back, so PAGE_OUT is shown in both cases.
        binding.toolbar.setNavigationOnClickListener {
            onBackPressedInternal()
        }
    }
}
