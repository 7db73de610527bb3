/*
 * Reacts to the outcome of a delete request made from the student sign details screen. It reads
 * the activity's refresh layout and progress root, so those views must still be bound when the
 * request ends, and on success it starts a fresh load from the network.
 */
package com.telrera.manban.ui.sign.activity.stu_sign_detail;

import com.telrera.manban.api.bean.base.EmptyResult;
import com.telrera.manban.ext.utils.ToastUtils2;

import com.telrera.manban.progress.RequestUiUtils;
import io.reactivex.observers.ResourceObserver;

/**
 * Handles the result of a delete request: shows a toast and reloads the sign details.
 */
class DeleteSignSubscriber extends ResourceObserver<EmptyResult> {

    private final StudentSignDetailsActivity activity;

    DeleteSignSubscriber(StudentSignDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        // A null throwable tells the shared request helper that the call ended without an error.
        // The same views are passed as in onError.
        RequestUiUtils.handleRequestError(null, activity.refreshLayout, activity.progressRoot);
    }

    @Override
    public void onError(Throwable e) {
        RequestUiUtils.handleRequestError(e, activity.refreshLayout, activity.progressRoot);
    }

    @Override
    public void onNext(EmptyResult result) {
        // The activity reloads only after a result arrives. Completion or an error alone never
        // triggers a reload.
        ToastUtils2.showToast("删除成功", activity);
        activity.getDataFromNet();
    }
}
