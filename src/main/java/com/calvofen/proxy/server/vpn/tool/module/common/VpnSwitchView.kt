/*
 * A vertical on/off switch drawn entirely on a Canvas, whose look and thumb position follow a
 * `UiState`. `onMeasure` picks a width and derives the height from a fixed aspect ratio, then
 * `setSize` computes every coordinate that the draw helpers later read. `onDraw` layers shadow,
 * track, label and thumb in that order, with all four sharing one `Paint` whose style and colour
 * each helper sets before use. `setState` is the entry point for changes: it stores the state or
 * hands the change to a `SwitchListener`, and starts or stops a pulsing animation that only the
 * shadow reflects.
 */
package com.calvofen.proxy.server.vpn.tool.module.common

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.calvofen.proxy.server.vpn.tool.R
import com.calvofen.proxy.server.vpn.tool.utils.dpToPx
import com.calvofen.proxy.server.vpn.tool.utils.spToPx
import listener.SwitchListener

class VpnSwitchView(var mContext: Context, attr: AttributeSet?) : View(mContext, attr) {

    private val baseWidth: Int = dpToPx(context, 150F)
    private val aspectRatio: Double = 1.7
    /**
     * The height is the width times the ratio, so a 300 px base width gives 510 px.
     */
    private val baseHeight: Double = baseWidth * aspectRatio

    private var width: Int = baseWidth
    private var height: Int = baseHeight.toInt()
    private var padding: Int = dpToPx(context, 10F)
    private var triangle: Int = padding / 2

    private val enableBitmap: Bitmap by lazy {
        BitmapFactory.decodeResource(
            this.resources,
            R.mipmap.ic_switch_enable
        )
    }
    private val disenableBitmap: Bitmap by lazy {
        BitmapFactory.decodeResource(
            this.resources,
            R.mipmap.ic_switch_disenable
        )
    }
    private val arrowUpBitmap: Bitmap by lazy {
        BitmapFactory.decodeResource(
            this.resources,
            R.mipmap.ic_switch_arrow_up
        )
    }
    private val arrowDownBitmap: Bitmap by lazy {
        BitmapFactory.decodeResource(
            this.resources,
            R.mipmap.ic_switch_arrow_down
        )
    }

    /**
     * Starts as Empty and is changed only through `setState`, which decides whether a new value is
     * stored.
     */
    var state: UiState = UiState.Empty.INSTANCE
        private set
    private var mPaint: Paint = Paint().apply {
        isAntiAlias = true
    }

    /**
     * Set between 0.9 and 1 by the animator, and read only by `drawShadow` to scale the circle
     * radii.
     */
    private var scale = 1F

    private val valueAnimator: ValueAnimator by lazy {
        // Runs forever, going back and forth every 500 ms, and each frame triggers a redraw so the
        // shadow pulses.
        ValueAnimator.ofFloat(0.9F, 1F).apply {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            duration = 500
            addUpdateListener {
                scale = it.animatedValue as Float
                postInvalidate()
            }
        }
    }

    /**
     * Assigned only in `setSize`, so drawing before the first measure pass would throw on this
     * lateinit property.
     */
    private lateinit var switchPathRectf: RectF
    private var topY = 0F
    private var bottomY = 0F
    private var thumbY = 0F
    /**
     * While true, `drawThumb` leaves `thumbY` where it is instead of snapping it to the position
     * for the current state.
     */
    private var dragging = false
    private var onSwitchListener: SwitchListener? = null

    private var animating = false

