/*
 * Drives the device's main screen: onCreate binds the views, registers a MyHanler with the shared
 * MmsControlHelper and posts CONNECT, and replies then arrive on that handler, where handleMsg
 * routes them to the panels. Commands go the other way through send, which posts to the helper's
 * own handler, while settings and file-list queries call the helper directly and apply the
 * returned data at once. State carries across messages: _mmsInfo and _hasStatus decide what later
 * data may update, and the file grid's _folder and delete-button visibility hold its browsing
 * position and remove mode. MMSINFO must arrive before the configuration pages can be queried and
 * filled.
 */
package com.example.administrator.tls360control;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.example.administrator.mms_core.debug.LogMessage;
import com.example.administrator.mms_core.signals.Signal;
import com.example.administrator.mms_rpc.common.data.ladybug.LD_JpegImage;
import com.example.administrator.mms_rpc.common.data.mms.base.SensorConfigId;
import com.example.administrator.mms_rpc.common.data.mms.base.SensorMagicId;
import com.example.administrator.mms_rpc.common.data.mms.base.serialize.pos_realtime.TDop;
import com.example.administrator.mms_rpc.common.data.mms.base.serialize.pos_realtime.TOrientation;
import com.example.administrator.mms_rpc.common.data.mms.base.serialize.pos_realtime.TPosState;
import com.example.administrator.mms_rpc.common.data.mms.base.serialize.pos_realtime.TPosition;
import com.example.administrator.mms_rpc.common.data.mms.base.serialize.pos_realtime.TSatellites;
import com.example.administrator.mms_rpc.common.data.mms.base.serialize.pos_realtime.TVelocity;
import com.example.administrator.mms_rpc.common.data.mms.dt_app_setting.MapLoction;
import com.example.administrator.mms_rpc.common.data.mms.dt_app_setting.SensorMagic;
import com.example.administrator.mms_rpc.common.data.mms.dt_app_setting.SensorSetting;
import com.example.administrator.mms_rpc.common.data.mms.dt_common.MmsMessage;
import com.example.administrator.mms_rpc.common.data.mms.mms.dt_mms_query.MmsAcqInfo;
import com.example.administrator.mms_rpc.common.data.mms.mms.dt_mms_query.MmsFileManger;
import com.example.administrator.mms_rpc.common.data.mms.mms.dt_mms_query.MmsInfo;
import com.example.administrator.mms_rpc.common.data.mms.mms.dt_mms_query.MmsSensorFiles;
import com.example.administrator.mms_rpc.common.data.mms.mms.dt_mms_query.MmsStatus;
import com.example.administrator.mms_rpc.common.data.mms.mms.dt_mms_setting.MmsSettingBulk;
import com.example.administrator.mms_rpc.common.data.mms.mms.dt_mms_setting.SelectedSensorFile;
import com.example.administrator.mms_rpc.common.data.mms.sensors.dt_sensor_query.SensorInfo;
import com.example.administrator.mms_rpc.common.data.mms.sensors.dt_sensor_query.SensorStatus;
import com.example.administrator.mms_rpc.common.packet.mms.SensorId;
import com.example.administrator.mms_rpc.proxy.mms.types.CameraState;
import com.example.administrator.mms_rpc.proxy.mms.types.EnumConvert;
import com.example.administrator.mms_rpc.proxy.mms.types.MessageType;
import com.example.administrator.mms_rpc.proxy.mms.types.MmsState;
import com.example.administrator.tls360control.base_view.WaitCounter;
import com.example.administrator.tls360control.common.MmsSettings;
import com.example.administrator.tls360control.sensor_config.CameraControlView;
import com.example.administrator.tls360control.sensor_config.ConfigView;
import com.example.administrator.tls360control.sensor_config.SensorConfigBase;
import com.example.administrator.tls360control.sensor_config.SensorConfigView;
import com.example.administrator.tls360control.sensor_config.WTUbubbleView;
import com.example.administrator.tls360control.sensor_config.iLspConfigView;
import com.example.administrator.tls360control.sensors_conrol.LadybugControl;
import com.example.administrator.tls360control.sensors_conrol.MmsControlHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Main screen, opened by LoginActivity after a connect: the device's data in tab panels, and a
 * command bar whose commands go to the helper; its answers come back to MyHanler.
 */
