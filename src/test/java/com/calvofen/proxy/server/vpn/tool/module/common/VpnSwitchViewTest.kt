/*
 * Drives a VpnSwitchView built with no attributes through measure, layout and draw under
 * Robolectric's legacy graphics, reading back the drawn label and bitmaps. It also checks how
 * setState chooses between calling the SwitchListener and storing the state. The view is created
 * fresh for each test instance, and the tests show its starting state is Empty.
 */
package com.calvofen.proxy.server.vpn.tool.module.common

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View.MeasureSpec
import listener.SwitchListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The switch view and its setState rule: VpnSwitchView's size, drawing and state changes. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class VpnSwitchViewTest {
    private val view = VpnSwitchView(RuntimeEnvironment.getApplication(), null)

    /**
     * Measures with the given width mode and size and an unspecified height, so only the width
     * decides the result.
     */
    private fun measure(mode: Int, width: Int): Pair<Int, Int> {
        view.measure(MeasureSpec.makeMeasureSpec(width, mode), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        return view.measuredWidth to view.measuredHeight
    }

    /** The label, then the bitmaps drawn with their places. */
    private fun draw(): String {
        val canvas = Canvas(Bitmap.createBitmap(300, 510, Bitmap.Config.ARGB_8888))
        view.draw(canvas)
        // Joins the first drawn text to the shadow canvas description, which lists each bitmap
        // with the position it was drawn at.
        return shadowOf(canvas).getDrawnTextEvent(0).text + "\n" + shadowOf(canvas).description
    }

    @Test
    fun measuresToRatioAndDrawsState() {
        // This is 150 dp in pixels, rounded. AT_MOST 1000 and an exact width of 10 both measure to
        // this width. The height is always the width times 1.7, so a width of 300 gives 510.
        val base = (150 * view.resources.displayMetrics.density + 0.5f).toInt()
        assertEquals(base to (base * 1.7).toInt(), measure(MeasureSpec.AT_MOST, 1000))
        assertEquals(base to (base * 1.7).toInt(), measure(MeasureSpec.EXACTLY, 10))
        assertEquals(300 to 510, measure(MeasureSpec.EXACTLY, 300))
        view.layout(0, 0, 300, 510)
        // Off: "ON" label, grey thumb at the bottom (track 60..240, thumb side 150).
        val off = draw()
        assertTrue(off, off.startsWith("ON\n") && off.contains("ic_switch_disenable at (75.0,285.0)"))
        view.setState(UiState.Idle.INSTANCE, false)
        val on = draw()
        assertTrue(on, on.startsWith("OFF\n") && on.contains("ic_switch_enable at (75.0,75.0)"))
    }

    @Test
    fun setStateCallsListenerOrStoresState() {
        val calls = mutableListOf<String>()
        view.setOnSwitchListener(object : SwitchListener {
            override fun onSwitchOn() { calls += "on" }
            override fun onSwitchOff() { calls += "off" }
        })
        // With performListener the listener decides; without it the state is stored.
        view.setState(UiState.Idle.INSTANCE, true)
        assertEquals(listOf("on") to UiState.Empty.INSTANCE, calls to view.state)
        view.setState(UiState.Idle.INSTANCE, false)
        // A second listener-driven request for Idle while Idle is stored calls nothing.
        view.setState(UiState.Idle.INSTANCE, true)
        assertEquals(listOf("on") to UiState.Idle.INSTANCE, calls to view.state)
        // From Idle, a listener-driven request for Empty calls onSwitchOff and leaves Idle stored.
        // The Loading request after it is stored even though performListener is true.
        view.setState(UiState.Empty.INSTANCE, true)
        view.setState(UiState.Loading.INSTANCE, true)
        assertEquals(listOf("on", "off") to UiState.Loading.INSTANCE, calls to view.state)
    }
}