    fun drawSwitchTrack(canvas: Canvas) {
        var outerRect: RectF
        // Three fading outlines around the track
        for (i in 1..3) {
            // Each outline grows by i/2 dp on both sides and i·1.2 dp downward only, so the halo
            // shows below the track. Its paint style is whatever the previous helper left, which
            // is FILL from `drawThumb` or from `drawShadow`.
            outerRect = RectF(
                switchPathRectf.left - dpToPx(context, i / 2F),
                switchPathRectf.top,
                switchPathRectf.right + dpToPx(context, i / 2F),
                switchPathRectf.bottom + dpToPx(context, i * 1.2F)
            )
            val outColor = Color.parseColor(
                when (i) {
                    1 -> "#4d666666"
                    2 -> "#33666666"
                    else -> "#1a666666"
                }
            )
            mPaint.color = outColor
            canvas.drawRoundRect(
                outerRect,
                width / 2F,
                width / 2F,
                mPaint
            )

        }


        mPaint.style = Paint.Style.FILL
        mPaint.color = ContextCompat.getColor(context, R.color.switch_bg)
        canvas.drawRoundRect(
            switchPathRectf,
            width / 2F,
            width / 2F,
            mPaint
        )
        mPaint.style = Paint.Style.STROKE
        mPaint.color = ContextCompat.getColor(context, R.color.c009AFF_50)
        // This stroke width stays on the shared paint and only matters to later calls that use
        // STROKE style.
        mPaint.strokeWidth = dpToPx(context, 1F).toFloat()
        canvas.drawRoundRect(
            switchPathRectf,
            width / 2F,
            width / 2F,
            mPaint
        )

    }

    fun drawShadow(canvas: Canvas) {
        // The pulse is visible only here. It draws two concentric discs at the thumb centre, with
        // the inner one smaller by `padding`, and both are scaled by `scale`.
        if (dragging || animating) {
            val center = width / 2F

            mPaint.style = Paint.Style.FILL
            mPaint.color = ContextCompat.getColor(context, R.color.switch_shadow1)
            canvas.drawCircle(center, thumbY, width / 2F * scale, mPaint)
            mPaint.color = ContextCompat.getColor(context, R.color.switch_shadow2)
            canvas.drawCircle(center, thumbY, (width / 2F - padding) * scale, mPaint)
        }
    }

    fun drawThumb(canvas: Canvas) {
        mPaint.style = Paint.Style.FILL
        // Half the track width minus the inset `triangle`, so the thumb is a square `2·len` on a
        // side, centred on `thumbY`.
        var len = (switchPathRectf.right - switchPathRectf.left) / 2 - triangle
        if (!dragging) {
            // Idle and Loading put the thumb at the top. Empty, Failed and any other state put it
            // at the bottom.
            thumbY =
                if (state == UiState.Idle.INSTANCE || state == UiState.Loading.INSTANCE) {
                    topY
                } else {
                    bottomY
                }
        }
        val drawRect =
            RectF(
                switchPathRectf.left + triangle,
                thumbY - len,
                switchPathRectf.right - triangle,
                thumbY + len
            )

        // Empty and Loading show the disabled bitmap. Idle and Failed show the enabled one.
        val enableBmt =
            if (state == UiState.Empty.INSTANCE || state == UiState.Loading.INSTANCE) {
                disenableBitmap
            } else {
                enableBitmap
            }

        canvas.drawBitmap(enableBmt, null, drawRect, null)
    }

    fun drawLabel(canvas: Canvas) {
        mPaint.color = ContextCompat.getColor(context, R.color.switch_tc)
        mPaint.style = Paint.Style.FILL
        mPaint.textSize = spToPx(context, 16F).toFloat()
        mPaint.textAlign = Paint.Align.CENTER
        mPaint.typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
        val x = width / 2F
        var y = 4 * padding.toFloat()
        val fontMetrics = mPaint.fontMetrics
        // Shifts the baseline so the text's vertical centre falls on y instead of its baseline.
        val offsetY =
            (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom
        val bmtState: Bitmap
        val outRect: RectF


        // Empty and Failed draw "ON" with an up arrow near the top. The other states mirror the
        // layout from the bottom edge, using `height - 4·padding` as the text centre.
        if (state == UiState.Empty.INSTANCE || state == UiState.Failed.INSTANCE) {
            canvas.drawText("ON", x, y + offsetY, mPaint)
            bmtState = arrowUpBitmap
            outRect = RectF(
                x - bmtState.width / 2,
                5.5F * padding,
                x + bmtState.width / 2,
                5.5F * padding + bmtState.height
            )


        } else {
            y = height - y
            canvas.drawText("OFF", x, y + offsetY, mPaint)
            bmtState = arrowDownBitmap
            outRect = RectF(
                x - bmtState.width / 2,
                height - 5.5F * padding - bmtState.height,
                x + bmtState.width / 2,
                height - 5.5F * padding
            )
        }
        canvas.drawBitmap(bmtState, null, outRect, null)
    }


    fun startAnimation() {
        valueAnimator.start()
        animating = true
    }

    fun stopAnimation() {
        // Clears the flag and requests a redraw so the shadow disappears on the next frame.
        valueAnimator.end()
        animating = false
        postInvalidate()
    }

    // A pulse running when the view leaves its window waits there until the view is back.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (animating) valueAnimator.resume()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (animating) valueAnimator.pause()
    }

