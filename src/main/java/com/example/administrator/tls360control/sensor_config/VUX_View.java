/*
 * Builds the configuration panel for a VUX scanner: an enable checkbox, a program selector, and
 * spin boxes for the field-of-view start, stop and angular resolution, with Apply and Cancel
 * buttons. setSensorId must run first, because it picks the per-model tables that the program and
 * resolution handlers index. Edits only mark the panel as changed. Apply turns them into
 * SensorSetting messages sent through the owning ConfigView, while setSensorParam and setIgnore
 * load device values back into the widgets. Line speed is derived as resolution divided by the
 * program's factor, and the info line turns red when it falls outside the allowed range.
 */
package com.example.administrator.tls360control.sensor_config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.mms_core.signals.Signal;
import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.mms.base.SensorConfigId;
import com.example.administrator.mms_rpc.common.data.mms.dt_app_setting.SensorSetting;
import com.example.administrator.mms_rpc.common.data.mms.dt_common.Bool;
import com.example.administrator.mms_rpc.common.packet.mms.SensorId;
import com.example.administrator.tls360control.R;
import com.example.administrator.tls360control.base_view.SelectBox;
import com.example.administrator.tls360control.base_view.SpinBox;
import com.example.administrator.tls360control.common.StaticDataClass;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"ViewConstructor", "SetTextI18n", "DefaultLocale"})
public class VUX_View extends SensorConfigBase {

    // Allowed line-speed range; the resolution spin box is bounded to these speeds times the
    // selected program's factor, and speeds outside it are shown as invalid.
    static final double MinLineSpeed   = 1.0f;      // line/s
    static final double MaxLineSpeed   = 200.0f; 	  // line/s

    // Parallel per-program tables for the 1LR model, seven entries each: degrees of resolution per
    // line/s, the max-range label for the info line, and the resolution spin box step. The 1UAV
    // tables below have six entries, and the selected program index reads the same position in all
    // three.
    static final double[] Factors_1LR  = { 0.006993, 0.003537, 0.001809, 0.0008995, 0.000599, 0.000438, 0.000438  };
    static final String[] Distance_1LR = { "1350m(50KHz)", "1000m(100KHz)", "720m(200KHz)", "520m(400KHz)", "430m(600KHz)", "370m(820KHz)", "180m(820KHz)"	};
    static final double[] Step_1LR     = { 0.01,  0.005, 0.003, 0.001, 0.0008, 0.0006, 0.0006 };
    static final double[] Factors_1UAV = { 0.006993, 0.003537, 0.001809, 0.001233, 0.000945, 0.000657 };
    static final String[] Distance_1UAV= { "920m(50KHz)", "660m(100KHz)", "480m(200KHz)", "400m(300KHz)", "350m(380KHz)", "300m(550KHz)"	};
    static final double[] Step_1UAV    = { 0.01,  0.005, 0.003, 0.002, 0.0015, 0.0011 };

    // Sub-id of the model-specific scan parameter setting, used both when writing it and when
    // filtering incoming settings.
    public static final short VUX_SCAN_PARAM 		= 0;


    // Scan parameters as exchanged with the device; the field defaults apply until setSensorParam
    // reads a packet into it, and Cancel restores the widgets from this copy.
    public static class Vux1UavScanParam {

        int    Program      	= 0;
        float  FovStart    		= 12.0f;  // 打开时角度
        float  FovStop    		= 348.0f;	// 关闭时角度
        double Resolution       = 0.005;	 // deg
        Buffer Reserve     		= new Buffer();

        Vux1UavScanParam() {}

        /**
         * read and write use the same field order (int, float, float, double, then the reserve
         * buffer), so a change to one must be mirrored in the other to keep the packet layout.
         */
        public void read(Buffer buf) {

            Program   = buf.read(Program);
            FovStart  = buf.read(FovStart);
            FovStop   = buf.read(FovStop);
            Resolution= buf.read(Resolution);
            buf.read(Reserve);
        }

        public void write(Buffer buf) {

            buf.write(Program);
            buf.write(FovStart);
            buf.write(FovStop);
            buf.write(Resolution);
            buf.write(Reserve);
        }
    }

    /////////////////////private  members//////
    private boolean    _ignore  	= false;
    // _ignore is the pending state from the checkbox (true when unchecked); _ignored is the last
    // state sent or set through setIgnore. Apply sends an ignore setting only when they differ.
    private boolean    _ignored  	= false;
    // True while the widgets differ from the last applied or loaded values; drives the enabled
    // state and icons of Apply and Cancel.
    private boolean    _changed     = false;

