/*
 * Inflates the divider_line layout straight into itself, so adding this view places that layout's
 * divider wherever it is inserted.
 */
package com.example.administrator.tls360control.base_view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.example.administrator.tls360control.R;

public class DividerLine extends LinearLayout {
    public DividerLine(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.divider_line, this, true);
    }
}
