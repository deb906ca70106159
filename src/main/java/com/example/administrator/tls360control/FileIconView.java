/*
 * A file entry shown as an icon button with a label: setText keeps the full path in _path, but the
 * label and getText show only the part after the last '/'. Taps and long presses on the inner
 * button are passed on to the view itself, and doubleClickListener counts taps within 300 ms
 * before calling the DoubleClickCallback. In remove mode, taps toggle a selected flag and its
 * icon, and getNeedRemoveView reports that flag. Outside remove mode, the query methods send the
 * path to MmsControlHelper.MmsQueryFileManger with different OpMode values and post messages to
 * the handler given to setEmitter, which must be set first.
 */
package com.example.administrator.tls360control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.mms_core.signals.Signal;
import com.example.administrator.mms_rpc.common.data.mms.mms.dt_mms_query.MmsFileManger;
import com.example.administrator.tls360control.sensors_conrol.MmsControlHelper;

public class FileIconView extends LinearLayout implements View.OnClickListener{

    /**
     * Receives this view once the 300 ms window in doubleClickListener closes: oneClick for a
     * single tap, doubleClick for two.
     */
    public interface DoubleClickCallback{
        void oneClick(View view);
        void doubleClick(View view);
    }

    private boolean _removeMode;//是否处于删除模式
    private boolean _needRemove =false;//是否需要被删除
    private ImageButton _imageBtn;
    private TextView _text;
    private View _thisView;
    /**
     * The full path exactly as passed to setText; null until setText is called, so getText,
     * getRemovePath users and the query methods depend on that call.
     */
    private String _path;
    private String _photopath;
    /**
     * Handler that receives the query results and the 0x2001 message; it is used unchecked, so it
     * must be set through setEmitter before any query method runs.
     */
    private Handler _emitter;

    /**
     * Taps counted since the first pending timeout was posted; reset to 0 when that timeout runs.
     */
    private int _count =0;
    /**
     * Created without a looper argument, so it posts to the looper of the thread that built this
     * view.
     */
    private Handler _handler;
    private DoubleClickCallback _myCallback;

    private MmsControlHelper _helper;


    public FileIconView(Context context, DoubleClickCallback callback){
        super(context);

        LayoutInflater inflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.view_filelist,this);

        _imageBtn =(ImageButton)findViewById(R.id.FileImage);
        _imageBtn.setImageResource(R.drawable.file_normal);
        _text =(TextView)findViewById(R.id.FileText);

        _thisView = this;

        _helper = MmsControlHelper.getInstance();
        _myCallback = callback;
        _handler = new Handler();

        // Runs last because the listeners use _imageBtn and _thisView, which are assigned above.
        initLisener();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        _imageBtn.setBackgroundColor(Color.TRANSPARENT);

        int wid = getMeasuredWidth();
        int imageWid = _imageBtn.getMeasuredWidth();

        //图标水平居中
        int off = (wid - imageWid)/2;

