/*
 * Draws a polar sky plot of satellites, placing each by azimuth and elevation and colouring it by
 * signal strength, and lets the user select one by touching it. slotUpdata replaces the list and
 * drops satellites with no positive SNR. onDraw then fits the plot area, records its offset in
 * mDeltaX and mDeltaY, draws the grid and stores each satellite's drawn box in mLocation under its
 * genKey key. onTouchEvent subtracts that offset, and touchEvent finds the box containing the
 * point, stores its key in m_selected, passes the satellite or null to the PosView and redraws,
 * which highlights the selection.
 */
package com.example.administrator.tls360control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.administrator.mms_rpc.common.data.mms.base.data.Satellite;

import java.util.HashMap;
import java.util.Vector;

public class SkyView extends View {
    /**
     * Satellites shown, filled only by slotUpdata and read by drawView on each draw.
     */
    private Vector<Satellite> mSvData;
    /**
     * Hit boxes from the last draw, keyed by genKey, in the same coordinates as the touch points
     * onTouchEvent builds.
     */
    private HashMap<Short, RectF> mLocation;
    private int mBackGroundColor;
    private int mDrawLineColor;
    /**
     * genKey of the selected satellite; starts at Short.MAX_VALUE and becomes -1 after a touch
     * that hits no satellite.
     */
    private short m_selected;
    private PosView mPosView = null;
    /**
     * Offset of the plot area inside the view, written by onDraw and read by onTouchEvent.
     */
    private float mDeltaX, mDeltaY;

    public SkyView(Context context) {
        super(context);
        initUi();
    }

    public SkyView(Context context, AttributeSet attr) {
        super(context, attr);
        initUi();
    }

    public boolean isSelected(Satellite jsv) {
        // Matches on genKey, so selection follows system and PRN rather than the object itself.
        return genKey(jsv) == m_selected;
    }

    public void setPosView(PosView pos){
        mPosView = pos;
    }

    public void setColor(int background, int drawline){
        mBackGroundColor = background;
        mDrawLineColor = drawline;
        // postInvalidate schedules a redraw and, unlike invalidate, may be called off the UI
        // thread.
        this.postInvalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float posX = event.getX();
        float posY = event.getY();
        // View coordinates are shifted by the drawing offset stored in onDraw, so hits match the
        // drawn positions wherever the view sits on the screen.
        PointF pos = new PointF(posX-mDeltaX, posY-mDeltaY);
        this.touchEvent(pos);
        // For a clickable view this returns true, so the rest of the gesture keeps arriving and
        // touchEvent also runs on each move and on release.
        return super.onTouchEvent(event);
    }

    public void slotUpdata(Vector<Satellite> data){
        mSvData.clear();
        // Old hit boxes are cleared with the list, so touchEvent returns early until the next draw
        // rebuilds them for the new list.
        mLocation.clear();
        for(Satellite sat:data){
            // Keeps a satellite if either SNR is positive: SnrL1 0 with SnrL2 32 is kept, while
            // both at 0 is dropped.
            if(!(sat.SnrL1 <= 0 && sat.SnrL2 <= 0)) {
                mSvData.add(sat);
            }
        }
        this.postInvalidate();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        final double scaleMargin = 0.02;
        final float factor = 0.8f;
        super.onDraw(canvas);
        Paint p = new Paint();
        p.setColor(mBackGroundColor);
        Rect rect = new Rect();
        this.getDrawingRect(rect);
        canvas.drawRect(rect, p);

        //保持图像比例
        float w = rect.width();
        float h = rect.height();
        RectF avaliableRect = new RectF();
        // Tall views get a plot area 1.2*w high (2 - factor) across the full width, less 2%
        // margins, centred vertically; otherwise a square of side h less margins, centred
        // horizontally. E.g. w 1000 and h 1500: 1500 > 1220, margin 20, area (20, 170) to (980,
        // 1330).
        if (h > w * (2.0f - factor + scaleMargin)) {
            double margin = w*scaleMargin;
            avaliableRect.set((float)margin, (float) ((h - w * (2.0f - factor)) / 2.0f+margin),
                    (float)(w-margin), (float) ((h + w * (2.0f - factor)) / 2.0f-margin));
        } else {
            double margin = h*scaleMargin;
            avaliableRect.set((float) ((w - h) / 2.0f+margin), (float)margin, (float) ((w + h) / 2.0f-margin),
                    (float)(h-margin));
        }
        // Stored so onTouchEvent can map touch points into the translated drawing coordinates.
        mDeltaX = avaliableRect.left;
        mDeltaY = avaliableRect.top;
        canvas.save();
        canvas.translate(avaliableRect.left, avaliableRect.top);
        float w1 = avaliableRect.width();
        float h1 = avaliableRect.height();
        RectF rectView = new RectF();
        float hScaled = h1;
        // Centres a square of side h1 when the area is wider than tall; otherwise the whole area
        // is passed and drawView uses its smaller side.
        if(w1 >= hScaled){
            rectView.set((w1-hScaled)/2, 0, (w1+hScaled)/2, hScaled);
        } else{
            rectView.set(0, 0, w1, hScaled);
        }
        drawView(canvas, rectView);
        canvas.restore();
    }

