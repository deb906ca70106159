/*
 * Builds a sensor-configuration panel with an enable checkbox, a three-choice scan-rate selector
 * and an IP address field, and sends edits as settings messages through the ConfigView. Listeners
 * on the checkbox, the selector and the IP field set a pending-change flag, and onCfgChanged turns
 * it into enabled or greyed Apply and Cancel buttons. Apply sends a common-layer ignore setting
 * when the enable state changed. If the sensor is enabled and the IP passes checkIP, it then sends
 * a specific-layer setting holding the rate value and the IP bytes. setSensorParam decodes that
 * same pair from incoming settings, and Cancel restores the last sent or received values.
 */
package com.example.administrator.tls360control.sensor_config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.mms_core.signals.Signal;
import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.mms.base.SensorConfigId;
import com.example.administrator.mms_rpc.common.data.mms.dt_app_setting.SensorSetting;
import com.example.administrator.mms_rpc.common.data.mms.dt_common.Bool;
import com.example.administrator.mms_rpc.common.packet.mms.SensorId;
import com.example.administrator.tls360control.LogView;
import com.example.administrator.tls360control.R;
import com.example.administrator.tls360control.base_view.SelectBox;
import com.example.administrator.tls360control.common.StaticDataClass;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"ViewConstructor", "SetTextI18n", "DefaultLocale"})
public class Pandar16_View extends SensorConfigBase {
    // Sub-id of the scan-parameter setting; Apply writes it and setSensorParam requires it.
    public static final short Pandar16_SCAN_PARAM = 0;

    // Labels for selector indexes 0, 1 and 2, which Apply maps to rate values 20, 10 and 5.
    static final String[] ScanSpeed = {"高", "中", "低"};
    // _ignore follows the checkbox as a pending state, _ignored holds the last applied or received
    // one, and _changed marks edits not yet applied.
    private boolean _ignore = false;
    private boolean _ignored = false;
    private boolean _changed = false;

    private Context _context;
    private ConfigView _view;
    private SensorId _sensorid;
    // Holds the last rate value and IP that were sent or received; only Program and Reserve are
    // filled in this class.
    private Pandar16ScanParam _param;

    private CheckBox _cbEnbale;
    private SelectBox _sbProgram;
    private ImageButton _btnApply;
    private ImageButton _btnCancel;
    private LogView _logview;
    private TextView _ip;

