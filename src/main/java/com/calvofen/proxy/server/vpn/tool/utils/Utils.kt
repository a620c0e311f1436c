/*
 * Shared helpers: a clipboard getter, a blocking public-ip lookup, conversions between dp, sp and
 * pixels, asset reading, random list picks and a Play Store opener. Each function stands alone.
 * Only clipboard and readAsset read ColorApp.instance, which must be set before they are first
 * used.
 */
package com.calvofen.proxy.server.vpn.tool.utils

import android.content.ActivityNotFoundException
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.DisplayMetrics
import android.util.Log
import android.view.WindowManager
import com.calvofen.proxy.server.vpn.tool.base.ColorApp
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONException

/**
 * The lazy value is shared by every receiver and always comes from the application instance, not
 * from the Context it is read on.
 */
val Context.clipboard: ClipboardManager by lazy {
  ColorApp.instance.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
}

/** 获取本机公网ip
 */
fun getPublicIp(): String {
  // Any failure, including a non-200 reply or an exception, yields an empty string. The worst case
  // blocks for about 3 s to connect plus 3 s to read.
  try {

    // 使用公网 IP 获取服务
    val url = URL("https://ifconfig.me/ip")
    // The call blocks on the network, so on Android's main thread it throws and ends in the catch
    // below; onImpression calls it from an IO coroutine.
    val connection = url.openConnection() as HttpURLConnection
    connection.requestMethod = "GET"
    connection.connectTimeout = 3000
    connection.readTimeout = 3000

    // 检查响应码
    if (connection.responseCode == HttpURLConnection.HTTP_OK) {
      // Decoded with the platform default charset, which is UTF-8 on Android.
      val reader = BufferedReader(InputStreamReader(connection.inputStream))
      val response = StringBuilder()
      var line: String?
      while (reader.readLine().also { line = it } != null) {
        // Lines are joined without separators.
        response.append(line)
      }
      reader.close()

      // The body is returned as received, with no trimming.
      return response.toString()

    } else {
      return ""
    }
  } catch (e: Exception) {
    return ""
  }
}

/**
 * Both values are evaluated before the call, unlike an if expression, so any side effects of
 * either argument always happen.
 */
fun <T> select(condition: Boolean, trueValue: T, falseValue: T): T {
    return if (condition) trueValue else falseValue
}

fun dpToPx(context: Context, dp: Float): Int {
    val density = context.resources.displayMetrics.density
    // Adding 0.5 rounds to the nearest pixel. For example, 10 dp at density 2.75 gives 27.5 + 0.5,
    // which truncates to 28.
    return (dp * density + 0.5f).toInt()
}


/**
 * Returns an empty string if the asset cannot be read. Lines are concatenated without newlines.
 */
fun readAsset(asset: String): String {
  // Stays empty when opening or reading fails, so the caller cannot tell a missing asset from an
  // empty one.
  var text = ""
  try {
    val manager = ColorApp.instance.assets
    // The asset is decoded as UTF-8 whatever the device default is.
    val isr = InputStreamReader(manager.open(asset), "UTF-8")
    val br = BufferedReader(isr)
    val sb = StringBuilder()
    var line: String? = ""
    while (br.readLine()?.also { line = it } != null) {
      sb.append(line)
    }
    // br.close() also closes isr and the asset stream, so the second close does nothing more.
    br.close()
    isr.close()
    text = sb.toString()
  } catch (e: IOException) {
    e.printStackTrace()
  } catch (e: JSONException) {
    e.printStackTrace()
  }
  return text
}

fun getScreenWidth(context: Context, inDp: Boolean): Int {
  // Get width of screen in pixels, or in dp when inDp is set.
  var width = 0
  // The window service comes from the context that is passed in.
  val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
  val displaymetrics = DisplayMetrics()
  wm.defaultDisplay.getMetrics(displaymetrics)
  // widthPixels follows the current orientation, so landscape gives the longer side.
  width = displaymetrics.widthPixels
  if (inDp) {
    // For example, 1080 px at density 2.625 gives 411.4 + 0.5, which truncates to 411 dp.
    width = (width / displaymetrics.density + 0.5f).toInt()
  }
  return width
}

fun <T> List<T>?.pickRandom(): T? {

    // Null and empty lists both give null, so callers cannot tell them apart.
    if (isNullOrEmpty()) return null
    // Math.random() is below 1, so the index stays below size.
    return this[(Math.random() * size).toInt()]
}

fun spToPx(context: Context, sp: Float): Int {
  // scaledDensity includes the user's font scale, so the result follows the text size setting.
  val density = context.resources.displayMetrics.scaledDensity
  // For example 14 sp at scaledDensity 3.0 gives 42 + 0.5, which truncates to 42.
  return (sp * density + 0.5f).toInt()
}

/**
 * The intents carry no FLAG_ACTIVITY_NEW_TASK, so context is expected to be an Activity;
 * RateDialog passes its host's.
 */
fun openGooglePlay(context: Context) {
  try {
    // 首选使用market协议直接打开Google Play
    var intent = Intent(Intent.ACTION_VIEW).apply {
      data = Uri.parse("market://details?id=${context.packageName}")
      // Pinning the package sends the market link only to the Play Store app. If neither intent
      // resolves, nothing is opened.
      setPackage("com.android.vending")
    }

    // 检查是否有应用可以处理这个Intent
    if (intent.resolveActivity(context.packageManager) != null) {
      context.startActivity(intent)
      return
    }

    // 如果上面不成功，尝试使用普通URL打开
    intent = Intent(Intent.ACTION_VIEW).apply {
      // The web link has no package set, so any app that handles https store links may open it.
      data = Uri.parse("https://play.google.com/store/apps/details?id=${context.packageName}")
    }

    // 检查是否有应用可以处理这个URL
    if (intent.resolveActivity(context.packageManager) != null) {
      context.startActivity(intent)
      return
    }

  } catch (anfe: ActivityNotFoundException) {
    // 捕获ActivityNotFoundException，表明GoogleMarket Intent未找到
    Log.d("toGooglePlay", "GoogleMarket Intent not found")
  }
}
