package com.mivolia.media.config

/** The keys and request code of CommonPickerActivity: its callers read the picked items by them. */
class PickerConfig {
    companion object {
        /** the request code the picker is started for result with */
        val requestCode = 0x4d50
        /** the result's picked items (an ArrayList of MediaItem) */
        val resultKey = "picker_result"
        val maxCountKey = "picker_max_count"
        val selectedKey = "picker_selected"
    }
}
