/*
 * Stores the battery level, scale and a truncated whole percentage from each broadcast it
 * receives, in public fields that callers read.
 */
package com.example.administrator.tls360control.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BatteryReceiver extends BroadcastReceiver {
    public int currentLevel;
    public int totalScale;
    public int percent;

    @Override
    public void onReceive(Context context, Intent intent) {
        currentLevel = intent.getExtras().getInt("level");
        totalScale = intent.getExtras().getInt("scale");
        percent = currentLevel * 100 / totalScale;
    }
}
