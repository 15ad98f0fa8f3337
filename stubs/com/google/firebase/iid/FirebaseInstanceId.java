// Stand-in for Firebase Instance ID: instead of registering with the FCM server, it hands out a
// random token made once per process and kept until deleteInstanceId, after which the next
// getToken makes a new one.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private String token;

    private FirebaseInstanceId() {}

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        if (token == null) token = UUID.randomUUID().toString();
        return token;
    }

    public synchronized void deleteInstanceId() {
        token = null;
    }
}
