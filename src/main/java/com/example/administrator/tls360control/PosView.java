/*
 * Custom view for real-time positioning. It inflates view_realpos and holds a SkyView, a list of
 * ten label/value rows, and text fields for DOP and the selected satellite. Each update method
 * overwrites fixed rows in m_itemsPosInfo and calls notifyDataSetChanged on the list adapter. Rows
 * 0–2 hold orientation, 3–5 position, 6 state and 7–9 velocity. DOP and satellite details are
 * written straight to TextViews, and satellite data goes to the SkyView, which gets a reference
 * back to this view in init. init must build all ten rows before any update, because the update
 * methods use set, which only replaces rows that already exist.
 */
package com.example.administrator.tls360control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.mms_rpc.common.data.mms.base.data.Dop;
import com.example.administrator.mms_rpc.common.data.mms.base.data.Orientation;
import com.example.administrator.mms_rpc.common.data.mms.base.data.PosState;
import com.example.administrator.mms_rpc.common.data.mms.base.data.Position;
import com.example.administrator.mms_rpc.common.data.mms.base.data.Satellite;
import com.example.administrator.mms_rpc.common.data.mms.base.data.Velocity;
import com.example.administrator.mms_rpc.common.data.mms.base.serialize.pos_realtime.TSatellites;
import com.example.administrator.tls360control.common.StaticDataClass;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 定位对应的view
 */