    public Pandar16_View(ConfigView view, Context context, AttributeSet attr) {
        super(context, attr);

        this._context = context;
        LayoutInflater.from(context).inflate(R.layout.view_rs16_config, this, true);
        this._view = view;

        float _scale = 3 / StaticDataClass.DENSITY;
        float _textSize = 12;
        ((TextView) findViewById(R.id.tv_title)).setTextSize(_textSize * _scale * 0.9f);

        this._sensorid = new SensorId();
        this._param = new Pandar16ScanParam();

        this._cbEnbale = (CheckBox) findViewById(R.id.cbEnable);
        this._cbEnbale.setTextSize(_textSize * _scale);

        this._sbProgram = (SelectBox) findViewById(R.id.program);
        this._sbProgram.setTextSize(_textSize * _scale);


        this._btnApply = (ImageButton) findViewById(R.id.btn_apply);
        this._btnCancel = (ImageButton) findViewById(R.id.btn_cancel);
        this._logview = findViewById(R.id.monitor_logView);
        this._ip = findViewById(R.id.IP_ADDR);
        // Any touch on the IP field counts as an edit and enables Apply, even if the text stays
        // the same; returning false lets the field still handle the touch.
        this._ip.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                _changed = true;
                onCfgChanged();
                return false;
            }
        });

        // Unchecking disables the rate selector and marks the enable change as pending.
        this._cbEnbale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                _ignore = !isChecked;
                _sbProgram.setEnabled(isChecked);
                _changed = true;
                onCfgChanged();
            }
        });

        this._sbProgram.setOnSelectedListener(new SelectBox.OnSelectedListener() {
            @Override
            public void OnSelected(int index) {
                _changed = true;
                onCfgChanged();
            }
        });

        this._btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the checkbox from the applied state; its listener sets _changed, so the
                // flag is cleared only after the selector is reset.
                _cbEnbale.setChecked(!_ignored);
                // Maps the sent value in _param.Program back to its index, as setSensorParam does.
                int id = _param.Program;
                _sbProgram.setCurSelect(id == 20 ? 0 : id == 10 ? 1 : id == 5 ? 2 : id);
                _changed = false;
                onCfgChanged();
            }
        });

        // This handler does not test _changed itself; the button is only clickable while
        // onCfgChanged has it enabled.
        this._btnApply.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // =============================================================================
                // 使能变化
                if (_ignored != _ignore) {
                    _ignored = _ignore;
                    SensorSetting si = new SensorSetting();
                    si.Sid.setId(_sensorid);
                    si.Cid.setId(SensorConfigId.MAKE_SCID(SensorConfigId.TYPE_WRITE, SensorConfigId.LAYER_COMMON, SensorConfigId.SENSOR_IGNORE));
                    // 使能
                    Bool b = new Bool();
                    // _ignore was just copied into _ignored, so both carry the same value here.
                    b.On = _ignore;
                    si.Chunk.write(b);

                    Message mi = new Message();
                    mi.what = Signal.WRITESETTING;
                    mi.obj = si;
                    _view.sendMessage(mi);
                }

                // =============================================================================
                // 配置
                if (!_ignored) {
                    // Maps the selector index to a rate value: 0 → 20, 1 → 10, 2 → 5; any other
                    // index is sent unchanged.
                    int idx = _sbProgram.getCurrentSelected();
                    if (idx == 0) {
                        idx = 20;
                    } else if (idx == 1) {
                        idx = 10;
                    } else if (idx == 2) {
                        idx = 5;
                    }
                    String ip = _ip.getText().toString();
                    // An IP that fails checkIP shows a toast and returns before _changed is
                    // cleared, so the edit stays pending; the ignore setting above may already
                    // have been sent.
                    if(!checkIP(ip.trim())){
                        Toast.makeText(getContext(),"IP地址格式错误",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    _param.Program = idx;
                    // Reserve is cleared first so the payload holds only the current IP text's
                    // bytes.
                    _param.Reserve.clear();
                    _param.Reserve.push_back(ip.getBytes(),ip.length());
                    SensorSetting sp = new SensorSetting();
                    sp.Sid.setId(_sensorid);
                    sp.Cid.setId(SensorConfigId.MAKE_SCID(SensorConfigId.TYPE_WRITE, SensorConfigId.LAYER_SPECIFIC, Pandar16_SCAN_PARAM));

                    // The payload is the int rate value followed by the reserve buffer, the layout
                    // setSensorParam reads back.
                    sp.Chunk.write(_param.Program);
                    sp.Chunk.write(_param.Reserve);

                    Message mp = new Message();
                    mp.what = Signal.WRITESETTING;
                    mp.obj = sp;
                    _view.sendMessage(mp);
                    _ip.clearFocus();
                }
                _changed = false;
                onCfgChanged();
            }
        });
        // setSensorId relabels every selector button from ScanSpeed, replacing this initial label.
        this._sbProgram.setName("扫描频率");
        this._sbProgram.setButtonInfo(0,"10Hz");
    }

    // 可通过 read() 函数读取 <buf> : SCAN_PARAM
    // 1UAV扫描角信息
    public static class Pandar16ScanParam {
        /// 转速
        int Program;
        /// 扫描角
        float FovStart;
        float FovStop;
        /// 分辨率
        double Resolution;
        /// 备用
        Buffer Reserve;

        /**
         * Program starts at 0, which Cancel maps to selector index 0 because 0 matches none of 20,
         * 10 or 5.
         */
        Pandar16ScanParam() {
            this.Program = 0;
            this.FovStart = 12;
            this.FovStop = 348;
            this.Resolution = 0.005;
            this.Reserve = new Buffer();
        }

        /**
         * Reads the fields in the same order write uses: rate value, start, stop, resolution, then
         * the reserve buffer.
         */
        public void read(Buffer buf) {
            this.Program = buf.read(this.Program);
            this.FovStart = buf.read(this.FovStart);
            this.FovStop = buf.read(this.FovStop);
            this.Resolution = buf.read(this.Resolution);
            buf.read(this.Reserve);
        }

        public void write(Buffer buf) {
            buf.write(this.Program);
            buf.write(this.FovStart);
            buf.write(this.FovStop);
            buf.write(this.Resolution);
            buf.write(this.Reserve);
        }
    }

    @Override
    public final String getTitle() {
        return ((TextView) findViewById(R.id.tv_title)).getText().toString();
    }

    @Override
    public void setTitle(String title) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
    }

    @Override
    public void setSensorId(SensorId id) {
        this._sensorid.setId(id);
        // Gives the selector the values 1 to ScanSpeed.length, one for each label.
        if (ScanSpeed != null) {
            List<Integer> list = new ArrayList<>();
            for (int i = 1; i <= ScanSpeed.length; i++)
                list.add(i);

            _sbProgram.setListValue(list, "");
        }

        for (int i = 0; i < ScanSpeed.length; i++) {
            this._sbProgram.setButtonInfo(i, ScanSpeed[i]);
        }
    }

    @Override
    public void setSensorParam(SensorSetting setting) {
        if (setting.Sid.equal(_sensorid) && setting.Cid.layer() == SensorConfigId.LAYER_SPECIFIC && setting.Cid.subId() == Pandar16_SCAN_PARAM) {
            int id = 0;
            // The IP arrives as a 32-byte array after the int rate value; the trim below strips
            // leading and trailing characters at or below a space, including zero padding.
            byte[] ip = new byte[32];
            id = setting.Chunk.read(id);
            ip = setting.Chunk.read(ip);
            // The raw rate value is kept in _param so Cancel can map it back; the local copy
            // becomes the selector index, e.g. 10 → 1.
            _param.Program = id;
            if (id == 20) {
                id = 0;
            } else if (id == 10) {
                id = 1;
            } else if (id == 5) {
                id = 2;
            }

            _ip.setText(new String(ip).trim());
            _sbProgram.setCurSelect(id);
            _sbProgram.getCurrentSelected();
            // Cleared after the selector update because its listener sets _changed.
            this._changed = false;
            onCfgChanged();
        }
    }

    @Override
    public void setIgnore(boolean ignore) {
        // The checkbox listener runs on this change and sets _changed, so the flag is cleared
        // afterwards to treat the given state as applied.
        this._cbEnbale.setChecked(!ignore);
        this._ignored = ignore;
        this._changed = false;
        onCfgChanged();
    }

    @Override
    public boolean getIgnore() {
        return this._ignored;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        this._cbEnbale.setEnabled(enabled);
        // The selector stays locked while the pending state is ignored, even when the panel is
        // enabled.
        this._sbProgram.setEnabled(!this._ignore && enabled);

        this._btnCancel.setEnabled(enabled && this._changed);
        this._btnApply.setEnabled(enabled && this._changed);

        Resources r = getResources();
        this._btnCancel.setImageDrawable(r.getDrawable((enabled && this._changed) ? R.drawable.cancel : R.drawable.cancel_gray));
        this._btnApply.setImageDrawable(r.getDrawable((enabled && this._changed) ? R.drawable.apply : R.drawable.apply_gray));
    }

    private boolean checkIP(String ip){
        if(!(ip.trim().length()>=7 && ip.trim().length()<=15))return false;
        String[] arr = ip.split("\\.");
        if(arr.length!=4)return false;

        // Each part is checked character by character before parsing, so Integer.parseInt sees
        // only digits; an empty part, as in '10..1.23', passes that loop with no characters and is
        // then rejected by the empty check.
        for(int i=0;i<4;i++){
            for(int j=0;j<arr[i].length();j++){
                char tmp = arr[i].charAt(j);
                if(tmp<48 || tmp>57) return false;
            }
            // only parse a segment after it is known to be a non-empty digit string
            if(arr[i].isEmpty()) return false;
            int tmp = Integer.parseInt(arr[i]);
            if(tmp<0 || tmp>255) return false;
        }

        return true;
    }

    // Enables and recolours Apply and Cancel from _changed alone, without the panel's enabled
    // state.
    private void onCfgChanged() {
        Resources r = getResources();
        this._btnCancel.setEnabled(this._changed);
        this._btnCancel.setImageDrawable(r.getDrawable(this._changed ? R.drawable.cancel : R.drawable.cancel_gray));
        this._btnApply.setEnabled(this._changed);
        this._btnApply.setImageDrawable(r.getDrawable(this._changed ? R.drawable.apply : R.drawable.apply_gray));
    }
}
