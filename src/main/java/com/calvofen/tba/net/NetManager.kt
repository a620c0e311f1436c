/*
 * Sends tracking requests through one shared OkHttpClient. post and request both build a Request
 * and hand it to enqueue, which turns OkHttp's two outcomes into one success flag. The caller is
 * never blocked; results arrive later on OkHttp's threads.
 */
package com.calvofen.tba.net

import analytics.events.AdTrackingParams
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException

/**
 * Asynchronous HTTP for tracking. Callbacks run on OkHttp's worker thread, not the main thread.
 */
object NetManager {

    /**
     * One client for the whole process, so all calls share its connection pool and thread pool.
     */
    private val client = OkHttpClient()

    private val JSON = "application/json; charset=utf-8".toMediaType()

    /** POSTs the JSON body with the tracking headers; onSuccess on a 2xx, onFail otherwise. */
    fun post(url: String, body: String, onFail: () -> Unit, onSuccess: () -> Unit) {
        val request = Request.Builder()
            .url(url)
            .headers(AdTrackingParams.INSTANCE.buildHeaders())
            .post(body.toRequestBody(JSON))
            .build()
        enqueue(request) { ok -> if (ok) onSuccess() else onFail() }
    }

    /** GETs the url; the callback gets true on a 2xx, false otherwise. */
    fun request(url: String, callback: (Boolean) -> Unit) {
        enqueue(Request.Builder().url(url).build(), callback)
    }

    private fun enqueue(request: Request, done: (Boolean) -> Unit) {
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                done(false)
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the body after the flag is read; a non-2xx reply counts as a failure,
                // just like a network error.
                response.use { done(it.isSuccessful) }
            }
        })
    }
}
