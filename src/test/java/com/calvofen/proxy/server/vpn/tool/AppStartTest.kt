package com.calvofen.proxy.server.vpn.tool

import android.os.Looper
import com.calvofen.proxy.server.vpn.tool.module.common.MainActivity
import com.calvofen.proxy.server.vpn.tool.module.common.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Job 1–3: the app starts, the splash hands over to MainActivity, whose screen is printed. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun splashOpensMainScreen() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        repeat(60) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        }
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val screen = main.binding.layoutMain
        println("Main screen: status='${screen.tvStatus.text}' server='${screen.tvCountry.text}' timer='${screen.tvTimer.text}'")
    }
}