    protected void drawView(Canvas canvas, RectF rectF){
        final float scale = 0.15f;
        Paint paint = new Paint();
        // The ring radius leaves 15% of the side for labels: side 960 gives m 144, r 408 and text
        // size 48.
        float side = Math.min(rectF.height(), rectF.width());
        float m = side*scale;
        float r = (side-m)/2;
        float X = rectF.centerX();
        float Y = rectF.centerY();

        canvas.save();
        canvas.translate(X, Y);

        float r2_3 = r*2/3;
        float r1_3 = r/3;
        paint.setColor(mDrawLineColor);
        paint.setFontFeatureSettings("Calibri");
        paint.setTextSize(m/3);
        // Label offsets are fixed pixel amounts and do not scale with r.
        canvas.drawText("N", -13, -r-10, paint);
        canvas.drawText("E", r+10, 13, paint);
        canvas.drawText("S", -13, r+35, paint);
        canvas.drawText("W", -r-40, 13, paint);

        paint.setStyle(Paint.Style.STROKE);
        canvas.drawOval(-r, -r, r, r, paint);
        /*绘制表格*/
        //绘制实线圆
        Paint p = new Paint();
        p.setColor(mDrawLineColor);
        float dashWidth = 30;
        float dashGap = 10;
        float[] intervals = new float[]{dashWidth, dashGap};
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(3);
        canvas.drawOval(-r, -r, r, r, p);
        //绘制虚线圆
        p.setPathEffect(new DashPathEffect(intervals, 0));
        p.setStrokeWidth(2);
        canvas.drawOval(-r2_3, -r2_3, r2_3, r2_3, p);
        canvas.drawOval(-r1_3, -r1_3, r1_3, r1_3, p);
        //垂直线
        intervals[1] = 0;
        p.setPathEffect(new DashPathEffect(intervals, 0));
        p.setStrokeWidth(3);
        canvas.drawLine(-r, 0, r, 0, p);
        canvas.drawLine(0, -r, 0, r, p);
        //30度点线
        intervals[0] = 10;
        intervals[1] = 10;
        p.setPathEffect(new DashPathEffect(intervals, 0));
        p.setStrokeWidth(2);
        // Rotations add up: after the first, the pair of lines sits at 30 and 120 degrees, and
        // after the second at 60 and 150, giving spokes every 30 degrees together with the axes.
        canvas.rotate(30);
        canvas.drawLine(-r, 0, r, 0, p);
        canvas.drawLine(0, -r, 0, r, p);
        canvas.rotate(30);
        canvas.drawLine(-r, 0, r, 0, p);
        canvas.drawLine(0, -r, 0, r, p);
        // Restoring drops the centre translation, so satellite boxes are placed with X and Y added
        // explicitly, in the coordinates that onDraw's offset leaves for touch points.
        canvas.restore();
        //绘制轨迹圆
        float svSide = r/4.5f;
        for(int i=0; i<mSvData.size(); ++i){
            Satellite sat = mSvData.get(i);
            // Elevation 90 maps to the centre and 0 to the outer ring; azimuth 0 points up and
            // grows clockwise. E.g. r 408, elevation 30 and azimuth 90 give R 272 and a point 272
            // right of centre.
            float R = (1-(sat.Elevation/90.0f))*r;
            float x = (float) (R*Math.sin(Math.toRadians((sat.Azimuth))));
            x += X;
            float y = (float) (-R*Math.cos(Math.toRadians((sat.Azimuth))));
            y += Y;
            float left = x-svSide/2;
            float top = y-svSide/2;
            float right = svSide/2+x;
            float bottom = svSide/2+y;
            RectF rectSv = new RectF(left, top, right, bottom);
            short sid = genKey(sat);
            // touchEvent tests against these boxes, so hit areas follow the last drawn layout.
            mLocation.put(sid, rectSv);
            drawSv(canvas, sat, rectSv);
        }
    }

