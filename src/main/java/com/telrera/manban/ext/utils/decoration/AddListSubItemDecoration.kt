/*
 * Leaves item offsets untouched while the list's adapter is an AddListSubAdapter, and uses the
 * default ItemDecoration offsets for any other adapter.
 */
package com.telrera.manban.ext.utils.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.telrera.manban.ui.sign.activity.lesson_detail_activity.adapter.AddListSubAdapter

class AddListSubItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // AddListSubAdapter 的条目不设置偏移
        (parent.adapter as? AddListSubAdapter)?.let { addListSubAdapter ->
        } ?: kotlin.run {
            // Also runs when the adapter is null.
            super.getItemOffsets(outRect, view, parent, state)
        }

    }
}
