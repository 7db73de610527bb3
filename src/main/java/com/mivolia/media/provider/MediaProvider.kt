package com.mivolia.media.provider

import com.mivolia.media.bean.Folder

/**
 * The picker's media, by folder, and the folder the user has chosen (FolderPopup sets it).
 */
class MediaProvider private constructor() {
    val folders: ArrayList<Folder> = ArrayList()

    var selectedFolder: Folder? = null
        private set

    fun select(folder: Folder) {
        selectedFolder = folder
    }

    companion object {
        @JvmStatic
        val instance: MediaProvider by lazy { MediaProvider() }
    }
}
