/*
 * Holds no children or state of its own: the constructor hands context and attributes to
 * LinearLayout and does not keep the ConfigView it is given.
 */
package com.example.administrator.tls360control.sensor_config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Language page of ConfigView; ConfigView only constructs it.
 */
@SuppressLint("ViewConstructor")
public class SelectLanguageView extends LinearLayout {
    public SelectLanguageView(ConfigView view, Context context, AttributeSet attr) {
        super(context, attr);
    }
}
