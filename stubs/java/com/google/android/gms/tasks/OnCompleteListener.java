/*
 * Stand-in for Google Play services' OnCompleteListener (com.google.android.gms.tasks), told when a
 * Task of the push service (Firebase, which does not run here) finishes: written from its one
 * caller, ClubHomeFragment.
 */
package com.google.android.gms.tasks;

import androidx.annotation.NonNull;

public interface OnCompleteListener<TResult> {

    void onComplete(@NonNull Task<TResult> task);
}
