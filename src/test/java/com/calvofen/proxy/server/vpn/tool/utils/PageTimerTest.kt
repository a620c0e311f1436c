/*
 * Drives PageTimer on Robolectric's fake main-looper clock, recording every progress value and
 * counting finishes. With 10 as the second argument, progress rises 10 per second at normal speed.
 * During the first phase (2 s in the first test) that speed holds whatever the predicate answers.
 * After the first phase, a true predicate makes progress 5 times faster.
 */
package com.calvofen.proxy.server.vpn.tool.utils

import android.os.Looper
import helper.TimerCallback
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Rules of PageTimer: the two phases, the finish, pause/resume and reset. */
@RunWith(RobolectricTestRunner::class)
class PageTimerTest {
    private val progress = mutableListOf<Float>()
    private var finished = 0
    private val callback = object : TimerCallback {
        override fun onProgress(progress: Float) {
            this@PageTimerTest.progress += progress
        }

        override fun onFinished() {
            finished++
        }
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun phaseOneThenFiveTimesFasterWhileEventPassesThenFinishOnce() {
        var pass = true
        PageTimer(2, 10, { pass }, callback).reset()
        idle(2000)
        // Phase one runs at 1x even though event passes.
        assertEquals(20f, progress.last(), 0.5f)
        pass = false
        idle(1000)
        assertEquals(30f, progress.last(), 0.5f)
        pass = true
        idle(1000)
        // 30 plus 1 s at 5x (50) gives 80, and the wider tolerance covers tick timing.
        assertEquals(80f, progress.last(), 1.5f)
        assertEquals(0, finished)
        // At 50 per second the remaining 20 take 0.4 s, so the single finish falls within these
        // 500 ms and ticks stop after it.
        idle(500)
        assertEquals(1, finished)
        val ticks = progress.size
        idle(2000)
        assertEquals(ticks, progress.size)
        assertEquals(1, finished)
    }

    @Test
    fun pauseKeepsElapsedAndResetRestarts() {
        val timer = PageTimer(5, 10, callback = callback)
        timer.reset()
        idle(1000)
        assertEquals(10f, progress.last(), 0.5f)
        timer.pause()
        val ticks = progress.size
        idle(1000)
        assertEquals(ticks, progress.size)
        // Progress resumes from 10, so the paused second is not counted.
        timer.start()
        idle(1000)
        assertEquals(20f, progress.last(), 0.5f)
        timer.reset()
        idle(100)
        assertEquals(1f, progress.last(), 0.5f)
    }
}
