/*
 * Stand-in for Firebase's FirebaseMessaging (com.google.firebase.messaging), the push service's
 * client, which does not run here. Written from its one caller, ClubHomeFragment, which turns the
 * automatic registration off because the app reads and sends the token itself.
 */
package com.google.firebase.messaging;

public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /** Nothing registers by itself in this stand-in, so there is nothing to switch. */
    public void setAutoInitEnabled(boolean enable) {
    }
}
