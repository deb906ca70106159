/*
 * Shows a recording project's status as a vertical list: the dmr and inc file sizes, one data-size
 * row per sensor, the acquisition time and the free disk space. When a sensor's data stops growing
 * it turns the row red and can post a warning Message to a Handler. setSensorInfo builds the rows
 * from an MmsInfo into three id-keyed maps, split into positioning, scanner and camera, and
 * refreshView lays the rows out inside project_list. setSensorState stores per-sensor ignore flags
 * and disk space, and setMmsState tracks the device state. Each setProjectData call takes baseline
 * sizes on its first run, updates the file rows and passes the data to setSize, which compares
 * current sizes with the baselines. Sensors must be registered by setSensorInfo before
 * setProjectData, because setSize looks up the rows and ignore entries by id.
 */
package com.example.administrator.tls360control;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.administrator.mms_core.signals.Signal;
import com.example.administrator.mms_rpc.common.data.mms.mms.dt_mms_query.MmsAcqInfo;
import com.example.administrator.mms_rpc.common.data.mms.mms.dt_mms_query.MmsInfo;
import com.example.administrator.mms_rpc.common.data.mms.mms.dt_mms_query.MmsStatus;
import com.example.administrator.mms_rpc.common.data.mms.sensors.dt_sensor_query.SensorDataSize;
import com.example.administrator.mms_rpc.common.data.mms.sensors.dt_sensor_query.SensorInfo;
import com.example.administrator.mms_rpc.common.data.mms.sensors.dt_sensor_query.SensorStatus;
import com.example.administrator.mms_rpc.common.packet.mms.SensorId;
import com.example.administrator.mms_rpc.proxy.mms.types.EnumConvert;
import com.example.administrator.mms_rpc.proxy.mms.types.MmsDataType;
import com.example.administrator.mms_rpc.proxy.mms.types.MmsState;
import com.example.administrator.tls360control.base_view.DividerLine;
import com.example.administrator.tls360control.base_view.ListItem;
import com.example.administrator.tls360control.common.HandlerData;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * Compound view that inflates view_project into itself; all row widgets are created in code and
 * moved between its containers.
 */
public class ProjectView extends LinearLayout {
    /*****************************************************************************************************************
     * Fields
     *****************************************************************************************************************/
    // 下面都是UI控件变量
    // 容器
    private LinearLayout _projectList;
    // 显示dmr文件大小
    private ListItem _dmrSize;
    // 显示inc文件大小
    private ListItem _incSize;
    // 文件的名称和大小
    private ListItem _fileHeader;
    // _name用于保存文件的名字，_size用于保存文件的大小
    private String[] _name;
    /**
     * Both arrays are reallocated with five slots on each refreshView call, which fills the first
     * two names with the dmr and inc labels.
     */
    private long[] _size;
    // 全局变量，在传感器+文件表里面展示
    private long _triggers;
    // 是触发器
    private HashMap<Integer, ListItem> _camSize;
    // 下面是传感器的总的大小
    private HashMap<Integer, ListItem> _posSize;
    /**
     * Every scanner id maps to the same ListItem (_scnItem), so several scanners share a single
     * row.
     */
    private HashMap<Integer, ListItem> _scnSize;
    /**
     * Baseline sizes per sensor id, taken when a baseline is captured and replaced after each
     * stall check, so each check compares against the previous checked window.
     */
    private HashMap<Integer, SensorDataSize> _posPreSize;
    /**
     * Scanner baselines; recaptured on the first update of each recording-scan period.
     */
    private HashMap<Integer, SensorDataSize> _scnPreSize;
    /**
     * Camera baselines; captured together with the scanner baselines.
     */
    private HashMap<Integer, SensorDataSize> _camPreSize;
    // 用于保存传感器是否有错误
    private HashMap<Integer, Boolean> _bMapPosWaring;
    /**
     * Per-id "may warn" flags. When true, the next stall detected for that id posts one message;
     * setSize then stores false until setPosWarning or setScnWarning re-arms it.
     */
    private HashMap<Integer, Boolean> _bMapScnWaring;
    /**
     * Camera flags are armed in setSensorInfo and re-armed by setSynWarning.
     */
    private HashMap<Integer, Boolean> _bMapSynWaring;
    // 扫描仪数据的名字和大小
    private ListItem _scnItem;
    // 下面是磁盘的空间
    private ListItem _diskFree;
    // 状态是否改变
    private boolean _stateChanged = false;
    // 下面是设备的时间
    private ListItem _acqTimeScnItem;
    // 下面是状态
    private MmsState _mmsState = MmsState.MMS_STATE_UNCONNECTED;
    // 传感器忽略
    private HashMap<Integer, SensorStatus> _sensorIgnore;

