/*
 * A single shared instance keeps four settings in a Properties map backed by a file. load must be
 * called first, because it records the path that save writes to. When the file is missing, load
 * fills in defaults, writes them and returns false; otherwise it reads the file and returns true.
 * Each setter marks the settings changed, and save rewrites the whole file only after some change.
 * The flag is never cleared, so every later save rewrites the file.
 */
package com.example.administrator.tls360control.common;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class MmsSettings {
    /**
     * The language written as a default by initial, so it must be set before load to affect a new
     * file.
     */
    public String _languagestr = "zh";
    private static final MmsSettings ourInstance = new MmsSettings();
    private Properties _properties = new Properties();
    private String _path;
    private boolean _changed = false;

    private MmsSettings() {
    }

    public static MmsSettings getInstance() {
        return ourInstance;
    }

    public boolean load(String path) throws IOException {
        File file = new File(path);
        _path = path;
        if (!file.exists()) {
            // Defaults go through the setters, so the changed flag is already set after a new file
            // is created.
            initial();
            file.createNewFile();
            FileOutputStream fout = new FileOutputStream(file);
            _properties.store(fout, "Copy Right @ Example Corp");
            fout.close();
            return false;
        }
        InputStream fin = new BufferedInputStream(new FileInputStream(file));
        // Properties.load adds to the map, replacing values for keys the file contains.
        _properties.load(fin);
        _path = path;
        fin.close();
        return true;
    }

    public final String getLanguage() {
        return _properties.getProperty("Language");
    }

    public void setLanguage(String language) {
        _properties.setProperty("Language", language);
        _changed = true;
    }

    public final String getIp() {
        return _properties.getProperty("IP");
    }

    public void setIp(String ip) {
        _properties.setProperty("IP", ip);
        _changed = true;
    }

    public final int getPosStaticTime() {
        String value = _properties.getProperty("PosStaticTime");
        // An absent or empty value gives -1; non-numeric text throws NumberFormatException.
        if (value == null || value.isEmpty()) return -1;
        return Integer.parseInt(value);
    }

    public void setPosStaticTime(int time) {
        // Stored as decimal text, which is what the getter parses back.
        _properties.setProperty("PosStaticTime", "" + time);
        _changed = true;
    }

    public final String getLadybugIp() {
        return _properties.getProperty("LdIP");
    }

    public void setLadybugIp(String ip) {
        _properties.setProperty("LdIP", ip);
        _changed = true;
    }

    public void save() throws IOException {
        if (!_changed)  return;
        FileOutputStream fout = new FileOutputStream(_path);
        _properties.store(fout, "Copy Right @ Example Corp");
        fout.close();
    }

    private void initial()
    {
        setLanguage(_languagestr);
        setIp("192.168.0.196");
        setPosStaticTime(300);
        setLadybugIp("192.168.0.197");
    }
}
