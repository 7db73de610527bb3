package com.mivolia.media.bean

/**
 * A folder of media as the picker lists it: its name, the path of its cover image (null for none)
 * and how many items it holds.
 */
class Folder(val name: String, val cover: String?, val count: Int)
