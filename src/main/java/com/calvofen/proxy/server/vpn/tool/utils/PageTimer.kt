package com.calvofen.proxy.server.vpn.tool.utils

import android.os.Handler
import android.os.Looper
import helper.TimerCallback

/**
 * Reports progress as a percentage of totalSeconds every 20 ms on the main thread; checkStatus
 * defaults to always true.
 */
class PageTimer(
    phaseOneSeconds: Int,
    totalSeconds: Int,
    private var checkStatus: () -> Boolean = {
        true
    },
    private var callback: TimerCallback? = null
) {
    private val interval = 20L
    private var handler = Handler(Looper.getMainLooper())
    private var finished = false
    private var paused = false
    private var elapsed: Long = 0
    // With 2 and 10 seconds, phase one ends at 20% after 100 ticks of 20 ms. Once checkStatus passes,
    // each tick adds 100 ms, so the last 80% takes 80 ticks, about 1.6 s.
    private var phaseOneMillis = phaseOneSeconds * 1000L
    private var totalMillis = totalSeconds * 1000L

    private var tickRunnable: Runnable = object : Runnable {
        override fun run() {
            // After the first phase, progress runs five times faster once the status check passes
            if (elapsed > phaseOneMillis) {
                if (elapsed > totalMillis) {
                    finish()
                    return
                }
                if (checkStatus()) {
                    elapsed += interval * 5
                    if (elapsed >= totalMillis) {
                        finish()
                        return
                    } else {
                        val progress = (elapsed.toFloat() / totalMillis.toFloat()) * 100
                        callback?.onProgress(progress)
                    }
                } else {
                    elapsed += interval
                    val progress = (elapsed.toFloat() / totalMillis.toFloat()) * 100
                    callback?.onProgress(progress)
                }
            } else {
                elapsed += interval
                val progress = (elapsed.toFloat() / totalMillis.toFloat()) * 100
                callback?.onProgress(progress)
            }
            // Ticks that finish return early, so no further tick is posted.
            handler.postDelayed(this, interval)
        }
    }

    // Setting finished makes start() a no-op until reset().
    private fun finish() {
        finished = true
        callback?.onFinished()
    }

    // elapsed is kept, so the next start() resumes from it. paused is cleared only by reset(), so
    // every later start() resumes as well.
    fun pause() {
        paused = true
        handler.removeCallbacks(tickRunnable)
    }

    fun reset() {
        finished = false
        paused = false
        start()
    }

    fun start() {
        if (finished) return
        if (!paused) {
            elapsed = 0
        }
        handler.removeCallbacks(tickRunnable)
        handler.post(tickRunnable)
        finished = false
    }

    // Takes effect on the next tick; elapsed is left unchanged.
    fun updateCallbacks(checkStatus: () -> Boolean, callback: TimerCallback) {
        this.checkStatus = checkStatus
        this.callback = callback
    }
}
