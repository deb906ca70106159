/*
 * Builds a sensor-configuration panel where the user can switch the sensor on or off and edit a
 * start angle, a stop angle and an angular resolution, then send them as settings messages. Widget
 * listeners set a pending-change flag, and onCfgChanged uses it to enable or grey out the Apply
 * and Cancel buttons. Apply first posts a common-layer ignore setting if the enable state differs
 * from the last applied one. If the sensor is enabled, it then packs MiniVux1UavScanParam into a
 * specific-layer setting, and both go to the ConfigView through sendMessage. Incoming settings
 * reach setSensorParam, which decodes the same structure into _param and the widgets; Cancel
 * restores the widgets from _param.
 */
package com.example.administrator.tls360control.sensor_config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.mms_core.signals.Signal;
import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.mms.base.SensorConfigId;
import com.example.administrator.mms_rpc.common.data.mms.dt_app_setting.SensorSetting;
import com.example.administrator.mms_rpc.common.data.mms.dt_common.Bool;
import com.example.administrator.mms_rpc.common.packet.mms.SensorId;
import com.example.administrator.tls360control.R;
import com.example.administrator.tls360control.base_view.SpinBox;
import com.example.administrator.tls360control.common.StaticDataClass;

@SuppressLint({"ViewConstructor", "DefaultLocale", "SetTextI18n"})
public class MiniVUX_1UAV extends SensorConfigBase {

    // Sub-id of the scan-parameter setting; Apply writes it into the config id, and setSensorParam
    // accepts only settings whose sub-id equals it.
    public static final short MINI_VUX_1UAV_SCAN_PARAM = 0;
    /**
     * 最大转速 (line/s)
     */
    private static final int MaxLineSpeed = 100;
    private static final int MinLineSpeed = 10;

    /**
     * 通道分辨率:(deg/line)=0.003591
     */
    private static final double Factor = 0.003591;

    // Pending disabled state taken from the checkbox; it becomes the applied state only when Apply
    // copies it into _ignored.
    private boolean _ignore = false;
    // Last applied or received disabled state; Cancel and setIgnore restore the checkbox from it,
    // and Apply sends an ignore setting only when _ignore differs from it.
    private boolean _ignored = false;
    // True while the widgets hold edits that are neither applied nor cancelled; it drives the
    // Apply and Cancel buttons and makes Apply do nothing when false.
    private boolean _changed = false;

    private Context _context;
    private ConfigView _view;
    private CheckBox _cbEnbale;

    private SeekBar _startAngle;
    private TextView _tvStartAngle;

    private SeekBar _endAngle;
    private TextView _tvEndAngle;

    private SpinBox _sbResolution;

    private TextView _tvInfos;

    private ImageButton _btnApply;
    private ImageButton _btnCancel;

    private SensorId _sensorId;
    // Last scan parameters sent by Apply or decoded by setSensorParam; Cancel copies them back
    // into the widgets.
    private MiniVux1UavScanParam _param;

