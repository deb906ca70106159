/*
 * Edits one sensor's scan settings: frequency, rotation speed (a preset or a self-defined value)
 * and an enable switch. It sends them as write-setting messages through the owning ConfigView.
 * Incoming SensorSetting records arrive through setIlspGetRpsRange (speed bounds and preset list)
 * and setSensorParam (current values), and each is kept only if its sensor id, layer and sub-id
 * match. Every widget change sets m_cfgChanged and calls onCfgChanged to light or grey Cancel and
 * Apply. Apply copies the widgets into the applied fields, and Cancel puts the widgets back from
 * those fields.
 */
package com.example.administrator.tls360control.sensor_config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.administrator.mms_core.signals.Signal;
import com.example.administrator.mms_core.signals.configMetaScn;
import com.example.administrator.mms_rpc.common.data.mms.base.SensorConfigId;
import com.example.administrator.mms_rpc.common.data.mms.base.serialize.sensor.iLspScanParam;
import com.example.administrator.mms_rpc.common.data.mms.dt_app_setting.SensorSetting;
import com.example.administrator.mms_rpc.common.data.mms.dt_common.Bool;
import com.example.administrator.mms_rpc.common.packet.mms.SensorId;
import com.example.administrator.tls360control.R;
import com.example.administrator.tls360control.base_view.SelectBox;
import com.example.administrator.tls360control.base_view.SpinBox;
import com.example.administrator.tls360control.common.StaticDataClass;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"ViewConstructor", "DefaultLocale"})
public class iLspConfigView extends SensorConfigBase {
    private CheckBox m_checkBox_dist;
    // Chooses between the preset rotation list and the self-defined spin box; only when checked
    // does Apply read m_sbRotation.
    private CheckBox m_checkBox;
    private CheckBox m_cbEnable;
    private SpinBox m_sbRotation;
    private SpinBox m_sbDistance;
    private SelectBox m_freqBox;
    private SelectBox m_rotBox;
    private SelectBox m_distBox;

    // m_rotation, m_freq and m_distance hold the last received or applied values, not what the
    // widgets currently show.
    private int m_rotation;
    private int m_freq;
    private int m_distance;

    private ImageButton m_btnCancel;
    private ImageButton m_btnApply;

    // Set by any widget listener and cleared after Apply, Cancel or incoming values; it alone
    // decides whether Cancel and Apply are active.
    private boolean m_cfgChanged = false;
    // _ignore is the pending state taken from the enable box (unchecked means ignore); _ignored is
    // the last applied or received one.
    private boolean _ignore = false;
    private boolean _ignored = false;

    // Sub-ids inside the sensor-specific config layer: 0 is matched by setIlspGetRpsRange, 1 by
    // setSensorParam and used for the scan write.
    public static final short ILSP_GET_RPS_RANGE = 0;
    public static final short ILSP_SCAN_PARAM = 1;

    // Default speed bounds, used until setIlspGetRpsRange reads new ones.
    private int _minRps = 30;
    private int _maxRps = 100;

    private int _minDist = 10;
    private int _maxDist = 220;

    private boolean m_selfRps = false;
    private boolean m_selfDist = false;

    private ConfigView _view;
    private configMetaScn _configMeteScn;

