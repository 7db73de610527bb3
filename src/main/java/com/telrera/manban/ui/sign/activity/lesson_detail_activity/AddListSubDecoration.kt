/*
 * Spaces runs of media items from an AddListSubAdapter three to a row: the left column gets
 * leftSideSpace, the middle gets midSpace on both sides, the right gets rightSideSpace, and rows
 * after a run's first get midSpace on top. Other item types in that adapter leave outRect
 * unchanged, and other adapters get the default offsets.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.telrera.manban.R
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.adapter.AddListSubAdapter

class AddListSubDecoration(private val leftSideSpace: Int, private val midSpace: Int, private val rightSideSpace: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.adapter is AddListSubAdapter) {
            val adapter = parent.adapter as AddListSubAdapter
            // Without a layout manager or an item at this position, no offset is set.
            val itemPosition = parent.layoutManager?.getPosition(view) ?: return
            val item = adapter.getItem(itemPosition) ?: return

            if (item.itemType == R.layout.item_lv_add_list_media_item) {
                // Count the media items directly before this one to find its column in rows of three
                var itemCount = 0
                for (i in itemPosition - 1 downTo 0) {
                    if (i < 0 || i >= adapter.data.size) break
                    val type = adapter.getItem(i)?.itemType
                    if (type == R.layout.item_lv_add_list_media_item) {
                        itemCount++
                    } else {
                        // Stopping at the first non-media item restarts column counting for each
                        // separate run.
                        break
                    }
                }

                // With four media items before this one, itemCount is 4, so it sits in the second
                // row (top midSpace) and the middle column.
                val rawStartOffset = (itemCount / 3) > 0
                val startOffset = if (rawStartOffset) midSpace else 0

                when (itemCount % 3) {
                    0 -> outRect.set(leftSideSpace, startOffset, 0, 0)
                    1 -> outRect.set(midSpace, startOffset, midSpace, 0)
                    2 -> outRect.set(0, startOffset, rightSideSpace, 0)
                    else -> return
                }
            }

        } else {
            super.getItemOffsets(outRect, view, parent, state)
        }
    }
}
