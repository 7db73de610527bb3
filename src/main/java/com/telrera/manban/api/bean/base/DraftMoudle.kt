package com.telrera.manban.api.bean.base

/**
 * The draft of a text with attachments goes by this spelling too; it is DraftModule.
 */
typealias DraftMoudle = DraftModule
