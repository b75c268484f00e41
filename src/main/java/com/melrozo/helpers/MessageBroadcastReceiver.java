package com.melrozo.helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stores the received push's notification_type, message and payload where ActHome reads them, then
 * re-broadcasts it as a new NOTIFICATION_COMES action.
 */
public class MessageBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PreferenceConnector.writeString(context, PreferenceConnector.KEY_NOTIFICATION_TYPE, intent.getStringExtra("notification_type"));
        PreferenceConnector.writeString(context, PreferenceConnector.KEY_RECENT_MSG, intent.getStringExtra("message"));
        PreferenceConnector.writeString(context, PreferenceConnector.USER_NOTIFICATION_PAYLOAD, intent.getStringExtra("payload"));
        context.sendBroadcast(new Intent("NOTIFICATION_COMES"));
    }
}
