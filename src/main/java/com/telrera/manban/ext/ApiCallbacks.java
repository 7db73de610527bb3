package com.telrera.manban.ext;

import com.telrera.manban.progress.RequestUiUtils;

import java.util.concurrent.Executor;

import io.reactivex.ObservableConverter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java8.util.concurrent.CompletableFuture;
import java8.util.function.BiConsumer;

/**
 * The callbacks of the screens that chain their requests as CompletableFutures: a request goes out
 * on the io scheduler (future), each step that touches views runs on the main thread (executor), and
 * a failed chain ends in the app's usual error display (errorHandler posts FutureThrowEvent, or
 * LoginRequiredEvent on a 401, as RequestUiUtils does for the Rx screens).
 * <pre>
 * api.listOrgs().as(ApiCallbacks.future())
 *         .thenAcceptAsync(this::handleOrgs, ApiCallbacks.executor())
 *         .whenCompleteAsync(ApiCallbacks.errorHandler(), ApiCallbacks.executor());
 * </pre>
 * The other names are those the screens call the same two things by.
 */
public final class ApiCallbacks {

    private static final Executor MAIN = command -> AndroidSchedulers.mainThread().scheduleDirect(command);

    /** Reports a failure of the chain; a success (null throwable) passes through. */
    private static final BiConsumer<Object, Throwable> ERROR = (result, throwable) -> {
        if (throwable != null) RequestUiUtils.postErrorEvent(cause(throwable));
    };

    private ApiCallbacks() {
    }

    /** Runs each step given it on the main thread. */
    public static Executor executor() {
        return MAIN;
    }

    /** The main-thread executor, by the name the make-up screens use. */
    public static Executor callbackExecutor() {
        return MAIN;
    }

    /** The main-thread executor, by the name SelectStudentActivity uses. */
    public static Executor defaultError() {
        return MAIN;
    }

    /** The main-thread executor, by the name ClassLessonsActivity uses. */
    public static Executor onError() {
        return MAIN;
    }

    /** Shows the error that ended the chain, if any, as the app shows every request error. */
    public static BiConsumer<Object, Throwable> errorHandler() {
        return ERROR;
    }

    /** The error handler, by the name the make-up screens use. */
    public static BiConsumer<Object, Throwable> completionHandler() {
        return ERROR;
    }

    /** The error handler, by the name SelectStudentActivity uses. */
    public static BiConsumer<Object, Throwable> defaultErrorConsumer() {
        return ERROR;
    }

    /** The error handler, by the name the sign dialog and the me screens use. */
    public static BiConsumer<Object, Throwable> completeHandler() {
        return ERROR;
    }

    /** The error handler, by the name ClassRecordActivity uses. */
    public static BiConsumer<Object, Throwable> finishHandler() {
        return ERROR;
    }

    /** The error handler, by the name ClassLessonsActivity uses. */
    public static BiConsumer<Object, Throwable> onDone() {
        return ERROR;
    }

    /**
     * Turns an Api call into a future: {@code api.listOrgs().as(ApiCallbacks.future())}. The request
     * is sent on the io scheduler and the future completes there with the reply, or with the
     * request's error.
     */
    public static <T> ObservableConverter<T, CompletableFuture<T>> future() {
        return request -> {
            CompletableFuture<T> future = new CompletableFuture<>();
            request.subscribeOn(Schedulers.io()).subscribe(future::complete, future::completeExceptionally,
                    () -> future.complete(null));
            return future;
        };
    }

    /** A later step sees the failure wrapped in a CompletionException; the display needs the request's own error. */
    private static Throwable cause(Throwable throwable) {
        while ((throwable instanceof java8.util.concurrent.CompletionException
                || throwable instanceof java.util.concurrent.CompletionException) && throwable.getCause() != null) {
            throwable = throwable.getCause();
        }
        return throwable;
    }
}
