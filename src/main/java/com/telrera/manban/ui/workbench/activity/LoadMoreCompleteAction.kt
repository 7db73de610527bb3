package com.telrera.manban.ui.workbench.activity

import i.b.x0.a

class LoadMoreCompleteAction(private val listener: LoadMoreRequestListener) : a {
    override fun run() {
        // Resets the adapter's load-more state so later scrolls can request again.
        listener.adapter.loadMoreComplete()
    }
}
