/*
 * A log panel: a LinearLayout holding a scrollable EditText from view_log. append prefixes each
 * entry with a time and level stamp, two tabs, and the text, then ends it with a newline. For
 * example, a warning becomes "[14:02:07.315 W]", two tabs, then the message. Both constructors
 * share init, so the view works when created in code or from XML.
 */
package com.example.administrator.tls360control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.example.administrator.mms_core.debug.LogMessage;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LogView extends LinearLayout{

    private EditText _edLog;

    public LogView(Context context){
        super(context);
        init(context);
    }

    public LogView(Context context, AttributeSet attr){
        super(context, attr);
        init(context);
    }

    public void append(String info, LogMessage.INFOLEVEL infolevel){
        String timeStamp = getTimeStamp(infolevel);

        // Puts the caret at the end of the existing text before the new entry is added.
        _edLog.setSelection(_edLog.getText().length(),_edLog.getText().length());

        String meg = timeStamp + "\t\t" + info + "\n";

        _edLog.append(meg);
    }

    public String getTimeStamp(LogMessage.INFOLEVEL infolevel){
        String level ;
        // WARNING gives "W]", ERROR gives "E]", and INFO or any other level gives "I]".
        switch (infolevel){
            case INFO:
                level = "I]";
                break;
            case WARNING:
                level = "W]";
                break;
            case ERROR:
                level ="E]";
                break;
            default:
                level = "I]";
                break;
        }
        @SuppressLint("SimpleDateFormat")// HH:mm:ss.SSS
        SimpleDateFormat format  =  new SimpleDateFormat("[HH:mm:ss.SSS ");
        String timeStamp = format.format( new Date());

        return timeStamp + level;
    }

    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.view_log, this,true);

        _edLog = (EditText)findViewById(R.id.edLog);

        // Lets the log content scroll inside the EditText.
        _edLog.setMovementMethod(ScrollingMovementMethod.getInstance());
    }


}
