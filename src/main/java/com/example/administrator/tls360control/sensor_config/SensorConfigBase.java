package com.example.administrator.tls360control.sensor_config;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.example.administrator.mms_rpc.common.data.mms.dt_app_setting.SensorSetting;
import com.example.administrator.mms_rpc.common.packet.mms.SensorId;

/**
 * Base of the sensor pages in ConfigView: a title, the sensor it configures, its parameters and
 * its ignore flag. Each page overrides what it shows.
 */
public class SensorConfigBase extends LinearLayout {
    public SensorConfigBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Without an override, a page has an empty title.
     */
    public String getTitle() {
        return "";
    }

    /**
     * The setters here do nothing, so a page keeps only what it overrides.
     */
    public void setTitle(String title) {
    }

    public void setSensorId(SensorId id) {
    }

    public void setSensorParam(SensorSetting setting) {
    }

    public void setIgnore(boolean ignore) {
    }

    /**
     * Without an override, a page reports its sensor as not ignored.
     */
    public boolean getIgnore() {
        return false;
    }
}
