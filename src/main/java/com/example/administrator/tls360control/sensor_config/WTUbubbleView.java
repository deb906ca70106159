/*
 * Dialog that shows two tilt angles as text and as a bubble image moved over a device image, with
 * the bubble clamped to ±5 degrees. Callers feed readings to setXY, which swaps and negates the
 * axes. setXY redraws only while the dialog is showing, since setTilts needs the views created in
 * onCreate.
 */
package com.example.administrator.tls360control.sensor_config;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.tls360control.R;

import java.text.DecimalFormat;

public class WTUbubbleView extends Dialog{
    private Context mContext;
    private boolean mDialogShowing;
    public ImageView mImageBubble;
    public ImageView mImageDevice;
    public TextView mTextViewTilt;
    public float WTUbubble_x;
    public float WTUbubble_y;

    public WTUbubbleView(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_wtububble);
        mImageBubble = (ImageView)this.findViewById(R.id.imageViewBubble);
        mImageDevice = (ImageView)this.findViewById(R.id.imageViewTilt);
        mTextViewTilt = (TextView)findViewById(R.id.textViewTiltangle);
        // The initial tilt of 15 in both axes is clamped to 5, so the bubble starts at an offset
        // of 145 dp in both directions.
        setTilts(15.0f,15.0f);
        mDialogShowing = true;
    }

    @Override
    public void onBackPressed() {
        mDialogShowing = false;
        this.cancel();
    }

    public void setXY(float x, float y) {
        // Swaps the axes and negates each; for example, x=2, y=-1 stores 1 and -2.
        WTUbubble_x =- y;
        WTUbubble_y =- x;
        if(this.isShowing()) {
            this.setTilts(WTUbubble_x,WTUbubble_y);
        }
    }

    public void  setTilts(float x, float y) {

        DecimalFormat df = new DecimalFormat("0.00");
        //在此更新倾斜角度
        mTextViewTilt.setText("x: "+ df.format(x) + "°    y: "+ df.format(-y) +"°");
        //动态改变气泡的位置
        x = (x >5)?5:(x< -5)?-5:x;
        // Clamping happens after the text is set, so the label shows the full angle while the
        // bubble stops at ±5.
        y = (y >5)?5:(y< -5)?-5:y;
        float density = getContext().getResources().getDisplayMetrics().density;
        ViewGroup.MarginLayoutParams paramTest =
                (ViewGroup.MarginLayoutParams)mImageBubble.getLayoutParams();
        // The offset in dp is 80 plus 13 per degree, so -5..5 maps to 15..145 dp from the device
        // image's top-left; it is converted to pixels and rounded.
        paramTest.setMargins((int)(mImageDevice.getLeft()+(x * 13 + 80) * density + 0.5f),
                (int)(mImageDevice.getTop()+(y * 13 + 80) * density + 0.5f),
                0,0);
        mImageBubble.setLayoutParams(paramTest);
        mImageBubble.requestLayout();
    }

}
