package com.telrera.manban.ui.mclass.activity.ask_leave;

import androidx.annotation.Nullable;

import com.telrera.manban.api.body.PostPack;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The org-wide leave requests (AskForLeaveActivity): one page of them, and the staff member's
 * subscription to leave notices.
 */
public interface AskLeaveApi {

    /** Page pn (from 0) of cpp requests; status null for all, "waiting" for the open ones. */
    @GET("/ask_for_leave_list")
    Observable<AskForLeavePage> askForLeaveList(@Query("pn") int pn, @Query("cpp") int cpp, @Nullable @Query("status") String status);

    /** Subscribes to leave notices (or stops), from PostPack.notifySubscribed; answers the state now. */
    @POST("/ask_for_leave/notify_subscribed.json")
    Observable<NotifySubscribed> notify_subscribed(@Body PostPack postPack);
}
