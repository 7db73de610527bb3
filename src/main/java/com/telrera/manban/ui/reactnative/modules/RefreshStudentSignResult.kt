package com.telrera.manban.ui.reactnative.modules

import com.telrera.manban.api.bean.SignDetails

/**
 * A sign made with a handwritten signature: the lesson, the student, the signature image and the
 * server's answer, for the RN student sign page.
 */
class RefreshStudentSignResult(val lessonId: Int, val studentId: Int, val handwriteImage: String?, val res: SignDetails)
