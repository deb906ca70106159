/*
 * Shows one image with previous and next buttons that step through a file list. setPath records
 * the current path, and setData then takes the list and finds that path's index in it, so setPath
 * must come first. Each button moves the index within bounds and asks MmsControlHelper for the new
 * file: an OpMode 5 request whose single entry is the path's bytes. setImage decodes a local file
 * and shows it; it is the only method that changes the displayed picture.
 */
package com.example.administrator.tls360control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.mms_rpc.common.data.mms.mms.dt_mms_query.MmsFileManger;
import com.example.administrator.tls360control.sensors_conrol.MmsControlHelper;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

public class PopWindowCenter extends LinearLayout {
    private Handler _emitter;
    private String _path;
    private TextView _text;
    private ImageView _imageView;
    private ImageButton _prev;
    private ImageButton _next;
    /**
     * The list set by setData. Each entry is a path stored as bytes.
     */
    private MmsFileManger _fileData;
    /**
     * Position of _path in the list, or -1 when it was not found.
     */
    private int _index;

    private MmsControlHelper _helper;

    public PopWindowCenter(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.pop_center,this);
        _text = (TextView)findViewById(R.id.textView2);
        _imageView = (ImageView)findViewById(R.id.llImage);
        _prev = (ImageButton)findViewById(R.id.previmage);
        _next = (ImageButton)findViewById(R.id.nextimage);
        _helper = MmsControlHelper.getInstance();
        _prev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the first entry, and also when the index is -1.
                if (_index <= 0) {
                    return;
                }
                _index--;
                _path = new String(_fileData.FileList.get(_index));
                sendMessage();
            }
        });

        _next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, with 3 entries and index 2, 2+1 >= 3 returns. From -1 a press moves
                // to entry 0.
                if (_index + 1 >= _fileData.FileList.size()) {
                    return;
                }
                _index++;
                _path = new String(_fileData.FileList.get(_index));
                sendMessage();
            }
        });
    }

    /**
     * Sends the request only. The shown image stays as it is until setImage is called.
     */
    private void sendMessage()
    {
        MmsFileManger filelist = new MmsFileManger();
        filelist.OpMode = 5;
        filelist.FileList.clear();
        // Uses the default charset, the same one setData uses when it compares paths, so both
        // sides match.
        filelist.FileList.add(_path.getBytes());
        _helper.MmsQueryFileManger(filelist);
    }

    public void setEmitter(Handler emitter) {
        this._emitter = emitter;
    }

    public void setImage(String path)
    {
        FileInputStream fs = null;
        try {
            fs = new FileInputStream(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bit = BitmapFactory.decodeStream(fs);
        try {
            if (fs != null)
                fs.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        _imageView.setImageBitmap(bit);
    }

    public void setData(MmsFileManger data)
    {
        _fileData = data;
        // byte arrays need a content comparison to find the current path
        _index = -1;
        // Needs setPath first. Arrays.equals compares contents, e.g. the bytes of "a.jpg" match a
        // stored entry with the same bytes even though it is a different array.
        byte[] current = _path.getBytes();
        for (int i = 0; i < _fileData.FileList.size(); i++) {
            if (Arrays.equals(_fileData.FileList.get(i), current)) {
                _index = i;
                break;
            }
        }
    }

    public void setPath(String path)
    {
        _path = path;
    }
}
