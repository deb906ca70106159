/*
 * Edits a camera's trigger settings: time or distance mode, a preset or custom interval, and 360
 * or 180 rotation. Received settings arrive through setSensorParam, which fills the widgets and
 * the _trigger copy and clears the changed flag. User edits set _changed, which lights Cancel and
 * Apply through onCfgChanged. Apply validates the values, packs them into a CameraTrigger inside a
 * SensorSetting and posts it to the owning ConfigView as WRITESETTING. Cancel restores the widgets
 * from _trigger and the _self* flags. Tips go to the owner as SENSORCONFIGMESSAGE messages.
 */
package com.example.administrator.tls360control.sensor_config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.mms_core.signals.Signal;
import com.example.administrator.mms_core.signals.configTrigger;
import com.example.administrator.mms_rpc.common.data.mms.base.SensorConfigId;
import com.example.administrator.mms_rpc.common.data.mms.base.serialize.sensor.CameraTrigger;
import com.example.administrator.mms_rpc.common.data.mms.dt_app_setting.SensorSetting;
import com.example.administrator.mms_rpc.common.data.mms.sensors.dt_sensor_query.SensorInfo;
import com.example.administrator.mms_rpc.common.data.mms.sensors.dt_static_property.StaticPropertyBoard;
import com.example.administrator.mms_rpc.common.packet.mms.SensorId;
import com.example.administrator.tls360control.CompletedView;
import com.example.administrator.tls360control.LogView;
import com.example.administrator.tls360control.R;
import com.example.administrator.tls360control.base_view.SelectBox;
import com.example.administrator.tls360control.base_view.SpinBox;
import com.example.administrator.tls360control.common.StaticDataClass;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"DefaultLocale", "ViewConstructor"})
public class CameraConfigView extends SensorConfigBase
{
    // Time intervals in seconds that Apply accepts in time mode, compared by exact float equality.
    // The spinner list built in the constructor holds the same fourteen values.
    static final float[] _setTime = {5, 6,9, 10, 15, 18, 25, 30, 45, 50,75,90,150,225};
    private ArrayAdapter<Integer> adapter;

    private CompletedView _comView;
    private SelectBox _trigMode;
    private SelectBox _timeTrig;
    private SelectBox _distTrig;
    private Spinner _sbTrigValue1;
    private SpinBox _sbTrigValue;
    private CheckBox _checkBox;
    private configTrigger _trigger;
    private RadioGroup _selectRotPos;
    private LogView _logview;

    // The _self* flags hold the custom-or-preset state last applied or received. The _is* flags
    // track the checkbox while editing, and Cancel copies the _self* values back into them.
    private boolean _selfTimeTrig = false;//记录是否为默认配置
    private boolean _isSelfTime = false;//用来确定是绘制选择框还是定值框
    private boolean _selfDistTrig = false;//记录是否为默认配置
    private boolean _isSelfDist;

    // True while there are unapplied edits. It decides whether Cancel and Apply are enabled, and
    // Apply, Cancel and setSensorParam reset it.
    private boolean _changed;
    private ImageButton _btnCancel;
    private ImageButton _btnApply;

    private ConfigView _view;

    // Last spinner position seen; -1 means no selection has been reported yet, so the first
    // callback is not treated as a user change.
    private int _oldPosition = -1;

    // Interval limits used as SpinBox bounds and for the Apply range check; they keep their
    // default values until setSensorInfo reads real ones.
    private StaticPropertyBoard m_property = new StaticPropertyBoard();

