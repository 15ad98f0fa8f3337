// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: a plain Service with no
// connection to a push server. Messages reach a subclass only when someone calls
// onMessageReceived with a RemoteMessage; the service cannot be bound.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
