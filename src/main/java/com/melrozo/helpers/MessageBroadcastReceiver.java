package com.melrozo.helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Re-broadcasts any received intent as a new NOTIFICATION_COMES action, dropping its extras.
 */
public class MessageBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.sendBroadcast(new Intent("NOTIFICATION_COMES"));
    }
}
