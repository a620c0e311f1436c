/*
 * Reads device and app facts for tracking from the platform and ColorApp on each call, with no
 * caching.
 */
package device

import android.os.Build
import android.provider.Settings
import androidx.core.content.pm.PackageInfoCompat
import com.calvofen.proxy.server.vpn.tool.base.ColorApp

/**
 * Device and app values for the tracking payloads. None returns null (the values are URL-encoded).
 */
object DeviceInfo {

    /** Settings.Secure.ANDROID_ID, or "" where the device has none. */
    fun getDeviceId(): String =
        Settings.Secure.getString(ColorApp.instance.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /**
     * Build values are fixed for a device, so repeated calls give the same string.
     */
    fun getModel(): String = Build.MODEL ?: ""

    fun getOsVersion(): String = Build.VERSION.RELEASE ?: ""

    /** The app's version code, e.g. "12". */
    fun getBuildVersion(): String {
        val app = ColorApp.instance
        val info = app.packageManager.getPackageInfo(app.packageName, 0)
        // getLongVersionCode gives versionCode on older releases and the combined long code on
        // newer ones, and the string is that number.
        return PackageInfoCompat.getLongVersionCode(info).toString()
    }

    fun getPackageName(): String = ColorApp.instance.packageName

    /** The public IP from ColorApp.updateIp, "" until it is known. */
    fun getIpAddress(): String = ColorApp.ipAddress
}
