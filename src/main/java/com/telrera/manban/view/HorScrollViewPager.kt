/*
 * A ViewPager whose page swiping can be switched off and whose height can be sized to its tallest
 * child, with both settings read from XML attributes at construction. Dispatch, intercept and
 * touch handling each first pass the event through an optional replaceable hook, and a missing
 * hook or null result keeps the original event. When horScrollEnable is false, intercept and touch
 * handling skip ViewPager's paging logic. ScrollTouchHook tracks raw finger movement between
 * events and reports it, with the last down event, to dispatchTouchEventHookScrollListener.
 */
package com.telrera.manban.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import com.telrera.manban.R

/**横向滚动的ViewPager*/
class HorScrollViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    var horScrollEnable: Boolean = true

    var autoHeightEnable: Boolean = false

    init {
        initAttributes(attrs)
    }

    private fun initAttributes(attrs: AttributeSet?) {
        // Without attributes (created from code), the defaults of paging on and auto-height off
        // are kept.
        attrs ?: return
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.HorScrollViewPager)
        // index 1: horScrollEnable, index 0: autoHeightEnable
        horScrollEnable = typedArray.getBoolean(1, true)
        autoHeightEnable = typedArray.getBoolean(0, false)
        // TypedArray must be recycled once read.
        typedArray.recycle()
    }

    /**
     * Built on first access and bound to this pager; it only feeds the scroll listener when
     * something invokes it.
     */
    val dispatchTouchEventHookSub: (rawEvent: MotionEvent?) -> MotionEvent? by lazy {
        ScrollTouchHook(this)
    }

    var dispatchTouchEventHook: ((rawEvent: MotionEvent?) -> MotionEvent?)? = null
    var onTouchEventHook: ((rawEvent: MotionEvent?) -> MotionEvent?)? = null
    var interceptTouchEventHook: ((rawEvent: MotionEvent?) -> MotionEvent?)? = null
    var dispatchTouchEventHookScrollListener: ((scrollX: Float, scrollY: Float, downMotionEvent: MotionEvent?, rawEvent: MotionEvent?) -> MotionEvent?)? = null

    override fun dispatchTouchEvent(e: MotionEvent): Boolean {
        val newEvent = dispatchTouchEventHook?.invoke(e)
        val evSub = newEvent ?: e
        val me = evSub
        return super.dispatchTouchEvent(me)
    }

    fun release() {
    }

    /**
     * Each factory makes a fresh two-element [x, y] array for one of the hook's lazy position
     * buffers.
     */
    private class LastPosFactory : () -> FloatArray {
        override fun invoke(): FloatArray {
            return FloatArray(2)
        }
    }

    private class CurrentPosFactory : () -> FloatArray {
        override fun invoke(): FloatArray {
            return FloatArray(2)
        }
    }

    private class DeltaPosFactory : () -> FloatArray {
        override fun invoke(): FloatArray {
            return FloatArray(2)
        }
    }

    /** Tracks the raw movement delta between touch events and reports it to the scroll listener. */
    class ScrollTouchHook(private val pager: HorScrollViewPager) : (MotionEvent?) -> MotionEvent? {
        private var lastDownEvent: MotionEvent? = null
        private val lastPos by lazy(LastPosFactory())

        private val currentPos by lazy(CurrentPosFactory())

        private val deltaPos by lazy(DeltaPosFactory())

        /**
         * On DOWN it records the raw position and keeps its own copy of the event, recycling the
         * previous copy. On MOVE it stores the change since the last event: last x 100, now 130
         * gives deltaPos[0] = 30, and 130 becomes the new last x. Other actions leave deltaPos as
         * it was, so they report the latest move's delta.
         */
        override fun invoke(event: MotionEvent?): MotionEvent? {
            if (event?.action == MotionEvent.ACTION_DOWN) {
                lastPos[0] = event.rawX
                lastPos[1] = event.rawY

                lastDownEvent?.recycle()
                lastDownEvent = MotionEvent.obtain(event)
            } else if (event?.action == MotionEvent.ACTION_MOVE) {
                currentPos[0] = event.rawX
                currentPos[1] = event.rawY

                deltaPos[0] = currentPos[0] - lastPos[0]
                deltaPos[1] = currentPos[1] - lastPos[1]

                lastPos[0] = currentPos[0]
                lastPos[1] = currentPos[1]
            }

            // The listener may replace the event; a null result passes the original through.
            return pager.dispatchTouchEventHookScrollListener?.invoke(deltaPos[0], deltaPos[1], lastDownEvent, event) ?: event
        }

    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        val hookedEvent = interceptTouchEventHook?.invoke(e) ?: e

        return if (horScrollEnable) {
            try {
                super.onInterceptTouchEvent(hookedEvent)
            } catch (ex: IllegalArgumentException) {
                ex.printStackTrace()
                false
            }
        } else {
            false
        }
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        val hookedEvent = onTouchEventHook?.invoke(e) ?: e

        return if (horScrollEnable) {
            super.onTouchEvent(hookedEvent)
        } else {
            // Consuming the event without calling super means swipes never turn pages.
            true
        }
    }

    /// 自动适应高度
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Each child is measured with an unspecified height to get its natural height, and the
        // tallest fixes the pager's exact height: children of 200 and 350 give EXACTLY 350, and no
        // children give 0.
        val heightMeasureSpecOK = if (autoHeightEnable) {
            val childCount = childCount;
            var childHeight = 0
            for (i in 0 until childCount) {
                val child = getChildAt(i);
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec
                        .UNSPECIFIED));
                val h = child.measuredHeight;
                if (h > childHeight) {
                    childHeight = h;
                }
            }
            MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY)
        } else {
            heightMeasureSpec
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpecOK)
    }
}
