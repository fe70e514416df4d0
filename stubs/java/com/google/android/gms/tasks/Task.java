/*
 * Stand-in for Google Play services' Task (com.google.android.gms.tasks), the result of a call to the
 * push service (Firebase), which does not run here, or of the location client's last location:
 * written from its callers, ClubHomeFragment (the push token) and ClubGeoCheckActivity (the
 * location). The stand-in's calls finish at once, so a Task here is
 * complete from the start; a listener added to it runs on the main thread, as Play services runs it.
 */
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {

    private final TResult result;
    private final Exception exception;

    /** A finished call: its result, or the exception it failed with. */
    public Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public TResult getResult() {
        if (exception != null) {
            // A failed task throws IllegalStateException here, while Play services throws
            // RuntimeExecutionException.
            throw new IllegalStateException(exception);
        }
        return result;
    }

    public Exception getException() {
        return exception;
    }

    /** The listener is told on the main thread (posted: the caller's own code runs first). */
    public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
        return this;
    }

    /** The listener is told the result on the main thread (posted), when the call succeeded. */
    public Task<TResult> addOnSuccessListener(android.app.Activity activity, final OnSuccessListener<? super TResult> listener) {
        // The activity is ignored here; Play services drops the listener once that activity stops.
        if (exception == null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(result);
                }
            });
        }
        return this;
    }
}