    public MiniVUX_1UAV(ConfigView view, Context context, AttributeSet attr) {
        super(context, attr);
        this._context = context;

        LayoutInflater.from(context).inflate(R.layout.view_minivux_1uav, this, true);

        this._view = view;

        // Text sizes scale inversely with screen density: the base size 12 is multiplied by 3 /
        // DENSITY.
        float _scale = 3 / StaticDataClass.DENSITY;
        float _textSize = 12;

        ((TextView) findViewById(R.id.tv_title)).setTextSize(_textSize * _scale * 0.9f);

        this._cbEnbale = (CheckBox) findViewById(R.id.cbEnable);
        this._cbEnbale.setTextSize(_textSize * _scale);

        TextView startAngle = (TextView) findViewById(R.id.start_angle);
        this._startAngle = (SeekBar) findViewById(R.id.startAngle);
        this._tvStartAngle = (TextView) findViewById(R.id.tv_startAngle);

        startAngle.setTextSize(_textSize * _scale);
        this._tvStartAngle.setTextSize(_textSize * _scale);

        TextView endAngle = (TextView) findViewById(R.id.end_angle);
        this._endAngle = (SeekBar) findViewById(R.id.endAngle);
        this._tvEndAngle = (TextView) findViewById(R.id.tv_endAngle);

        endAngle.setTextSize(_textSize * _scale);
        this._tvEndAngle.setTextSize(_textSize * _scale);

        TextView resolution = (TextView) findViewById(R.id.resolution);
        this._sbResolution = (SpinBox) findViewById(R.id.sb_resolution);

        resolution.setTextSize(_textSize * _scale);
        this._sbResolution.setTextSize(_textSize * _scale);

        // The bounds equal 10 and 100 lines per second times Factor: 10 × 0.003591 = 0.03591 and
        // 100 × 0.003591 = 0.3591 degrees.
        this._sbResolution.setMinValue(0.03591);
        this._sbResolution.setMaxValue(0.3591);

        this._sbResolution.setSpinType(SpinBox.DATATYPE.DOUBLE);
        this._sbResolution.setDecimal(5);
        this._sbResolution.setStep(0.01);
        char[] deg = {0x00B0};
        String DEG = new String(deg);
        this._sbResolution.setUnit(DEG);

        this._tvInfos = (TextView) findViewById(R.id.tv_infos);
        this._tvInfos.setTextSize(_textSize * _scale);

        this._btnApply = (ImageButton) findViewById(R.id.btn_apply);
        this._btnCancel = (ImageButton) findViewById(R.id.btn_cancel);

        this._sensorId = new SensorId();
        this._param = new MiniVux1UavScanParam();

        // Unchecking marks the sensor as pending-ignored and locks the angle and resolution
        // controls; any toggle counts as an edit, even one that returns the box to its applied
        // state.
        this._cbEnbale.setOnCheckedChangeListener((buttonView, isChecked) -> {
            _ignore = !isChecked;
            _startAngle.setEnabled(!_ignore);
            _endAngle.setEnabled(!_ignore);
            _sbResolution.setEnabled(!_ignore);
            _changed = true;
            onCfgChanged();
        });

        this._startAngle.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                char[] deg = {0x00B0};
                String DEG = new String(deg);
                _tvStartAngle.setText(progress + DEG);
                // Keeps start no greater than stop: a start dragged past the stop is pulled back
                // to the stop value, and that setProgress call runs this listener again, so the
                // label shows the clamped value.
                if (progress > _endAngle.getProgress()) {
                    _startAngle.setProgress(_endAngle.getProgress());
                }

                _changed = true;
                onCfgChanged();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        this._endAngle.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                char[] deg = {0x00B0};
                String DEG = new String(deg);
                _tvEndAngle.setText(progress + DEG);
                // Same rule for the stop angle: a stop dragged below the start is pushed up to the
                // start value, keeping start ≤ stop.
                if (progress < _startAngle.getProgress()) {
                    _endAngle.setProgress(_startAngle.getProgress());
                }

                _changed = true;
                onCfgChanged();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        this._sbResolution.setOnValueChangedListener(() -> {
            // Converts resolution to line speed by dividing by the per-line resolution and
            // rounding half up, e.g. 0.07182 / 0.003591 = 20, giving 20 line/sec.
            int speed = (int) (_sbResolution.getValue() / Factor + 0.5);
            updataInfo(speed);

            _changed = true;
            onCfgChanged();
        });

        // These defaults match the MiniVux1UavScanParam constructor, so Cancel before any setting
        // arrives restores the same values.
        this._startAngle.setProgress(0);
        this._endAngle.setProgress(360);
        this._sbResolution.setValue(0.03591);

        this._btnApply.setOnClickListener(v -> {
            // Nothing is sent when no edit is pending.
            if (!_changed) {
                return;
            }

            // The enable state goes out as its own common-layer SENSOR_IGNORE setting carrying a
            // Bool, sent before the scan parameters.
            if (_ignored != _ignore) {
                _ignored = _ignore;
                SensorSetting si = new SensorSetting();
                si.Sid.setId(_sensorId);
                si.Cid.setId(SensorConfigId.MAKE_SCID(SensorConfigId.TYPE_WRITE, SensorConfigId.LAYER_COMMON, SensorConfigId.SENSOR_IGNORE));
                Bool b = new Bool();
                b.On = _ignored;
                si.Chunk.write(b);

                Message mi = new Message();
                mi.what = Signal.WRITESETTING;
                mi.obj = si;
                _view.sendMessage(mi);
            }

            if (!_ignore) {
                // A failed check returns without clearing _changed, so the edit stays pending; any
                // ignore setting above has already been sent.
                if (_sbResolution.getValue() > 0.3591) {
                    toastShow("最大分辨率应不大于" + String.format("%.5f", 0.3591));
                    return;
                }
                if (_sbResolution.getValue() < 0.03591) {
                    toastShow("最小分辨率应不小于" + String.format("%.5f", 0.03591));
                    return;
                }

                // The config id matches the layer and subId that setSensorParam accepts.
                SensorSetting set = new SensorSetting();
                set.Sid.setId(_sensorId);
                set.Cid.setId(SensorConfigId.MAKE_SCID(SensorConfigId.TYPE_WRITE, SensorConfigId.LAYER_SPECIFIC, MINI_VUX_1UAV_SCAN_PARAM));
                // _param changes only when the resolution passes both checks, so a later Cancel
                // restores what was last sent.
                _param.FovStart = _startAngle.getProgress();
                _param.FovStop = _endAngle.getProgress();
                _param.Resolution = _sbResolution.getValue();
                _param.writeBuf(set.Chunk);

                Message msg = new Message();
                msg.what = Signal.WRITESETTING;
                msg.obj = set;
                _view.sendMessage(msg);
            }

            // Clearing the flag greys out both buttons until the next edit.
            _changed = false;
            onCfgChanged();
        });
        this._btnCancel.setOnClickListener(v -> {
            char[] deg1 = {0x00B0};
            String DEG1 = new String(deg1);
            // Restores every control from the last applied state; the listeners these setters
            // trigger can set _changed, so the flag is cleared only after them.
            _cbEnbale.setChecked(!_ignored);
            _startAngle.setProgress((int) _param.FovStart);
            _tvStartAngle.setText((int) _param.FovStart + DEG1);
            _endAngle.setProgress((int) _param.FovStop);
            _tvEndAngle.setText((int) _param.FovStop + DEG1);
            _sbResolution.setValue(_param.Resolution);

            // Rounds to the nearest whole speed, as the resolution listener does.
            int speed = (int) (_param.Resolution / Factor + 0.5);
            updataInfo(speed);

            _changed = false;
            onCfgChanged();
        });
    }

