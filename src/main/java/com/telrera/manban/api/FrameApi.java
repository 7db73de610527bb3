/*
 * Declares Retrofit endpoints for image frame templates: list them, fetch one template by id, and
 * post a replacement attachment. The template id is put into the URL path, which Retrofit
 * URL-encodes by default.
 */
package com.telrera.manban.api;

import com.telrera.manban.api.bean.base.Attachment;
import com.telrera.manban.api.body.PostPack;
import com.telrera.manban.ui.frame.model.FrameTemplateResult;
import com.telrera.manban.ui.frame.model.TemplateDetailResult;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface FrameApi {

    @GET("/image_beautify/frame_templates")
    Observable<FrameTemplateResult> getImageBeautifyFrameTemplates();

    @GET("/image_beautify/frame_templates/{template_id}")
    Observable<TemplateDetailResult> getImageBeautifyFrameTemplateDetail(@Path("template_id") String templateId);

    @POST("/image_beautify/replace_attachment.json")
    Observable<Attachment> imageBeautyReplaceAttachment(@Body PostPack postPack);
}
