/*
 * Holds one ad slot's ids, on/off switch and counters, and hands out ids in order, starting over
 * from the first id up to retryMax more times before giving up; resetCount rewinds this.
 */
package com.calvofen.proxy.server.vpn.tool.bean

import config.AdConfig

//广告配置列表的数据类
class AdDeploy(var label: String = "") {
    var ids = listOf<String>()
    var switch = "on" //广告开关on/off
    private var retryMax = 1
    private var currentRetry = 0
    var show = 0
    private var currentIndex = 0
    var click = 0

    fun emptyIds(): Boolean {
        // A list made up only of empty strings also counts as empty.
        return ids.isEmpty() or ids.all { it.isEmpty() }
    }

    /**
     * With ids [a, b] and retryMax 1, calls return a, b, a, b, then null until resetCount runs.
     */
    fun getId(): String? {
        if (ids.isEmpty()) return null
        if (currentIndex < ids.size) {
            val id = ids[currentIndex]
            currentIndex += 1
            return id
        }
        if (currentRetry < retryMax) {
            currentRetry += 1
            currentIndex = 0
            return getId();
        }
        return null

    }

    fun on(): Boolean {
        // Any value other than "on" or "off" falls back to AdConfig.isDefaultOn().
        return when (switch) {
            "on" -> true
            "off" -> false
            else -> AdConfig.isDefaultOn()
        }

    }

    //重置剩余次数
    fun resetCount(retryMax: Int = 1) {
        this.retryMax = retryMax
        this.currentRetry = 0
        this.currentIndex = 0
    }

}
