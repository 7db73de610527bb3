package com.telrera.manban.api;

import com.telrera.manban.api.bean.ClassroomsStudents;
import com.telrera.manban.api.bean.base.EmptyResult;
import com.telrera.manban.api.bean.base.Transcripts;
import com.telrera.manban.api.bean.base.TranscriptsId;
import com.telrera.manban.api.body.PostPack;

import i.b.b0;

import n.z.Body;
import n.z.GET;
import n.z.POST;
import n.z.Query;

public interface TranscriptApi {
    /**
     * The ids are boxed Integers, so callers may pass null for either one.
     */
    @GET("/transcripts/student_list")
    b0<ClassroomsStudents> transcriptsStudentList(@Query("lesson_id") Integer lessonId, @Query("transcripts_id") Integer transcriptsId);

    @GET("/transcripts")
    b0<Transcripts> transcripts(@Query("transcripts_id") Integer transcriptsId);

    /**
     * Update and delete take their data in a PostPack body rather than as query fields.
     */
    @POST("/transcripts/update.json")
    b0<TranscriptsId> transcriptsUpdate(@Body PostPack body);

    @POST("/transcripts/delete.json")
    b0<EmptyResult> transcriptsDel(@Body PostPack body);
}
