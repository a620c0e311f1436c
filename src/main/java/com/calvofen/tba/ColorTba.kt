/*
 * Buffers analytics events as JSON rows in an ObjectBox store and posts them in batches as one
 * JSON array, with a path for sending a single event at once. init must run before any other call,
 * because it sets the store, eventBox and baseUrl and queues the first scan 10 s later. Each scan
 * posts up to 20 stored rows. A successful post deletes the rows and a failed one raises their
 * failCount. Either way, the next scan is queued 25 s later on the main-looper handler.
 */
package com.calvofen.tba

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.calvofen.tba.data.EventParam
import com.calvofen.tba.data.EventParam_
import com.calvofen.tba.net.NetManager
import analytics.events.AdTrackingParams
import analytics.events.EventParamSchema
import install.InstallState
import io.objectbox.Box
import io.objectbox.BoxStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

object ColorTba {

  private val handler = Handler(Looper.getMainLooper())
  /**
   * A single runnable instance lets removeCallbacks cancel the queued scan, so at most one is
   * pending.
   */
  private val flushRunnable = Runnable { uploadPending() }

  lateinit var store: BoxStore
  lateinit var eventBox: Box<EventParam>

  var gaid: String = ""

  var baseUrl: String = ""

  lateinit var instance: Application
  fun init(app: Application, url: String, getGaid: () -> String ) {

    this.instance = app
    this.baseUrl = url

    // getGaid runs off the main thread, so gaid stays empty until it returns, after init has
    // already finished.
    CoroutineScope(Dispatchers.IO).launch {

      this@ColorTba.gaid = getGaid.invoke()
    }

    // 1. 初始化 BoxStore
    store = EventParamSchema.buildEventParam().androidContext(app).build()

    // 2. 初始化原子操作类
    eventBox = store.boxFor(EventParam::class.java)

    // 3. 开始扫描数据库注册的埋点事件
    this.scheduleUpload(10000)
  }

  /**
   * 埋点记录，会先写入到本地数据库，当达到一定条件的时候统一发送
   */
  fun trackEventLocal(map: Map<String, Any>) {

    // 组装参数，写入本地数据库
    val jsonObject = JSONObject(map)

    val eventParam = EventParam(jsonObject.toString())

    eventBox.put(eventParam)
  }

  /**
   * 上传已记录的埋点
   */
  private fun uploadPending() {

    // 2*24*60*60*1000 = 172,800,000 ms, which fits in an Int, so rows older than two days are
    // never picked again.
    val timeRangeCondition = EventParam_.date.between(
      System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000,
      System.currentTimeMillis()
    )
    // After two failed posts (failCount 2), a row is no longer sent.
    val retryCondition = EventParam_.failCount.less(2)

    val query = eventBox.query(
      timeRangeCondition.and(
        retryCondition
      )
    )
      .order(EventParam_.date) // 按日期升序（最早在前）
      .build()

    val results = query.find()


    // When no rows match, nothing is posted and the next scan is queued.
    val batch = if (results.isNullOrEmpty()) {
      this.scheduleUpload()
      return

    } else if (results.size > 20) {
      // For example, with 35 matching rows the 20 oldest go now and the other 15 wait for later
      // scans.
      results.filterIndexed { index, _ -> index < 20 }

    } else {
      results
    }

    uploadList(batch, true)
  }

  private fun scheduleUpload(delay: Long = 25000L) {
    handler.removeCallbacks(flushRunnable)
    handler.postDelayed(flushRunnable, delay)
  }

  /**
   * 上传事件到服务器顺利完成
   */
  private fun deleteEntries(entries: List<EventParam>) {

    // The install mark is still set when removal throws.
    entries.forEach {

      try {
        eventBox.remove(it.id)
      } catch (e: Throwable) {
        // 删除失败时忽略
      }

      // 如果是 INSTALL 数据, 标记已安装
      if (it.isInstall) {
        InstallState.markInstalled()
      }
    }
  }

  /**
   * 递增失败次数
   */
  private fun incrementFailCount(entries: List<EventParam>) {

    entries.forEach {
      // The row is written back so the next query sees the new count.
      it.failCount++
      eventBox.put(it)
    }
  }

  /**
   * 上传事件列表之前的判断
   */
  private fun uploadList(list: List<EventParam>, delayCheck: Boolean) {

    // 合并为一个JSON数组
    val jsonArray = JSONArray()
    for (event in list) {
      // INSTALL 事件已上报过, 不再上传: only that row is skipped, and it goes with the batch
      if (event.isInstall && InstallState.isInstalled()) {
        continue
      }
      jsonArray.put(JSONObject(event.paramString))
    }
    // Nothing left to post: a scan drops the reported row and goes on
    if (jsonArray.length() == 0) {
      if (delayCheck) {
        deleteEntries(list)
        scheduleUpload()
      }
      return
    }

    val body = jsonArray.toString()

    val url = baseUrl + AdTrackingParams.INSTANCE.buildQueryString()

    // Rows skipped above still share this outcome and are counted as failed or deleted with the
    // batch.
    NetManager.post(url, body,  {

      //  failure
      incrementFailCount(list)
      // Only scans reschedule, so trackImmediately leaves the scan timer as it is.
      if (delayCheck) {
        scheduleUpload()
      }
    }, {
      // success
      deleteEntries(list)
      if (delayCheck) {
        scheduleUpload()
      }
    })

  }

  /**
   * 立即上传，不等待, 不在本地缓存
   * @param map 参数
   * @param important 是否标记为 INSTALL 事件
   */
  fun trackImmediately(map: Map<String, Any>, important: Boolean = false) {

    // 组装参数
    val jsonObject = JSONObject(map)

    uploadList(
      list = listOf(
        EventParam(jsonObject.toString())
          .apply {
            // The flag makes a successful post call markInstalled, and later sends of this row are
            // skipped.
            if (important) {
              isInstall = true
            }
          }
      ),
      delayCheck = false
    )
  }


  /**
   * 立即尝试上传已记录的埋点(不阻塞)
   */
  fun flushNow() {
    // Cancelling first keeps the queued scan from running twice, because uploadPending queues the
    // next one itself.
    handler.removeCallbacks(flushRunnable)
    uploadPending()
  }
}