    protected void drawSv(Canvas canvas, Satellite data, RectF rectF){
        final float scale = 0.25f, scaleHalf = 0.5f;
        float w = rectF.width();
        float h = rectF.height();
        //只绘制足够大且接近正方形的区域
        if(w<6 || h<6 || Math.abs(w-h) > 0.1)
            return;
        // The inner shape is inset by a quarter of the side: side 90 gives delta 22.5 and an inner
        // side of 67.5, centred in the box.
        float delta = w * scale;
        float wSmall = w - delta;
        float hSmall = h - delta;
        float left = rectF.left + delta * scaleHalf;
        float top = rectF.top + delta * scaleHalf;
        float right = left + wSmall;
        float bottom = top + hSmall;
        RectF rectSmall = new RectF(left, top, right, bottom);
        // Translucent highlight drawn over the full box, behind the signal-coloured inner shape,
        // and only for the selected satellite.
        final int selectColor = 0x8F04ecff;
        Paint paint = new Paint();
        paint.setColor(selectColor);
        paint.setStrokeWidth(delta * scaleHalf);
        // Colour follows the stronger of the two signals.
        float snr = Math.max(data.SnrL1, data.SnrL2);
        if(data.Type == Satellite.GPS) {
            //椭圆
            if (this.isSelected(data)) {
                canvas.drawOval(rectF, paint);
            }
            paint.setColor(getSvColor(snr));
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawOval(rectSmall, paint);
        } else if(data.Type == Satellite.GLONASS){
            //正方形
            if(this.isSelected(data)){
                rectF.set(rectF.left+delta/4, rectF.top+delta/4, rectF.right-delta/4, rectF.bottom-delta/4);
                canvas.drawRect(rectF, paint);
            }
            paint.setColor(getSvColor(snr));
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            rectSmall.set(rectSmall.left+delta/4, rectSmall.top+delta/4, rectSmall.right-delta/4, rectSmall.bottom-delta/4);
            canvas.drawRect(rectSmall, paint);
        } else if(data.Type == Satellite.BEIDOU){
            //六边形
            canvas.save();
            canvas.translate(rectF.centerX(), rectF.centerY());
            // Vertices at half and quarter side horizontally and at side*sqrt(3)/4 vertically form
            // a regular hexagon with edge side/2 and flat top and bottom.
            final double factor = Math.sqrt(3.0)/4.0;
            if(this.isSelected(data)){
                double side = rectF.width();
                Path path = new Path();
                path.moveTo((float)-side/2, 0);
                path.lineTo((float)-side/4, (float)(side*factor));
                path.lineTo((float)side/4, (float)(side*factor));
                path.lineTo((float)side/2, 0);
                path.lineTo((float)side/4, (float)-(side*factor));
                path.lineTo((float)-side/4, (float)-(side*factor));
                path.close();
                canvas.drawPath(path, paint);
            }
            double sside = rectSmall.width();
            Path path = new Path();
            path.moveTo((float)-sside/2, 0);
            path.lineTo((float)-sside/4, (float)(sside*factor));
            path.lineTo((float)sside/4, (float)(sside*factor));
            path.lineTo((float)sside/2, 0);
            path.lineTo((float)sside/4, (float)-(sside*factor));
            path.lineTo((float)-sside/4, (float)-(sside*factor));
            path.close();
            paint.setColor(getSvColor(snr));
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawPath(path, paint);
            canvas.restore();
        } else{
            //菱形
            canvas.save();
            canvas.translate(rectF.centerX(), rectF.centerY());
            if(this.isSelected(data)){
                double side = rectF.width();
                Path path = new Path();
                path.moveTo((float)-side/2, 0);
                path.lineTo(0, (float)side/2);
                path.lineTo((float)side/2, 0);
                path.lineTo(0, (float)-side/2);
                path.close();
                canvas.drawPath(path, paint);
            }
            double sside = rectSmall.width();
            Path path = new Path();
            path.moveTo((float)-sside/2, 0);
            path.lineTo(0, (float)sside/2);
            path.lineTo((float)sside/2, 0);
            path.lineTo(0, (float)-sside/2);
            path.close();
            // For this last group only SnrL1 sets the colour.
            paint.setColor(getSvColor(data.SnrL1));
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawPath(path, paint);
            canvas.restore();
        }

        Paint p = new Paint();
        p.setColor(0xFFFFFFFF);
        p.setFontFeatureSettings("Calibri");
        p.setStrokeWidth(wSmall*scaleHalf);
        p.setTextSize(p.getTextSize()*2);
        p.setTextAlign(Paint.Align.CENTER);
        // White PRN label, centred horizontally; the +5 moves the baseline toward the box centre.
        canvas.drawText(""+data.Prn, rectSmall.centerX(), rectSmall.centerY()+5, p);
    }