    public iLspConfigView(ConfigView view, Context context, AttributeSet attributeSet){
        super(context, attributeSet);
        LayoutInflater.from(context).inflate(R.layout.view_ilsp_config, this, true);
        _view = view;
        // Text sizes scale by 3/DENSITY: at density 3.0 the scale is 1 and most text is 12; at
        // density 2.0 the scale is 1.5, giving 18.
        float scale = (3.0f / StaticDataClass.DENSITY);
        float textSize = 12.0f;

        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setTextSize(textSize * 0.9f * scale);
        _configMeteScn = new configMetaScn();

        m_checkBox = findViewById(R.id.cb_selfParam);
        m_checkBox.setTextSize(textSize * scale);
        // Enabling the spin box here does not look at _ignore, unlike the enable-box listener.
        m_checkBox.setOnCheckedChangeListener((button, checked) -> {
            this.m_sbRotation.setEnabled(checked);
            this.m_cfgChanged = true;
            onCfgChanged();
        });

        Resources resources = getResources();

        m_sbRotation = findViewById(R.id.sbRotaion);
        m_sbRotation.setMinValue(_minRps);
        m_sbRotation.setMaxValue(_maxRps);
        m_sbRotation.setValue(_minRps);
        m_sbRotation.setStep(10D);
        m_sbRotation.setUnit("r/s");
        m_sbRotation.setTextSize(textSize * scale);
        m_sbRotation.setOnValueChangedListener(() -> {
            this.m_cfgChanged = true;
            onCfgChanged();
        });

        m_btnCancel = findViewById(R.id.btn_cancel);
        m_btnApply = findViewById(R.id.btn_apply);
        m_btnCancel.setOnClickListener(v -> {
            // Restores the enable box from the last applied ignore flag, which also puts the pending
            // one back through its listener.
            this.m_cbEnable.setChecked(!_ignored);
            this.m_freqBox.setValue(m_freq);
            if(m_selfRps){
                this.m_checkBox.setChecked(true);
                this.m_sbRotation.setValue(m_rotation);
            }
            else{
                this.m_checkBox.setChecked(false);
                this.m_rotBox.setValue(m_rotation);
            }

            this.m_cfgChanged = false;
            onCfgChanged();
        });
        // Does nothing unless something changed; every early return below leaves the applied
        // fields and m_cfgChanged untouched.
        m_btnApply.setOnClickListener(v -> {
            if(!this.m_cfgChanged)
                return;
            // Distance has no editor, so each Apply sends 220 whatever setSensorParam last read.
            this.m_distance = 220;
            if(m_checkBox.isChecked()){
                if(m_sbRotation.isEmpty()){
                    this.onTips(resources.getString(R.string.SelfDefineConfigNull));
                    return;
                }
                // Only the lower bound is checked here, so a value below _minRps shows a tip and
                // nothing is sent or kept.
                if((int) this.m_sbRotation.getValue() < this._minRps) {
                    this.onTips(resources.getString(R.string.LeastSpeedIsMoreThan) + String.format(" %d r/s", _minRps));
                    return;
                }
                this.m_rotation = (int) this.m_sbRotation.getValue();
            }
            else{
                this.m_rotation = (int) this.m_rotBox.getValue();
            }
            // The frequency and self-defined mode are remembered only after validation passes, so
            // Cancel can restore them.
            this.m_freq = (int) this.m_freqBox.getValue();
            this.m_selfRps = m_checkBox.isChecked();
            this._configMeteScn.Freq = m_freq;
            this._configMeteScn.Rotation = m_rotation;
            this._configMeteScn.Distance = m_distance;

            // The ignore write goes out before the scan write, and only when the pending state
            // differs from the applied one.
            if(this._ignored != this._ignore) {
                this._ignored = this._ignore;
                SensorSetting si = new SensorSetting();
                // The sensor id comes from setSensorId; before that call, messages carry whatever
                // id configMetaScn starts with.
                si.Sid.setId(this._configMeteScn.Id);
                si.Cid.setId(SensorConfigId.MAKE_SCID(SensorConfigId.TYPE_WRITE, SensorConfigId.LAYER_COMMON, SensorConfigId.SENSOR_IGNORE));
                Bool b = new Bool();
                b.On = this._ignored;
                si.Chunk.write(b);
                Message mi = new Message();
                // config setting message
                mi.what = Signal.WRITESETTING;
                mi.obj = si;
                _view.sendMessage(mi);
            }

            // While ignored, no scan write is sent, though m_freq and m_rotation were still
            // updated above.
            if(!this._ignore) {
                SensorSetting set = new SensorSetting();
                set.Sid.setId(this._configMeteScn.Id);
                set.Cid.setId(SensorConfigId.MAKE_SCID(SensorConfigId.TYPE_WRITE, SensorConfigId.LAYER_SPECIFIC, ILSP_SCAN_PARAM));

                iLspScanParam dat = new iLspScanParam();
                dat.Rps = this._configMeteScn.Rotation;
                dat.ScanFreq = this._configMeteScn.Freq;
                dat.Distance = this._configMeteScn.Distance;
                set.Chunk.write(dat);

                Message msg = new Message();
                // config setting message
                msg.what = Signal.WRITESETTING;
                msg.obj = set;
                _view.sendMessage(msg);
            }

            this.m_cfgChanged = false;
            onCfgChanged();
        });

        m_freqBox = findViewById(R.id.sb_frequency);
        m_freqBox.setName(resources.getString(R.string.frequency));
        m_freqBox.setTextSize(textSize * scale);

        m_rotBox = findViewById(R.id.sb_rotation);
        m_rotBox.setName(resources.getString(R.string.rotation));
        m_rotBox.setTextSize(textSize * scale);

        m_cbEnable = findViewById(R.id.cbEnable);
        m_cbEnable.setTextSize(textSize * 0.8f * scale);
        // Unchecking disables every editor; the spin box also needs self-defined mode to be
        // enabled.
        m_cbEnable.setOnCheckedChangeListener((button, checked) -> {
            this._ignore = !checked;
            this.m_freqBox.setEnabled(!this._ignore);
            this.m_rotBox.setEnabled(!this._ignore);
            this.m_checkBox.setEnabled(!this._ignore);
            this.m_sbRotation.setEnabled(!this._ignore && this.m_checkBox.isChecked());
            this.m_cfgChanged = true;
            onCfgChanged();
        });

        // Frequency choices come from an integer resource array and are shown with a kHz unit.
        List<Integer> list1 = new ArrayList<>();
        int[] freq = getResources().getIntArray(R.array.int_freq);
        for (int value : freq)
            list1.add(value);
        m_freqBox.setListValue(list1, "kHz");
        m_freqBox.setOnSelectedListener(value -> {
            this.m_cfgChanged = true;
            onCfgChanged();
        });

        List<Integer> list = new ArrayList<>();
        int[] rot = getResources().getIntArray(R.array.int_rot1);
        for (int value : rot)
            list.add(value);
        m_rotBox.setListValue(list, "r/s");
        // Picking a preset clears self-defined mode, and that box's own listener then disables the
        // spin box.
        m_rotBox.setOnSelectedListener(value -> {
            this.m_checkBox.setChecked(false);
            this.m_cfgChanged = true;
            onCfgChanged();
        });
    }