@SuppressLint("DefaultLocale")
public class PosView extends LinearLayout {
    /**
     * Draws the satellites passed in by updataSatelliteData. init gives it a reference to this
     * view.
     */
    SkyView m_skyView;//卫星星空空
    Context m_context;
    /**
     * Holds exactly ten rows at fixed indices. Inserting or removing a row would shift the indices
     * that every update method writes to.
     */
    List<Pair<String, String>> m_itemsPosInfo;//定位相关信息
    /**
     * Its adapter is the ListViewAdapter created in init, which the update methods cast back to.
     */
    ListView m_lvPosInfo;
    public PosView(Context context) {
        super(context);
        m_context = context;
        init(context);
    }
    public PosView(Context context, AttributeSet attr) {
        super(context, attr);
        m_context = context;
        init(context);
    }
    /**
     * 更新姿态信息
     * @param pd 姿态信息
     */
    public void updataOrientation(Orientation pd){
        char[] plus_minus = { (char) 177 };//±
        String pm = new String(plus_minus);//±
        char[] deg = { (char) 176 };//° // \260
        String DEG = new String(deg);//°
        // Each angle gets two decimals. The RMS is added with default string conversion, e.g.
        // Heading 12.3456 with HeadingRms 0.05 gives "12.35°±0.05°". String.format uses the device
        // locale, so the decimal separator can differ.
        String Heading = String.format("%.2f", pd.Heading) + DEG + pm + pd.HeadingRms + DEG;
        String Pitch = String.format("%.2f", pd.Pitch) + DEG + pm + pd.PitchRms + DEG;
        String Roll = String.format("%.2f", pd.Roll) + DEG + pm + pd.RollRms + DEG;
        Resources resources = getResources();
        m_itemsPosInfo.set(0, new Pair<>(resources.getString(R.string.heading), Heading));
        m_itemsPosInfo.set(1, new Pair<>(resources.getString(R.string.pitch), Pitch));
        m_itemsPosInfo.set(2, new Pair<>(resources.getString(R.string.roll), Roll));
        ListViewAdapter adapter = (ListViewAdapter) m_lvPosInfo.getAdapter();
        // The rows were replaced in place, so the list is told to redraw.
        adapter.notifyDataSetChanged();
    }
    public void updataPosition(Position position){

        char[] deg = { (char) 176 };//° // \260
        String DEG = new String(deg);//°
        // Latitude and longitude get eight decimals, e.g. 31.2304 becomes "31.23040000°".
        String Lat = String.format("%.8f", position.Latitude) + DEG;
        String Lon = String.format("%.8f", position.Longitude) + DEG;
        // Height gets one decimal and a metre suffix, e.g. 12.34 becomes "12.3 m".
        String Height = String.format("%.1f m", position.Height);
        Resources resources = getResources();
        m_itemsPosInfo.set(3, new Pair<>(resources.getString(R.string.latitude), Lat));
        m_itemsPosInfo.set(4, new Pair<>(resources.getString(R.string.longitude), Lon));
        m_itemsPosInfo.set(5, new Pair<>(resources.getString(R.string.altitude), Height));
        ListViewAdapter adapter = (ListViewAdapter) m_lvPosInfo.getAdapter();
        adapter.notifyDataSetChanged();
    }
    public void updataPosState(PosState ps){
        String ImuState = "";
        if(ps.StateImu != null)
            ImuState = new String(ps.StateImu, StandardCharsets.UTF_8);
        String GpsState = "";
        if(ps.StateGnss != null)
            GpsState = new String(ps.StateGnss, StandardCharsets.UTF_8);
        // Each status byte array is decoded as UTF-8, and a null array counts as empty. The two
        // parts are joined with no separator, e.g. "A" and "B" become "AB".
        String PosState = ImuState + GpsState;
        Resources resources = getResources();
        m_itemsPosInfo.set(6, new Pair<>(resources.getString(R.string.POSState), PosState));
        ListViewAdapter adapter = (ListViewAdapter) m_lvPosInfo.getAdapter();
        adapter.notifyDataSetChanged();
    }
    public void updateVelocity(Velocity v) {
        // Velocities are printed with two decimals and a km/h suffix. No unit conversion happens
        // here.
        String NorthV = String.format("%.2f km/h",v.VeloNorth);
        String EastV = String.format("%.2f km/h",v.VeloEast);
        String UpV = String.format("%.2f km/h",v.VeloUp);
        Resources resources = getResources();
        m_itemsPosInfo.set(7, new Pair<>(resources.getString(R.string.northV), NorthV));
        m_itemsPosInfo.set(8, new Pair<>(resources.getString(R.string.eastV), EastV));
        m_itemsPosInfo.set(9, new Pair<>(resources.getString(R.string.upV), UpV));
        ListViewAdapter adapter = (ListViewAdapter) m_lvPosInfo.getAdapter();
        adapter.notifyDataSetChanged();
    }
    public void updataDop(Dop dop){
        // The DOP fields are looked up on every call and shown with one decimal.
        TextView tvHDOP = findViewById(R.id.tv_HDOP);
        TextView tvVDOP = findViewById(R.id.tv_VDOP);
        TextView tvPDOP = findViewById(R.id.tv_PDOP);
        tvHDOP.setText(String.format("%.1f", dop.HDOP));
        tvVDOP.setText(String.format("%.1f", dop.VDOP));
        tvPDOP.setText(String.format("%.1f", dop.PDOP));
    }
    public void updataSatelliteData(TSatellites sd){
        // Passes the raw satellite data to the sky view to draw.
        m_skyView.slotUpdata(sd.Data);
    }
    public void updateSelected(Satellite sat){
        TextView tvType = findViewById(R.id.tv_type);
        TextView tvPrn = findViewById(R.id.tv_prn);
        TextView tvSnr = findViewById(R.id.tv_snr);
        // A null satellite resets all three fields to "--".
        if (sat != null){
            String type = null;
            switch(sat.Type){
                case Satellite.GPS:
                    type = "GPS";
                    break;
                case Satellite.GLONASS:
                    type = "GLONASS";
                    break;
                case Satellite.BEIDOU:
                    type = "BEIDOU";
                    break;
                // Other type codes leave type null, so the type field is set to null text.
                case Satellite.UNKNOWN:
                    type = "UNKNOWN";
                    break;
            }
            // Shows the larger of the two signal-to-noise values, e.g. L1 38.5 and L2 41.0 display
            // "41.0".
            float snr = Math.max(sat.SnrL1,sat.SnrL2);
            tvType.setText(type);
            tvPrn.setText(String.format("%d",sat.Prn));
            tvSnr.setText(String.format("%.1f",snr));
        }
        else {
            tvType.setText("--");
            tvPrn.setText("--");
            tvSnr.setText("--");
        }
    }
    private void init(Context context){
        // attachToRoot is true, so the inflated layout becomes the children of this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.view_realpos, this, true);
        m_skyView = findViewById(R.id.skyView);
        // Gives the sky view a reference to this view, before any satellite data arrives.
        m_skyView.setPosView(this);
        m_itemsPosInfo = new ArrayList<>();
        m_lvPosInfo = findViewById(R.id.lv_posInfo);
        // Text size scales inversely with screen density: DENSITY 3 gives 12 and DENSITY 2 gives
        // 18.
        float size = 12.0f * (3.0f / StaticDataClass.DENSITY);
        TextView HDOP_Tag = findViewById(R.id.HDOP);
        TextView HDOP_Value = findViewById(R.id.tv_HDOP);
        HDOP_Tag.setTextSize(size);
        HDOP_Value.setTextSize(size);
        TextView VDOP_Tag = findViewById(R.id.VDOP);
        TextView VDOP_Value = findViewById(R.id.tv_VDOP);
        VDOP_Tag.setTextSize(size);
        VDOP_Value.setTextSize(size);
        TextView PDOP_Tag = findViewById(R.id.PDOP);
        TextView PDOP_Value = findViewById(R.id.tv_PDOP);
        PDOP_Tag.setTextSize(size);
        PDOP_Value.setTextSize(size);
        TextView TYPE_Tag = findViewById(R.id.type);
        TextView TYPE_Value = findViewById(R.id.tv_type);
        TYPE_Tag.setTextSize(size);
        TYPE_Value.setTextSize(size);
        TextView PRN_Tag = findViewById(R.id.prn);
        TextView PRN_Value = findViewById(R.id.tv_prn);
        PRN_Tag.setTextSize(size);
        PRN_Value.setTextSize(size);
        TextView SNR_Tag = findViewById(R.id.snr);
        TextView SNR_Value = findViewById(R.id.tv_snr);
        SNR_Tag.setTextSize(size);
        SNR_Value.setTextSize(size);
        Resources resources = getResources();
        char deg = 176;//°
        char pm = 177;//±
        // Placeholder text such as "0.00°±0.000°", shown until the first orientation update.
        String value = "0.00" + deg + pm + "0.000" + deg;
        // Rows are added in index order, so each add(i, ...) simply appends and the indices line
        // up with the update methods.
        m_itemsPosInfo.add(0,new Pair<>(resources.getString(R.string.heading),value));
        // Row 1 is pitch and row 2 roll, as updataOrientation writes them.
        m_itemsPosInfo.add(1,new Pair<>(resources.getString(R.string.pitch),value));
        m_itemsPosInfo.add(2,new Pair<>(resources.getString(R.string.roll),value));
        m_itemsPosInfo.add(3,new Pair<>(resources.getString(R.string.latitude),"0.00000000" + deg));
        m_itemsPosInfo.add(4,new Pair<>(resources.getString(R.string.longitude),"0.00000000" + deg));
        m_itemsPosInfo.add(5,new Pair<>(resources.getString(R.string.altitude),"0.0 m"));
        // Shows the invalid-state text until updataPosState first runs.
        m_itemsPosInfo.add(6,new Pair<>(resources.getString(R.string.POSState),resources.getString(R.string.invalid_state)));
        m_itemsPosInfo.add(7,new Pair<>(resources.getString(R.string.northV),"0.0 m/s"));
        m_itemsPosInfo.add(8,new Pair<>(resources.getString(R.string.eastV),"0.0 m/s"));
        m_itemsPosInfo.add(9,new Pair<>(resources.getString(R.string.upV),"0.0 m/s"));
        // The adapter shows m_itemsPosInfo in white. The update methods later reach it through
        // getAdapter.
        ListViewAdapter adapterOrientation = new ListViewAdapter(m_context);
        adapterOrientation.setData(m_itemsPosInfo);
        adapterOrientation.setTextColor(getResources().getColor(R.color.white));
        m_lvPosInfo.setAdapter(adapterOrientation);
    }
}
