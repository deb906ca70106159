/*
 * Shows and edits system-wide settings: device name, serial and model, licence key, wheel size,
 * DMI ticks, configuration file and save location. setMmsInfo, setMmsSettings and
 * setMmsSensorFiles fill the widgets from system data and keep the applied values in fields. User
 * edits in the text fields or spinners set _changed, which enables Cancel and Apply through
 * onCfgChanged. Cancel writes the stored values back into the widgets, and Apply parses the
 * fields, stores them and sends a WRITESETTING message through the owning ConfigView. The
 * _updataUi flags let the spinner listeners tell selections made by code from those made by the
 * user.
 */
package com.example.administrator.tls360control.sensor_config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.mms_core.signals.Signal;
import com.example.administrator.mms_rpc.common.data.mms.mms.dt_mms_query.MmsInfo;
import com.example.administrator.mms_rpc.common.data.mms.mms.dt_mms_query.MmsSensorFiles;
import com.example.administrator.mms_rpc.common.data.mms.mms.dt_mms_setting.MmsSettingBulk;
import com.example.administrator.mms_rpc.common.data.mms.mms.dt_mms_setting.SelectedSensorFile;
import com.example.administrator.tls360control.R;
import com.example.administrator.tls360control.common.StaticDataClass;

import java.util.Vector;

@SuppressLint( {"ViewConstructor", "SetTextI18n"})
public class HiScanConfigView extends LinearLayout implements TextWatcher {

    private EditText et_lisence;
    private EditText et_wheelSize;
    private EditText et_dmiTicks;
    private Spinner sp_cfgFiles;
    private Spinner sp_savePath;
    private TextView tv_deviceName;
    private TextView tv_deviceCode;
    private TextView tv_deviceMode;
    private ImageButton _btnCancel;
    private ImageButton _btnApply;

    private float _scale;
    /* change status of the config value */
    private boolean _changed; /* The value has been changed locally */
    // While false, the next onItemSelected from sp_cfgFiles is treated as made by code: it sets
    // the flag back to true and leaves _changed false. _updataUi1 does the same for sp_savePath.
    private boolean _updataUi;
    private boolean _updataUi1;

    // Time zone and real-time combine have no widget; they are kept from setMmsSettings and sent
    // back unchanged on Apply.
    private float _timeZone;
    private String _license;
    private float _wheelSize;
    private int _dminTicks;
    private boolean _enableRtCombine;
    // File names in the same order as the sp_cfgFiles adapter, so a spinner position indexes
    // straight into it.
    private Vector<String> _Files;
    private String _currentFile;
    private String _selectedFile;
    // _currentIdx and _savePathIdx are the applied positions; _seletedIdx and _savePathSelectIdx
    // follow the spinners until Apply copies them over.
    private int _currentIdx;
    private int _seletedIdx;
    private int _savePathIdx;
    private int _savePathSelectIdx;

    private float _textSize = 12;
    private ConfigView _view;


    public HiScanConfigView(ConfigView view, Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.view_hiscan_config, this, true);

        _changed = false;
        _updataUi = true;
        _updataUi1 = true;

        _view = view;

        /* Fit to the different screen resolutions */
        _scale = 3/StaticDataClass.DENSITY;

        TextView v_title = (TextView)findViewById(R.id.tv_title);
        v_title.setTextSize(_textSize*0.9f*_scale);

        TextView v_name = (TextView)findViewById(R.id.dev_name);
        tv_deviceName = (TextView)findViewById(R.id.tv_devName);
        v_name.setTextSize(_textSize*_scale);
        tv_deviceName.setTextSize(_textSize*_scale);
        TextView v_code = (TextView)findViewById(R.id.dev_code);
        tv_deviceCode = (TextView)findViewById(R.id.tv_devCode);
        v_code.setTextSize(_textSize*_scale);
        tv_deviceCode.setTextSize(_textSize*_scale);
        TextView v_mode = (TextView)findViewById(R.id.dev_model);
        tv_deviceMode = (TextView)findViewById(R.id.tv_devMode);
        v_mode.setTextSize(_textSize*_scale);
        tv_deviceMode.setTextSize(_textSize*_scale);
        TextView v_lisence = (TextView)findViewById(R.id.lisence);
        et_lisence = (EditText)findViewById(R.id.et_lisence);
        v_lisence.setTextSize(_textSize*_scale);
        et_lisence.setTextSize(_textSize*_scale);

        TextView v_wheel = (TextView)findViewById(R.id.wheel_size);
        et_wheelSize = (EditText)findViewById(R.id.et_wheelSize);
        v_wheel.setTextSize(_textSize*_scale);
        et_wheelSize.setTextSize(_textSize*_scale);
        TextView v_dmiTicks = (TextView)findViewById(R.id.dmi_ticks);
        et_dmiTicks = (EditText)findViewById(R.id.et_dmiTicks);
        v_dmiTicks.setTextSize(_textSize*_scale);
        et_dmiTicks.setTextSize(_textSize*_scale);
        TextView v_cfgfiles = (TextView)findViewById(R.id.cfg_files);
        sp_cfgFiles = (Spinner)findViewById(R.id.sp_cfgFiles);
        v_cfgfiles.setTextSize(_textSize*_scale);