    /**
     * AcqTimePos at the last positioning baseline. setSize checks for stalls only after the
     * current time exceeds this by more than 3. For example, a baseline of 100 and a current value
     * of 104 gives 4, which triggers a check.
     */
    private int _acqStartTimePos;
    /**
     * AcqTimeScan at the last scanner baseline; it is used in the same way for scanner checks.
     */
    private int _acqStartTimeScn;
    /**
     * Set from AcqTimeScan together with the scanner start time.
     */
    private int _acqStartTimeSyn;

    /**
     * While true, the next setProjectData captures baselines for every sensor type and the
     * positioning start time; setPosFirstUpdata sets it back to true.
     */
    private boolean _isPosFirstUpdata = true;
    /**
     * While true, scanner and camera baselines are recaptured, but only once the state is
     * MMS_STATE_RECORDING_SCAN.
     */
    private boolean _isScnSynFirstUpdata = true;

    /**
     * Receiver of PROJECTWARNING messages; when null, stalls only turn rows red.
     */
    private Handler _emitter = null;
    /**
     * Defaults applied to rows created later in setSensorInfo; the color is also the "normal"
     * color that setSize restores when data grows again.
     */
    private float _textSize = 14f;
    private int _color = Color.BLACK;

    /**
     * Counts refreshView calls so the file rows get placeholder values only on the first one.
     */
    private int _refreshCount = 0;

