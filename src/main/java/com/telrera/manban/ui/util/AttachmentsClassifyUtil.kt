/*
 * Filters lists of attachments by their type field into new lists, and extracts the last path
 * segment of an attachment url. Each filter compares the type against the val of one or two
 * Attachment.Type entries. Matches are copied in their original order into a fresh mutable list,
 * and a null input is treated as empty. No state is shared between calls.
 */
package com.telrera.manban.ui.util

import com.telrera.manban.api.bean.base.Attachment

open class AttachmentsClassifyUtil {
    companion object {

        /**
         * 从附件帖子 url 中获取对象名称
         */
        fun getObjectNameByUrl(url: String): String {
            /**
             * 以 / 分割字符串
             */
            val splt = url.split(
                '/'
            )

            return splt.last()
        }

        /**
         * Keeps image and video attachments together, in input order.
         */
        fun getImageAndVideo(list: List<Attachment>?): List<Attachment> {
            val res: MutableList<Attachment> = mutableListOf()
            // A null list yields an empty list, never null; the same holds for every filter below.
            list?.forEach {
                if (it.type == Attachment.Type.image.`val` || it.type == Attachment.Type.video.`val`) {
                    res.add(it)
                }
            }
            return res
        }

        fun getVideo(list: List<Attachment>?): List<Attachment> {
            val res: MutableList<Attachment> = mutableListOf()
            list?.forEach {
                if (it.type == Attachment.Type.video.`val`) {
                    res.add(it)
                }
            }
            return res
        }

        fun getImage(list: List<Attachment>?): List<Attachment> {
            val res: MutableList<Attachment> = mutableListOf()
            list?.forEach {
                if (it.type == Attachment.Type.image.`val`) {
                    res.add(it)
                }
            }
            return res
        }

        fun getAudio(list: List<Attachment>?): List<Attachment> {
            val res: MutableList<Attachment> = mutableListOf()
            list?.forEach {
                if (it.type == Attachment.Type.audio.`val`) {
                    res.add(it)
                }
            }
            return res
        }

        /**
         * Both the code and the file attachment types count as files here.
         */
        fun getFile(list: List<Attachment>?): List<Attachment> {
            val res: MutableList<Attachment> = mutableListOf()
            list?.forEach {
                if (it.type == Attachment.Type.code.`val` || it.type == Attachment.Type.file.`val`) {
                    res.add(it)
                }
            }
            return res
        }
    }
}
