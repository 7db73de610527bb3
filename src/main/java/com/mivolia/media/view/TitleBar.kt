/*
 * A RelativeLayout title bar that inflates R.layout.title_bar into itself and sets up its child
 * views once, in the constructor, from the TitleBar styleable attributes. Each attribute is
 * optional. A missing image hides or skips its view, a missing text leaves its view as the layout
 * inflated it, and the background defaults to white. Nothing is exposed after construction, so
 * later changes must go through the child views found by id.
 */
package com.mivolia.media.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.telrera.manban.R
import com.telrera.manban.ext.utils.DeviceUtils

class TitleBar @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attributeSet, defStyleAttr) {
    init {
        val rootView = LayoutInflater.from(context).inflate(R.layout.title_bar, this)
        // Attributes are read from the XML tag only; defStyleAttr goes to the superclass but is
        // not used for these lookups.
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.TitleBar)
        var centerStr = typedArray.getString(R.styleable.TitleBar_centerText)
        var leftImageDrawable: Drawable? = typedArray.getDrawable(R.styleable.TitleBar_leftImage)
        var rightTextStr = typedArray.getString(R.styleable.TitleBar_rightText)
        var rightImageDrawable: Drawable? = typedArray.getDrawable(R.styleable.TitleBar_rightImage)
        var backgroundColor = typedArray.getColor(R.styleable.TitleBar_backgroudColor, Color.WHITE)
        var leftTextStr = typedArray.getString(R.styleable.TitleBar_leftText)
        var centerImageDrawable: Drawable? = typedArray.getDrawable(R.styleable.TitleBar_centerImg)

        // Recycle only after every value has been read, because the TypedArray must not be used
        // afterwards.
        typedArray.recycle()

        setBackground(ColorDrawable(backgroundColor))

        // The left image is the only view switched both ways: it is GONE when no leftImage is
        // given, so it takes no space, and VISIBLE otherwise.
        if (leftImageDrawable == null) {
            rootView.findViewById<ImageView>(R.id.ivLeft).visibility = View.GONE
        } else {
            rootView.findViewById<ImageView>(R.id.ivLeft).visibility = View.VISIBLE
            rootView.findViewById<ImageView>(R.id.ivLeft).setImageDrawable(leftImageDrawable)
        }

        if (centerStr.isNullOrEmpty() == false) {
            rootView.findViewById<TextView>(R.id.tvCenter).setText(centerStr)
        }

        // The right and left text views are made visible only when their text is non-empty;
        // otherwise their visibility stays as inflated.
        if (rightTextStr.isNullOrEmpty() == false) {
            rootView.findViewById<TextView>(R.id.tvRight).visibility = View.VISIBLE
            rootView.findViewById<TextView>(R.id.tvRight).setText(rightTextStr)
        }

        if (rightImageDrawable != null) {
            rootView.findViewById<TextView>(R.id.ivRight).setBackgroundDrawable(rightImageDrawable)
        }

        if (leftTextStr.isNullOrEmpty() == false) {
            rootView.findViewById<TextView>(R.id.tvLeft).visibility = View.VISIBLE
            rootView.findViewById<TextView>(R.id.tvLeft).setText(leftTextStr)
        }

        //图片
        if (centerImageDrawable != null) {
            // setCompoundDrawables draws with the drawable's current bounds, so the bounds are set
            // to its minimum size first. For example, a 48x48 drawable gets the bounds (0, 0, 48,
            // 48); without bounds the image would not show.
            val right = centerImageDrawable.minimumWidth
            val bottom = centerImageDrawable.minimumHeight
            centerImageDrawable.setBounds(0, 0, right, bottom)
            rootView.findViewById<TextView>(R.id.tvCenter).setCompoundDrawables(null, null, centerImageDrawable, null)
            // Leaves a 5 dp gap between the centre text and the image to its right, converted to
            // pixels for this device.
            rootView.findViewById<TextView>(R.id.tvCenter).compoundDrawablePadding = DeviceUtils.dpToPx(context, 5)
        }
    }
}
