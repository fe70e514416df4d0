package com.google.android.gms.tasks;

// Stand-in of Google Play services' OnSuccessListener (play-services-tasks), which no registry the
// build reaches serves: told the result of a Task that succeeded.
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
