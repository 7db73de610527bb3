package com.telrera.manban.ui.sign.activity.lesson_detail_activity.adapter

/**
 * Which part of a media grid cell was tapped (see MediaGridAdapter).
 */
enum class ClickViewName {
    /** The cell outside its child views. */
    clickWholeItem,
    /** The translucent cover shown over a media while it uploads. */
    clickIvForeground,
    /** The picture itself. */
    clickIvImageView,
    /** The upload progress text. */
    clickLoading,
    /** The trailing "add" cell. */
    clickSelMedia,
    /** The delete button at the top right. */
    clickIvTopRightBtn,
    /** The retry button of a failed upload. */
    clickIvReUpload
}