    @Override
    public void setSensorId(SensorId id) {
        // Call this before any settings arrive, because both setters drop records whose Sid does
        // not equal this id.
        this._configMeteScn.Id.setId(id);
    }

    @Override
    public String getTitle() {
        TextView tvTitle = findViewById(R.id.tv_title);
        return tvTitle.getText().toString();
    }

    @Override
    public void setTitle(String title) {
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(title);
    }

    public void setIlspGetRpsRange (SensorSetting set)
    {
        // Reads the minimum and then the maximum speed in sequence from the chunk, so that order
        // must match the record.
        if(!set.Sid.equal(this._configMeteScn.Id) || set.Cid.layer() != SensorConfigId.LAYER_SPECIFIC || set.Cid.subId() != ILSP_GET_RPS_RANGE)
            return;

        int max = 0;
        try {
            this._minRps = set.Chunk.read(this._minRps);
            max = set.Chunk.read(max);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            return;
        }

        // When the maximum matches the current one, the preset list and spin-box bounds are left
        // as they were.
        if(max == this._maxRps)
            return;

        this._maxRps = max;
        List<Integer> list = new ArrayList<>();
        // Example: a max of 100 loads int_rot1 and a max of 200 loads int_rot2. Any other max
        // keeps the old preset list but still sets the spin-box bounds.
        if(this._maxRps == 100)
        {
            int[] val = this.getResources().getIntArray(R.array.int_rot1);
            for(int v : val)
                list.add(v);
        }
        else if(this._maxRps == 200){
            int[] val = this.getResources().getIntArray(R.array.int_rot2);
            for(int v : val)
                list.add(v);
        }
        if(!list.isEmpty())
            this.m_rotBox.setListValue(list, "r/s");
        this.m_sbRotation.setMinValue(this._minRps);
        this.m_sbRotation.setMaxValue(this._maxRps);
    }

