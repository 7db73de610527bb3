package com.telrera.manban.ext.utils.decoration

import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of a grid, in dp: horizontalDp between the columns, verticalDp between the rows, and
 * leftDp/rightDp at the two outer edges.
 */
class SpacingItemDecoration(
    private val horizontalDp: Float,
    private val verticalDp: Float,
    private val leftDp: Float,
    private val rightDp: Float
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val metrics = parent.resources.displayMetrics
        fun px(dp: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics).toInt()
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val column = position % spanCount
        // the row's width less the edges and the gaps, shared evenly: each cell gets the same offsets sum
        val total = px(leftDp) + px(rightDp) + px(horizontalDp) * (spanCount - 1)
        val perCell = total / spanCount
        outRect.left = px(leftDp) + column * (px(horizontalDp) - perCell)
        outRect.right = perCell - outRect.left
        if (position >= spanCount) outRect.top = px(verticalDp)
    }
}
