package com.telrera.manban.api;

import com.telrera.manban.api.bean.base.Attachment;
import com.telrera.manban.api.body.PostPack;
import com.telrera.manban.ui.frame.model.FrameTemplateResult;
import com.telrera.manban.ui.frame.model.TemplateDetailResult;

import k.a.b0;

import p.z.a_2;
import p.z.f_2;
import p.z.o_2;
import p.z.s;

public interface FrameApi {

    @f_2("/image_beautify/frame_templates")
    b0<FrameTemplateResult> getImageBeautifyFrameTemplates();

    /**
     * templateId fills the {template_id} path segment, and the key in the parameter annotation
     * must match that placeholder.
     */
    @f_2("/image_beautify/frame_templates/{template_id}")
    b0<TemplateDetailResult> getImageBeautifyFrameTemplateDetail(@s("template_id") String templateId);

    @o_2("/image_beautify/replace_attachment.json")
    b0<Attachment> imageBeautyReplaceAttachment(@a_2 PostPack postPack);
}
