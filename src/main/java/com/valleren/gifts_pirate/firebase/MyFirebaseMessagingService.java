/*
 * Receives Firebase Cloud Messaging data messages and routes them by their "type" field. "Push"
 * messages are parsed from a JSON notification_object and shown as a system notification, with a
 * large icon loaded from the message's image URL. "InApp" messages are parsed from a JSON
 * notification field and stored through Notifications.saveNotification. The notification channel
 * is registered in onCreate, so it exists before any message is handled. Messages with another
 * type, no type, or neither JSON field are ignored.
 */
package com.valleren.gifts_pirate.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.network.model.notification.Notification;
import com.valleren.gifts_pirate.ui.notification.NotificationActivity;
import com.valleren.gifts_pirate.utils.Notifications;
import com.valleren.gifts_pirate.utils.UtilNet;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FirebaseMessaging";
    private static final String TYPE_PUSH = "Push";
    private static final String TYPE_IN_APP = "InApp";
    /**
     * Channel that every push notification is posted to. The same id is registered in
     * createNotificationChannel and set on the builder, so the two must match.
     */
    private static String CHANNEL_ID_MAIN_MORRIS = "MyFirebaseMessagingServiceChannel-1";

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any message is delivered to this service instance. On Android 8.0 and later,
        // a notification posted to an unregistered channel is not shown.
        createNotificationChannel();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Without the system notification service nothing can be displayed, so the whole message
        // is dropped, including in-app ones.
        if (notificationManager == null) return;

        Map<String, String> data = remoteMessage.getData();
        if (data == null) return;

        for (String key : data.keySet()) {
        }

        String type = data.get("type");
        if (type == null) return;

        // Skip if it is not a notification by data
        if (!data.containsKey("notification") && !data.containsKey("notification_object")) return;

        // The type string is compared case-sensitively. A value other than "Push" or "InApp"
        // matches no case, and the message is discarded.
        switch (type) {
            case TYPE_PUSH: {
                String notificationObject = data.get("notification_object");
                try {
                    Gson gson = new Gson();
                    Notification notification = gson.fromJson(notificationObject, Notification.class);
                    // Gson returns null for a null string, as when the message carried only the
                    // "notification" field, so such a push ends here.
                    if (notification == null) return;

                    String title = notification.getTitle();
                    String message = notification.getMessage();
                    String imageUrl = notification.getImage();

                    Intent intent = NotificationActivity.get(this, title, message, imageUrl);
                    // CLEAR_TOP brings an already running NotificationActivity forward and closes
                    // the activities above it, instead of stacking another copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    // Request code 0 with FLAG_UPDATE_CURRENT makes every push reuse one
                    // PendingIntent, whose extras are replaced by the latest title, message and
                    // image.
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                    // onMessageReceived runs off the main thread, so the image load and the notify
                    // call are posted to the main looper. Errors thrown there happen later and are
                    // not caught by the surrounding try.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        UtilNet.loadBitmap(this, imageUrl, bitmap -> {

                            // The channel given to this constructor is replaced by setChannelId
                            // below. The vibration pattern waits 0 ms, vibrates 300 ms, pauses 300
                            // ms, then vibrates 300 ms.
                            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, getString(R.string.default_notification_channel_id))
                                    .setAutoCancel(true)
                                    .setContentIntent(pendingIntent)
                                    .setContentTitle(title)
                                    .setContentText(message)
                                    .setLargeIcon(bitmap)
                                    .setPriority(NotificationCompat.PRIORITY_MAX)
                                    .setSmallIcon(R.drawable.toolbar_gift)
                                    .setVibrate(new long[]{0, 300, 300, 300})
                                    .setChannelId(CHANNEL_ID_MAIN_MORRIS);

                            // Fixed id 100 means a new push replaces one that is still shown,
                            // rather than adding a second notification.
                            notificationManager.notify(100, mBuilder.build());
                        });

                    });


                } catch (Exception e) {
                    // Malformed JSON or a failure while building the intent lands here. The
                    // exception is logged and the message is dropped.
                    e.printStackTrace();
                }

                break;
            }
            case TYPE_IN_APP: {
                String notificationData = data.get("notification");
                try {
                    Gson gson = new Gson();
                    Notification notification = gson.fromJson(notificationData, Notification.class);
                    // An empty or unparsable in-app payload is skipped without saving anything.
                    if(notification!=null){
                        Notifications.saveNotification(notification);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    private void createNotificationChannel() {
        // Notification channels exist only from Android 8.0 (API 26). Older versions have no
        // channel to create and ignore the builder's channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.channel_name_main);
            String description = getString(R.string.channel_description_main);
            // Importance is fixed when the channel is first created. Later calls with the same id
            // cannot raise it, and the user may lower it.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID_MAIN_MORRIS, name, importance);
            channel.setDescription(description);
            NotificationManager notificationManager = getApplicationContext().getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

}
