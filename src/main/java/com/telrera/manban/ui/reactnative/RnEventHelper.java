/*
 * Turns app-side results into WritableMap payloads and emits them to JavaScript as named device
 * events through the held ReactContext. Every send method builds its map and passes it to
 * sendEventToUi with mContext. Most of them do this on a newly started thread, while
 * sendRefreshMediaProgress and sendSignResult run on the caller's thread. Errors from looking up
 * the emitter or from emitting are caught and logged, so the caller never learns that a send
 * failed.
 */
package com.telrera.manban.ui.reactnative;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.telrera.manban.api.bean.base.Attachment;
import com.telrera.manban.ext.utils.LogUtils;
import com.telrera.manban.ui.reactnative.entry.RNMedia;
import com.telrera.manban.ui.reactnative.modules.RefreshStudentSignResult;
import com.telrera.manban.ui.reactnative.modules.RefreshWechatLoginResult;

import com.orhanobut.logger.Logger;

/**
 * 向ReactNative发送事件;
 */
public class RnEventHelper {

    /**
     * This field is read when each send actually runs. For the threaded senders, reassigning it
     * before the thread starts changes which context receives the event.
     */
    public ReactContext mContext;

    public RnEventHelper(ReactContext mContext) {
        this.mContext = mContext;
    }

    /**
     * 发送到RN
     */
    public void sendEventToUi(ReactContext context, String eventName, @Nullable WritableMap params) {
        try {
            // Both this lookup and emit sit inside the try, so an exception from either one ends
            // in the log below instead of reaching the caller.
            DeviceEventManagerModule.RCTDeviceEventEmitter jsModule = context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
            Logger.e("测试员   ====》 向JS发送事件成功 =====" +jsModule);
            jsModule.emit(eventName, params);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logInfo("向JS发送事件失败::" + e.getMessage());
        }
    }

    /**
     * 发送一个 ”refreshCorrectionHomeworkImages“ 事件到 RN
     */
    public void sendRefreshCorrectionImages(String images) {
        // Starting a new thread lets the caller return at once. Separate calls run on separate
        // threads, so nothing here orders their events relative to each other.
        new Thread(() -> {
            WritableMap event = Arguments.createMap();
            event.putString("images", images);
            sendEventToUi(mContext, "refreshCorrectionHomeworkImages", event);
        }).start();
    }

    public void sendRefreshMediaProgress(RNMedia media) {
        // A null media sends no event at all.
        if (media == null) {
            return;
        }
        WritableMap event = Arguments.createMap();
        event.putString("path", media.path);
        event.putString("fileId", media.fileId);
        event.putString("type", media.type);
        event.putString("key", media.key);
        event.putString("url", media.url);
        event.putString("cover", media.cover);
        event.putString("status", media.status);
        event.putString("compress_status", media.compress_status);
        event.putString("md5", media.md5);
        event.putBoolean("is_local", media.is_local);
        // putDouble widens the float compress_progress and the long duration, so a duration of
        // 1500 reaches JS as 1500.0.
        event.putDouble("progress_value", media.progress_value);
        event.putDouble("duration", media.duration);
        event.putDouble("compress_progress", media.compress_progress);
        event.putString("error_message", media.error_message);
        sendEventToUi(mContext, "refreshUploadMediaProgress", event);
    }

    /**
     * 发送一个 ”refreshMessageCount“ 事件到 RN
     */
    public void sendRefreshMessageCount(Integer count) {
        new Thread(() -> {
            WritableMap event = Arguments.createMap();
            // putInt unboxes count, so a null count throws on this thread, outside sendEventToUi's
            // try, and no event is sent. The same holds for the other Integer parameters below.
            event.putInt("count", count);
            sendEventToUi(mContext, "refreshMessageCount", event);
        }).start();
    }

    /**
     * 发送一个 ”refreshMountPicture“ 事件到 RN
     */
    public void sendRefreshMountPicture(Integer refId, String refType,Integer idx, Attachment data) {
        new Thread(() -> {
            WritableMap event = Arguments.createMap();
            event.putInt("ref_id", refId);
            event.putString("ref_type", refType);
            event.putInt("idx", idx);
            // The attachment goes over as a JSON string rather than as a nested map, so the JS
            // listener must parse it.
            event.putString("data", new Gson().toJson(data));
            sendEventToUi(mContext, "refreshMountPicture", event);
        }).start();
    }

    /**
     * 发送一个 ”refreshRewardPointGoodsList“ 事件到 RN
     */
    public void sendRefreshRefreshRewardPointGoodsListMsgWithGoodsId(Integer goodId) {
        new Thread(() -> {
            WritableMap event = Arguments.createMap();
            event.putInt("goods_id", goodId);
            Logger.e("测试员   ====》 === " +mContext);
            sendEventToUi(mContext, "refreshRewardPointGoodsList", event);
        }).start();
    }

    /**
     * 发送一个 ”refreshStudentDetailActivity“ 事件到 RN
     */
    public void sendRefreshStudentActivityListWithActivityId(Integer activityId) {
        new Thread(() -> {
            WritableMap event = Arguments.createMap();
            event.putInt("activity_id", activityId);
            sendEventToUi(mContext, "refreshStudentDetailActivity", event);// 学生详情页动态
        }).start();
    }

    /**
     * 发送事件给RN
     *
     * @param eventName 发送事件的名称
     */
    public void sendRnEventWithEventNameAndNoVar(String eventName) {
        new Thread(() -> {
            // An empty map is sent rather than null, so listeners receive an empty object.
            WritableMap event = Arguments.createMap();
            sendEventToUi(mContext, eventName, event);
        }).start();
    }

    /**
     * Runs on the caller's thread and nests two maps. For lesson 5 and student 9 the event is
     * {params:{lesson_id:5, student_id:9, handwrite_image:...}, res:{need_more_info:...}}.
     * getRes() must not return null, because its field is read directly.
     */
    public void sendSignResult(RefreshStudentSignResult res) {
        WritableMap event = Arguments.createMap();
        WritableMap params = Arguments.createMap();
        params.putInt("lesson_id", res.getLessonId());
        params.putInt("student_id", res.getStudentId());
        params.putString("handwrite_image", res.getHandwriteImage());
        event.putMap("params", params);
        WritableMap resMap = Arguments.createMap();
        resMap.putString("need_more_info", res.getRes().need_more_info);
        event.putMap("res", resMap);
        sendEventToUi(mContext, "refreshStudentSignDetail", event);// 学生签到页面
    }

    /**
     * Sends the success flag together with code and state as one flat map, on a new thread.
     */
    public void sendWechatLoginResult(RefreshWechatLoginResult res){
        new Thread(() -> {
            WritableMap event = Arguments.createMap();
            event.putBoolean("is_success", res.is_success());
            event.putString("code",res.getCode());
            event.putString("state",res.getState());
            sendEventToUi(mContext, "refreshWechatLoginResult", event);
        }).start();
    }

}
