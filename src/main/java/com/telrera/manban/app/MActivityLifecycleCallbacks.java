/*
 * Keeps an in-memory list of live activities in creation order, adding each one in
 * onActivityCreated and dropping it in onActivityDestroyed. It also reports page and session
 * events to the MobclickAgent analytics SDK on resume and pause. Other classes, such as MSession,
 * read the list to find MainActivity or the top activity, or to finish activities in bulk. Index 0
 * is the oldest activity and the last index is the newest. Finishing an activity through these
 * helpers only schedules its destruction, so entries that are not removed by hand leave the list
 * later through onActivityDestroyed.
 */
package com.telrera.manban.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telrera.manban.ext.utils.image.CollectionUtils;
import com.telrera.manban.ui.MainActivity;
import com.telrera.manban.ui.me.activity.LoginActivity;
import com.telrera.manban.ui.reactnative.activity.RNActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 监听Activity的声明周期
 */
public class MActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks
{

    /**
     * Ordered by creation: index 0 is the oldest surviving activity and the last index is the most
     * recent. The helpers below depend on this order.
     */
    private List<Activity> activityList = new ArrayList<>();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityList.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityPreResumed(@NonNull Activity activity) {
        Application.ActivityLifecycleCallbacks.super.onActivityPreResumed(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        //友盟统计
        if(!(activity instanceof MainActivity)){
            // MainActivity gets no page start or end here, only the session-level onResume and
            // onPause. Pages are keyed by the class's simple name, so two classes with the same
            // simple name in different packages count as one page.
            MobclickAgent.onPageStart(activity.getClass().getSimpleName());
        }
        MobclickAgent.onResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        //友盟统计
        if(!(activity instanceof MainActivity)){
            // Must use the same name and the same MainActivity exclusion as onPageStart in
            // onActivityResumed, so that each tracked page start is closed.
            MobclickAgent.onPageEnd(activity.getClass().getSimpleName());
        }
        MobclickAgent.onPause(activity);

    }

    @Override
    public void onActivityStopped(@NonNull @NotNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if(!CollectionUtils.isEmpty(activityList)){
            activityList.remove(activity);
        }
    }

    @Nullable
    public List<Activity> getActivityList() {
        // Returns the live list itself, so callers iterating it see later additions and removals.
        // The field is initialised at construction and never reassigned here.
        return activityList;
    }

    /**
     * 第一个Activity是MainActivity时，将其移除并关闭
     */
    public void clearMainActivity() {
        if (activityList == null) {
            return;
        }
        // Only the oldest entry is checked, so a MainActivity deeper in the list is left alone.
        // Example: [MainActivity, Detail] becomes [Detail], and MainActivity is finished.
        if (activityList.size() > 0 && activityList.get(0) instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activityList.remove(0);
            mainActivity.finish();
        }
    }
    public void clearMainActivityBefore(){
       if (activityList == null) {
            return;
        }

        // Walks from the oldest entry and finishes every activity created before the first
        // MainActivity. Example: [Login, Splash, Main, Detail] finishes Login and Splash. With no
        // MainActivity, every activity is finished. finish() only schedules destruction, so the
        // list is not changed during this loop.
        for (Activity activity : activityList) {
            if (activity instanceof MainActivity){
                break;
            }else{
                activity.finish();
            }
        }
    }

    /**
     * 完成所有Activity
     */
    public void finishAll()  {
        if (activityList == null) {
            return;
        }
        // Each entry is removed before it is finished, so the later onActivityDestroyed finds
        // nothing left to remove.
        while (activityList.size() > 0) {
            Activity a = activityList.remove(0);
            a.finish();
        }
    }

    @Nullable
    public Activity getTopActivity() {
        // Same result as getLastActivity: the newest entry, or null when the list is empty.
        return activityList.isEmpty() ? null : activityList.get(activityList.size() - 1);
    }

    public void removeActivity(Activity a) {
        if (!activityList.isEmpty()) {
            activityList.remove(a);
        }
    }

    /**
     * 回登录页面
     */
    void goToLoginActivity()  {
        if (activityList == null) {
            return;
        }
        // Special case: when exactly two activities exist and the oldest is a LoginActivity, only
        // the second is finished, which leaves the existing login screen. Otherwise every activity
        // except current() (index 0, the oldest) is finished, a login screen is started from the
        // application context, and then the oldest is finished too.
        if (activityList.size() == 2 && activityList.get(0) instanceof LoginActivity) {
            activityList.get(1).finish();
        } else {
            for (Activity a : activityList) {
                if (a != current()) {
                    a.finish();
                }
            }
            RNActivity.Companion.startLogin(MbApplication.getMbApplication());
            if (current() != null) {
                current().finish();
            }
        }
    }


    public int count() {
        return CollectionUtils.isEmpty(activityList) ? 0 : activityList.size();
    }

    public Activity current() {
        if (CollectionUtils.isEmpty(activityList)) {
            return null;
        }

        // Returns the oldest activity, not the top one. goToLoginActivity relies on this to keep
        // one activity alive until the login screen has been started.
        return activityList.size() > 0 ? activityList.get(0) : null;
    }

    public Activity getLastActivity() {
        if (CollectionUtils.isEmpty(activityList)) {
            return null;
        }

        return activityList.size() > 0 ? activityList.get(activityList.size() - 1) : null;
    }

    @Nullable
    public Activity getCurrentPreviousActivity() {
        // Example: [A, B, C] returns B. A single entry [A] returns A itself, not null. Null is
        // returned only for an empty list.
        if(activityList.isEmpty()){
            return null;
        }

        if(activityList.size() >= 2){
            return activityList.get(activityList.size() - 2);
        }else {
            return activityList.get(0);
        }


    }
}
