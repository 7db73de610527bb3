/*
 * Retrofit interface for the transcript endpoints: two GET lookups by query and two POSTs that
 * send a PostPack body, each answering through an RxJava Observable.
 */
package com.telrera.manban.api;

import com.telrera.manban.api.bean.ClassroomsStudents;
import com.telrera.manban.api.bean.base.EmptyResult;
import com.telrera.manban.api.bean.base.Transcripts;
import com.telrera.manban.api.bean.base.TranscriptsId;
import com.telrera.manban.api.body.PostPack;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TranscriptApi {
    @GET("/transcripts/student_list")
    Observable<ClassroomsStudents> transcriptsStudentList(@Query("lesson_id") Integer lessonId, @Query("transcripts_id") Integer transcriptsId);

    @GET("/transcripts")
    Observable<Transcripts> transcripts(@Query("transcripts_id") Integer transcriptsId);

    @POST("/transcripts/update.json")
    Observable<TranscriptsId> transcriptsUpdate(@Body PostPack body);

    @POST("/transcripts/delete.json")
    Observable<EmptyResult> transcriptsDel(@Body PostPack body);
}