    // 可通过 writeBuf() 函数写入 <buf> :
    // 扫描角信息
    public static class MiniVux1UavScanParam {
        float FovStart;
        float FovStop;
        double Resolution;
        // 备用
        Buffer Reserve;

        MiniVux1UavScanParam() {
            this.FovStart = 0;
            this.FovStop = 360;
            this.Resolution = 0.03591;
            this.Reserve = new Buffer();
        }

        /**
         * Reads the fields in the order writeBuf writes them (start, stop, resolution, then the
         * reserve buffer); changing one order without the other breaks the round trip.
         */
        void readBuf(Buffer buf) {
            this.FovStart = buf.read(this.FovStart);
            this.FovStop = buf.read(this.FovStop);
            this.Resolution = buf.read(this.Resolution);
            buf.read(this.Reserve);
        }

        void writeBuf(Buffer buf) {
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
        this._sensorId.setId(id);
    }

    @Override
    public void setSensorParam(SensorSetting setting) {
        // Decodes only settings carrying this sensor's id, the specific layer and the
        // scan-parameter sub-id; any other setting is ignored.
        if (setting.Sid.equal(this._sensorId) && setting.Cid.layer() == SensorConfigId.LAYER_SPECIFIC && setting.Cid.subId() == MINI_VUX_1UAV_SCAN_PARAM) {
            char[] deg = {0x00B0};
            String DEG = new String(deg);
            this._param.readBuf(setting.Chunk);
            this._startAngle.setProgress((int) _param.FovStart);
            this._tvStartAngle.setText((int) _param.FovStart + DEG);
            this._endAngle.setProgress((int) _param.FovStop);
            this._tvEndAngle.setText((int) _param.FovStop + DEG);
            this._sbResolution.setValue(_param.Resolution);

            int speed = (int) (_param.Resolution / Factor + 0.5);
            updataInfo(speed);

            // Reset after the widget updates because their listeners can set _changed; the panel
            // then shows the received values with no pending edit.
            this._changed = false;
            onCfgChanged();
        }
    }

    @Override
    public void setIgnore(boolean ignore) {
        // Setting the checkbox runs its listener, which sets _ignore and _changed; _changed is
        // cleared afterwards so the supplied state counts as applied.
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

        // Angle and resolution controls stay locked while the pending state is ignored, even when
        // the panel is enabled; Apply and Cancel also need a pending edit.
        this._startAngle.setEnabled(!this._ignore && enabled);
        this._endAngle.setEnabled(!this._ignore && enabled);
        this._sbResolution.setEnabled(!this._ignore && enabled);
        this._btnCancel.setEnabled(enabled && this._changed);
        this._btnApply.setEnabled(enabled && this._changed);

        Resources r = getResources();
        this._btnCancel.setImageDrawable(r.getDrawable((enabled && this._changed) ? R.drawable.cancel : R.drawable.cancel_gray));
        this._btnApply.setImageDrawable(r.getDrawable((enabled && this._changed) ? R.drawable.apply : R.drawable.apply_gray));
    }

    // Unlike setEnabled, this looks only at _changed and not at the panel's enabled state.
    private void onCfgChanged() {
        Resources r = getResources();
        this._btnCancel.setEnabled(this._changed);
        this._btnCancel.setImageDrawable(r.getDrawable(this._changed ? R.drawable.cancel : R.drawable.cancel_gray));
        this._btnApply.setEnabled(this._changed);
        this._btnApply.setImageDrawable(r.getDrawable(this._changed ? R.drawable.apply : R.drawable.apply_gray));
    }

    // Shows a fixed 100kHz frequency and the given speed as '<frequency>: 100kHz' and '<rotation>:
    // N line/sec', with localized labels.
    private void updataInfo(int speed) {
        Resources resources = getResources();
        String infos = resources.getString(R.string.frequency);
        infos += ": 100kHz\n";
        infos += resources.getString(R.string.rotation);
        infos += ": " + speed + "line/sec";
        this._tvInfos.setText(infos);
    }

    @SuppressLint("ShowToast")
    private void toastShow(String info) {
        Toast.makeText(this._context, info, Toast.LENGTH_SHORT).show();
    }
}
