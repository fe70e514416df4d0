/*
 * Stand-in for Firebase's RemoteMessage (com.google.firebase.messaging), a message of the push
 * service (Firebase Cloud Messaging, which does not run here). Written from its one caller,
 * ClubMessagingService, which reads the message's data. Made, as Firebase makes it, from the extras
 * of the intent the push service starts the app's service with.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data = new LinkedHashMap<>();

    /**
     * The data are the text extras, without the push service's own keys (google.*, gcm.*, from,
     * message_type, collapse_key).
     */
    public RemoteMessage(Bundle bundle) {
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                    && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                data.put(key, (String) value);
            }
        }
    }

    public Map<String, String> getData() {
        return Collections.unmodifiableMap(data);
    }
}
