package com.telrera.manban.ui.crm.activity

/**
 * Row tags of the lead's profile detail; item_lesson_id tags the lesson detail screen it opens.
 */
class ProfileDetailAdapter {

    companion object {
        const val item_lesson_id = "startBy_ProfileDetailAdapter"
    }
}
