/*
 * Stand-in for Firebase's FirebaseMessagingService (com.google.firebase.messaging), the base of the
 * app's push receiver; the push service (Firebase Cloud Messaging) does not run here. Written from
 * its subclass, ClubMessagingService. As with Firebase, the push service starts the app's service
 * (declared in the manifest with the action com.google.firebase.MESSAGING_EVENT) with an intent:
 * a message (that action; its data as text extras) goes to onMessageReceived, a new token (action
 * com.google.firebase.messaging.NEW_TOKEN, extra "token") to onNewToken. A test starts the service
 * with such an intent to deliver a push. Handled on the thread that starts the service.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    private static final String ACTION_MESSAGE = "com.google.firebase.MESSAGING_EVENT";
    private static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    /** A message arrived. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /** The push service gave this install a new token. */
    public void onNewToken(String token) {
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_MESSAGE.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            // Runs on the thread that started the service, usually the main one; Firebase calls
            // onMessageReceived on a background thread.
            onMessageReceived(new RemoteMessage(extras != null ? extras : new Bundle()));
        } else if (intent != null && ACTION_NEW_TOKEN.equals(intent.getAction())) {
            onNewToken(intent.getStringExtra("token"));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