    fun setSize(w: Int, h: Int) {
        width = w
        height = h
        // The divisions are integer ones. For w = 450, 450/100 = 4, so padding = 4·20/2 = 40
        // rather than 45, and triangle = 20.
        padding = w / 100 * 20 / 2
        triangle = padding / 2
        // The track is inset by 2·padding on every side. For w = 450 and h = 765 this gives (80,
        // 80, 370, 685).
        switchPathRectf = RectF(
            2F * padding,
            2F * padding,
            width - 2F * padding,
            height - 2F * padding
        )
        val len = (switchPathRectf.right - switchPathRectf.left) / 2 - triangle
        // With the rect above, len = 145 − 20 = 125, so topY = 80 + 20 + 125 = 225 and bottomY =
        // 685 − 20 − 125 = 540.
        topY = switchPathRectf.top + triangle + len
        bottomY = switchPathRectf.bottom - triangle - len
        thumbY = if (state == UiState.Loading.INSTANCE || state == UiState.Idle.INSTANCE) {
            topY
        } else {
            bottomY
        }
        setMeasuredDimension(width, h)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Drawing the shadow first keeps the discs under the track, and drawing the thumb last
        // keeps it above the label.
        drawShadow(canvas)
        drawSwitchTrack(canvas)
        drawLabel(canvas)
        drawThumb(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val wMode = MeasureSpec.getMode(widthMeasureSpec)
        val wSize = MeasureSpec.getSize(widthMeasureSpec)
        var w = baseWidth
        var h: Double = baseHeight
        // Only an EXACTLY width is honoured, and never below `baseWidth`. The height spec is
        // ignored, so the height always follows from the chosen width.
        if (wMode == MeasureSpec.EXACTLY) {
            w = maxOf(w, wSize)
            h = w * aspectRatio
        }
        setSize(w, h.toInt())
    }

    fun setOnSwitchListener(listener: SwitchListener) {
        this.onSwitchListener = listener
    }

    /**
     * Switch change state
     * @param state Switch state option [UiState.Empty.INSTANCE] [UiState.Loading.INSTANCE] [UiState.Idle.INSTANCE] [UiState.Failed.INSTANCE]
     * @param performListener perform switch listener
     */
    fun setState(state: UiState, performListener: Boolean) {
        // These two states are stored at once and keep the pulse running, even if the same state
        // is set again.
        if (state == UiState.Loading.INSTANCE || state == UiState.Failed.INSTANCE) {
            this.state = state
            startAnimation()
        } else {
            stopAnimation()
            // Re-setting the current Idle or Empty state does nothing beyond stopping the pulse.
            if (this.state != state) {
                when (state) {
                    UiState.Idle.INSTANCE -> {
                        this.thumbY = topY
                        // When the listener is called, `state` keeps its old value. Because
                        // `drawThumb` recomputes `thumbY` from `state` when not dragging, the next
                        // draw returns the thumb to the old position until a call with
                        // `performListener` false stores the new state.
                        if (performListener) {
                            onSwitchListener?.onSwitchOn()
                        } else {
                            this.state = state
                        }
                    }

                    UiState.Empty.INSTANCE -> {
                        this.thumbY = bottomY
                        if (performListener) {
                            onSwitchListener?.onSwitchOff()
                        } else {
                            this.state = state
                        }
                    }

                    else -> {
                        // This branch is reached only by a `UiState` other than the four handled
                        // above. It pulses without storing that state.
                        startAnimation()
                    }
                }
            }
        }
    }


}