    protected void touchEvent(PointF point){
        // With no boxes since the last update, the touch is ignored and the current selection is
        // kept.
        if(mLocation.isEmpty())
            return;
        // A touch that hits nothing clears the selection, and PosView then receives null.
        m_selected = -1;
        Satellite sv = null;
        for(Satellite sat:mSvData){
            RectF rec = mLocation.get(genKey(sat));
            if(rec.contains(point.x, point.y)){
                m_selected = genKey(sat);
                sv = sat;
                // Where boxes overlap, the first satellite in list order wins.
                break;
            }
        }
        if(mPosView!=null)
            mPosView.updateSelected(sv);
        this.postInvalidate();
    }

    protected int getSvColor(float snr){
        // At 40 and above the result is dark green, from 35 up to 40 it is orange, and below 35 it
        // is the border colour; e.g. 38 gives orange.
        if(snr>=40)
            return getResources().getColor(R.color.darkGreen);
        else if(snr>=35)
            return getResources().getColor(R.color.orange);
        return getResources().getColor(R.color.border_clo);
    }

    protected short genKey(Satellite sv){
        // Offsets of 500 per system keep the four key ranges apart for PRNs from 0 to 499, so
        // equal PRNs in different systems are selected separately.
        if(sv.Type == Satellite.GPS)
            return sv.Prn;
        else if(sv.Type == Satellite.GLONASS)
            return (short) (sv.Prn + 500);
        else if(sv.Type == Satellite.BEIDOU)
            return (short) (sv.Prn + 1000);
        else
            return (short) (sv.Prn + 1500);
    }

    private void initUi(){
        mSvData = new Vector<>();
        mLocation = new HashMap<>();
        m_selected = Short.MAX_VALUE;
        this.setMinimumWidth(160);
        this.setMinimumHeight(200);
        // Clickable, so touch gestures are delivered in full to onTouchEvent.
        this.setClickable(true);
        mBackGroundColor = getResources().getColor(R.color.blueGray0);
        mDrawLineColor = getResources().getColor(R.color.blueGray1);
        this.setBackgroundColor(mBackGroundColor);
    }

}
