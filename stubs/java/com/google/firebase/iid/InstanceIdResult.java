/*
 * Stand-in for Firebase's InstanceIdResult (com.google.firebase.iid): this install's registration
 * with the push service (Firebase Cloud Messaging, which does not run here). Written from its one
 * caller, ClubHomeFragment, which reads the push token.
 */
package com.google.firebase.iid;

public interface InstanceIdResult {

    /** The token the club's server sends this install's pushes to. */
    String getToken();
}