    /*****************************************************************************************************************
     * Constructors
     *****************************************************************************************************************/
    public ProjectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 初始化下
        init(context);
    }

    /**
     * Both constructors run the same init, so all maps and fixed rows exist before any public
     * setter is called.
     */
    public ProjectView(Context context) {
        super(context);
        // 初始化一下
        init(context);
    }

    /*****************************************************************************************************************
     * Public Methods
     *****************************************************************************************************************/
    public void setSensorInfo(MmsInfo mmsInfo) {
        // 将原先的全部清空
        if (!_posSize.isEmpty())
            _posSize.clear();
        // The maps are cleared so ids from a previous MmsInfo no longer get rows or updates.
        if (!_scnSize.isEmpty())
            _scnSize.clear();
        if (!_camSize.isEmpty())
            _camSize.clear();
        // Detaching the old rows first matters because Android throws if a view that already has a
        // parent is added again.
        _projectList.removeAllViews();
        // 底下加载所有的sensor
        // 拿到mmsinfo中的所有的sensor
        HashMap<SensorId, SensorInfo> map = mmsInfo.SensorInfoMap;
        // 将所有的sensor遍历
        for (HashMap.Entry<SensorId, SensorInfo> sensorIdSensorInfoEntry : map.entrySet()) {
            // 拿到sensor的id
            SensorId sensorId = sensorIdSensorInfoEntry.getKey();
            // 拿到sensorinfo
            SensorInfo info = sensorIdSensorInfoEntry.getValue();
            // 新建item
            ListItem item = new ListItem(getContext());
            // 设置名字
            item.setName(new String(info.Name, StandardCharsets.UTF_8));
            // New rows take the current size and color so they match the rows already styled by
            // setTextSize/setTextColor.
            item.setTextSize(_textSize);
            item.setTextColor(_color);
            // 根据sensor id的不同选择加载到不同的数组
            if (sensorId.isPos()) {
                // Each positioning sensor gets its own row, and its warning flag is armed.
                _posSize.put(sensorId.getId(), item);
                _bMapPosWaring.put(sensorId.getId(), true);
            } else if (sensorId.isScanner()) {
                // The first scanner's row becomes the shared _scnItem, and later scanner ids reuse
                // it, dropping their own new item. Ids 3 and 4 both map to one row. _scnItem
                // survives across calls, so a later setSensorInfo keeps the earlier row.
                if (_scnItem == null)
                    _scnItem = item;
                _scnSize.put(sensorId.getId(), _scnItem);
                _bMapScnWaring.put(sensorId.getId(), true);
            } else if (sensorId.isCamera()) {
                _camSize.put(sensorId.getId(), item);
                _bMapSynWaring.put(sensorId.getId(), true);
            }
            // Every sensor gets a default status entry so that setSize's ignore lookup finds one
            // even before setSensorState has run.
            _sensorIgnore.put(sensorId.getId(), new SensorStatus());
        }
        // 将所有的view都加载到_projectList中
        //定位
        for (HashMap.Entry<Integer, ListItem> integerListItemEntry : _posSize.entrySet()) {
            // Rows are added in HashMap iteration order, not sorted by id.
            ListItem item = integerListItemEntry.getValue();
            _projectList.addView(item);
        }
        //扫描
        for (HashMap.Entry<Integer, ListItem> integerListItemEntry : _scnSize.entrySet()) {
            ListItem item = integerListItemEntry.getValue();
            // The scanners share one item, which is added once.
            if (item.getParent() == null)
                _projectList.addView(item);
        }
        //相机
        for (HashMap.Entry<Integer, ListItem> integerListItemEntry : _camSize.entrySet()) {
            ListItem item = integerListItemEntry.getValue();
            _projectList.addView(item);
        }
        // 找到容器 project_list
        LinearLayout layout = (LinearLayout) this.findViewById(R.id.project_list);
        // project_list is emptied first because _diskFree and _acqTimeScnItem may still be
        // attached there from an earlier layout.
        layout.removeAllViews();
        // 布局参数
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 設置邊距
        params.setMargins(0, 15, 0, 0);
        // 兩個的分割線
        DividerLine line1 = new DividerLine(getContext());
        DividerLine line2 = new DividerLine(getContext());

        // The order here is disk free, divider, acquisition time, divider, then the sensor list,
        // each with a 15-pixel top margin; refreshView later rebuilds this in a different order.
        _diskFree.setTextColor(_color);
        _acqTimeScnItem.setTextColor(_color);
        // 将上面的加入容器
        layout.addView(_diskFree, params);
        layout.addView(line1, params);
        layout.addView(_acqTimeScnItem, params);
        layout.addView(line2, params);
        // 加入全部的sensor
        layout.addView(_projectList, params);

    }

    // state
    public void setSensorState(MmsStatus state) {
        // Replaces the whole ignore table with the statuses in this MmsStatus, keyed only by the
        // numeric sensor id.
        _sensorIgnore.clear();
        for (HashMap.Entry<SensorId, SensorStatus> sensorIdSensorStatusEntry : state.SensorStatusMap.entrySet()) {
            _sensorIgnore.put(sensorIdSensorStatusEntry.getKey().getId(), sensorIdSensorStatusEntry.getValue());
        }
        _diskFree.setValue(HandlerData.DiskFreeStr(state.DiskAvailable, state.DiskTotal));
        // Free space below 1024*1024*1024 = 1,073,741,824 in DiskAvailable's units turns the row
        // red; otherwise it uses the normal color.
        _diskFree.setTextColor(state.DiskAvailable < 1024 * 1024 * 1024 ? Color.RED : _color);
    }

    public void setMmsState(MmsState state) {
        // Computed before _mmsState is overwritten, so it reflects the old value against the new
        // one.
        _stateChanged = _mmsState != state;
        // Leaving RECORDING_SCAN re-arms the scanner and camera warnings and marks their baselines
        // for recapture, so the next scan starts from fresh sizes and can warn again.
        if (_stateChanged && _mmsState == MmsState.MMS_STATE_RECORDING_SCAN) {
            setScnWarning();
            setSynWarning();
            setScnSynFirstUpdata();
        }
        _mmsState = state;
        // setTypeface reads both _stateChanged and the new _mmsState, so it must run after the
        // assignment.
        setTypeface();
    }

    public void setProjectData(MmsAcqInfo info) {
        // First update: the positioning start time and baselines for every sensor type come from
        // this packet, so the first comparison happens in a later call.
        if (_isPosFirstUpdata) {
            _acqStartTimePos = info.AcqTimePos;
            _posPreSize.clear();
            for (HashMap.Entry<SensorId, SensorDataSize> sensorIdSensorDataSizeEntry : info.DataSizeMap.entrySet()) {
                SensorId sensorId = sensorIdSensorDataSizeEntry.getKey();
                SensorDataSize size = sensorIdSensorDataSizeEntry.getValue();
                if (sensorId.isPos())
                    _posPreSize.put(sensorId.getId(), size);
                else if (sensorId.isScanner())
                    _scnPreSize.put(sensorId.getId(), size);
                else if (sensorId.isCamera())
                    _camPreSize.put(sensorId.getId(), size);
            }
            _isPosFirstUpdata = false;
        }
        // Depends on setMmsState having already reported RECORDING_SCAN; until then scanner and
        // camera baselines keep their earlier values.
        if (_isScnSynFirstUpdata && _mmsState == MmsState.MMS_STATE_RECORDING_SCAN) {
            _acqStartTimeScn = info.AcqTimeScan;
            // The camera start time also uses AcqTimeScan.
            _acqStartTimeSyn = info.AcqTimeScan;
            _scnPreSize.clear();
            _camPreSize.clear();
            for (HashMap.Entry<SensorId, SensorDataSize> sensorIdSensorDataSizeEntry : info.DataSizeMap.entrySet()) {
                SensorId sensorId = sensorIdSensorDataSizeEntry.getKey();
                SensorDataSize size = sensorIdSensorDataSizeEntry.getValue();
                if (sensorId.isScanner())
                    _scnPreSize.put(sensorId.getId(), size);
                else if (sensorId.isCamera())
                    _camPreSize.put(sensorId.getId(), size);
            }
            _isScnSynFirstUpdata = false;
        }
        // With two or fewer file entries the inc row shows a placeholder. If one of those entries
        // contains "inc", the loop below overwrites it with the real size.
        if (info.FileSizeMap.size() <= 2) {
            _incSize.setValue("--KB");
        }
        // 文件相关的数据更新，到底有几个文件，加载到界面几个
        int count = 0;
        // Names are decoded from the key bytes with the platform default charset. byte[] keys hash
        // by identity, so the map is only iterated, never looked up by name.
        for (HashMap.Entry<byte[], Long> fileSize : info.FileSizeMap.entrySet()) {
            // 获得文件的名字
            String name = new String(fileSize.getKey());
            // 获得文件的大小
            Long size = fileSize.getValue();
            // 判断是dmr还是inc文件
            if (name.contains("dmr")) {
                // 获得dmr文件数据
                _dmrSize.setValue(HandlerData.SizeString(size));
            } else if (name.contains("inc")) {
                // 获得Inc文件的大小
                _incSize.setValue(HandlerData.SizeString(size));
            } else if (name.contains("compass.info")) {
            }
            count++;
        }
        // Reuses this packet's AcqTimeScan, formatted by HandlerData.
        _acqTimeScnItem.setValue(HandlerData.SecondToHourMinSec(info.AcqTimeScan));
        // Runs after the baseline blocks so that a first update compares against the baselines it
        // has just stored.
        setSize(info);
    }

    public void refreshView() {
        LinearLayout layout = (LinearLayout) this.findViewById(R.id.project_list);
        // Both containers are cleared because the same row objects are added back into them below.
        _projectList.removeAllViews();
        layout.removeAllViews();
        // 布局参数
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 設置邊距
        params.setMargins(0, 0, 0, 0);
        DividerLine line1 = new DividerLine(this.getContext());
        _fileHeader.setName(this.getResources().getString(R.string.FileName));
        _fileHeader.setValue(this.getResources().getString(R.string.FileSize));
        _fileHeader.setTextColor(_color);
        // 将所有的文件名字填上dmr，inc开始
        _name = new String[5];
        // Five slots are reserved; only indexes 0 and 1 are filled here.
        _size = new long[5];
        _name[0] = new String(this.getResources().getString(R.string.DmrData));
        _name[1] = new String(this.getResources().getString(R.string.IncData));
        _dmrSize.setName(_name[0]);
        _dmrSize.setTextColor(_color);
        _incSize.setName(_name[1]);
        _incSize.setTextColor(_color);
        // Post-increment: only the call that sees 0 sets the "--KB" placeholders, and later
        // refreshes keep the last real sizes.
        if (_refreshCount++ == 0) {
            _incSize.setValue("--KB");
            _dmrSize.setValue("--KB");
        }
        // 将上面的文件加入容器
        _projectList.addView(_dmrSize, params);
        // File rows come first, then positioning, scanner and camera rows, all with zero margins.
        _projectList.addView(_incSize, params);
        // 显示全部的传感器的大小
        //定位
        for (HashMap.Entry<Integer, ListItem> integerListItemEntry : _posSize.entrySet()) {
            // Positioning rows follow in map iteration order.
            ListItem item = integerListItemEntry.getValue();
            _projectList.addView(item, params);
        }
        //扫描
        for (HashMap.Entry<Integer, ListItem> integerListItemEntry : _scnSize.entrySet()) {
            // _scnItem ends up pointing at the last scanner item in the map.
            _scnItem = integerListItemEntry.getValue();
            // The shared scanner row is renamed to the generic scanner label, replacing the sensor
            // name set in setSensorInfo.
            _scnItem.setName(this.getResources().getString(R.string.ScannerData));
            // Several ids point at one row, so it is added only while it has no parent.
            if (_scnItem.getParent() == null)
                _projectList.addView(_scnItem, params);
        }
        //相机
        for (HashMap.Entry<Integer, ListItem> integerListItemEntry : _camSize.entrySet()) {
            // Camera rows come last in the sensor list.
            ListItem item = integerListItemEntry.getValue();
            _projectList.addView(item, params);
        }
        // 下面是两条分割线
        DividerLine line2 = new DividerLine(getContext());
        DividerLine line3 = new DividerLine(this.getContext());
        // 加入容器中
        layout.addView(_projectList, params);
        // After the list: divider, acquisition time, divider, disk free, which is the reverse of
        // setSensorInfo's order.
        layout.addView(line2, params);
        layout.addView(_acqTimeScnItem, params);
        layout.addView(line3, params);
        layout.addView(_diskFree, params);
    }

    /**
     * Holds the last camera Size0 stored by setSize.
     */
    public final long getTriggers() {
        return _triggers;
    }

    /**
     * Re-arms every registered positioning sensor and resets its row from red to the normal color;
     * ids not in _posSize are untouched.
     */
    public void setPosWarning() {
        //定位
        for (HashMap.Entry<Integer, ListItem> integerListItemEntry : _posSize.entrySet()) {
            int key = integerListItemEntry.getKey();
            ListItem listItem = integerListItemEntry.getValue();
            if (listItem != null) {
                listItem.setTextColor(_color);
            }
            _bMapPosWaring.put(key, true);
        }
    }
    /**
     * Same for scanners; because they share one row, the color is applied to the same item once
     * per id.
     */
    public void setScnWarning() {
        //扫描仪
        for (HashMap.Entry<Integer, ListItem> integerListItemEntry : _scnSize.entrySet()) {
            int key = integerListItemEntry.getKey();
            ListItem listItem = integerListItemEntry.getValue();
            if (listItem != null) {
                listItem.setTextColor(_color);
            }
            _bMapScnWaring.put(key, true);
        }
    }
    /**
     * Same for cameras.
     */
    public void setSynWarning() {
        //相机
        for (HashMap.Entry<Integer, ListItem> integerListItemEntry : _camSize.entrySet()) {
            int key = integerListItemEntry.getKey();
            ListItem listItem = integerListItemEntry.getValue();
            if (listItem != null) {
                listItem.setTextColor(_color);
            }
            _bMapSynWaring.put(key, true);
        }
    }

    /**
     * The next setProjectData will recapture the positioning start time and all baselines.
     */
    public void setPosFirstUpdata() {
        _isPosFirstUpdata = true;
    }

    /**
     * The next setProjectData in RECORDING_SCAN will recapture the scanner and camera baselines.
     */
    public void setScnSynFirstUpdata() {
        _isScnSynFirstUpdata = true;
    }

    /**
     * Warnings are sent only after this is set.
     */
    public void setHandler(Handler handler) {
        _emitter = handler;
    }

    /**
     * Only positioning and scanner rows are recolored; camera rows keep their color.
     */
    public void resetItemColor() {
        int color = _color;
        for (HashMap.Entry<Integer, ListItem> entry : _posSize.entrySet()) {
            ListItem item = entry.getValue();
            item.setTextColor(color);
        }
        for (HashMap.Entry<Integer, ListItem> entry : _scnSize.entrySet()) {
            ListItem item = entry.getValue();
            item.setTextColor(color);
        }
    }

    public final float getTextSize() {
        return _textSize;
    }

    /**
     * Stores the size for rows created later and applies it to every existing row. init calls this
     * before any sensor rows exist, so at that point only the fixed rows change.
     */
    public void setTextSize(float size) {
        _textSize = size;
        for (HashMap.Entry<Integer, ListItem> entry : _posSize.entrySet()) {
            ListItem item = entry.getValue();
            item.setTextSize(size);
        }
        for (HashMap.Entry<Integer, ListItem> entry : _scnSize.entrySet()) {
            ListItem item = entry.getValue();
            item.setTextSize(size);
        }
        for (HashMap.Entry<Integer, ListItem> entry : _camSize.entrySet()) {
            ListItem item = entry.getValue();
            item.setTextSize(size);
        }
        _fileHeader.setTextSize(size);
        _dmrSize.setTextSize(size);
        _incSize.setTextSize(size);
        _diskFree.setTextSize(size);
        _acqTimeScnItem.setTextSize(size);
    }

    /**
     * Also changes the color setSize treats as normal, so any red rows revert to the new color
     * here.
     */
    public void setTextColor(int color) {
        _color = color;
        for (HashMap.Entry<Integer, ListItem> entry : _posSize.entrySet()) {
            ListItem item = entry.getValue();
            item.setTextColor(color);
        }
        for (HashMap.Entry<Integer, ListItem> entry : _scnSize.entrySet()) {
            ListItem item = entry.getValue();
            item.setTextColor(color);
        }
        for (HashMap.Entry<Integer, ListItem> entry : _camSize.entrySet()) {
            ListItem item = entry.getValue();
            item.setTextColor(color);
        }
        _fileHeader.setTextColor(color);
        _dmrSize.setTextColor(color);
        _incSize.setTextColor(color);
        _diskFree.setTextColor(color);
        _acqTimeScnItem.setTextColor(color);
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        // Requires the inflated layout to contain a view with id container; the inner view gets
        // the same background.
        findViewById(R.id.container).setBackgroundColor(color);
    }

    /*****************************************************************************************************************
     * Private Methods
     *****************************************************************************************************************/
    private void setSize(MmsAcqInfo info) {
        // Both deltas are computed once before the loop. Even after the first positioning sensor
        // resets _acqStartTimePos, later sensors in the same call still use this value.
        int posDeltaTime = info.AcqTimePos - _acqStartTimePos;
        int scanDeltaTime = info.AcqTimeScan - _acqStartTimeScn;
        final Resources resources = getResources();
        // Entries whose id has no row are skipped, so only sensors registered by setSensorInfo are
        // updated.
        for (HashMap.Entry<SensorId, SensorDataSize> sensorIdSensorDataSizeEntry : info.DataSizeMap.entrySet()) {
            SensorId id = sensorIdSensorDataSizeEntry.getKey();
            SensorDataSize size = sensorIdSensorDataSizeEntry.getValue();
            if (id.isPos()) {
                ListItem item = _posSize.get(id.getId());
                if (null == item)
                    continue;
                // POS shows Size0, and GNSS_IMU shows "Size0 + Size1"; any other type leaves the
                // row text unchanged.
                if (EnumConvert.byteToMmsDataType(size.Type) == MmsDataType.MMS_DATA_POS)
                    item.setValue(HandlerData.SizeString(size.Size0));
                else if (EnumConvert.byteToMmsDataType(size.Type) == MmsDataType.MMS_DATA_GNSS_IMU)
                    item.setValue(HandlerData.SizeString(size.Size0) + " + " + HandlerData.SizeString(size.Size1));
                // Needs an ignore entry and a baseline for this id, which
                // setSensorInfo/setSensorState and the first setProjectData provide.
                if (posDeltaTime > 3 && !_sensorIgnore.get(id.getId()).Ignore) {
                    SensorDataSize preSize = _posPreSize.get(id.getId());
                    boolean stalled = false;
                    // POS counts as stalled when Size0 did not grow. Any other type is stalled
                    // when either stream did not, so a baseline of (100, 50) and a current (120,
                    // 50) is stalled.
                    if (EnumConvert.byteToMmsDataType(size.Type) == MmsDataType.MMS_DATA_POS) {
                        if (size.Size0 == preSize.Size0)
                            stalled = true;
                    } else {
                        if (size.Size0 == preSize.Size0 || size.Size1 == preSize.Size1) {
                            stalled = true;
                        }
                    }
                    int color;
                    if (stalled) {
                        color = Color.RED;
                        // While the flag is true one message is posted; it is then cleared below,
                        // so a continuing stall keeps the row red without repeating the message.
                        if (_bMapPosWaring.get(id.getId()) && _emitter != null) {
                            Message msg = new Message();
                            msg.what = Signal.PROJECTWARNING;
                            String text = "";
                            if (EnumConvert.byteToMmsDataType(size.Type) == MmsDataType.MMS_DATA_POS) {
                                if (size.Size0 == preSize.Size0) {
                                    text = resources.getString(R.string.Warn) + item.getName() + resources.getString(R.string.PosData)
                                            + resources.getString(R.string.NoIncreasing);
                                }
                            } else if (EnumConvert.byteToMmsDataType(size.Type) == MmsDataType.MMS_DATA_GNSS_IMU) {
                                // The text names the stream that stopped. In the (100, 50) to
                                // (120, 50) example, Size0 changed and Size1 did not, so the IMU
                                // text is chosen.
                                if (size.Size0 == preSize.Size0 && size.Size1 != preSize.Size1) {
                                    text = resources.getString(R.string.Warn) + item.getName() + resources.getString(R.string.GnssData)
                                            + resources.getString(R.string.NoIncreasing);
                                } else if (size.Size0 != preSize.Size0 && size.Size1 == preSize.Size1) {
                                    text = resources.getString(R.string.Warn) + item.getName() + resources.getString(R.string.ImuData)
                                            + resources.getString(R.string.NoIncreasing);
                                } else if (size.Size0 == preSize.Size0 && size.Size1 == preSize.Size1) {
                                    text = resources.getString(R.string.Warn) + item.getName() + resources.getString(R.string.GnssData)
                                            + "+" + resources.getString(R.string.ImuData) + resources.getString(R.string.NoIncreasing);
                                }
                            }
                            msg.obj = text;
                            _emitter.sendMessage(msg);
                        }
                        // Cleared even when no Handler is set, so attaching one later does not
                        // report this stall.
                        _bMapPosWaring.put(id.getId(), false);
                    } else {
                        color = _color;
                    }
                    // Restarts the time window and stores this packet as the new baseline, so the
                    // next check compares the next window of more than 3.
                    _acqStartTimePos = info.AcqTimePos;
                    _posPreSize.put(id.getId(), size);
                    item.setTextColor(color);
                }
            } else if (id.isScanner()) {
                ListItem item = _scnSize.get(id.getId());
                if (null == item)
                    continue;
                // PCD shows Size0, and PCD_SYN shows "Size0 + Size1"; other types leave the text
                // unchanged.
                if (EnumConvert.byteToMmsDataType(size.Type) == MmsDataType.MMS_DATA_PCD)
                    item.setValue(HandlerData.SizeString(size.Size0));
                else if (EnumConvert.byteToMmsDataType(size.Type) == MmsDataType.MMS_DATA_PCD_SYN)
                    item.setValue(HandlerData.SizeString(size.Size0) + " + " + HandlerData.SizeString(size.Size1));
                // Scanner checks also require RECORDING_SCAN, so a scanner idle outside a scan is
                // never marked red.
                if (scanDeltaTime > 3 && (!_sensorIgnore.get(id.getId()).Ignore) && _mmsState == MmsState.MMS_STATE_RECORDING_SCAN) {
                    SensorDataSize preSize = _scnPreSize.get(id.getId());
                    boolean stalled = false;
                    // PCD is stalled when Size0 did not grow. Other types are stalled when either
                    // Size0 (point cloud) or Size1 (sync) did not.
                    if (EnumConvert.byteToMmsDataType(size.Type) == MmsDataType.MMS_DATA_PCD) {
                        if (size.Size0 == preSize.Size0)
                            stalled = true;
                    } else {
                        if (size.Size0 == preSize.Size0 || size.Size1 == preSize.Size1) {
                            stalled = true;
                        }
                    }
                    int color;
                    if (stalled) {
                        color = Color.RED;
                        if (_bMapScnWaring.get(id.getId()) && _emitter != null) {
                            Message msg = new Message();
                            msg.what = Signal.PROJECTWARNING;
                            String text = "";
                            if (EnumConvert.byteToMmsDataType(size.Type) == MmsDataType.MMS_DATA_PCD)
                                text = resources.getString(R.string.Warn) + item.getName() + resources.getString(R.string.PointCloudData)
                                        + resources.getString(R.string.NoIncreasing);
                            else if (EnumConvert.byteToMmsDataType(size.Type) == MmsDataType.MMS_DATA_PCD_SYN) {
                                // The text names the stalled stream or streams, mirroring the
                                // positioning branch.
                                if (size.Size0 == preSize.Size0 && size.Size1 != preSize.Size1) {
                                    text = resources.getString(R.string.Warn) + item.getName() + resources.getString(R.string.PointCloudData)
                                            + resources.getString(R.string.NoIncreasing);
                                } else if (size.Size0 != preSize.Size0 && size.Size1 == preSize.Size1) {
                                    text = resources.getString(R.string.Warn) + item.getName() + resources.getString(R.string.SynData)
                                            + resources.getString(R.string.NoIncreasing);
                                } else if (size.Size0 == preSize.Size0 && size.Size1 == preSize.Size1) {
                                    text = resources.getString(R.string.Warn) + item.getName() + resources.getString(R.string.PointCloudData)
                                            + "+" + resources.getString(R.string.SynData) + resources.getString(R.string.NoIncreasing);
                                }
                            }
                            msg.obj = text;
                            _emitter.sendMessage(msg);
                        }
                        // Re-armed by setScnWarning, which setMmsState also calls when recording
                        // stops.
                        _bMapScnWaring.put(id.getId(), false);
                    } else {
                        color = _color;
                    }
                    // The scanner window restarts only when a check actually ran.
                    _acqStartTimeScn = info.AcqTimeScan;
                    _scnPreSize.put(id.getId(), size);
                    item.setTextColor(color);
                }
            } else if (id.isCamera()) {
                // Cameras get no stall check. _triggers takes the Size0 of the last camera in
                // iteration order, and the row shows the raw number, not a formatted size.
                ListItem item = _camSize.get(id.getId());
                if (null != item) {
                    _triggers = size.Size0;
                    item.setValue(size.Size0 + "");
                    item.setTextColor(_color);
                }
            }
        }
    }

    /**
     * Must run before any other method, because every map and fixed row used elsewhere is created
     * here.
     */
    private void init(Context context) {
        /* 加载 XML 布局文件 */
        LayoutInflater.from(context).inflate(R.layout.view_project, this, true);
        // 初始化控件
        // 线性布局的容器
        _projectList = new LinearLayout(context);
        _projectList.setOrientation(LinearLayout.VERTICAL);
        // _projectList is held in code and added to project_list later by setSensorInfo or
        // refreshView.
        _projectList.setLayoutParams(new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT));
        // 初始化一下
        _posSize = new HashMap<>();
        // All id-keyed maps start empty, so setters called before setSensorInfo loop over nothing.
        _scnSize = new HashMap<>();
        _camSize = new HashMap<>();
        _posPreSize = new HashMap<>();
        _scnPreSize = new HashMap<>();
        _camPreSize = new HashMap<>();
        _sensorIgnore = new HashMap<>();

        _bMapPosWaring = new HashMap<>();
        _bMapScnWaring = new HashMap<>();
        _bMapSynWaring = new HashMap<>();

        // The three file rows get their labels and values in refreshView.
        _fileHeader = new ListItem(this.getContext());
        _dmrSize = new ListItem(this.getContext());
        _incSize = new ListItem(this.getContext());
        Resources resource = this.getResources();
        // 磁盘的可用空间
        _diskFree = new ListItem(context);
        _diskFree.setName(resource.getString(R.string.FreeDiskSpace));
        // Placeholder text is shown until setSensorState and setProjectData supply real values.
        _diskFree.setValue("0.00M (0.00%)");
        // 系统时间，初始化值为0
        _acqTimeScnItem = new ListItem(context);
        _acqTimeScnItem.setName(resource.getString(R.string.StationTime));
        _acqTimeScnItem.setValue("00:00:00");

        // Runs after the fixed rows exist, because setTextSize calls setTextSize on each of them.
        setTextSize(_textSize);
        // Makes the view clickable, so it handles touch events itself.
        setClickable(true);
    }

    private void setTypeface() {
        // Returns early unless the last setMmsState call changed the state.
        if (!_stateChanged)
            return;
        if (_mmsState == MmsState.MMS_STATE_RECORDING_SCAN) {
        }
        for (HashMap.Entry<Integer, ListItem> entry : _scnSize.entrySet()) {
            ListItem item = entry.getValue();
        }
        for (HashMap.Entry<Integer, ListItem> entry : _camSize.entrySet()) {
            ListItem item = entry.getValue();
        }
    }

}
