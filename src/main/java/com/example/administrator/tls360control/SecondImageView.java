/*
 * Inflates a layout holding an image and a count label into this frame, then lets callers show a
 * JPEG held as bytes, or a placeholder when none is given, and set the label's number and text
 * size.
 */
package com.example.administrator.tls360control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.mms_rpc.common.data.ladybug.LD_JpegImage;

public class SecondImageView extends FrameLayout {
    private ImageView imageView;
    private TextView tvImgCnt;

    public SecondImageView(Context context){
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_second_image, this, true);
        imageView = (ImageView)findViewById(R.id.ladybugImage);
        tvImgCnt = (TextView)findViewById(R.id.imageCnt);
    }

    public void setJpegImage(LD_JpegImage jpg){
        // With no image, the placeholder drawable is shown centred at its own size instead of
        // being stretched.
        if(jpg==null){
            imageView.setAdjustViewBounds(false);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.unloaded));
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpg.Image, 0, jpg.Length);
        imageView.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    public void setImageCount(int cnt){
        // Concatenating with an empty string passes text, because setText with a bare int would
        // look it up as a string resource id.
        tvImgCnt.setText(cnt+"");
    }

    public void setTextSize(float size){
        tvImgCnt.setTextSize(size);
    }
}
