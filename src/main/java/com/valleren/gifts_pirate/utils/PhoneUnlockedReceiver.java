package com.valleren.gifts_pirate.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells a listener when the screen goes off and when the user unlocks the phone again.
 * SCREEN_ON is in the filter but ignored: the phone may still be locked then.
 */
public class PhoneUnlockedReceiver extends BroadcastReceiver {

    private IPhoneUnlockedListener listener;

    public interface IPhoneUnlockedListener {
        void onPhoneScreenOff();

        void onPhoneScreenOn();
    }

    /**
     * Registers the given receiver, or a new one when it is null, and returns it. A receiver that
     * is already registered is unregistered first, so it is never registered twice.
     */
    public static PhoneUnlockedReceiver register(Context context, PhoneUnlockedReceiver receiver, IPhoneUnlockedListener listener) {
        if (receiver == null) {
            receiver = new PhoneUnlockedReceiver();
        } else {
            unregister(context, receiver);
        }
        receiver.listener = listener;

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        context.registerReceiver(receiver, filter);
        return receiver;
    }

    /**
     * Does nothing for a null receiver or one that is not registered.
     */
    public static void unregister(Context context, PhoneUnlockedReceiver receiver) {
        if (receiver == null) return;
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // not registered
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null || listener == null) return;

        switch (action) {
            case Intent.ACTION_USER_PRESENT:
                listener.onPhoneScreenOn();
                break;

            case Intent.ACTION_SCREEN_OFF:
                listener.onPhoneScreenOff();
                break;
        }
    }
}
