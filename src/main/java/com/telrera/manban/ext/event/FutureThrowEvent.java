/*
 * Wraps one Throwable, given at construction and read back through the getter, as an event object.
 */
package com.telrera.manban.ext.event;

public class FutureThrowEvent {


    private Throwable throwable;

    public FutureThrowEvent(Throwable throwable) {
        this.throwable = throwable;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
