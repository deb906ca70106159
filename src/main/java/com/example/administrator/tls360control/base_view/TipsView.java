/*
 * Shows a dialog-style panel with a title, a message and a row of buttons supplied by the caller,
 * all placed in the view_tips layout. Text sizes are multiplied by a scale computed once from
 * StaticDataClass.DENSITY. addButtons replaces any earlier buttons.
 */
package com.example.administrator.tls360control.base_view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.tls360control.R;
import com.example.administrator.tls360control.common.StaticDataClass;

import java.util.List;

public class TipsView extends LinearLayout {
    private TextView title;
    private TextView message;
    private LinearLayout btn_list;
    private float scale;

    public TipsView(Context context, AttributeSet attr){
        super(context, attr);
        LayoutInflater.from(context).inflate(R.layout.view_tips, this, true);
        // Scale is 3 divided by DENSITY: a DENSITY of 3 gives 1 and keeps the title at 16, while a
        // DENSITY of 2 gives 1.5 and makes it 24.
        scale = 3.0f / StaticDataClass.DENSITY;

        title = (TextView) findViewById(R.id.tv_title);
        title.setTextSize(16 * scale);

        message = (TextView) findViewById(R.id.tv_msg);
        message.setTextSize(14 * scale);

        btn_list = (LinearLayout) findViewById(R.id.btn_list);
    }

    public void setTitle(String t){
        title.setText(t);
    }

    public void setMessage(String m){
        message.setText(m);
    }

    /**
     * Clears the row first, so each call replaces the earlier buttons. Each button gets weight 1
     * to share the width, 8 px side margins, white text, the tips background and a text size of 12
     * times scale.
     */
    public void addButtons(List<Button> btns){
        btn_list.removeAllViews();

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        params.leftMargin = 8;
        params.rightMargin = 8;

        Resources r = getResources();
        for (Button btn :
                btns) {
            btn.setTextColor(r.getColor(R.color.white));
            btn.setBackground(r.getDrawable(R.drawable.btn_tipsview));
            btn.setTextSize(12*scale);
            btn_list.addView(btn, params);
        }
    }
}