    // Point at one model's tables once setSensorId recognises the subtype; until then they stay
    // null, so the handlers that index Factors depend on setSensorId having been called.
    private double[]   Factors      = null;
    private String[]   Distance     = null;
    private double[]   Step         = null;
    private ConfigView _view 		= null;

    private VUXType    Type         = VUXType.VUX_1LR;
    private Context    _context;
    private SensorId   _sensorid;
    private Vux1UavScanParam				_param;

    private CheckBox   _cbEnbale;
    private SelectBox  _sbProgram;
    private SpinBox    _sbFovStart;
    private SpinBox    _sbFovStop;
    private SpinBox    _sbResolution;
    private TextView   _infos;

    private ImageButton _btnApply;
	private ImageButton _btnCancel;


    //public  members//////////////////////////
    public VUX_View(final ConfigView view, Context context, final AttributeSet attr) {

        super(context, attr);

        this._context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_vux_config, this, true);
        _view = view;

        // Text sizes are scaled by 3 over the screen density; at density 3 the base size 12 stays
        // 12, and at density 2 it becomes 18.
        float scale = 3.0f / StaticDataClass.DENSITY;
        float textSize = 12.0f;

        TextView tv = (TextView)findViewById(R.id.tv_title);
        tv.setTextSize(textSize*0.9f*scale);

        _sensorid 		= new SensorId();
        _param			= new Vux1UavScanParam();

//////////
        //共有部分UI构建
        _cbEnbale = (CheckBox)findViewById(R.id.cbEnable);
        _cbEnbale.setTextSize(textSize * scale);

        _sbProgram  = (SelectBox)findViewById(R.id.program);
        _sbProgram.setTextSize(textSize * scale);

        TextView startAngle = (TextView)findViewById(R.id.start_angle);
        _sbFovStart  = (SpinBox)findViewById(R.id.startAngle);
        startAngle.setTextSize(textSize * scale);
        _sbFovStart.setTextSize(textSize * scale);

        TextView endAngle = (TextView)findViewById(R.id.end_angle);
        _sbFovStop  = (SpinBox)findViewById(R.id.endAngle);
        endAngle.setTextSize(textSize * scale);
        _sbFovStop.setTextSize(textSize * scale);

        TextView resolution = (TextView)findViewById(R.id.tv_resolution);
        _sbResolution  = (SpinBox)findViewById(R.id.resolution);
        resolution.setTextSize(textSize * scale);
        _sbResolution.setTextSize(textSize * scale);

        _infos			= (TextView)findViewById(R.id.tv_infos);
        _infos.setTextSize(textSize * scale);

        _btnApply       = (ImageButton)findViewById(R.id.btn_apply);
        _btnCancel      = (ImageButton)findViewById(R.id.btn_cancel);

        String DEG = new String(new char[] {0x00B0} );
        _sbFovStart.setUnit(DEG);
        _sbFovStop.setUnit(DEG);
        _sbResolution.setUnit(DEG);

////////
        //光束控制
        _cbEnbale.setOnCheckedChangeListener((buttonView, isChecked) -> {

            // Unchecking marks the sensor as ignored and disables the parameter widgets; the
            // change is only sent on Apply.
            _ignore = (!isChecked);
            _sbProgram.setEnabled(isChecked);
            _sbFovStart.setEnabled(isChecked);
            _sbFovStop.setEnabled(isChecked);
            _sbResolution.setEnabled(isChecked);
            _changed = true;
            onCfgChanged();
        } );

////////
////param
        _sbProgram.setOnSelectedListener(index -> {

            // Re-bounds the resolution spin box for the new program and re-checks the current
            // value. Example for 1LR program index 1: factor 0.003537 gives a range of 0.003537 to
            // 0.7074 deg with step 0.005; a resolution of 0.005 deg gives 0.005 / 0.003537 ≈ 1.41
            // line/s, which is valid and shown as 1.
            double factor = Factors[index];
            double step   = Step[index];

            double minRes = MinLineSpeed*factor;
            double maxRes = MaxLineSpeed*factor;

            _sbResolution.setStep(step);
            _sbResolution.setMinValue(minRes);
            _sbResolution.setMaxValue(maxRes);

            double value = _sbResolution.getValue();
            double speed = value / factor;

            boolean invalid = (speed < MinLineSpeed) || (speed > MaxLineSpeed);

            updataInfo(invalid, index, speed);
            _changed = true;
            onCfgChanged();
        });

