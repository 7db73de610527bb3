package com.mivolia.media.entity

import java.io.Serializable

/** One picture the picker lists: its file path and the folder (bucket) it is in. */
class MediaItem(val path: String, val folder: String) : Serializable
