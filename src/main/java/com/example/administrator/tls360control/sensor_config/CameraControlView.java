/*
 * Inflates the camera control layout and looks up its Cancel and Apply buttons, the connect and
 * take-picture buttons and a state label. The last three are public fields, so the owner wires
 * their actions and updates the label.
 */
package com.example.administrator.tls360control.sensor_config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.mms_rpc.common.data.mms.sensors.dt_static_property.StaticPropertyBoard;
import com.example.administrator.tls360control.R;

@SuppressLint({"DefaultLocale", "ViewConstructor"})
public class CameraControlView extends LinearLayout
{
    private ConfigView _view;
    private StaticPropertyBoard m_property = new StaticPropertyBoard();


    private boolean _changed;
    private ImageButton _btnCancel;
    private ImageButton _btnApply;

    // Public so outside code can attach click handlers and show the camera state text.
    public Button _connectcamera;
    public Button _takepicture;
    public TextView _camerastate;

    public CameraControlView(ConfigView owner, Context context, AttributeSet attr)
    {
        super(context, attr);
        LayoutInflater.from(context).inflate(R.layout.view_cameracontrol, this, true);
        this._view = owner;



        this._btnCancel = (ImageButton)this.findViewById(R.id.btn_cancel);
        this._btnApply = (ImageButton)this.findViewById(R.id.btn_apply);

        this._connectcamera = (Button) this.findViewById(R.id.connectcamera);
        this._takepicture = (Button) this.findViewById(R.id.takepicture);
        this._camerastate = (TextView) this.findViewById(R.id.camerastate);
    }




    // Enables Cancel and Apply and picks their coloured or grey icons from _changed alone.
    private void onCfgChanged()
    {
        Resources r = this.getResources();
        this._btnCancel.setEnabled(this._changed);
        this._btnCancel.setImageDrawable(r.getDrawable((this._changed) ? R.drawable.cancel : R.drawable.cancel_gray));
        this._btnApply.setEnabled(this._changed);
        this._btnApply.setImageDrawable(r.getDrawable(( this._changed) ? R.drawable.apply : R.drawable.apply_gray));
    }





}
