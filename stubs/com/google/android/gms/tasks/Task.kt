// Stand-in for Google Play services Tasks (its dependencies are not served here): a task that is
// already complete; listeners run on the main looper.
package com.google.android.gms.tasks

import android.os.Handler
import android.os.Looper

fun interface OnCompleteListener<T> {
    fun onComplete(task: Task<T>)
}

class Task<T> internal constructor(private val value: T?, val exception: Exception?) {

    val isSuccessful: Boolean get() = exception == null

    /** Throws, as the real getResult does, when the task failed. */
    val result: T? get() = exception?.let { throw RuntimeException(it) } ?: value

    /**
     * The listener is always posted because the task is already complete; a real task waits until
     * it completes.
     */
    fun addOnCompleteListener(listener: OnCompleteListener<T>): Task<T> {
        Handler(Looper.getMainLooper()).post { listener.onComplete(this) }
        return this
    }
}
