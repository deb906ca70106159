/*
 * Writes timestamped, severity-tagged entries to a log file through one shared instance.
 * startLogger must run first: it closes any open stream, creates a log directory under the given
 * path, creates a file named from the current time in a fixed UTC+8 zone, and writes a dated
 * header. log then appends entries and drops them while no stream has opened. close ends the
 * stream and forgets the file.
 */
package com.example.administrator.mms_core.debug;

import android.annotation.SuppressLint;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class Logger {
    private static Logger log = null;
    private FileOutputStream _output;
    private File _file;

    private Logger(){}

    public void startLogger(String path)
    {
        // Calling startLogger again closes the previous stream first, so each call switches to a
        // fresh file instead of keeping the old one open.
        if(_output != null)
        {
            try
            {
                _output.close();
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
        }
        SimpleDateFormat formatInfo = new SimpleDateFormat("----------yyyy-MM-dd HH:mm:ss.SSS----------");
        formatInfo.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        // A start at 09:05:07 produces a name ending in _09_05_07.log; two starts within the same
        // second get the same name.
        SimpleDateFormat formatFile = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        formatFile.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        File file = new File(path + "/log");
        Log.e("Logger", file.getPath());
        if (!file.exists())
        {
            Log.e("Logger file", file.getPath());
            // mkdir creates only the last directory, so the given path must already exist.
            file.mkdir();
            if(file.exists())
                Log.e("Logger", file.getAbsolutePath());
        }

        Date date = new Date();
        String header = formatInfo.format(date);

        String fileName = file.getAbsolutePath() + "/log_" + formatFile.format(date) + ".log";

        try
        {
            _file = new File(fileName);
            _file.createNewFile();
            _file.setWritable(true);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            Log.e("Logger Exception", e.toString());
        }

        Log.e("Logger _flie", _file.getAbsolutePath());

        try
        {
            // FileOutputStream truncates an existing file, so a reused name loses its earlier
            // content.
            _output = new FileOutputStream(_file);
            _output.write(header.getBytes(StandardCharsets.UTF_8));
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            // With a null stream, later log calls return without writing.
            _output = null;
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public void log(String info, LogMessage.INFOLEVEL infolevel)
    {
        if(_output == null){
            return;
        }

        String level;
        switch(infolevel)
        {
            case INFO:
                level = "I] ";
                break;
            case WARNING:
                level = "W] ";
                break;
            case ERROR:
                level = "E] ";
                break;
            default:
                level = "I] ";
                break;
        }

        // An entry looks like "[14:03:22.517 W] text". No newline is added, so callers must end
        // info with one to keep entries apart.
        SimpleDateFormat f = new SimpleDateFormat("[HH:mm:ss.SSS ");
        // GMT+8:00 and the GMT+08:00 used in startLogger both resolve to UTC+8, so entry times
        // match the header.
        f.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));

        String  timeStamp = f.format(new Date());

        try {
            _output.write((timeStamp + level + info).getBytes(StandardCharsets.UTF_8));
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }

    public void close()
    {
        try
        {
            if(_output != null)
                _output.close();
            _file = null;
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }

    public static Logger getInstance()
    {
        // The instance is created on the first call, and every caller then shares the same output
        // file.
        if(log == null)
            log = new Logger();
        return log;
    }
}
