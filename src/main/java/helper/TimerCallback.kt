/*
 * A two-call listener contract for a running timer.
 */
package helper

/**
 * PageTimer's listener: progress in percent on each tick, then one onFinished.
 */
interface TimerCallback {
    fun onProgress(progress: Float)
    fun onFinished()
}
