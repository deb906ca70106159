/*
 * Builds a tabbed settings screen: a row of buttons above a ViewPager, whose pages are a
 * system-settings page followed by one page per board and one per scanner reported in an MmsInfo.
 * init creates the page and list holders at construction. setSensorInfo then rebuilds every tab
 * each time it is called and hands the result to updataView, which attaches the buttons and a
 * pager adapter. _listBtn and _list are parallel lists, so button i always selects page i, and the
 * pager listener keeps the highlighted button in step with the page shown. Child pages send
 * commands back through sendMessage, which forwards them to the Handler given to setEmitter.
 */
package com.example.administrator.tls360control.sensor_config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.example.administrator.mms_rpc.common.data.mms.mms.dt_mms_query.MmsInfo;
import com.example.administrator.mms_rpc.common.data.mms.mms.dt_mms_query.MmsStatus;
import com.example.administrator.mms_rpc.common.data.mms.sensors.dt_sensor_query.SensorInfo;
import com.example.administrator.mms_rpc.common.data.mms.sensors.dt_sensor_query.SensorStatus;
import com.example.administrator.mms_rpc.common.packet.mms.SensorId;
import com.example.administrator.tls360control.CompletedView;
import com.example.administrator.tls360control.R;
import com.example.administrator.tls360control.common.StaticDataClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigView extends LinearLayout implements View.OnClickListener
{
    /**
     * Text-size factor set in init; a DENSITY of 3 gives 1, so 12-point button text stays 12.
     */
    private float _scale;
    public HiScanConfigView _hsCfgView;
    public SelectLanguageView _languageView;

    public CameraControlView _cameraControlView;
    /**
     * Keyed by SensorId.getId() and filled by setSensorInfo, so a second sensor with the same id
     * replaces the first one's page.
     */
    public HashMap<Integer, View> _camViewList; /* Board configs */
    public HashMap<Integer, View> _scnViewList; /* Scanners */
    public HashMap<Integer, View> _posViewList; /* Pos configs */
    /**
     * Index-aligned with _list: the button at index i switches the pager to page i, and index 0 is
     * always the system-settings pair.
     */
    public List<Button> _listBtn; /* Config tabs */
    public List<View> _list; /* Config contents */
    private Handler m_emitter;
    private Context _context;
    private CompletedView _comView;
    /**
     * Index of the page shown; onPageSelected reads it to restore the previous button before
     * overwriting it.
     */
    public int _currentId;

    public ConfigView(Context context) {
        super(context);
        _context = context;
        init(context);
    }

    public ConfigView(Context context, AttributeSet attrs) {
        super(context, attrs);
        _context = context;
        init(context);
    }


    /**
     * Tears down and rebuilds all tabs from info, so each call replaces every sensor page. Board
     * pages get the scan-speed title and Pandar16_View pages the laser-frequency title; other
     * scanner pages use the sensor's own name. All views are created before the button pass,
     * because each button takes its text from its page's getTitle().
     */
    public void setSensorInfo(MmsInfo info)
    {
        LinearLayout btns = (LinearLayout)findViewById(R.id.btn_tab);
        ViewPager vp = (ViewPager)findViewById(R.id.config_content);

        /* Remove all views */
        btns.removeAllViews();
        // Old buttons and pages are detached before the caches are cleared, so no view from the
        // previous build stays in the row or pager.
        vp.removeAllViews();

        /* Clear cache */
        if (!_camViewList.isEmpty()) _camViewList.clear();
        if (!_scnViewList.isEmpty()) _scnViewList.clear();
        if (!_camViewList.isEmpty()) _camViewList.clear();
        if (!_list.isEmpty()) _list.clear();
        if (!_listBtn.isEmpty()) _listBtn.clear();

        _hsCfgView.setMmsInfo(info);

        /* Create new view */
        for (Map.Entry<SensorId, SensorInfo> si_entry : info.SensorInfoMap.entrySet()) {
            SensorId id = si_entry.getKey();
            SensorInfo sInfo = si_entry.getValue();

            // Sensor name bytes, decoded with the platform default charset.
            String title = new String(sInfo.Name);
            // Boards become camera pages and scanners are chosen by subtype; a sensor that is
            // neither gets no page or tab.
            if (id.isBoard()) {
                CameraConfigView view = new CameraConfigView(this, _context, null);
                view.setSensorId(id);
                view.setTitle(getResources().getString(R.string.ScanSpeed));
                view.setSensorInfo(sInfo);
                _camViewList.put(id.getId(), view);
                view.setComView(_comView);
                view.postInvalidateDelayed(100);
            }
            else if (id.isScanner()) {
                SensorConfigBase item = null;
                // Each listed scanner subtype maps to its own page class, and any other subtype
                // falls back to SensorConfigView, so item is never null at the visibility call.
                if (id.subType() == id.SCANNER_ILSP || id.subType() == id.SCANNER_ILSP_SLIM) {
                    iLspConfigView view = new iLspConfigView(this, _context, null);
                    view.setSensorId(id);
                    view.setTitle(title);
                    item = view;
                }
                else if (id.subType() == id.SCANNER_MINI_VUX_1UAV) {
                    MiniVUX_1UAV view = new MiniVUX_1UAV(this, _context, null);
                    view.setSensorId(id);
                    view.setTitle(title);
                    item = view;
                }
                else if (id.subType() == id.SCANNER_VUX_1LR || id.subType() == id.SCANNER_VUX_1UAV) {
                    VUX_View view = new VUX_View(this, _context, null);
                    view.setSensorId(id);
                    view.setTitle(title);
                    item = view;
                }
                else if(id.subType() == id.SCANNER_RS16){
                        Pandar16_View view = new Pandar16_View(this, _context, null);
                        view.setSensorId(id);
                        view.setTitle(getResources().getString(R.string.LaserFreq));
                        item = view;
                }

                else if(id.subType() == id.SCANNER_Pandar16){
                    Pandar16_View view = new Pandar16_View(this, _context, null);
                    view.setSensorId(id);
                    view.setTitle(getResources().getString(R.string.LaserFreq));
                    item = view;
                }
                else {
                    SensorConfigView view = new SensorConfigView(this, _context, null);
                    view.setSensorId(id);
                    view.setTitle(title);
                    item = view;
                }

                // Scanner pages start hidden, matching their hidden tab buttons below.
                item.setVisibility(GONE);
                _scnViewList.put(id.getId(), item);
            }
        }

        /* First, button list */
        Resources r = getResources();
        // The system-settings tab is added first so it lands at index 0, the page updataView opens
        // on.
        Button btn = new Button(_context);
        btn.setTransformationMethod(null);
        btn.setText(getResources().getString(R.string.SystemSetting));
        float _butTextSize = 12;
        // Base size 12 is multiplied by _scale, the same factor used for every tab button.
        btn.setTextSize(_butTextSize*_scale);
        btn.setBackground(r.getDrawable(R.drawable.btn_selector));
        btn.setTextColor(r.getColor(R.color.white));
        _listBtn.add(btn);
        _list.add(_hsCfgView);

        //add camera btn
        for (final Map.Entry<Integer, View> entry : _camViewList.entrySet()) {
            Button btn2 = new Button(getContext());
            btn2.setTransformationMethod(null);
            SensorConfigBase scb = (SensorConfigBase)entry.getValue();
            btn2.setText(scb.getTitle());
            btn2.setTransformationMethod(null);
            btn2.setCompoundDrawables(r.getDrawable(R.drawable.control_board), null, null, null);

            /* Fit to the different screen resolutions */
            btn2.setTextSize(_butTextSize*_scale);
            btn2.setBackground(r.getDrawable(R.drawable.btn_selector));
            btn2.setTextColor(r.getColor(R.color.white));
            _listBtn.add(btn2);
            _list.add(scb);
        }

        //add scanner btn
        for (final Map.Entry<Integer, View> entry : _scnViewList.entrySet()) {
            Button btn3 = new Button(getContext());
            btn3.setTransformationMethod(null);
            SensorConfigBase scb = (SensorConfigBase)entry.getValue();
            btn3.setTransformationMethod(null);
            btn3.setText(scb.getTitle());
            btn3.setCompoundDrawables(r.getDrawable(R.drawable.scanner), null, null, null);

            /* Fit to the different screen resolutions */
            btn3.setTextSize(_butTextSize*_scale);
            btn3.setBackground(r.getDrawable(R.drawable.btn_selector));
            btn3.setTextColor(r.getColor(R.color.white));
            btn3.setVisibility(GONE);   // scanner tabs start hidden
            _listBtn.add(btn3);
            _list.add(scb);
        }

        // Attaches the freshly built lists to the button row and the pager.
        updataView();
    }

    /**
     * Only scanners are updated: each one's Ignore flag is pushed to its page, looked up by the
     * same getId() key setSensorInfo used.
     */
    public void setSensorStatus(MmsStatus status) {
        for (Map.Entry<SensorId, SensorStatus> entry: status.SensorStatusMap.entrySet()) {
            SensorId id = entry.getKey();
            boolean ignore = entry.getValue().Ignore;
            if (id.isScanner()) {
                // A scanner in the status map that setSensorInfo never saw has no page to update.
                SensorConfigBase view = (SensorConfigBase) _scnViewList.get(id.getId());
                if (view != null) view.setIgnore(ignore);
            }
        }
    }

    public void setComView(CompletedView v) {
        _comView = v;
    }
    /**
     * Every entry in _camViewList is created as a CameraConfigView by setSensorInfo, so this cast
     * holds.
     */
    public void setCameraTrigEnable(boolean enable) {
        for (final Map.Entry<Integer, View> entry : _camViewList.entrySet()) {
            CameraConfigView view = (CameraConfigView)entry.getValue();
            view.setEnabled(enable);
        }
    }

    public void setScannerEnable(boolean enable) {
        for (final Map.Entry<Integer, View> entry : _scnViewList.entrySet()) {
            SensorConfigBase view = (SensorConfigBase)entry.getValue();
            view.setEnabled(enable);
        }
    }

    public void setEmitter(Handler emitter) {
        m_emitter = emitter;
    }
    /**
     * True when at least one scanner page reports ignore; the results are ORed, so order does not
     * matter, and with no scanners it returns false.
     */
    public final boolean getScannerIgnore() {
        boolean Ignore = false;
        for (final Map.Entry<Integer, View> entry : _scnViewList.entrySet()) {
            SensorConfigBase view = (SensorConfigBase)entry.getValue();
            Ignore |= view.getIgnore();
        }
        return Ignore;
    }

    /**
     * setEmitter must have been called first; with no Handler set, m_emitter is null and this call
     * throws a NullPointerException.
     */
    public void sendMessage(Message msg) {
        m_emitter.sendMessage(msg);
    }


    /**
     * Adds each button with weight 1.0 so the tabs share the row equally, then installs an adapter
     * over _list. Page views live in _list, so the adapter only attaches and detaches those same
     * objects and never creates new ones.
     */
    private void updataView()
    {
        ViewPager vp = (ViewPager)findViewById(R.id.config_content);
        LinearLayout btns = (LinearLayout)findViewById(R.id.btn_tab);

        /* Set button list first */
        if (!_listBtn.isEmpty()) {
            LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
            for (Button btn: _listBtn) {
                btn.setOnClickListener(this);
                btns.addView(btn, p);
            }
        }

        /* Set related config view */
        if (!_list.isEmpty()) {
            PagerAdapter adapter = new PagerAdapter() {
                @Override
                public int getCount() {
                    return _list.size();
                }

                @Override
                public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                    // Identity comparison works because instantiateItem returns the page view
                    // itself as the key.
                    return view == object;
                }

                @Override
                public void destroyItem(View container, int position, Object object) {
                    ViewPager vp = (ViewPager) container;
                    // Only detaches the view; it stays in _list and is re-added if the pager needs
                    // that page again.
                    vp.removeView(_list.get(position));
                }

                @Override
                public Object instantiateItem(View container, int position) {
                    View v = (_list.get(position));
                    ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
                    // Each page is sized to this ConfigView's current width and height.
                    lp.width = getWidth();
                    lp.height = getHeight();
                    ((ViewPager) container).addView(v, lp);
                    return _list.get(position);
                }
            };

            vp.setAdapter(adapter);
            // Opens on the system tab; its button gets the selected background and is disabled so
            // it cannot be clicked again.
            _currentId = 0;
            vp.setCurrentItem(_currentId);

            Button btn = _listBtn.get(_currentId);
            btn.setBackground(getResources().getDrawable(R.drawable.slid_background));
            btn.setEnabled(false);
            vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    Button pre = _listBtn.get(_currentId);
                    Button cur = _listBtn.get(position);

                    pre.setEnabled(true);
                    pre.setBackground(getResources().getDrawable(R.drawable.btn_selector));
                    cur.setBackground(getResources().getDrawable(R.drawable.slid_background));
                    cur.setEnabled(false);
                    _currentId = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // The clicked button's index in _listBtn is its page index; the smooth scroll fires
        // onPageSelected, which updates the buttons.
        int position = _listBtn.indexOf(v);
        ViewPager vp = (ViewPager)findViewById(R.id.config_content);

        vp.setCurrentItem(position, true);
    }

    @SuppressLint("UseSparseArrays")
    private void init(Context context) {
        // Inflates the layout holding btn_tab and config_content into this view; every later
        // findViewById here depends on it.
        LayoutInflater.from(context).inflate(R.layout.view_config, this, true);

        /* Fit to the different screen resolutions */
        _scale = 3/StaticDataClass.DENSITY;

        // The system, language and camera-control pages are created once here and survive every
        // setSensorInfo rebuild.
        _hsCfgView = new HiScanConfigView(this, _context, null);
        _languageView = new SelectLanguageView(this, _context, null);
        _cameraControlView = new CameraControlView(this, _context, null);
        _camViewList = new HashMap<>();
        _scnViewList = new HashMap<>();
        _posViewList = new HashMap<>();
        _listBtn = new ArrayList<>();
        _list = new ArrayList<>();

    }


}