    public CameraConfigView(ConfigView owner, Context context, AttributeSet attr)
    {
        super(context, attr);
        LayoutInflater.from(context).inflate(R.layout.view_camera_config, this, true);
        this._view = owner;

        Resources r = this.getResources();
        // Text sizes are scaled by 3 divided by StaticDataClass.DENSITY.
        float f = 3 / StaticDataClass.DENSITY;

        float _textSize = 12f;
        TextView title = (TextView)this.findViewById(R.id.tv_title);
        title.setTextSize(_textSize * 0.9f * f);

        _checkBox = (CheckBox)this.findViewById(R.id.cb_selfParam);
        this._checkBox.setTextSize(_textSize * f);
        _sbTrigValue = (SpinBox)this.findViewById(R.id.sbTrigValue);
        this._sbTrigValue.setTextSize(_textSize * f);
        this._sbTrigValue.setUnit("s");
        this._sbTrigValue.setSpinType(SpinBox.DATATYPE.INT);
        this._sbTrigValue.setOnValueChangedListener(() -> { _changed = true; onCfgChanged(); });

        Integer[] list = new Integer[]{5, 6,9, 10, 15, 18, 25, 30, 45, 50,75,90,150,225};
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, list);
        _sbTrigValue1 = (Spinner)this.findViewById(R.id.sbTrigValue1);
        adapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        _sbTrigValue1.setAdapter(adapter);
        _sbTrigValue1.setDropDownVerticalOffset(100);
        _sbTrigValue1.setDropDownHorizontalOffset(100);
        _sbTrigValue1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A callback only counts as a change when the position actually moves and an
                // earlier position exists. For example -1 to 0 is ignored, but 0 to 3 marks the
                // view changed.
                if (_oldPosition != position) {
                    if (_oldPosition != -1) {
                        _changed = true;
                        onCfgChanged();
                    }
                }
                _oldPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        _selectRotPos = (RadioGroup)this.findViewById(R.id.selectRotPos);
        _selectRotPos.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                _changed = true;
                // Rotation changes swap the time preset list between the full-turn and half-turn
                // labels before the buttons refresh.
                _timeTrig_TextChanged();
                onCfgChanged();
            }
        });

        _logview = this.findViewById(R.id.monitor_logView);

        this._trigMode = (SelectBox)this.findViewById(R.id.sb_trigMode);
        this._trigMode.setTextSize(_textSize * f);
        this._trigMode.setName(r.getString(R.string.TriggerModel));

        List<Integer> selected = new ArrayList<>();
        List<Integer> unselected = new ArrayList<>();
        selected.add(R.drawable.time_trigger);
        selected.add(R.drawable.dist_trigger);
        unselected.add(R.drawable.time_trigger_grey);
        unselected.add(R.drawable.dist_trigger_grey);
        this._trigMode.setListDrawable(unselected, selected);

        this._trigMode.setButtonInfo(0, r.getString(R.string.timeTrigger));
        this._trigMode.setButtonInfo(1, r.getString(R.string.distTrigger));
        this._trigMode.setOnSelectedListener((index) ->
        {
            switch (index)
            {
                // Time mode: shows the time presets and sets the SpinBox to whole seconds within
                // the board's time limits. It then shows either the custom TimeValue or the
                // current preset in both value widgets.
                case 0:
                    this._timeTrig.setVisibility(VISIBLE);
                    this._distTrig.setVisibility(GONE);
                    this._sbTrigValue.setStep(1);
                    this._sbTrigValue.setUnit("s");
                    this._sbTrigValue.setMinValue(this.m_property.MinTimeInterval);
                    this._sbTrigValue.setMaxValue(this.m_property.MaxTimeInterval);
                    this._checkBox.setChecked(_isSelfTime);
                    this._timeTrig.setEnabled(!_isSelfTime);
                    if (this._isSelfTime)
                    {
                        this._sbTrigValue.setValue(this._trigger.TimeValue);
                        // The float is truncated to an Integer for lookup, so 7.5 becomes 7; a
                        // value missing from the list yields -1.
                        int pos = adapter.getPosition((int)_trigger.TimeValue);
                        _sbTrigValue1.setSelection(pos);
                    }
                    else
                    {
                        this._sbTrigValue.setValue(this._timeTrig.getValue());
                        int pos = adapter.getPosition((int)_timeTrig.getValue());
                        _sbTrigValue1.setSelection(pos);
                    }
                    break;

                // Distance mode uses metres with a step of 3 and the board's distance limits. The
                // spinner is not repositioned because its list holds time values only.
                case 1:
                    this._timeTrig.setVisibility(GONE);
                    this._distTrig.setVisibility(VISIBLE);
                    this._sbTrigValue.setUnit("m");
                    this._sbTrigValue.setStep(3);
                    this._sbTrigValue.setMinValue(this.m_property.MinDistInterval);
                    this._sbTrigValue.setMaxValue(this.m_property.MaxDistInterval);
                    this._checkBox.setChecked(_isSelfDist);
                    this._distTrig.setEnabled(!_isSelfDist);
                    if (this._isSelfDist)
                    {
                        this._sbTrigValue.setValue(this._trigger.DistValue);
                    }
                    else
                    {
                        this._sbTrigValue.setValue(this._distTrig.getValue());
                    }
                    break;
            }
            // The custom inputs follow the checkbox, which the cases above just set from the
            // per-mode flag.
            this._sbTrigValue.setEnabled(_checkBox.isChecked());
            this._sbTrigValue1.setEnabled(_checkBox.isChecked());
            this._changed = true;
            this.onCfgChanged();
        });

        // Shared by both preset selectors: picking a preset unchecks the checkbox. The checkbox
        // listener then disables the custom inputs and clears the self flag for the active mode.
        SelectBox.OnSelectedListener listener = (index) ->
        {
            _checkBox.setChecked(false);
            _changed = true;
            onCfgChanged();
        };
        this._timeTrig = (SelectBox)this.findViewById(R.id.sb_timeTrig);
        this._timeTrig.setTextSize(_textSize * f);
        this._timeTrig.setName(getResources().getString(R.string.OneCountTIme));
        int[] times = r.getIntArray(R.array.int_trigTime);
        List<Integer> list1 = new ArrayList<Integer>();
        for (int time : times)
        {
            list1.add(time);
        }
        this._timeTrig.setListValue(list1, "s");
       this._timeTrig.setOnSelectedListener(listener);

        this._distTrig = (SelectBox)this.findViewById(R.id.sb_distTrig);
        this._distTrig.setTextSize(_textSize * f);
        this._distTrig.setName(r.getString(R.string.triggerDist));

         //初始化配置
        this._trigger = new configTrigger();

        int[] dists = r.getIntArray(R.array.int_trigDist);
        List<Integer> list2 = new ArrayList<>();
        for(int dist : dists)
            list2.add(dist);
        this._distTrig.setListValue(list2, "m");
        this._distTrig.setOnSelectedListener(listener);

        this._btnCancel = (ImageButton)this.findViewById(R.id.btn_cancel);
        this._btnApply = (ImageButton)this.findViewById(R.id.btn_apply);
        this._btnCancel.setOnClickListener((view) ->
        {
            // When the last applied time was custom, only the time widgets are restored; otherwise
            // both preset selectors are reset to the stored time and distance.
            if (this._selfTimeTrig)
            {
                this._checkBox.setChecked(true);
                this._sbTrigValue.setValue(_trigger.TimeValue);
                int pos = adapter.getPosition((int)_trigger.TimeValue);
                // Pre-storing the position keeps the spinner callback from marking the restore as
                // a user edit.
                if (pos >= 0) _oldPosition = pos;
                _sbTrigValue1.setSelection(pos);
            }
            else
            {
                this._checkBox.setChecked(false);
                this._timeTrig.setValue(this._trigger.TimeValue);
                this._distTrig.setValue(this._trigger.DistValue);
            }
            // Discards editing-state flags so they match what was last applied or received.
            this._isSelfTime = this._selfTimeTrig;
            this._isSelfDist =this._selfDistTrig;
            this._changed = false;
            this.onCfgChanged();
        });

        this._btnApply.setOnClickListener((view) ->
        {
            // Distance mode keeps the distance preset, or the custom SpinBox value, and sends the
            // time as last applied or received.
            boolean dist = this._trigMode.getCurrentSelected() == 1;
            if (dist)
            {
                if (this._checkBox.isChecked() && this._sbTrigValue.isEmpty())
                {
                    onTips(r.getString(R.string.SelfDefineConfigNull));
                    return;
                }
                this._trigger.DistValue = this._checkBox.isChecked() ? (float)this._sbTrigValue.getValue() : this._distTrig.getValue();
                this._selfDistTrig = this._checkBox.isChecked();
            }
            else if (this._checkBox.isChecked())
            {
                // Custom mode. The value sent comes from the spinner, not from the SpinBox. An
                // empty SpinBox or a spinner with no item selected counts as no value.
                if (this._sbTrigValue.isEmpty() || _sbTrigValue1.getSelectedItemPosition() < 0)
                {
                    onTips(r.getString(R.string.SelfDefineConfigNull));
                    return;
                }
                // The spinner adapter holds Integers, so the value is widened to float here.
                this._trigger.TimeValue = adapter.getItem(_sbTrigValue1.getSelectedItemPosition());
                // If no preset equals the chosen value, setValue returns a negative index and the
                // checkbox stays checked.
                if (this._timeTrig.setValue(this._trigger.TimeValue) < 0)
                    this._checkBox.setChecked(true);

                // An out-of-range value is clamped into _trigger and a tip is shown, but nothing
                // is sent; pressing Apply again then sends the clamped value.
                if (this._trigger.TimeValue < this.m_property.MinTimeInterval)
                {
                    this._trigger.TimeValue = this.m_property.MinTimeInterval;
                    onTips(r.getString(R.string.TriggerTimeisNotMoreThan) + String.format(" %.1f s", this.m_property.MinTimeInterval));
                    return;
                }
                else if (this._trigger.TimeValue > this.m_property.MaxTimeInterval)
                {
                    this._trigger.TimeValue = this.m_property.MaxTimeInterval;
                    onTips(r.getString(R.string.TriggerTimeisNotLessThan) + String.format(" %.1f s", this.m_property.MaxTimeInterval));
                    return;
                }
            }
            else
            {
                this._trigger.TimeValue = this._timeTrig.getValue();
            }
            // The time custom flag is only recorded in time mode, so a distance Apply leaves it as
            // it was.
            if (!dist)
                this._selfTimeTrig = this._checkBox.isChecked();
            this._isSelfTime = _selfTimeTrig;

            int i = 0;
            // Linear search for an exact float match. If the last element does not match, Apply
            // stops with a failure toast and sends nothing. Distance mode skips this time check.
            for (i = 0; !dist && i < _setTime.length; i++)
            {
                if (_setTime[i] == _trigger.TimeValue)
                {
                    break;
                }
                if (_setTime.length == i + 1)
                {
                    //数据错误
                    Toast.makeText(this.getContext(), getResources().getString(R.string.RequestConfigFailed),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            SensorSetting set = new SensorSetting();
            // The setting is addressed to the sensor id given through setSensorId.
            set.Sid.setId(this._trigger.Id);
            // setSensorParam accepts replies with this layer and subId.
            set.Cid.setId(SensorConfigId.MAKE_SCID(SensorConfigId.TYPE_WRITE, SensorConfigId.LAYER_BOARD, SensorConfigId.BOARD_TRIG_PARAM));
            CameraTrigger dat = new CameraTrigger();

            // 180 maps to Mode 1; 360, or no checked button, maps to Mode 0.
            switch(_selectRotPos.getCheckedRadioButtonId())
            {
                case R.id.btn180:
                    dat.Mode = 1;
                    break;
                case R.id.btn360:
                    dat.Mode = 0;
                    break;
                default:
                    dat.Mode = 0;
            }
            // Both intervals are always written; the one for the inactive mode is the value last
            // applied or received.
            dat.TimeInterval = this._trigger.TimeValue;
            dat.DistInterval = this._trigger.DistValue;
            set.Chunk.write(dat);

            Message msg = new Message();
            msg.what = Signal.WRITESETTING;
            msg.obj = set;
            this._view.sendMessage(msg);
            // setComView must be called before Apply is pressed, since the rotation mode is pushed
            // to that view here.
            _comView.setMode(dat.Mode);
            this._changed = false;
            this.onCfgChanged();
        });

        this._checkBox.setOnCheckedChangeListener((buttonView,  isChecked) ->
        {
            // Index 0 is time mode and 1 is distance mode, so the flag for the active mode follows
            // the checkbox.
            int mode = this._trigMode.getCurrentSelected();
            this._sbTrigValue.setEnabled(isChecked);
            this._sbTrigValue1.setEnabled(isChecked);
            if (mode == 0)
                this._isSelfTime = isChecked;
            else if (mode == 1)
                this._isSelfDist = isChecked ;
            this._changed = true;
            this.onCfgChanged();
        });

    }


    public void setComView(CompletedView view)
    {
        this._comView = view;
    }
    // Returns the rotation mode last received in setSensorParam, not the current radio choice.
    public int getMode()
    {
        return _trigger.Mode;
    }

    @Override
    public String getTitle()
    {
        TextView title = (TextView)this.findViewById(R.id.tv_title);
        return title.getText().toString();
    }
    @Override
    public void setTitle(String title)
    {
        ((TextView)this.findViewById(R.id.tv_title)).setText(title);
    }


    @Override
    public void setSensorId(SensorId id)
    {
        // Stores the target sensor; setSensorParam uses it to filter incoming settings and Apply
        // uses it to address the write.
        this._trigger.Id.setId(id);
    }

    @Override
    public void setSensorParam(SensorSetting set)
    {
        // Only settings for this sensor's board trigger parameter are taken; the rest only trigger
        // the delayed redraw below.
        if (set.Sid.equal(this._trigger.Id) && set.Cid.layer() == SensorConfigId.LAYER_BOARD && set.Cid.subId()==SensorConfigId.BOARD_TRIG_PARAM)
        {
            byte mode =0;
            float time = 0, dist = 0;
            // Chunk fields are read in sequence as a mode byte, a time float and a distance float,
            // so the order of these reads matters.
            mode = set.Chunk.read(mode);
            time = set.Chunk.read(time);
            dist = set.Chunk.read(dist);

            this._trigger.Mode = mode;
            this._trigger.TimeValue = time;
            this._trigger.DistValue = dist;
            // Mode values other than 0 or 1 leave the radio group unchanged.
            if (mode == 0){
                _selectRotPos.check(R.id.btn360);
            }
            else if (mode == 1){
                _selectRotPos.check(R.id.btn180);
            }


            // The view always switches back to time mode after a received setting.
            this._trigMode.setCurSelect(0);
            // A negative index means the received time is not one of the presets, so the time is
            // shown as a custom value with the preset selector disabled.
            int pos = this._timeTrig.setValue(this._trigger.TimeValue);
            if (pos < 0)
            {
                this._timeTrig.setEnabled(false);
                this._selfTimeTrig = true;
                this._isSelfTime = true;
                this._checkBox.setChecked(true);
                this._sbTrigValue.setValue(time);
                int position = adapter.getPosition((int)time);
                // The selection callback comes later; the position set here is not a change.
                if (position >= 0) _oldPosition = position;
                _sbTrigValue1.setSelection(position);
            }
            else
            {
                this._timeTrig.setEnabled(true);
                this._selfTimeTrig = false;
                this._isSelfTime = false;
                this._checkBox.setChecked(false);
                this._sbTrigValue.setValue(this._trigger.TimeValue);
                int position = adapter.getPosition((int)this._trigger.TimeValue);
                if (position >= 0) _oldPosition = position;
                _sbTrigValue1.setSelection(position);
            }

            // Received values count as the baseline, so there is nothing to cancel or apply.
            this._changed = false;
            this.onCfgChanged();
        }
        postInvalidateDelayed(100);
    }

    @Override
    public void setIgnore(boolean value)
    {

    }
    @Override
    public boolean getIgnore()
    {
        return false;
    }

    // Besides the base state, only the preset selector for the current mode is enabled. The custom
    // inputs need the checkbox, and Cancel and Apply also need unapplied changes.
    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);

        boolean checked = this._checkBox.isChecked();
        this._trigMode.setEnabled(enabled);
        this._timeTrig.setEnabled(enabled && this._trigMode.getCurrentSelected() == 0);
        this._distTrig.setEnabled(enabled && this._trigMode.getCurrentSelected() == 1);
        this._checkBox.setEnabled(enabled);
        this._sbTrigValue.setEnabled(enabled && checked);
        this._sbTrigValue1.setEnabled(enabled && checked);
        this._btnCancel.setEnabled(enabled && this._changed);
        this._btnApply.setEnabled(enabled && this._changed);

        Resources r = this.getResources();
        this._btnCancel.setImageDrawable(r.getDrawable((enabled && this._changed) ? R.drawable.cancel : R.drawable.cancel_gray));
        this._btnApply.setImageDrawable(r.getDrawable((enabled && this._changed) ? R.drawable.apply : R.drawable.apply_gray));
    }


    // Fills the limits in m_property from the info's extension data; SpinBox bounds read them when
    // the trigger mode is next selected.
    public void setSensorInfo(SensorInfo info)
    {
        info.Exstension.read(this.m_property);
    }


    // Syncs both buttons with _changed only, without regard to the view's overall enabled state.
    private void onCfgChanged()
    {
        Resources r = this.getResources();
        this._btnCancel.setEnabled(this._changed);
        this._btnCancel.setImageDrawable(r.getDrawable((this._changed) ? R.drawable.cancel : R.drawable.cancel_gray));
        this._btnApply.setEnabled(this._changed);
        this._btnApply.setImageDrawable(r.getDrawable(( this._changed) ? R.drawable.apply : R.drawable.apply_gray));
    }


    // Rebuilds the time presets for the selected rotation. 180 pairs the half-turn string labels
    // with the integer values, while 360 shows the integers with an "s" unit. If no radio button
    // is checked, the list is left as it was.
    private void _timeTrig_TextChanged()
    {
        Resources r = getResources();
        int[] time = r.getIntArray(R.array.int_trigTime);
        List<Integer> list1 = new ArrayList<Integer>();
        list1.clear();
        for (int val:time)
            list1.add(val);

        // The label array is assumed to line up with the integer array entry for entry.
        String[] times = r.getStringArray(R.array.str_trigTime_half);
        List<String> list = new ArrayList<String>();
        list.clear();
        for(String time1:times)
            list.add(time1);
        switch(_selectRotPos.getCheckedRadioButtonId())
        {
            case R.id.btn180:
                this._timeTrig.setName(getResources().getString(R.string.HalfCountTIme));
                this._timeTrig.setListValue_str(list, list1);
                break;
            case R.id.btn360:
                this._timeTrig.setName(getResources().getString(R.string.OneCountTIme));
                this._timeTrig.setListValue(list1, "s");
                break;
        }
    }

    // Hands a user-facing message to the owning ConfigView instead of showing it here.
    private void onTips(String info)
    {
        Message msg = new Message();
        msg.what = Signal.SENSORCONFIGMESSAGE;
        msg.obj = info;
        this._view.sendMessage(msg);
    }





}
