package com.telrera.manban.ui.reactnative.modules

// 批改作业图片已更新: the images as a JSON string
class RefreshCorrectionHomeworkImages(val images: String)
