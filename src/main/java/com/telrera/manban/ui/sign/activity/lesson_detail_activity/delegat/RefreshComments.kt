/*
 * A single-method callback for asking an implementer to reload its comments.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity.delegat

/**
 * 刷新评论
 *
 */
interface RefreshComments {
    fun refreshComments()
}
