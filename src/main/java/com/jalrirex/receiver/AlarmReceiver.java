package com.jalrirex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalrirex.navigation.Navigator;

/**
 * The sleep timer of live radio ("Action.Alarm"): when it fires, the audio is stopped.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("Action.Alarm".equals(intent.getAction())) {
            Navigator.stopAudioService();
        }
    }
}
