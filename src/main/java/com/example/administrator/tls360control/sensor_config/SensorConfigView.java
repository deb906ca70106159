/*
 * Builds a vertical column holding a title label, an enable check box and an Apply button. It also
 * keeps the sensor id and ignore flag that ConfigView sets through the SensorConfigBase overrides.
 * Clicking Apply turns the box state into an ignore flag, wraps it in a SensorSetting write for
 * that sensor and posts it to the ConfigView as a WRITESETTING message. The check box and the
 * ignore flag are inverses: checked means not ignored.
 */
package com.example.administrator.tls360control.sensor_config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.administrator.mms_core.signals.Signal;
import com.example.administrator.mms_rpc.common.data.mms.base.SensorConfigId;
import com.example.administrator.mms_rpc.common.data.mms.dt_app_setting.SensorSetting;
import com.example.administrator.mms_rpc.common.data.mms.dt_common.Bool;
import com.example.administrator.mms_rpc.common.packet.mms.SensorId;
import com.example.administrator.tls360control.R;

/**
 * Page for a scanner with no page of its own: its title and enable check box; Apply sends the
 * ignore setting to the owning ConfigView as message 139.
 */
@SuppressLint("ViewConstructor")
public class SensorConfigView extends SensorConfigBase {
    private ConfigView _view;
    /**
     * Filled with setId rather than replaced, so the Apply listener always reads whatever
     * setSensorId last copied in; before that call it is a default-constructed SensorId.
     */
    private SensorId _sensorid = new SensorId();
    private TextView _title;
    private CheckBox _cbEnable;
    private Button _btnApply;
    /**
     * Holds the inverse of the check box, but is updated only by setIgnore and by pressing Apply,
     * so toggling the box alone leaves getIgnore unchanged.
     */
    private boolean _ignored = false;

    public SensorConfigView(ConfigView view, Context context, AttributeSet attr) {
        super(context, attr);
        _view = view;
        setOrientation(VERTICAL);
        _title = new TextView(context);
        _cbEnable = new CheckBox(context);
        _cbEnable.setText(R.string.enable);
        _cbEnable.setChecked(true);
        _btnApply = new Button(context);
        _btnApply.setText(R.string.apply);
        addView(_title);
        addView(_cbEnable);
        addView(_btnApply);
        _btnApply.setOnClickListener(v -> {
            // The flag is taken from the box at click time, so unchecking the box without pressing
            // Apply neither sends nor records anything.
            _ignored = !_cbEnable.isChecked();
            SensorSetting si = new SensorSetting();
            si.Sid.setId(_sensorid);
            // The config id combines a write type, the common layer and the sensor-ignore item,
            // marking the chunk as the ignore setting for the sensor named in Sid.
            si.Cid.setId(SensorConfigId.MAKE_SCID(SensorConfigId.TYPE_WRITE, SensorConfigId.LAYER_COMMON, SensorConfigId.SENSOR_IGNORE));
            Bool b = new Bool();
            b.On = _ignored;
            // The Bool is serialized into the chunk; On being true means the sensor is to be
            // ignored.
            si.Chunk.write(b);
            Message mi = new Message();
            mi.what = Signal.WRITESETTING;
            mi.obj = si;
            // Nothing waits for a result here, and _ignored has already changed before the message
            // is handed to ConfigView.
            _view.sendMessage(mi);
        });
    }

    @Override
    public String getTitle() {
        return _title.getText().toString();
    }

    @Override
    public void setTitle(String title) {
        _title.setText(title);
    }

    @Override
    public void setSensorId(SensorId id) {
        _sensorid.setId(id);
    }

    /**
     * Sets the state from outside without sending anything; the box ends up checked exactly when
     * the sensor is not ignored.
     */
    @Override
    public void setIgnore(boolean ignore) {
        _ignored = ignore;
        _cbEnable.setChecked(!ignore);
    }

    @Override
    public boolean getIgnore() {
        return _ignored;
    }

    /**
     * Passes the state on to the two controls, because disabling the LinearLayout by itself does
     * not stop clicks on its children.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        _cbEnable.setEnabled(enabled);
        _btnApply.setEnabled(enabled);
    }
}