        TextView v_savepath = (TextView)findViewById(R.id.save_path);
        sp_savePath = (Spinner)findViewById(R.id.sp_savepath);
        v_savepath.setTextSize(_textSize*_scale);
        _btnCancel = (ImageButton)findViewById(R.id.btn_cancel);
        _btnApply = (ImageButton)findViewById(R.id.btn_apply);

        _Files = new Vector<>();
        _currentIdx = 0;
        _seletedIdx = 0;
        _savePathIdx = 0;
        _savePathSelectIdx = 0;
        et_lisence.addTextChangedListener(this);
        et_dmiTicks.addTextChangedListener(this);
        et_wheelSize.addTextChangedListener(this);
        _btnCancel.setOnClickListener((v) -> {
            /* Reset the settings */

            /* Lisence Key */
            et_lisence.setText(_license);
            et_lisence.clearFocus();

            /* Minimum Ticks */
            et_dmiTicks.setText(""+_dminTicks);
            et_dmiTicks.clearFocus();

            /* Wheel size */
            et_wheelSize.setText(""+_wheelSize);
            et_wheelSize.clearFocus();

            // Stops the selections made just below from counting as user edits. A spinner that
            // already shows its value reports no selection, so its flag stays set.
            _updataUi = sp_cfgFiles.getSelectedItemPosition() == _currentIdx;
            _updataUi1 = sp_savePath.getSelectedItemPosition() == _savePathIdx;
            sp_cfgFiles.setSelection(_currentIdx);
            sp_savePath.setSelection(_savePathIdx);
            // Cleared only after all three setText calls, because each one fires afterTextChanged,
            // which marks the page changed.
            _changed = false;
            onCfgChanged();
        });
        _btnApply.setOnClickListener((v) -> {
            /* Apply the settings to the system */
            /* collect the config */
            int dminTicks;
            float wheelSize;
            try {
                // Both numbers are parsed before any field is stored, so a bad value in either one
                // leaves the stored settings untouched.
                dminTicks = Integer.parseInt(et_dmiTicks.getText().toString());
                wheelSize = Float.parseFloat(et_wheelSize.getText().toString());
            } catch (NumberFormatException e) {
                // An empty or non-numeric field sends nothing and keeps the page changed.
                Toast.makeText(getContext(), "输入的数字不合法", Toast.LENGTH_SHORT).show();
                return;
            }

            /* Lisence Key */
            _license = et_lisence.getText().toString();
            _dminTicks = dminTicks;
            _wheelSize = wheelSize;

            /* File Name */
            _currentFile = _Files.get(_seletedIdx);
            _currentIdx = _seletedIdx;
            _savePathIdx = _savePathSelectIdx;

            /* MMS Settings */
            MmsSettingBulk set = new MmsSettingBulk();
            set.TimeZone = _timeZone;
            // String.getBytes uses the platform default charset, the same one new String uses when
            // setMmsSettings decodes the licence.
            set.License = _license.getBytes();
            set.DmiTicks = _dminTicks;
            set.WheelSize = _wheelSize;
            set.EnableRtCombine = _enableRtCombine;

            SelectedSensorFile ssf = new SelectedSensorFile();
            ssf.savePath = _savePathIdx;
            ssf.File = _currentFile.getBytes();

            // Settings and file choice travel together as msg.obj under the WRITESETTING code.
            Pair<MmsSettingBulk, SelectedSensorFile> pair = new Pair<MmsSettingBulk, SelectedSensorFile>(set, ssf);

            Message msg = new Message();
            msg.what = Signal.WRITESETTING;
            msg.obj = pair;

            // Sent through ConfigView's emitter; the buttons are then grayed because the widgets
            // now match the stored values.
            _view.sendMessage(msg);
            _changed = false;
            onCfgChanged();
        });
    }

    // Fills the title and device labels, decoding each byte field with the platform default
    // charset.
    public void setMmsInfo(MmsInfo info)
    {
        TextView v_title = (TextView)findViewById(R.id.tv_title);
        v_title.setText(new String(info.Name));

        tv_deviceName.setText(new String(info.Name));
        tv_deviceCode.setText(new String(info.SN));
        tv_deviceMode.setText(new String(info.Model));
    }

    public void setMmsSettings(MmsSettingBulk set)
    {
        // A null bulk is ignored, leaving the widgets and stored values as they were.
        if (set == null) return;

        _timeZone = set.TimeZone;
        _license = new String(set.License);
        _dminTicks = set.DmiTicks;
        _wheelSize = set.WheelSize;
        _enableRtCombine = set.EnableRtCombine;

        et_lisence.setText(_license);
        et_wheelSize.setText(""+_wheelSize);
        et_dmiTicks.setText(""+_dminTicks);
        // Cleared after the setText calls, whose afterTextChanged callbacks would otherwise leave
        // the page marked changed.
        _changed = false;
        onCfgChanged();
    }

    public void setMmsSensorFiles(MmsSensorFiles files)
    {
        if (files == null) return;

        // Both flags are cleared so that the first selection from each new adapter below counts as
        // made by code, not as a user edit.
        _updataUi = false;
        _updataUi1 = false;
        /* Configuration Files */
        _currentFile = new String(files.CurrentFile);
        _selectedFile = new String(files.SelectedFile);

        String[] sFiles = new String[files.Files.size()];
        // If no name matches CurrentFile, idx stays 0 and the first file is shown as current.
        int idx = 0;
        int i = 0;

        _Files.clear();

        for (i=0; i<files.Files.size(); i++) {
            sFiles[i] = new String(files.Files.get(i));
            _Files.add(sFiles[i]);
            // Example: Files [a, b, c] with CurrentFile b gives idx 1; if a name appears twice,
            // the last match wins.
            if (sFiles[i].equals(_currentFile))
                idx = i;
        }

        _seletedIdx = idx;
        _currentIdx = idx;



        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, sFiles);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_cfgFiles.setAdapter(adapter);
        sp_cfgFiles.setSelection(idx);
        sp_cfgFiles.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                _seletedIdx = position;

                // The first callback after setMmsSensorFiles is consumed here; every later one
                // marks the page changed.
                if(!_updataUi) {
                    _updataUi = true;
                    _changed = false;
                    onCfgChanged();
                }
                else {
                    _changed = true;
                    onCfgChanged();
                }

                //adjust text size
                TextView tv = (TextView)view;
                tv.setTextSize(_textSize*_scale);


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        /*create Save Path */
        int j = 0;
        String curSavePath;
        // A savePath of 0 is matched against the entry named SSD, any other value against SD_Card.
        if(files.savePath == 0){
            curSavePath = "SSD";
        }
        else
            curSavePath = "SD_Card";

        String[] list = new String[files.FileList.size()];
        for(i = 0; i < files.FileList.size(); i++) {
            list[i] = new String(files.FileList.get(i));

            // Example: FileList [SD_Card, SSD] with savePath 0 gives j = 1; with no matching entry
            // j stays 0.
            if (curSavePath.equals(list[i]))
                j = i;
        }

        _savePathSelectIdx = j;
        _savePathIdx = j;
        ArrayAdapter<String> adaptSave = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, list);
        adaptSave.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_savePath.setAdapter(adaptSave);
        sp_savePath.setSelection(j);
        sp_savePath.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                _savePathSelectIdx = position;

                if(!_updataUi1) {
                    _updataUi1 = true;
                    _changed = false;
                    onCfgChanged();
                }
                else {
                    _changed = true;
                    onCfgChanged();
                }

                //adjust text size
                TextView tv = (TextView)view;
                tv.setTextSize(_textSize*_scale);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // A freshly loaded file list counts as unchanged, so Cancel and Apply start grayed.
        _changed = false;
        onCfgChanged();
    }

    // Records idx as both the applied and the pending save path and moves the spinner there. If
    // the spinner is elsewhere, the flag makes the resulting callback count as made by code,
    // clearing _changed.
    public void setSavePath(int idx){
        _savePathSelectIdx = idx;
        _savePathIdx = idx;
        _updataUi1 = sp_savePath.getSelectedItemPosition() == idx;
        sp_savePath.setSelection(idx, true);

    }


    // Cancel and Apply stay disabled and gray unless the view is enabled and there are unapplied
    // changes.
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        et_lisence.setEnabled(enabled);
        et_wheelSize.setEnabled(enabled);
        et_dmiTicks.setEnabled(enabled);
        sp_cfgFiles.setEnabled(enabled);
        sp_savePath.setEnabled(enabled);
        _btnCancel.setEnabled(enabled && _changed);
        _btnApply.setEnabled(enabled && _changed);

        Resources r = getResources();
        _btnCancel.setImageDrawable(r.getDrawable((enabled && _changed)?R.drawable.cancel:R.drawable.cancel_gray));
        _btnApply.setImageDrawable(r.getDrawable((enabled && _changed)?R.drawable.apply:R.drawable.apply_gray));

    }

    // Sets both buttons from _changed alone: enabled and colored while there are local edits, gray
    // and disabled otherwise.
    private void onCfgChanged() {
        Resources r = getResources();
        _btnCancel.setEnabled(_changed);
        _btnApply.setEnabled(_changed);
        _btnCancel.setImageDrawable(r.getDrawable(_changed?R.drawable.cancel:R.drawable.cancel_gray));
        _btnApply.setImageDrawable(r.getDrawable(_changed?R.drawable.apply:R.drawable.apply_gray));

    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    // Any text change, including setText from code, marks the page changed; code that fills the
    // fields clears _changed afterwards.
    @Override
    public void afterTextChanged(Editable s) {
        _changed = true;
        onCfgChanged();
    }
}
