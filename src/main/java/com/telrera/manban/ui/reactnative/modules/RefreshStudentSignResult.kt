package com.telrera.manban.ui.reactnative.modules

import com.telrera.manban.api.bean.SignDetails

/**
 * A student was signed into a lesson natively (e.g. with a handwritten signature); sent on to the JS
 * student-sign page with the server's answer.
 */
class RefreshStudentSignResult(val lessonId: Int, val studentId: Int, val handwriteImage: String?, val res: SignDetails)
