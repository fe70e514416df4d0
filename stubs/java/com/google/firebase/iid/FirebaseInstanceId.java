/*
 * Stand-in for Firebase's FirebaseInstanceId (com.google.firebase.iid), this install's registration
 * with the push service (Firebase Cloud Messaging), which does not run here. Written from its one
 * caller, ClubHomeFragment: it hands out this install's push token (made here on first use, as the
 * push service makes one) and drops it on deleteInstanceId, after which pushes would stop and the
 * next getInstanceId hands out a new one.
 */
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private String token;

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /** This install's token, in a finished Task. */
    public synchronized Task<InstanceIdResult> getInstanceId() {
        if (token == null) {
            // A local random UUID; Firebase fetches the token from its servers.
            token = "push-" + UUID.randomUUID();
        }
        final String current = token;
        return new Task<InstanceIdResult>(new InstanceIdResult() {
            @Override
            public String getToken() {
                return current;
            }
        }, null);
    }

    /** Drops this install's token (the push service forgets the install). */
    public synchronized void deleteInstanceId() throws IOException {
        // This returns at once and never throws here; Firebase's call blocks on the network.
        token = null;
    }
}
