package com.telrera.manban.ui.reactnative.modules

/**
 * The corrected homework images (as JSON) for the JS homework page to show.
 */
class RefreshCorrectionHomeworkImages(val images: String)
