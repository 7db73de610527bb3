/*
 * Animates an image along a curved path from a source spot to a target view, and also builds two
 * 200 ms slide animations. Each fly method adds a temporary ImageView copy to a RelativeLayout
 * host and places it over the start point with margins. It then derives a horizontal speed, an
 * upward launch speed and a downward acceleration so the path ends at the target. A ValueAnimator
 * whose evaluator computes each point drives the copy's translationX/Y, and the copy is removed
 * when the animation ends. The fly methods read view widths and window positions, so they need
 * laid-out views, and they add views, so they run on the UI thread.
 */
package com.telrera.manban.ext.utils

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PointF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import com.telrera.manban.view.CustomCircleAvatarImageView
import com.telrera.manban.view.CustomScrollDismissPopRelativeLayout

/**
 * Holds no state. Every call builds its own copy and animator, so several flights can run at once
 * on the same host.
 */
object ParabolicFlyAnimator {


    /**
     * Moves the view from its laid-out place down by its own full height, because Y goes from 0 to
     * 1.0 RELATIVE_TO_SELF; X stays at 0.
     */
    fun createSlideDownAnimation(): TranslateAnimation {
        return TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF,
            0.0f,
            TranslateAnimation.RELATIVE_TO_SELF,
            0.0f,
            TranslateAnimation.RELATIVE_TO_SELF,
            0.0f,
            TranslateAnimation.RELATIVE_TO_SELF,
            1.0f
        ).apply {
            // Milliseconds, so the slide takes 0.2 s.
            duration = 200
        }
    }

    /**
     * This is the reverse of createSlideDownAnimation. It starts one full height below the
     * laid-out place and ends at that place.
     */
    fun createSlideUpAnimation(): TranslateAnimation {
        return TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF,
            0.0f,
            TranslateAnimation.RELATIVE_TO_SELF,
            0.0f,
            TranslateAnimation.RELATIVE_TO_SELF,
            1.0f,
            TranslateAnimation.RELATIVE_TO_SELF,
            0.0f
        ).apply {
            duration = 200
        }
    }

    /**
     * @param durationInSeconds 单位:s
     */
    fun flyViewToTarget(iv: ImageView, target: View, context: Context, contentView: RelativeLayout, durationInSeconds: Float, onStart: ((animation: Animator) -> Unit)? = null, onEnd: ((animation: Animator) -> Unit)? = null, onCancel: ((animation: Animator) -> Unit)? = null, onRepeat: ((animation: Animator) -> Unit)? = null, drawable: Drawable? = null) {
        // The copy is a fresh view sized to the source's pixel width and height, so the source
        // itself never moves. A non-null drawable argument replaces the source's own image on the
        // copy.
        val flyingCopy = ImageView(context)
        var layoutParams = RelativeLayout.LayoutParams(iv.width, iv.height)
        flyingCopy.setImageDrawable(drawable ?: iv.drawable)
        val rootLocArr = IntArray(2)
        // Window coordinates of the host, the source and the target are read so that all three
        // share one frame. The host's own offset is subtracted below.
        contentView.getLocationInWindow(rootLocArr)
        val startLocArr = IntArray(2)
        iv.getLocationInWindow(startLocArr)
        val endLocArr = IntArray(2)
        target.getLocationInWindow(endLocArr)
        // The margins turn the source's window position into a position inside the host's padded
        // content area, so at translation (0, 0) the copy sits exactly over the source. Example: a
        // source at window x=300 and a host at x=20 with paddingLeft 10 give leftMargin 270.
        layoutParams.leftMargin = startLocArr[0] - rootLocArr[0] - contentView.paddingLeft
        layoutParams.topMargin = startLocArr[1] - rootLocArr[1] - contentView.paddingTop
        contentView.addView(flyingCopy, layoutParams)
        // vX is the horizontal travel, in px per second, that puts the copy's center over the
        // target's center. Example: source at x=100 and 80 wide, target at x=300 and 40 wide,
        // T=0.5 gives (200 + 20 - 40) / 0.5 = 360. The halves use integer division, and
        // durationInSeconds must be above zero because it divides here and below.
        val vX = (endLocArr[0] - startLocArr[0] + target.width / 2 - iv.width / 2) / durationInSeconds
        // The vertical distance is measured between top edges, not centers, so the copy ends with
        // its top level with the target's top.
        val vYBefore = endLocArr[1] - startLocArr[1]
        // a is chosen so that y(T) = a·T²/2 − |vX|·T equals vYBefore. Both branches launch the
        // copy upward at |vX| px/s, as fast up as sideways, and a then bends it down. Example:
        // dx=200, dy=300, T=0.5 give vX=400 and a=(300+200)/0.25*2=4000. The peak comes at
        // t=vX/a=0.1 s, 20 px above the start, and y(0.5) = 500 − 200 = 300.
        val a = if (vX > 0) (vYBefore + vX * durationInSeconds) / durationInSeconds / durationInSeconds * 2 else (vYBefore - vX * durationInSeconds) / durationInSeconds / durationInSeconds * 2
        val valueAnim = ValueAnimator().apply {
            // toLong truncates, so 0.35 s becomes 350 ms.
            duration = (1000 * durationInSeconds).toLong()
            setObjectValues(PointF(0.0f, 0.0f))
            // The evaluator never reads startValue or endValue, so the single PointF given above
            // does not shape the path. The point comes only from fraction, which the animator's
            // interpolator has already eased, with t = fraction·T.
            setEvaluator { fraction, startValue, endValue ->
                val pointF = PointF()
                // x grows linearly in t and reaches the full horizontal distance at fraction 1.
                pointF.x = vX * fraction * durationInSeconds
                if (vX > 0) {
                    // With vX > 0 the launch term is subtracted, so y first turns negative (above
                    // the start) and then passes down to vYBefore at fraction 1.
                    pointF.y = a * (fraction * durationInSeconds) * (fraction * durationInSeconds) / 2 - vX * fraction * durationInSeconds
                } else {
                    // Here vX is zero or negative, so adding it still launches upward. With vX = 0
                    // there is no rise, and the copy simply accelerates down with y = a·t²/2.
                    pointF.y = a * (fraction * durationInSeconds) * (fraction * durationInSeconds) / 2 + vX * fraction * durationInSeconds
                }
                pointF
            }
            // The update listener is attached before start(). The first value is (0, 0), which is
            // the copy's resting position, so the copy shows no jump at the start.
            addUpdateListener {
                // The evaluator always returns a PointF, so the cast holds.
                val pointF = it.animatedValue as PointF
                flyingCopy.translationX = pointF.x
                flyingCopy.translationY = pointF.y
            }
        }
        valueAnim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) { onStart?.invoke(animation) }
            override fun onAnimationEnd(animation: Animator) {
                // The copy is removed before the caller's onEnd runs. Animator.cancel() also calls
                // onAnimationEnd after onAnimationCancel, so a canceled flight removes the copy as
                // well.
                contentView.removeView(flyingCopy)
                onEnd?.invoke(animation)
            }
            override fun onAnimationCancel(animation: Animator) { onCancel?.invoke(animation) }
            override fun onAnimationRepeat(animation: Animator) { onRepeat?.invoke(animation) }
        })
        // The animator is not kept anywhere. A caller can reach it only through the Animator
        // handed to the callbacks, for example to cancel it.
        valueAnim.start()
    }

    /**
     * @param durationInSeconds 单位:s
     */
    /**
     * Flies sourceDrawable instead of the source's own image, from the source view to target, as
     * flyViewToTarget does.
     */
    fun flyDrawableToTarget(source: ImageView, target: View, context: Context, contentView: RelativeLayout, sourceDrawable: Drawable?, durationInSeconds: Float) =
        flyViewToTarget(source, target, context, contentView, durationInSeconds, drawable = sourceDrawable)

    /**
     * Flies sourceDrawable with no source view. It starts from a box centered on the screen, sized
     * from dp values, and otherwise uses the same path math and callbacks as flyViewToTarget.
     */
    fun flyDrawableToTarget(
        target: View,
        context: Context,
        contentView: RelativeLayout,
        durationInSeconds: Float,
        sourceDrawable: Drawable?,
        sourceImageWidth: Int,
        sourceImageHeight: Int,
        onStart: ((animation: Animator) -> Unit)? = null,
        onEnd: ((animation: Animator) -> Unit)? = null,
        onCancel: ((animation: Animator) -> Unit)? = null,
        onRepeat: ((animation: Animator) -> Unit)? = null
    ) {
        // The sizes arrive in dp and are turned into px through DeviceUtils. The copy's size, the
        // margins and vX all use the px values.
        val realSourceImageWidth = DeviceUtils.dpToPx(context, sourceImageWidth)
        val realSourceImageHeight = DeviceUtils.dpToPx(context, sourceImageHeight)
        val flyingCopy = ImageView(context)
        var layoutParams = RelativeLayout.LayoutParams(realSourceImageWidth, realSourceImageHeight)
        // A null sourceDrawable leaves the copy blank, though it still flies and is removed.
        flyingCopy.setImageDrawable(sourceDrawable)
        val rootLocArr = IntArray(2)
        contentView.getLocationInWindow(rootLocArr)
        // The start is the top-left of a box of the converted size, centered on the screen size
        // reported by DeviceUtils. It is used as a window coordinate, like the host and target
        // locations.
        val startLocArr = intArrayOf(
            (DeviceUtils.getScreenWidth(context) - realSourceImageWidth) / 2,
            (DeviceUtils.getScreenHeight(context) - realSourceImageHeight) / 2
        )
        val endLocArr = IntArray(2)
        target.getLocationInWindow(endLocArr)
        layoutParams.leftMargin = startLocArr[0] - rootLocArr[0] - contentView.paddingLeft
        layoutParams.topMargin = startLocArr[1] - rootLocArr[1] - contentView.paddingTop
        contentView.addView(flyingCopy, layoutParams)
        // Half of the converted width stands in for iv.width / 2, so the copy's center still lines
        // up with the target's center.
        val vX = (endLocArr[0] - startLocArr[0] + target.width / 2 - realSourceImageWidth / 2) / durationInSeconds
        val vYBefore = endLocArr[1] - startLocArr[1]
        val a = if (vX > 0) (vYBefore + vX * durationInSeconds) / durationInSeconds / durationInSeconds * 2 else (vYBefore - vX * durationInSeconds) / durationInSeconds / durationInSeconds * 2
        val valueAnim = ValueAnimator().apply {
            duration = (1000 * durationInSeconds).toLong()
            setObjectValues(PointF(0.0f, 0.0f))
            setEvaluator { fraction, startValue, endValue ->
                val pointF = PointF()
                pointF.x = vX * fraction * durationInSeconds
                if (vX > 0) {
                    pointF.y = a * (fraction * durationInSeconds) * (fraction * durationInSeconds) / 2 - vX * fraction * durationInSeconds
                } else {
                    pointF.y = a * (fraction * durationInSeconds) * (fraction * durationInSeconds) / 2 + vX * fraction * durationInSeconds
                }
                pointF
            }
            addUpdateListener {
                val pointF = it.animatedValue as PointF
                flyingCopy.translationX = pointF.x
                flyingCopy.translationY = pointF.y
            }
        }
        valueAnim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) { onStart?.invoke(animation) }
            override fun onAnimationEnd(animation: Animator) {
                contentView.removeView(flyingCopy)
                onEnd?.invoke(animation)
            }
            override fun onAnimationCancel(animation: Animator) { onCancel?.invoke(animation) }
            override fun onAnimationRepeat(animation: Animator) { onRepeat?.invoke(animation) }
        })
        valueAnim.start()
    }


    /**
     * Same flight as flyViewToTarget, but the image comes from the avatar view. When the view has
     * no drawable, its current rendering is used instead.
     */
    fun flyAvatarToTarget(iv: CustomCircleAvatarImageView, target: View, context: Context, contentView: RelativeLayout, durationInSeconds: Float, onStart: ((animation: Animator) -> Unit)? = null, onEnd: ((animation: Animator) -> Unit)? = null, onCancel: ((animation: Animator) -> Unit)? = null, onRepeat: ((animation: Animator) -> Unit)? = null) {
        val flyingCopy = ImageView(context)
        var layoutParams = RelativeLayout.LayoutParams(iv.width, iv.height)
        // The avatar view can show content without a drawable. In that case its rendering is
        // captured into a bitmap by DeviceUtils.captureView and wrapped in a BitmapDrawable, so
        // the copy looks like what is on screen.
        if (null == iv.drawable) {
            val captureView =  DeviceUtils.captureView(iv)
            flyingCopy.setImageDrawable(BitmapDrawable(captureView))
        }else {
            flyingCopy.setImageDrawable(iv.drawable)
        }
        val rootLocArr = IntArray(2)
        contentView.getLocationInWindow(rootLocArr)
        val startLocArr = IntArray(2)
        iv.getLocationInWindow(startLocArr)
        val endLocArr = IntArray(2)
        target.getLocationInWindow(endLocArr)
        layoutParams.leftMargin = startLocArr[0] - rootLocArr[0] - contentView.paddingLeft
        layoutParams.topMargin = startLocArr[1] - rootLocArr[1] - contentView.paddingTop
        contentView.addView(flyingCopy, layoutParams)
        // From here the copy is placed and flown exactly as in flyViewToTarget, using the avatar
        // view's pixel size and position.
        val vX = (endLocArr[0] - startLocArr[0] + target.width / 2 - iv.width / 2) / durationInSeconds
        val vYBefore = endLocArr[1] - startLocArr[1]
        val a = if (vX > 0) (vYBefore + vX * durationInSeconds) / durationInSeconds / durationInSeconds * 2 else (vYBefore - vX * durationInSeconds) / durationInSeconds / durationInSeconds * 2
        val valueAnim = ValueAnimator().apply {
            duration = (1000 * durationInSeconds).toLong()
            setObjectValues(PointF(0.0f, 0.0f))
            setEvaluator { fraction, startValue, endValue ->
                val pointF = PointF()
                pointF.x = vX * fraction * durationInSeconds
                if (vX > 0) {
                    pointF.y = a * (fraction * durationInSeconds) * (fraction * durationInSeconds) / 2 - vX * fraction * durationInSeconds
                } else {
                    pointF.y = a * (fraction * durationInSeconds) * (fraction * durationInSeconds) / 2 + vX * fraction * durationInSeconds
                }
                pointF
            }
            addUpdateListener {
                val pointF = it.animatedValue as PointF
                flyingCopy.translationX = pointF.x
                flyingCopy.translationY = pointF.y
            }
        }
        // The listener hands each event to the caller's callback; it is added before start(), which
        // already reports the start.
        valueAnim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) { onStart?.invoke(animation) }
            override fun onAnimationEnd(animation: Animator) {
                contentView.removeView(flyingCopy)
                onEnd?.invoke(animation)
            }
            override fun onAnimationCancel(animation: Animator) { onCancel?.invoke(animation) }
            override fun onAnimationRepeat(animation: Animator) { onRepeat?.invoke(animation) }
        })
        valueAnim.start()
    }

    /**
     * 从source移动到target上，从source的位置移动出drawable
     * 典型如点击了加号，+1会从加号位置出来移动到目标位置
     */
    fun flyViewWithDrawable(iv: ImageView, target: View, context: Context, contentView: RelativeLayout, drawable: Drawable, durationInSeconds: Float,
                            onStart: ((animation: Animator) -> Unit)? = null,
                            onEnd: ((animation: Animator) -> Unit)? = null,
                            onCancel: ((animation: Animator) -> Unit)? = null,
                            onRepeat: ((animation: Animator) -> Unit)? = null
    ) {
        // The copy always shows the given drawable, at the source's size, starting over the
        // source. Per the doc, a "+1" can rise from a plus button this way.
        val flyingCopy = ImageView(context)
        var layoutParams = RelativeLayout.LayoutParams(iv.width, iv.height)
        flyingCopy.setImageDrawable(drawable)
        val rootLocArr = IntArray(2)
        contentView.getLocationInWindow(rootLocArr)
        val startLocArr = IntArray(2)
        iv.getLocationInWindow(startLocArr)
        val endLocArr = IntArray(2)
        target.getLocationInWindow(endLocArr)
        layoutParams.leftMargin = startLocArr[0] - rootLocArr[0] - contentView.paddingLeft
        layoutParams.topMargin = startLocArr[1] - rootLocArr[1] - contentView.paddingTop
        contentView.addView(flyingCopy, layoutParams)
        // As in flyViewToTarget, only the horizontal centers are aligned; the vertical travel is
        // measured between top edges.
        val vX = (endLocArr[0] - startLocArr[0] + target.width / 2 - iv.width / 2) / durationInSeconds
        val vYBefore = endLocArr[1] - startLocArr[1]
        val a = if (vX > 0) (vYBefore + vX * durationInSeconds) / durationInSeconds / durationInSeconds * 2 else (vYBefore - vX * durationInSeconds) / durationInSeconds / durationInSeconds * 2
        val valueAnim = ValueAnimator().apply {
            duration = (1000 * durationInSeconds).toLong()
            setObjectValues(PointF(0.0f, 0.0f))
            setEvaluator { fraction, startValue, endValue ->
                val pointF = PointF()
                pointF.x = vX * fraction * durationInSeconds
                if (vX > 0) {
                    pointF.y = a * (fraction * durationInSeconds) * (fraction * durationInSeconds) / 2 - vX * fraction * durationInSeconds
                } else {
                    pointF.y = a * (fraction * durationInSeconds) * (fraction * durationInSeconds) / 2 + vX * fraction * durationInSeconds
                }
                pointF
            }
            addUpdateListener {
                val pointF = it.animatedValue as PointF
                flyingCopy.translationX = pointF.x
                flyingCopy.translationY = pointF.y
            }
        }
        // On end the copy leaves the host before onEnd runs. The other three events pass straight
        // to the caller.
        valueAnim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) { onStart?.invoke(animation) }
            override fun onAnimationEnd(animation: Animator) {
                contentView.removeView(flyingCopy)
                onEnd?.invoke(animation)
            }
            override fun onAnimationCancel(animation: Animator) { onCancel?.invoke(animation) }
            override fun onAnimationRepeat(animation: Animator) { onRepeat?.invoke(animation) }
        })
        valueAnim.start()
    }

    /**
     * 从source移动到target上，从source的位置移动出drawable
     * 典型如点击了加号，+1会从加号位置出来移动到目标位置
     */
    fun flyViewWithDrawableToPopLayout(iv: ImageView, target: View, context: Context, contentView: CustomScrollDismissPopRelativeLayout, drawable: Drawable, durationInSeconds: Float,
                                       onStart: ((animation: Animator) -> Unit)? = null,
                                       onEnd: ((animation: Animator) -> Unit)? = null,
                                       onCancel: ((animation: Animator) -> Unit)? = null,
                                       onRepeat: ((animation: Animator) -> Unit)? = null
    ) {
        // The steps match flyViewWithDrawable, except that the host is a
        // CustomScrollDismissPopRelativeLayout. Its window location and padding set the margins in
        // the same way.
        val flyingCopy = ImageView(context)
        var layoutParams = RelativeLayout.LayoutParams(iv.width, iv.height)
        flyingCopy.setImageDrawable(drawable)
        val rootLocArr = IntArray(2)
        contentView.getLocationInWindow(rootLocArr)
        val startLocArr = IntArray(2)
        iv.getLocationInWindow(startLocArr)
        val endLocArr = IntArray(2)
        target.getLocationInWindow(endLocArr)
        layoutParams.leftMargin = startLocArr[0] - rootLocArr[0] - contentView.paddingLeft
        layoutParams.topMargin = startLocArr[1] - rootLocArr[1] - contentView.paddingTop
        // The copy is added to the pop layout itself, so its margins are measured from that
        // layout's padded content area.
        contentView.addView(flyingCopy, layoutParams)
        val vX = (endLocArr[0] - startLocArr[0] + target.width / 2 - iv.width / 2) / durationInSeconds
        val vYBefore = endLocArr[1] - startLocArr[1]
        // Same launch and acceleration rule as above, so the copy rises at |vX| and lands at
        // vYBefore after durationInSeconds.
        val a = if (vX > 0) (vYBefore + vX * durationInSeconds) / durationInSeconds / durationInSeconds * 2 else (vYBefore - vX * durationInSeconds) / durationInSeconds / durationInSeconds * 2
        val valueAnim = ValueAnimator().apply {
            duration = (1000 * durationInSeconds).toLong()
            setObjectValues(PointF(0.0f, 0.0f))
            setEvaluator { fraction, startValue, endValue ->
                val pointF = PointF()
                pointF.x = vX * fraction * durationInSeconds
                if (vX > 0) {
                    pointF.y = a * (fraction * durationInSeconds) * (fraction * durationInSeconds) / 2 - vX * fraction * durationInSeconds
                } else {
                    pointF.y = a * (fraction * durationInSeconds) * (fraction * durationInSeconds) / 2 + vX * fraction * durationInSeconds
                }
                pointF
            }
            addUpdateListener {
                val pointF = it.animatedValue as PointF
                flyingCopy.translationX = pointF.x
                flyingCopy.translationY = pointF.y
            }
        }
        valueAnim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) { onStart?.invoke(animation) }
            override fun onAnimationEnd(animation: Animator) {
                // The copy is removed from the same pop layout it was added to, on normal end and
                // after cancel alike.
                contentView.removeView(flyingCopy)
                onEnd?.invoke(animation)
            }
            override fun onAnimationCancel(animation: Animator) { onCancel?.invoke(animation) }
            override fun onAnimationRepeat(animation: Animator) { onRepeat?.invoke(animation) }
        })
        valueAnim.start()
    }



}