        _sbFovStart.setOnValueChangedListener(() -> {

            _changed = true;
            onCfgChanged();
        });

        _sbFovStop.setOnValueChangedListener(() -> {
            _changed = true;
            onCfgChanged();
        });

        _sbResolution.setOnValueChangedListener(() -> {

            // Recomputes line speed from the new resolution for the current program; an
            // out-of-range speed is only flagged in red, not rejected.
            int    idx   	  = _sbProgram.getCurrentSelected();
            double value   = _sbResolution.getValue();
            double speed   = value / Factors[idx];

            boolean invalid = (speed < MinLineSpeed) || (speed > MaxLineSpeed);
            updataInfo(invalid, idx, speed);
            _changed = true;
            onCfgChanged();
        });

        ////////////
        //取消按钮
        this._btnCancel.setOnClickListener(v -> {

            // Restores the widgets from the last applied or loaded state held in _ignored and
            // _param.
            this._cbEnbale.setChecked(!_ignored);
            this._sbProgram.setCurSelect(_param.Program);
            this._sbFovStart.setValue(_param.FovStart);
            this._sbFovStop.setValue(_param.FovStop);
            this._sbResolution.setValue(_param.Resolution);

            // Cleared after the widget updates, since the listeners those updates may fire set
            // _changed to true.
            _changed = false;
            onCfgChanged();
        } );