public class AndroidClientActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * TABS and PANELS are index-aligned: tapping TABS[i] shows PANELS[i] and hides the rest, so
     * both arrays must keep the same length and order.
     */
    private static final int[] TABS = {R.id.tab_project, R.id.tab_pos, R.id.tab_log, R.id.tab_about, R.id.tab_config, R.id.tab_files, R.id.tab_camera};
    private static final int[] PANELS = {R.id.panel_project, R.id.posView, R.id.logView, R.id.aboutView, R.id.panel_config, R.id.panel_files, R.id.ladybugControl};
    /**
     * Indexed by CameraState ordinal in onData, so the entries must follow the enum's declaration
     * order, the first one standing for an unconnected camera.
     */
    private static final int[] CAMERA_STATES = {R.string.cameraUnconnected, R.string.cameraIdle, R.string.cameraCapturing};
    /**
     * Each id here gets this activity as click listener; onClick handles them by id once the tab
     * check has not matched.
     */
    private static final int[] COMMANDS = {R.id.btn_connect, R.id.btn_disconnect, R.id.btn_reset, R.id.btn_shutdown, R.id.btn_bubble,
            R.id.btn_startPos, R.id.btn_stopPos, R.id.btn_startRot, R.id.btn_stopRot, R.id.btn_startScan, R.id.btn_stopScan};

    /**
     * Gets messages from the helper, the views and the location client; handleMsg consumes them on
     * the main thread.
     */
    private Handler _reciever = null;
    /**
     * The helper's handler; send posts every bar command to it.
     */
    private Handler _emitter = null;
    private MmsControlHelper _helper;
    private ProjectView _projectView;
    private PosView _posView;
    private LogView _logView;
    private ConfigView _configView;
    private CameraControlView _cameraControl;
    /**
     * Shows a countdown while the device starts or stops; onState drives it.
     */
    private WaitCounter _waitCounter;
    private WTUbubbleView _bubble;
    private AlertDialog _sdDialog;
    private MapLocation _location;
    private EditText _etProject;
    private CheckBox _cbFindNorth;
    /**
     * Null until MMSINFO; while null, status is not passed to ConfigView, acquisition info is
     * dropped and sensorName returns "".
     */
    private MmsInfo _mmsInfo;
    private LadybugControl _ladybug;
    private SecondImageView _secondImage;
    /**
     * The Ladybug 5 camera found in MmsInfo, or null when there is none, in which case the
     * ignore-flag sync in onData is skipped.
     */
    private SensorId _ladybugSid;
    /**
     * Last ignore flag pushed to the Ladybug control; null until the first status, so that first
     * status always pushes it.
     */
    private Boolean _ladybugIgnore;
    private GridLayout _fileGrid;
    // The device folder the file grid lists; "" is the data folder itself.
    private String _folder = "";
    /**
     * Kept so a CHANGEIMAGE message can swap the picture in the open viewer instead of building a
     * new one.
     */
    private Dialog _imageDialog;
    private PopWindowCenter _popWindow;
    // ProjectView needs its sensors and their status before any acquisition data.
    private boolean _hasStatus = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        // The handler is given to the helper before CONNECT is posted at the end of onCreate, so
        // the reply can reach handleMsg.
        _reciever = new MyHanler(this);
        _helper = MmsControlHelper.getInstance();
        _helper.setEmitter(_reciever);
        // Commands travel through the helper's own handler, never through _reciever.
        _emitter = _helper.getRecvier();

        _projectView = findViewById(R.id.projectView);
        _posView = findViewById(R.id.posView);
        _logView = findViewById(R.id.logView);
        _etProject = findViewById(R.id.et_project);
        _cbFindNorth = findViewById(R.id.cb_findNorth);
        _configView = findViewById(R.id.configView);
        _projectView.setHandler(_reciever);
        ((AboutView) findViewById(R.id.aboutView)).setEmitter(_reciever);
        _configView.setEmitter(_reciever);
        _configView.setComView(findViewById(R.id.completedView));
        // The camera control view belongs to ConfigView but is placed in this screen's
        // cameraControl container.
        _cameraControl = _configView._cameraControlView;
        ((ViewGroup) findViewById(R.id.cameraControl)).addView(_cameraControl);
        _cameraControl._takepicture.setOnClickListener(v -> send(Signal.TAKEPICTURE, null));
        // The action depends on the label onData last wrote: an unconnected label makes the button
        // reconnect, any other label disconnect.
        _cameraControl._connectcamera.setOnClickListener(v -> send(
                getString(R.string.cameraUnconnected).contentEquals(_cameraControl._camerastate.getText()) ? Signal.RECONNECTEDCAMERA : Signal.DISCONNECTCAMERA, null));
        findViewById(R.id.btn_emergStop).setOnClickListener(v -> emergencyStop());
        _ladybug = findViewById(R.id.ladybugControl);
        _ladybug.setHandler(_reciever);
        _ladybug.setIp(MmsSettings.getInstance().getLadybugIp());
        _secondImage = new SecondImageView(this);
        ((ViewGroup) findViewById(R.id.secondImage)).addView(_secondImage);
        _fileGrid = findViewById(R.id.fileGrid);
        findViewById(R.id.btn_fileDelete).setOnClickListener(v -> deleteMarked());
        _waitCounter = new WaitCounter(this);
        _bubble = new WTUbubbleView(this);
        // The location client is created, given our handler and started here; onDestroy stops it.
        _location = new MapLocation(this);
        _location.CreateAMapClient();
        _location.setEmitter(_reciever);
        _location.startLocation();
        for (int id : TABS)
            findViewById(id).setOnClickListener(this);
        for (int id : COMMANDS)
            findViewById(id).setOnClickListener(this);

        // Text handed over by the login screen, logged as a warning when present and non-empty.
        String info = getIntent().getStringExtra("SERVICE_MESSAGE");
        if (info != null && !info.isEmpty()) _logView.append(info, LogMessage.INFOLEVEL.WARNING);
        // MmsInfo and the full status of the handshake went to the login screen: ask again.
        _emitter.sendEmptyMessage(Signal.CONNECT);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Tabs are checked first; a tab click returns here and never reaches the command switch.
        for (int i = 0; i < TABS.length; i++) {
            if (id == TABS[i]) {
                for (int j = 0; j < PANELS.length; j++)
                    findViewById(PANELS[j]).setVisibility(i == j ? View.VISIBLE : View.GONE);
                // Opening the files tab always lists the data folder again, resetting _folder to
                // "".
                if (id == R.id.tab_files) listFiles("");
                return;
            }
        }
        // Read once for the commands that carry the project name.
        String name = _etProject.getText().toString();
        switch (id) {
            case R.id.btn_connect:
                send(Signal.RPCCONNCET, null);
                break;
            case R.id.btn_disconnect:
                send(Signal.DISCONNECT, null);
                break;
            case R.id.btn_reset:
                send(Signal.RESET, null);
                break;
            case R.id.btn_shutdown:
                send(Signal.SHUTDOWN, null);
                break;
            case R.id.btn_bubble:
                _bubble.show();
                break;
            case R.id.btn_startPos:
                _projectView.setPosFirstUpdata();
                _projectView.setPosWarning();
                send(Signal.STARTRECORDPOS, null);
                break;
            case R.id.btn_stopPos:
                send(Signal.STOPRECORDPOS, null);
                break;
            case R.id.btn_startRot:
                send(Signal.STARTROTATION, name);
                break;
            case R.id.btn_stopRot:
                send(Signal.STOPROTATION, null);
                break;
            case R.id.btn_startScan:
                // With name "p1" and the box checked, the payload is "p1+chk true".
                send(Signal.STARTRECORDSCN, name + "+chk " + _cbFindNorth.isChecked());
                // The Ladybug camera records with the scan, under the same project name.
                if (_ladybug.isConnected()) new Thread(() -> _ladybug.startRecord(name)).start();
                break;
            case R.id.btn_stopScan:
                send(Signal.STOPSRECORDCN, null);
                // Each Ladybug call runs on a new thread, off the UI thread.
                if (_ladybug.isConnected()) new Thread(() -> _ladybug.stopRecord()).start();
                break;
        }
    }

    /**
     * Wraps a signal as what and its payload as obj; obj is null for commands without a payload.
     */
    private void send(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        _emitter.sendMessage(msg);
    }

    @Override
    public void onBackPressed() {
        // Hands the dialog its cleanup: release the helper, then disconnect the Ladybug proxy.
        LoginActivity.showExitDialog(this, () -> {
            _helper.release();
            _ladybug.proxyDisconnect();
        });
    }

    @Override
    protected void onDestroy() {
        // The tablet location runs from onCreate, so it stops with the screen.
        _location.stopLocation();
        super.onDestroy();
    }

    /**
     * Holds the activity weakly so queued messages do not keep it alive; once it has been
     * collected, messages are dropped.
     */
    static class MyHanler extends Handler {
        WeakReference<AndroidClientActivity> _reference;

        MyHanler(AndroidClientActivity activity) {
            _reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AndroidClientActivity activity = _reference.get();
            if (activity != null) activity.handleMsg(msg);
        }
    }

    /**
     * Routes each signal by what; obj is cast to the type that signal carries without checks, so a
     * mismatched payload throws ClassCastException, and unlisted signals are ignored.
     */
    private void handleMsg(Message msg) {
        switch (msg.what) {
            case Signal.MMSINFO:
                // Also the state that later gates status, acquisition info and sensor names.
                _mmsInfo = (MmsInfo) msg.obj;
                _projectView.setSensorInfo(_mmsInfo);
                _projectView.refreshView();
                // If several sensors are Ladybug 5 cameras, the last one iterated wins.
                for (SensorId sid : _mmsInfo.SensorInfoMap.keySet()) {
                    if (sid.isCamera() && sid.subType() == SensorId.CAMERA_LADYBUG5) {
                        _ladybugSid = sid;
                        _ladybug.setSensorId(sid);
                    }
                }
                _configView.setSensorInfo(_mmsInfo);
                // ConfigView builds the scanner tabs and pages hidden: show them.
                for (View page : _configView._scnViewList.values())
                    page.setVisibility(View.VISIBLE);
                for (Button tab : _configView._listBtn)
                    tab.setVisibility(View.VISIBLE);
                // Runs after setSensorInfo, which fills the page maps queryConfig walks.
                queryConfig();
                break;
            case Signal.WRITESETTING:
                // A Pair means bulk settings plus the selected sensor file, written in that order;
                // anything else must be a single SensorSetting.
                if (msg.obj instanceof Pair) {
                    Pair<MmsSettingBulk, SelectedSensorFile> p = (Pair<MmsSettingBulk, SelectedSensorFile>) msg.obj;
                    _helper.MmsSettingsBulk(p.first);
                    _helper.MmsSelectedFile(p.second);
                } else {
                    _helper.MmsSetting((SensorSetting) msg.obj);
                }
                break;
            case Signal.QUERYFILELIST:
                if (msg.obj != null) showFiles((MmsFileManger) msg.obj);
                break;
            case Signal.LADYBUGIMAGECNT:
                // obj must be an Integer, unboxed here.
                _secondImage.setImageCount((Integer) msg.obj);
                break;
            case Signal.LD_IMAGE:
                _secondImage.setJpegImage((LD_JpegImage) msg.obj);
                break;
            case 0x2005:
                // obj must be an AMapLocation; its coordinates go to the helper with SaveLoction
                // set to true.
                AMapLocation fix = (AMapLocation) msg.obj;
                MapLoction ml = new MapLoction();
                ml.SaveLoction = true;
                ml.Longitude = fix.getLongitude();
                ml.Latitude = fix.getLatitude();
                _helper.MmsMapLoction(ml);
                break;
            case Signal.SENSORCONFIGMESSAGE:
                Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                break;
            case Signal.ONQUERY:
            case Signal.ONEWAY:
                onData(msg.obj);
                break;
            case Signal.STATECHANGED:
                onState((MmsState) msg.obj);
                break;
            case Signal.MESSAGE:
                // A Pair puts the sensor's name, or "" when unknown, in front of the message text.
                if (msg.obj instanceof Pair) {
                    Pair p = (Pair) msg.obj;
                    _logView.append(sensorName((SensorId) p.first) + p.second, LogMessage.INFOLEVEL.INFO);
                } else {
                    _logView.append((String) msg.obj, LogMessage.INFOLEVEL.INFO);
                }
                break;
            case Signal.PROJECTWARNING:
                _logView.append((String) msg.obj, LogMessage.INFOLEVEL.WARNING);
                break;
            case Signal.RPCDISCONNECTED:
            case Signal.DISCONNECTED:
                // These two signals must carry a LogMessage, whose own level is kept.
                LogMessage lm = (LogMessage) msg.obj;
                _logView.append(lm.message, lm.infolevel);
                break;
            case Signal.RPCBREAK:
                // A null payload falls back to the linkLost text.
                _logView.append(msg.obj != null ? (String) msg.obj : getString(R.string.linkLost), LogMessage.INFOLEVEL.ERROR);
                break;
            case Signal.SHUTDOWN:
                _logView.append(getString(R.string.deviceShutdown), LogMessage.INFOLEVEL.INFO);
                break;
            case 8195:
                _logView.append(getString(R.string.scanStopped), LogMessage.INFOLEVEL.INFO);
                break;
            case Signal.CALLPHONE:
                // Opens the dialer with obj as the number; the user still has to place the call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + msg.obj)));
                break;
            case Signal.CALLBROWERS:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((String) msg.obj)));
                break;
        }
    }

    /**
     * Dispatches polled or pushed data by its runtime type; types not listed are ignored.
     */
    private void onData(Object dat) {
        if (dat instanceof MmsStatus) {
            MmsStatus status = (MmsStatus) dat;
            _projectView.setSensorState(status);
            _projectView.setMmsState(EnumConvert.byteToMmsState(status.State));
            // Status reaches ConfigView only after MMSINFO has built its pages.
            if (_mmsInfo != null) _configView.setSensorStatus(status);
            _bubble.setXY(status.WTUbubble_x, status.WTUbubble_y);
            for (Map.Entry<SensorId, SensorStatus> e : status.SensorStatusMap.entrySet()) {
                // The Ladybug's enable box follows the device's ignore flag when that changes.
                if (_ladybugSid != null && e.getKey().equal(_ladybugSid) && !Boolean.valueOf(e.getValue().Ignore).equals(_ladybugIgnore)) {
                    _ladybugIgnore = e.getValue().Ignore;
                    _ladybug.setIgnore(_ladybugIgnore);
                }
                if (e.getKey().isCamera()) {
                    CameraState cs = EnumConvert.byteToCameraState(e.getValue().State);
                    _cameraControl._camerastate.setText(CAMERA_STATES[cs.ordinal()]);
                    // The button text follows the same state, matching the label test in onCreate.
                    _cameraControl._connectcamera.setText(cs == CameraState.CAMERA_UNCONNECTED ? R.string.connect : R.string.disconnect);
                }
            }
            // From now on acquisition info may reach ProjectView, provided MmsInfo is also
            // present.
            _hasStatus = true;
        } else if (dat instanceof MmsAcqInfo) {
            if (_mmsInfo != null && _hasStatus) _projectView.setProjectData((MmsAcqInfo) dat);
        } else if (dat instanceof TPosition) {
            _posView.updataPosition(((TPosition) dat).Data);
        } else if (dat instanceof TOrientation) {
            _posView.updataOrientation(((TOrientation) dat).Data);
        } else if (dat instanceof TVelocity) {
            _posView.updateVelocity(((TVelocity) dat).Data);
        } else if (dat instanceof TPosState) {
            _posView.updataPosState(((TPosState) dat).Data);
        } else if (dat instanceof TDop) {
            _posView.updataDop(((TDop) dat).Data);
        } else if (dat instanceof TSatellites) {
            _posView.updataSatelliteData((TSatellites) dat);
        } else if (dat instanceof MmsMessage) {
            MmsMessage m = (MmsMessage) dat;
            // A null Msg becomes "", so the log still gets an entry.
            String text = m.Msg == null ? "" : new String(m.Msg, StandardCharsets.UTF_8);
            switch (EnumConvert.byteToMessageType(m.Type)) {
                case MSG_TYPE_DEBUG:
                case MSG_TYPE_INFO:
                    _logView.append(text, LogMessage.INFOLEVEL.INFO);
                    break;
                case MSG_TYPE_WARNING:
                    _logView.append(text, LogMessage.INFOLEVEL.WARNING);
                    break;
                case MSG_TYPE_ERROR:
                case MSG_TYPE_FATAL:
                    _logView.append(text, LogMessage.INFOLEVEL.ERROR);
                    break;
                case MSG_TYPE_SDMOUNTERROR:
                    _logView.append(text, LogMessage.INFOLEVEL.ERROR);
                    // Only one format dialog at a time: a further SD error while it is open is
                    // only logged.
                    if (_sdDialog == null || !_sdDialog.isShowing()) formatSd();
                    break;
                case MSG_TYPE_IMAGEDATA:
                case MSG_TYPE_SHOWIMAGE:
                case MSG_TYPE_CHANGEIMAGE:
                    // text is passed on as the image's path on the device.
                    showImage(m, text);
                    break;
            }
        }
    }

    private void onState(MmsState state) {
        _projectView.setMmsState(state);
        // The pages can be changed only while the device does not record.
        boolean configable = state == MmsState.MMS_STATE_UNCONNECTED || state == MmsState.MMS_STATE_IDLE;
        _configView.setCameraTrigEnable(configable);
        _configView.setScannerEnable(configable);
        _ladybug.setConfigable(configable);
        if (state == MmsState.MMS_STATE_STARTING) {
            _waitCounter.start(getString(R.string.rotStarting), _helper.getTime4Starting());
            _waitCounter.show();
        } else if (state == MmsState.MMS_STATE_STOPPING) {
            _waitCounter.start(getString(R.string.rotStopping), _helper.getTime4Stopping());
            _waitCounter.show();
        } else {
            _waitCounter.stop();
        }
    }

    /**
     * Asks the device for what the configuration pages show.
     */
    private void queryConfig() {
        // A null result leaves that page as it was; the same holds for each query below.
        MmsSettingBulk bulk = _helper.MmsQuerySettingBulk();
        if (bulk != null) _configView._hsCfgView.setMmsSettings(bulk);
        MmsSensorFiles files = _helper.MmsQuerySensorFiles();
        if (files != null) _configView._hsCfgView.setMmsSensorFiles(files);
        // Camera pages read the board-layer setting with subid 0.
        for (Map.Entry<Integer, View> e : _configView._camViewList.entrySet())
            setParam(e.getValue(), querySetting(e.getKey(), SensorConfigId.LAYER_BOARD, 0));
        for (Map.Entry<Integer, View> e : _configView._scnViewList.entrySet()) {
            // iLsp pages take two reads, RPS range and then scan parameters; SensorConfigView
            // pages get none here, and the remaining scanner pages read the specific layer with
            // subid 0.
            if (e.getValue() instanceof iLspConfigView) {
                SensorSetting range = querySetting(e.getKey(), SensorConfigId.LAYER_SPECIFIC, iLspConfigView.ILSP_GET_RPS_RANGE);
                if (range != null) ((iLspConfigView) e.getValue()).setIlspGetRpsRange(range);
                setParam(e.getValue(), querySetting(e.getKey(), SensorConfigId.LAYER_SPECIFIC, iLspConfigView.ILSP_SCAN_PARAM));
            } else if (!(e.getValue() instanceof SensorConfigView)) {
                setParam(e.getValue(), querySetting(e.getKey(), SensorConfigId.LAYER_SPECIFIC, 0));
            }
        }
    }

    /**
     * Builds a read request with Sid from sid and Cid from MAKE_SCID(TYPE_READ, layer, subid
     * narrowed to short), and returns the helper's answer, which may be null.
     */
    private SensorSetting querySetting(int sid, byte layer, int subid) {
        SensorSetting set = new SensorSetting();
        set.Sid.setId(sid);
        set.Cid.setId(SensorConfigId.MAKE_SCID(SensorConfigId.TYPE_READ, layer, (short) subid));
        return _helper.MmsQuerySetting(set);
    }

    /**
     * page must be a SensorConfigBase or the cast throws; a null setting is skipped.
     */
    private void setParam(View page, SensorSetting set) {
        if (set != null) ((SensorConfigBase) page).setSensorParam(set);
    }

    /**
     * Offers to format the device's SD card, as the login screen's dialog words it.
     */
    private void formatSd() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.tips));
        builder.setMessage(getString(R.string.FormatMessage));
        // The positive button only closes; the format command sits on the negative one.
        builder.setPositiveButton(getString(R.string.cancel), null);
        builder.setNegativeButton(getString(R.string.Format), (dialog, which) -> _helper.MmsForMatSd());
        _sdDialog = builder.create();
        _sdDialog.show();
    }

    /**
     * Lists a device folder in the file grid: OpMode 0 for the data folder, else 1.
     */
    private void listFiles(String folder) {
        MmsFileManger req = new MmsFileManger();
        // "" gives OpMode 0 and an empty list; "a/b" gives OpMode 1 with the bytes of "a/b".
        req.OpMode = folder.isEmpty() ? 0 : 1;
        if (!folder.isEmpty()) req.FileList.add(folder.getBytes());
        // Set before the query so showFiles heads the grid with it and deleteMarked relists it; a
        // null answer leaves the old grid but the new _folder.
        _folder = folder;
        MmsFileManger files = _helper.MmsQueryFileManger(req);
        if (files != null) showFiles(files);
    }

    private void showFiles(MmsFileManger files) {
        ((TextView) findViewById(R.id.tv_folder)).setText("/" + _folder);
        // Redrawing hides the delete button, which also ends remove mode for the new icons.
        findViewById(R.id.btn_fileDelete).setVisibility(View.GONE);
        _fileGrid.removeAllViews();
        for (byte[] path : files.FileList) {
            FileIconView icon = new FileIconView(this, _fileClicks);
            icon.setText(new String(path));
            icon.setEmitter(_reciever);
            // Taps go through the icon's double-click detection, which reports back to
            // _fileClicks.
            icon.setOnClickListener(v -> icon.doubleClickListener());
            icon.setOnLongClickListener(v -> {
                // A long press enters remove mode: taps then mark the icons to delete.
                for (int i = 0; i < _fileGrid.getChildCount(); i++)
                    ((FileIconView) _fileGrid.getChildAt(i)).setRemoveMode(true);
                findViewById(R.id.btn_fileDelete).setVisibility(View.VISIBLE);
                return true;
            });
            _fileGrid.addView(icon);
        }
    }

    /**
     * The delete button's visibility serves as the remove-mode flag that oneClick reads.
     */
    private final FileIconView.DoubleClickCallback _fileClicks = new FileIconView.DoubleClickCallback() {
        @Override
        public void oneClick(View view) {
            FileIconView icon = (FileIconView) view;
            // In remove mode a tap marks the icon; otherwise it opens the path (message 32).
            if (findViewById(R.id.btn_fileDelete).getVisibility() == View.VISIBLE) {
                icon.doOneClicked();
            } else {
                // Set before the message so the QUERYFILELIST reply's showFiles heads the grid
                // with this path.
                _folder = icon.getRemovePath();
                icon.sendOneClickMessage();
            }
        }

        @Override
        public void doubleClick(View view) {
            FileIconView icon = (FileIconView) view;
            // Operations dialog: include opens the path the way a tap does, gray and photo show it
            // as an image, cancel only closes.
            FileOperationsView ops = new FileOperationsView(AndroidClientActivity.this);
            ops.show();
            ops.m_folder_name.setText(icon.getText());
            ops.m_file_include.setOnClickListener(v -> {
                ops.dismiss();
                _folder = icon.getRemovePath();
                icon.sendOneClickMessage();
            });
            ops.m_file_gray.setOnClickListener(v -> {
                ops.dismiss();
                icon.showThisImage();
            });
            ops.m_file_photo.setOnClickListener(v -> {
                ops.dismiss();
                icon.showThisPhoto();
            });
            ops.m_file_cancel.setOnClickListener(v -> ops.dismiss());
        }
    };

    /**
     * Deletes the marked files on the device (OpMode 2 for one, 3 for several) and relists.
     */
    private void deleteMarked() {
        MmsFileManger req = new MmsFileManger();
        for (int i = 0; i < _fileGrid.getChildCount(); i++) {
            FileIconView icon = (FileIconView) _fileGrid.getChildAt(i);
            // An icon counts as marked when getNeedRemoveView is non-null; its path is sent as
            // bytes.
            if (icon.getNeedRemoveView() != null) req.FileList.add(icon.getRemovePath().getBytes());
        }
        // One marked file gives OpMode 2 and three give 3; with none, nothing is sent but the
        // folder is still listed again.
        req.OpMode = req.FileList.size() == 1 ? 2 : 3;
        if (!req.FileList.isEmpty()) _helper.MmsQueryFileManger(req);
        listFiles(_folder);
    }

    /**
     * Writes an image the device sent to the cache and shows it in PopWindowCenter.
     */
    private void showImage(MmsMessage m, String path) {
        // One fixed cache file, overwritten by each image.
        File file = new File(getCacheDir(), "image");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Each Byte is unboxed and written on its own; on an IOException the trace is printed
            // and nothing is shown.
            for (Byte b : m.ImageData)
                out.write(b);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // A CHANGEIMAGE with a viewer already built only swaps the picture; every other case
        // builds a new PopWindowCenter and dialog.
        if (EnumConvert.byteToMessageType(m.Type) != MessageType.MSG_TYPE_CHANGEIMAGE || _imageDialog == null) {
            _popWindow = new PopWindowCenter(this);
            _popWindow.setEmitter(_reciever);
            _popWindow.setPath(path);
            // Previous and next walk the images of the folder the image is in.
            MmsFileManger req = new MmsFileManger();
            req.OpMode = 1;
            // Parent folder of the path: "d/x.jpg" gives "d", and a path without '/' gives ""
            // because max turns -1 into 0.
            req.FileList.add(path.substring(0, Math.max(0, path.lastIndexOf('/'))).getBytes());
            MmsFileManger images = _helper.MmsQueryFileManger(req);
            // When the query fails, stepping gets an empty list.
            _popWindow.setData(images != null ? images : new MmsFileManger());
            _imageDialog = new Dialog(this);
            _imageDialog.setContentView(_popWindow, new ViewGroup.LayoutParams(800, 600));
            _imageDialog.show();
        }
        _popWindow.setImage(file.getPath());
    }

    /**
     * Stops the scanner whose page the configuration panel shows.
     */
    private void emergencyStop() {
        // Pages are compared by reference; if the page shown is not a scanner page, nothing is
        // sent.
        View page = _configView._list.get(_configView._currentId);
        for (Map.Entry<Integer, View> e : _configView._scnViewList.entrySet()) {
            if (e.getValue() == page) {
                SensorMagic magic = new SensorMagic();
                magic.Sid.setId(e.getKey());
                // Emergency-stop id on the scanner layer, addressed to that scanner's Sid.
                magic.Mid.setId(SensorMagicId.MAKE_SMID(SensorMagicId.LAYER_SCANNER, SensorMagicId.SCANNER_EMERG_STOP));
                _helper.MmsMagic(magic);
            }
        }
    }

    /**
     * Searches the entries with equal rather than a map get; returns "" when MmsInfo is absent or
     * no entry matches.
     */
    private String sensorName(SensorId sid) {
        if (_mmsInfo != null) {
            for (Map.Entry<SensorId, SensorInfo> e : _mmsInfo.SensorInfoMap.entrySet())
                if (e.getKey().equal(sid)) return new String(e.getValue().Name, StandardCharsets.UTF_8);
        }
        return "";
    }
}
