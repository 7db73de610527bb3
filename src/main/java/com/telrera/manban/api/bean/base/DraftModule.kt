/*
 * Holds a draft's attachments, visibility range, title and content, and turns each AttachmentModel
 * into an Attachment whose url is BASE_HOST followed by the model's stored path.
 */
package com.telrera.manban.api.bean.base

import org.parceler.Parcel

@Parcel(value = Parcel.Serialization.BEAN)
class DraftModule {
    val BASE_HOST = "https://p.app-host.example/"

    //附件
    var attachmentMoudles: List<AttachmentModel>? = null

    //可见范围
    var visual_range: String? = null

    //标题
    var title: String? = null

    //内容
    var content: String? = null

    /**
     * A null attachment list gives an empty result; otherwise one Attachment per model, in order.
     */
    fun attachments(): List<Attachment> {
        val list = mutableListOf<Attachment>()
        attachmentMoudles?.let {
            for (attachmentModel in it) {
                val attachment = Attachment()
                // Only the first non-null field in the order image, video, audio, file, code
                // counts; e.g. a model with image "a.png" and a video gives an image with url
                // BASE_HOST + "a.png".
                if (null != attachmentModel.image) {
                    attachment.type = Attachment.Type.image.`val`
                    attachment.url = BASE_HOST + attachmentModel.image
                } else if (null != attachmentModel.video) {
                    attachment.type = Attachment.Type.video.`val`
                    attachment.url = BASE_HOST + attachmentModel.video
                } else if (null != attachmentModel.audio) {
                    attachment.type = Attachment.Type.audio.`val`
                    attachment.url = BASE_HOST + attachmentModel.audio
                    // Duration is copied only for audio.
                    attachment.duration = attachmentModel.duration
                } else if (null != attachmentModel.file) {
                    attachment.type = Attachment.Type.file.`val`
                    attachment.url = BASE_HOST + attachmentModel.file
                } else if (null != attachmentModel.code) {
                    attachment.type = Attachment.Type.code.`val`
                    attachment.url = BASE_HOST + attachmentModel.code
                }
                // A model with none of the five fields set is still added, with the Attachment's
                // default type and url.
                list.add(attachment)
            }
        }

        return list
    }
}