        ///////////
        //apply按钮
        this._btnApply.setOnClickListener(v -> {
            // Sends the ignore flag as a common-layer setting only when the checkbox state differs
            // from the last one sent.
            if(_ignored != _ignore) {
                _ignored = _ignore;
                SensorSetting si = new SensorSetting();
                si.Sid.setId(_sensorid);
                si.Cid.setId(SensorConfigId.MAKE_SCID(SensorConfigId.TYPE_WRITE, SensorConfigId.LAYER_COMMON, SensorConfigId.SENSOR_IGNORE));
                Bool b = new Bool();
                b.On = _ignore;
                si.Chunk.write(b);
                Message mi = new Message();
                mi.what		= Signal.WRITESETTING;
                mi.obj 		= si;
                _view.sendMessage(mi);
            }
            if(!_ignored) {
                // A start angle outside its spin box bounds shows a toast and returns. The ignore
                // update above has already gone out, and _changed stays true, so the buttons stay
                // active.
                if (this._sbFovStart.getValue() > this._sbFovStart.getMaxValue()) {
                    String info = String.format("Invalid value : %.2f", this._sbFovStart.getValue());
                    toastShow(info);
                    return;
                }
                if (this._sbFovStart.getValue() < this._sbFovStart.getMinValue()) {
                    String info = String.format("Invalid value : %.2f", this._sbFovStart.getValue());
                    toastShow(info);
                    return;
                }
                // Stores the widget values in _param before sending, so a later Cancel restores
                // what was applied.
                this._param.Program = this._sbProgram.getCurrentSelected();
                this._param.FovStart = (float) this._sbFovStart.getValue();
                this._param.FovStop = (float) this._sbFovStop.getValue();
                this._param.Resolution = this._sbResolution.getValue();

                SensorSetting sp = new SensorSetting();
                sp.Sid.setId(_sensorid);
                // Write request on the model-specific layer with sub-id VUX_SCAN_PARAM, the same
                // key setSensorParam accepts.
                sp.Cid.setId( SensorConfigId.MAKE_SCID(SensorConfigId.TYPE_WRITE, SensorConfigId.LAYER_SPECIFIC, VUX_SCAN_PARAM));
                this._param.write(sp.Chunk);
                Message mp = new Message();
                mp.what = Signal.WRITESETTING;
                mp.obj = sp;
                _view.sendMessage(mp);
            }
            _changed = false;
            onCfgChanged();
        } );
/////////
        //表头的名称
        _sbProgram.setName("Program");
    }

    @Override
    public final String getTitle() {

        TextView  tv = (TextView)findViewById(R.id.tv_title);
        return tv.getText().toString();
    }

    @Override
    public void setTitle(String title) {

        TextView  tv = (TextView)findViewById(R.id.tv_title);
        tv.setText(title);
    }


    @Override
    public void setSensorId(SensorId id) {

        _sensorid.setId(id);

        // Selects the table set by model subtype; any other subtype leaves the current tables in
        // place, and the program list is filled only once a table set is known.
        if(id.subType() == SensorId.SCANNER_VUX_1LR) {

            Distance    = Distance_1LR;
            Factors     = Factors_1LR;
            Step        = Step_1LR;
            Type        = VUXType.VUX_1LR;
        }
        else if(id.subType() == SensorId.SCANNER_VUX_1UAV) {

            Distance    = Distance_1UAV;
            Factors     = Factors_1UAV;
            Step        = Step_1UAV;
            Type        = VUXType.VUX_1UAV;
        }
        if(Distance != null) {

            // The program list shows the numbers 1 to N, one per table row; for 1LR that is 1 to
            // 7.
            List<Integer> list = new ArrayList<Integer>();
            for(int i = 1; i <= Distance.length; i++)
                list.add(i);
            _sbProgram.setListValue(list, "");
        }
    }

    @Override
    public void setSensorParam(SensorSetting setting) {

        // Accepts only this sensor's scan-parameter setting; anything else leaves the widgets and
        // _changed as they are.
        if (setting.Sid.equal(_sensorid)
                && setting.Cid.layer() == SensorConfigId.LAYER_SPECIFIC
                && setting.Cid.subId() == VUX_SCAN_PARAM) {

//////
            {

                // Reads into the kept _param so that Cancel can return to these device values.
                _param.read(setting.Chunk);

                _sbProgram.setCurSelect(_param.Program);
                _sbFovStart.setValue(_param.FovStart);
                _sbFovStop.setValue(_param.FovStop);
                _sbResolution.setValue(_param.Resolution);

//////////////////
                int idx = _sbProgram.getCurrentSelected();
                double value = _sbResolution.getValue();
                double speed = value / Factors[idx];
                boolean invalid = (speed < MinLineSpeed) || (speed > MaxLineSpeed);

                updataInfo(invalid, idx, speed);
            }
            _changed = false;
            onCfgChanged();
        }
	}

    @Override
    public void setIgnore(boolean ignore) {
		// Updating the checkbox runs its listener when the state changes, which copies the value
		// into _ignore and marks a change; _changed is then cleared because this reflects device
		// state, not an edit.
		_cbEnbale.setChecked(!ignore);
        _ignored = ignore;
        _changed = false;
		onCfgChanged();
	}

    @Override
    public boolean getIgnore() {
		return _ignored;
	}

    @Override
    public void setEnabled(boolean enabled) {

        super.setEnabled(enabled);

        _cbEnbale.setEnabled(enabled);
        // Parameter widgets are enabled only if the panel is enabled and the sensor is not
        // ignored; Apply and Cancel additionally need a pending change.
        _sbProgram.setEnabled(!_ignore && enabled);
        _sbFovStart.setEnabled(!_ignore && enabled);
        _sbFovStop.setEnabled(!_ignore && enabled);
        _sbResolution.setEnabled(!_ignore && enabled);

        _btnCancel.setEnabled(enabled && _changed);
        _btnApply.setEnabled(enabled && _changed);

        Resources r = getResources();
        _btnCancel.setImageDrawable(r.getDrawable(enabled&&_changed?R.drawable.cancel:R.drawable.cancel_gray));
        _btnApply.setImageDrawable(r.getDrawable(enabled&&_changed?R.drawable.apply:R.drawable.apply_gray));
	}

    private void onCfgChanged() {

        Resources r = getResources();
        // Syncs Apply and Cancel with _changed alone, without regard to the panel's overall
        // enabled state.
        _btnCancel.setEnabled(_changed);
        _btnCancel.setImageDrawable(r.getDrawable(_changed?R.drawable.cancel:R.drawable.cancel_gray));

        _btnApply.setEnabled(_changed);
        _btnApply.setImageDrawable(r.getDrawable(_changed?R.drawable.apply:R.drawable.apply_gray));
    }

    private void updataInfo(boolean invalid, int idx, double speed) {

        String dist = "";
        if(Distance != null) {
            String ds = Distance[idx];
            dist = "Max Range: ";
            dist += ds;
            dist += "\n";
        }
        // Adding 0.5 before the int cast rounds a positive speed to the nearest whole line/s; for
        // example, 1.41 becomes 1 and 1.5 becomes 2.
        String spdStr = "Speed: " + String.format("%d", (int) (0.5 + speed)) + "line/s";
        _infos.setText(dist + spdStr);
        int c = invalid ? Color.RED : Color.GREEN;
        _infos.setTextColor(c);
    }

    private void toastShow(String info) {

        Toast.makeText(this._context, info, Toast.LENGTH_SHORT).show();
    }

    enum VUXType {

	    VUX_1LR,
        VUX_1UAV
    }
}