        // Copies the button's current params so its width and height stay the same and only the
        // left margin changes.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(_imageBtn.getLayoutParams());
        param.leftMargin = off;
        _imageBtn.setLayoutParams(param);


    }

    public void setEmitter(Handler emitter){
        _emitter = emitter;
    }

    public void setEnabled(boolean enabled){

        _imageBtn.setEnabled(enabled);

        super.setEnabled(enabled);
    }

    public void setText(String text)
    {
        _path = text;
        // "/sdcard/a/b.jpg" shows "b.jpg"; a path with no '/' gives lastIndexOf -1, so the whole
        // string is shown.
        String showtext =text.substring(text.lastIndexOf('/') + 1);

        _text.setTextColor(Color.BLACK);
        _text.setText(showtext);


    }

    /**
     * Returns only the display name; getRemovePath returns the full path.
     */
    public String getText(){
        String text = _path;
        String showtext =text.substring(text.lastIndexOf('/') + 1);
        return showtext;
    }
    //设定是否为删除模式 reoveMode为true 表示删除模式，为false 表示不是删除模式
    public void setRemoveMode(boolean reoveMode){
        _removeMode = reoveMode;
        // Switching mode in either direction clears any selection made earlier.
        _needRemove = false;
        if(!_removeMode)
            _imageBtn.setImageResource(R.drawable.file_normal);
        else
            _imageBtn.setImageResource(R.drawable.file_unselect);
    }

    public void showThisImage(){
        // OpMode 4 request for this path; unlike sendOneClickMessage, the helper's return value is
        // not forwarded.
        MmsFileManger filelist = new MmsFileManger();
        filelist.OpMode = 4;
        filelist.FileList.clear();
        filelist.FileList.add(_path.getBytes());
        _helper.MmsQueryFileManger(filelist);

        //向主窗口发送消息
        Message msg1 = new Message();
        msg1.what =0x2001;

        _emitter.sendMessage(msg1);
    }

    public void showThisPhoto(){
        MmsFileManger filelist = new MmsFileManger();
        // Same steps as showThisImage, but with OpMode 6.
        filelist.OpMode = 6;
        filelist.FileList.clear();
        filelist.FileList.add(_path.getBytes());
        _helper.MmsQueryFileManger(filelist);

        //向主窗口发送消息
        Message msg1 = new Message();
        msg1.what =0x2001;

        _emitter.sendMessage(msg1);
    }


    //返回路径 格式是原始的格式 如果要弹出框显示 要取/后面的字符串
    public String getRemovePath(){
        return _path;
    }

    /**
     * Returns this only while selected and null otherwise, so a caller can collect the marked
     * views by skipping nulls.
     */
    public View getNeedRemoveView(){
        if(_needRemove)
            return this;
        return null;
    }

    /**
     * Sets the selection directly, whatever the mode, and changes the icon to match.
     */
    public void setNeedReMove(boolean bRemove){
        _needRemove = bRemove;
        if(_needRemove)
            _imageBtn.setImageResource(R.drawable.file_select);
        else
            _imageBtn.setImageResource(R.drawable.file_unselect);

    }

    /**
     * Does nothing in remove mode. Otherwise it sends an OpMode 1 query, posts the helper's result
     * as a QUERYFILELIST message, and then posts 0x2001, so the list arrives before that message.
     */
    public void sendOneClickMessage(){
        if(!_removeMode)
        {
            MmsFileManger filelist = new MmsFileManger();
            filelist.OpMode = 1;
            filelist.FileList.clear();
            filelist.FileList.add(_path.getBytes());

            filelist =_helper.MmsQueryFileManger(filelist);

            Message msg = new Message();
            msg.what = Signal.QUERYFILELIST;
            msg.obj = filelist;

            _emitter.sendMessage(msg);

            //向主窗口发送消息
            Message msg1 = new Message();
            msg1.what =0x2001;

            _emitter.sendMessage(msg1);
        }
    }

    /**
     * Toggles selection only in remove mode: unselected becomes file_select, selected becomes
     * file_unselect. Outside remove mode the call has no effect.
     */
    public void doOneClicked(){
        if(_removeMode)
        {
            if(!_needRemove)
            {
                _imageBtn.setImageResource(R.drawable.file_select);
                _needRemove = true;
            }else
            {
                _imageBtn.setImageResource(R.drawable.file_unselect);
                _needRemove = false;
            }
        }
    }

    public void doOnClicked(MotionEvent event){
    }

    private void initLisener(){

        _imageBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // callOnClick calls the click listener set on this view, so a tap on the button
                // reaches the same handler as a tap on the container.
                _thisView.callOnClick();
            }
        });

        _imageBtn.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                _thisView.performLongClick();//这里触发长按事件
                // Returning true consumes the long press, so lifting the finger afterwards does
                // not also count as a click on the button.
                return true;
            }
        });

    }
    /**
     * Each call adds one to the count and posts its own delayed check, and the first check to run
     * decides. Example: taps at 0 ms and 100 ms leave the count at 2 when the check fires at 300
     * ms, so doubleClick runs. Three or more taps inside the window call neither method.
     */
    void doubleClickListener() {
        _count++;
        int timeout = 300;
        _handler.postDelayed(() -> {
            if (_count == 1) {
                _myCallback.oneClick(_thisView);
            } else if (_count == 2) {
                _myCallback.doubleClick(_thisView);
            }
            // Clears every runnable still pending on _handler, so the later checks from the same
            // burst never run.
            _handler.removeCallbacksAndMessages(null);
            _count = 0;
        }, timeout);
    }

    @Override
    public void onClick(View v) {

    }
}