    @Override
    public void setSensorParam(SensorSetting set) {
        // Reads rotation, frequency and distance in that order.
        if(!set.Sid.equal(this._configMeteScn.Id) || set.Cid.layer() != SensorConfigId.LAYER_SPECIFIC || set.Cid.subId() != ILSP_SCAN_PARAM)
            return;
        try {
            this.m_rotation = set.Chunk.read(this.m_rotation);
            this.m_freq = set.Chunk.read(this.m_freq);
            this.m_distance = set.Chunk.read(this.m_distance);
        } catch (IndexOutOfBoundsException e) {
            // Fields already read stay changed, but the widgets and configMetaScn are not updated.
            e.printStackTrace();
            return;
        }

        this._configMeteScn.Distance = this.m_distance;
        this._configMeteScn.Freq = this.m_freq;
        this._configMeteScn.Rotation = this.m_rotation;

        this.m_freqBox.setValue(m_freq);
        // a rotation not in the preset list is a self-defined one
        if(this.m_rotBox.setValue(this.m_rotation) < 0){
            this.m_checkBox.setChecked(true);
        }
        else{
            this.m_checkBox.setChecked(false);
        }

        this.m_selfRps = this.m_checkBox.isChecked();
        // The spin box gets the rotation in both modes, so switching to self-defined later starts
        // from the sensor's value.
        this.m_sbRotation.setValue(this.m_rotation);
        // The checkbox change above runs its listener and sets m_cfgChanged, so it must be cleared
        // after those calls, not before.
        this.m_cfgChanged = false;
        onCfgChanged();
    }

    @Override
    public void setIgnore(boolean ignore){
        // Checking the box runs the enable listener, which sets _ignore and m_cfgChanged; the next
        // lines then mark the state as applied and clear the change flag.
        this.m_cbEnable.setChecked(!ignore);
        this._ignored = ignore;
        this.m_cfgChanged = false;
        onCfgChanged();
    }

    @Override
    public boolean getIgnore(){
        return this._ignored;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.m_cbEnable.setEnabled(enabled);
        this.m_freqBox.setEnabled(!this._ignore && enabled);
        boolean selfDefine = this.m_checkBox.isChecked();
        this.m_rotBox.setEnabled(!this._ignore && enabled);
        this.m_checkBox.setEnabled(!this._ignore && enabled);
        this.m_sbRotation.setEnabled(!this._ignore && selfDefine && enabled);
        this.m_btnCancel.setEnabled(enabled && m_cfgChanged);
        this.m_btnApply.setEnabled(enabled && m_cfgChanged);

        Resources r = getResources();
        this.m_btnCancel.setImageDrawable(r.getDrawable((enabled && m_cfgChanged) ? R.drawable.cancel : R.drawable.cancel_gray));
        this.m_btnApply.setImageDrawable(r.getDrawable((enabled && m_cfgChanged) ? R.drawable.apply : R.drawable.apply_gray));
    }

    // Each drawable is given bounds equal to its minimum size before it is set on the button.
    private void onCfgChanged() {
        Resources r = getResources();
        this.m_btnCancel.setEnabled(this.m_cfgChanged);
        Drawable dc = r.getDrawable(this.m_cfgChanged ? R.drawable.cancel : R.drawable.cancel_gray);
        dc.setBounds(0, 0, dc.getMinimumWidth(), dc.getMinimumHeight());
        this.m_btnCancel.setImageDrawable(dc);

        this.m_btnApply.setEnabled(this.m_cfgChanged);
        Drawable da = r.getDrawable(this.m_cfgChanged ? R.drawable.apply : R.drawable.apply_gray);
        da.setBounds(0, 0, da.getMinimumWidth(), da.getMinimumHeight());
        this.m_btnApply.setImageDrawable(da);
    }

    // Sends the text to the owning ConfigView as a SENSORCONFIGMESSAGE, which Apply uses to report
    // rejected input.
    private void onTips(String info){
        Message msg = new Message();
        // tips message
        msg.what = Signal.SENSORCONFIGMESSAGE;
        msg.obj = info;
        _view.sendMessage(msg);
    }
}
