/*
 * Wraps an RPC proxy to a remote measurement service as one process-wide object that Android code
 * drives through Handler messages. Commands arrive on the handler from getRecvier, whose
 * handleMessage calls private methods that each make one proxy request and check its MmsResult.
 * Results, failures and proxy callbacks (state changes, one-way packets, link breaks) go back as
 * Messages to the emitter Handler set by setEmitter. Connecting takes two steps: rpcConnect starts
 * the proxy on a background thread, then MmsConnect reads the service state, connects if needed,
 * caches rotation timings and pushes info and full status. _state is written both by MmsConnect
 * and by proxy callbacks, and _emtLock guards emitter replacement against the callback paths.
 */
package com.example.administrator.tls360control.sensors_conrol;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Pair;

import com.example.administrator.mms_core.debug.LogMessage;
import com.example.administrator.mms_core.debug.Logger;
import com.example.administrator.mms_core.signals.Signal;
import com.example.administrator.mms_rpc.common.data.Base;
import com.example.administrator.mms_rpc.common.data.mms.dt_app_setting.MapLoction;
import com.example.administrator.mms_rpc.common.data.mms.dt_app_setting.SensorMagic;
import com.example.administrator.mms_rpc.common.data.mms.dt_app_setting.SensorSetting;
import com.example.administrator.mms_rpc.common.data.mms.mms.dt_mms_query.MmsFileManger;
import com.example.administrator.mms_rpc.common.data.mms.mms.dt_mms_query.MmsSensorFiles;
import com.example.administrator.mms_rpc.common.data.mms.mms.dt_mms_query.MmsStatus;
import com.example.administrator.mms_rpc.common.data.mms.mms.dt_mms_query.ServiceInfo;
import com.example.administrator.mms_rpc.common.data.mms.mms.dt_mms_setting.MmsSettingBulk;
import com.example.administrator.mms_rpc.common.data.mms.mms.dt_mms_setting.SelectedSensorFile;
import com.example.administrator.mms_rpc.common.packet.mms.RpcDataPacket;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RpConnect;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RpDisConnectCamera;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RpForMatSd;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RpGoHome;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RpMapLoction;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RpQueryFileManger;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RpQueryFullStatus;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RpQueryInfo;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RpQuerySensorFiles;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RpQuerySensorSetting;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RpQueryServiceInfo;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RpQuerySettingBulk;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RpQueryStatus;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RpQueryTime4Rot;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RpReConnectCamera;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RpReset;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RpRpcShutdown;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RpSelectSensorFile;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RpSensorMagic;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RpSensorSetting;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RpSettingBulk;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RpShutdown;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RpStartRecordPcd;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RpStartRecortPos;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RpStartRotation;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RpStopRecordPcd;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RpStopRecordPos;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RpStopRotation;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RpTakePicture;
import com.example.administrator.mms_rpc.proxy.mms.RpcProxy;
import com.example.administrator.mms_rpc.proxy.mms.types.EnumConvert;
import com.example.administrator.mms_rpc.proxy.mms.types.MmsResult;
import com.example.administrator.mms_rpc.proxy.mms.types.MmsState;
import com.example.administrator.mms_rpc.proxy.mms.types.ShutdownType;
import com.example.administrator.tls360control.common.MmsSettings;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class MmsControlHelper {


    /**
     * Created eagerly during class initialisation. All instance field initialisers, including
     * _proxy and _recvierCmd, run before the constructor body, so setCallback always finds _proxy
     * ready.
     */
    private static MmsControlHelper Instance = new MmsControlHelper();
    /**
     * Read each time the rpcConnect thread runs, so changing it before a connect request targets a
     * new host; after a successful connect it is written to MmsSettings.
     */
    public static String IP = "192.168.0.196";
    private static int PORT = 6886;
    public static String ADDR = "unknown";  //用户ip地址
    public static String OPERATOR = "operator"; //用户唯一标识
    /**
     * Filled from queryTime4Rot by MmsConnect and MmsQueryInfo; both stay 0 until one of those
     * queries succeeds.
     */
    private int _time4Starting = 0;
    private int _time4Stopping = 0;

    public static MmsControlHelper getInstance() {
        return Instance;
    }

    public final boolean isShutdown() {
        return _isShutdown;
    }

    public final boolean isRpcConnected() {
        return _proxy.isWorking();
    }

    public final boolean isHSConnected() {
        // Compares the byte codes of the states, so it is true only when the RPC link is up and
        // the cached state ranks above UNCONNECTED; with a working proxy but _state still
        // UNCONNECTED it returns false.
        return isRpcConnected() && EnumConvert.MmsStateToByte(_state) > EnumConvert.MmsStateToByte(MmsState.MMS_STATE_UNCONNECTED);
    }

    private MmsControlHelper() {
        setCallback();
    }

    /**
     * The lock makes the swap atomic with respect to the proxy callbacks in setCallback, which
     * hold _emtLock while they post; the command methods read _emitter without it.
     */
    public final void setEmitter(Handler _emitter) {
        this._emtLock.lock();
        this._emitter = _emitter;
        this._emtLock.unlock();
    }

    /**
     * Messages sent to this handler run the matching command on its Looper thread, one at a time,
     * in the order they were posted.
     */
    public final Handler getRecvier() {
        return _recvierCmd;
    }

    public final MmsState state() {
        return this._state;
    }

    public final int getTime4Starting(){
        return _time4Starting;
    }

    public final int getTime4Stopping(){
        return _time4Stopping;
    }

    /**
     * Null until setEmitter is called; while it is null, most paths skip their notifications but
     * still act on the proxy.
     */
    private Handler _emitter = null;
    /**
     * Set only after both shutdown requests in MmsShutdown succeed; nothing in this class clears
     * it again.
     */
    private boolean _isShutdown = false;
    /**
     * Written by MmsConnect, by the state callback and by one-way MmsStatus packets; isHSConnected
     * reads it.
     */
    private MmsState _state = MmsState.MMS_STATE_UNCONNECTED;
    private RpcProxy _proxy = new RpcProxy();
    private Lock _emtLock = new ReentrantLock();
    /**
     * Work runs on a fresh thread, so the call returns at once and the outcome is reported only
     * through emitter messages: CONNECTED, DISCONNECTED or RPCDISCONNECTED.
     */
    public void rpcConnect() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                MmsResult result = MmsResult.MMS_RES_OK;
                // When the proxy is already working, startProxy is skipped and only the MmsConnect
                // handshake is repeated.
                if (!_proxy.isWorking()) {
                    result = _proxy.startProxy(IP, PORT, (byte) 1);
                }
                SystemClock.sleep(10);
                if (result == MmsResult.MMS_RES_OK && _proxy.isWorking()) {
                    SystemClock.sleep(5);
                    // MmsConnect has already posted its own failure message for the step that
                    // failed; this adds a general DISCONNECTED notice.
                    if (!MmsConnect()) {
                        String info="connected failed";
                        // The LogMessage becomes the Message payload, while the text is also
                        // written to the Logger directly.
                        LogMessage lm = new LogMessage();
                        lm.infolevel = LogMessage.INFOLEVEL.INFO;
                        lm.message = info;
                        Logger.getInstance().log(info, LogMessage.INFOLEVEL.INFO);
                        if(_emitter!=null){
                            Message msg =new Message();
                            msg.what = Signal.DISCONNECTED;
                            msg.obj=lm;
                            _emitter.sendMessage(msg);
                        }
                        // Inside the anonymous Runnable, this is the Runnable itself, so only
                        // threads waiting on that object are woken; the early return skips the
                        // notify at the end.
                        synchronized (this) {
                            notifyAll();
                        }
                        return;
                    } else {
                        if (_emitter != null) {
                            Message msg = new Message();
                            msg.what = Signal.CONNECTED;
                            msg.obj = "connected success";
                            _emitter.sendMessage(msg);
                        }

                        // The host is saved only after a full successful handshake; a save failure
                        // is printed and not reported to the emitter.
                        MmsSettings set = null;
                        try {
                            set = MmsSettings.getInstance();
                            set.setIp(IP);
                            set.save();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Reached when startProxy failed, or when it returned OK but the proxy is
                    // still not working; the latter falls through to the generic text.
                    LogMessage lm= new LogMessage();
                    lm.infolevel = LogMessage.INFOLEVEL.WARNING;
                    if(result == MmsResult.MMS_RES_INCOMPATIBILITY)
                        lm.message = "communication version does not match";
                    else if(result == MmsResult.MMS_RES_REJECT)
                        lm.message = "conneection request hase been rejected";
                    else
                        lm.message = "connected failed";
                    Logger.getInstance().log(lm.message, lm.infolevel);
                    if(_emitter!=null){
                        Message msg =new Message();
                        msg.what=Signal.RPCDISCONNECTED;
                        msg.obj=lm;
                        _emitter.sendMessage(msg);
                    }
                }
                // 连接流程结束，通知等待者
                synchronized (this) {
                    notify();
                }
            }
        }
        ).start();
    }

    /**
     * Posts RPCDISCONNECTED right away, before disconnectService has finished; if
     * disconnectService throws, the emitter gets a second RPCDISCONNECTED carrying the exception
     * text.
     */
    private void rpcDisconnect() {
        // disconnectService 可能阻塞，另开线程调用，不等待其结束
        new Thread(() -> {
            try {
                _proxy.disconnectService();
            } catch (Exception e){
                LogMessage lm = new LogMessage();
                lm.infolevel = LogMessage.INFOLEVEL.INFO;
                lm.message = "rpcDisconnect(): RPC Disconnected. " + e.toString();
                Logger.getInstance().log(lm.message, lm.infolevel);
                if(_emitter != null){
                    Message msg = new Message();
                    msg.what = Signal.RPCDISCONNECTED;
                    msg.obj = lm;
                    _emitter.sendMessage(msg);
                }
            }
        }).start();



        // This notice is sent however the background disconnect turns out, so receivers cannot
        // treat it as confirmation that the service link is closed.
        LogMessage lm = new LogMessage();
        lm.infolevel = LogMessage.INFOLEVEL.INFO;
        lm.message = "rpcDisconnect(): RPC Disconnected";
        Logger.getInstance().log(lm.message, lm.infolevel);
        if (_emitter != null) {
            Message msg = new Message();
            msg.what = Signal.RPCDISCONNECTED;
            msg.obj = lm;
            _emitter.sendMessage(msg);
        }
    }

    /**
     * A reset that the service rejects returns before disconnecting; a successful reset, or an
     * interrupted request, goes on to rpcDisconnect. The interruption itself is ignored.
     */
    private void MmsReset() {
        try {
            Pair<MmsResult, RpReset> result = _proxy.reset();
            if(!handleProxyResult(result.first, "Reset failed "))
                return;
        } catch (InterruptedException e) {
        }
        rpcDisconnect();
    }

    /**
     * Returns true only when every step succeeds. The status and connect steps use
     * handleConnectResult, which can tear the link down. The later queries use handleProxyResult,
     * which only reports.
     */
    private boolean MmsConnect() {
        // Without a working proxy no request is tried; the receiver gets RPCDISCONNECTED and the
        // caller gets false.
        if(!isRpcConnected()){
            LogMessage lm=new LogMessage();
            lm.infolevel=LogMessage.INFOLEVEL.WARNING;
            lm.message="disconnect";
            Logger.getInstance().log(lm.message, lm.infolevel);
            if(_emitter!=null){
                Message msg =new Message();
                msg.what=Signal.RPCDISCONNECTED;
                msg.obj=lm;
                _emitter.sendMessage(msg);
            }
            return false;
        }
        try {
            Pair<MmsResult, RpQueryStatus> result1= _proxy.queryStatus();
            if (!handleConnectResult(result1.first, "Query state failed [%s]"))
                return false;
            // The state read here stays cached even when connect is then called; it changes
            // afterwards only through the state or one-way callbacks.
            _state = EnumConvert.byteToMmsState(result1.second.Dat.State);
            // Only an unconnected service gets a connect request; any other state is taken as
            // already attached.
            if(_state==MmsState.MMS_STATE_UNCONNECTED){
                try {
                    Pair<MmsResult, RpConnect> result = _proxy.connect();
                    if(!handleConnectResult(result.first, "MmsConnect Connect failed "))
                        return false;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        } catch (Exception e1) {
            return false;
        }

        try {
            Pair<MmsResult, RpQueryTime4Rot> result2= _proxy.queryTime4Rot();
            if(!handleProxyResult(result2.first,"Query time4rot failed!"))
                return false;
            // Timings are cached before the info query, so they stay updated even when a later
            // query fails.
            _time4Starting = result2.second.Dat.Time4Starting;
            _time4Stopping = result2.second.Dat.Time4Stopping;

            Pair<MmsResult, RpQueryInfo> result3=_proxy.queryInfo();
            if (!handleProxyResult(result3.first, "Query MmsInfo failed"))
                return false;
            // MMSINFO carries the info data and ONQUERY the full status, so the receiver can fill
            // its views as soon as the connection is made.
            if(_emitter!=null) {
                Message msg = new Message();
                msg.what = Signal.MMSINFO;
                msg.obj = result3.second.Dat;
                _emitter.sendMessage(msg);
            }

            Pair<MmsResult, RpQueryFullStatus> result4=_proxy.queryFullStatus();
            if (!handleProxyResult(result4.first, "Query Full Status Failed"))
                return false;
            if(_emitter!=null) {
                Message msg = new Message();
                msg.what = Signal.ONQUERY;
                msg.obj = result4.second.Dat;
                _emitter.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        SystemClock.sleep(10);
        return true;
    }

    /**
     * Like the other command wrappers below, it posts nothing on success and reports failure only
     * through handleProxyResult. An interruption here is ignored and posts nothing.
     */
    private void MmsStartPos() {
        try {
            Pair<MmsResult, RpStartRecortPos> result = _proxy.startRecPos();
            if(!handleProxyResult(result.first, "start Recording Pos data failed "))
                return;
        } catch (InterruptedException e) {
        }

    }

    private void MmsStopPos() {
        try {
            Pair<MmsResult, RpStopRecordPos> result = _proxy.stopRecPos();
            if(!handleProxyResult(result.first, "stop Recording Pos data failed "))
                return;
        } catch (InterruptedException e) {
        }
    }

    /**
     * name comes from the command Message's obj and is passed to the service unchanged.
     */
    private void MmsStartRotation(String name) {
        try {
            Pair<MmsResult, RpStartRotation> result = _proxy.startRot(name);
            if(!handleProxyResult(result.first, "start rotation failed "))
                return;
        } catch (InterruptedException e) {
        }
    }

    /**
     * From here on, an interrupted request posts DISCONNECTED through handleInterruptException.
     */
    private void MmsStopRotation() {
        try {
            Pair<MmsResult, RpStopRotation> result = _proxy.stopRot();
            if(!handleProxyResult(result.first, "stop rotation failed "))
                return;
        } catch (InterruptedException e) {
            handleInterruptException();
        }
    }

    private void MmsStartScn(String name) {
        try {
            Pair<MmsResult, RpStartRecordPcd> result = _proxy.startRecPcd(name);
            if(!handleProxyResult(result.first, "start Recording pointcloud failed "))
                return;
        } catch (InterruptedException e) {
            handleInterruptException();
        }
    }

    private void MmsGoHome() {
        try {
            Pair<MmsResult, RpGoHome> result = _proxy.goHome();
            if(!handleProxyResult(result.first, "GoHome failed "))
                return;
        } catch (InterruptedException e) {
            handleInterruptException();
        }
    }

    /**
     * On success, a follow-up message with only a what code is posted to the emitter 2000 ms
     * later. The no-argument Handler binds to the calling thread's Looper, which exists because
     * this runs from MyHandler's dispatch.
     */
    private void MmsStopScn() {
        try {
            Pair<MmsResult, RpStopRecordPcd> result = _proxy.stopRecPcd();
            if(result.first == MmsResult.MMS_RES_OK) {
                new android.os.Handler().postDelayed(() -> {
                    // 延迟 2 秒后通知 _emitter
                    Message msg = new Message();
                    msg.what = 8195;
                    if (_emitter != null)
                        _emitter.sendMessage(msg);
                }, 2000);
            }
            // Runs after the delayed post has been scheduled, so an OK result yields only the
            // delayed message and any other result yields only the failure report.
            if (!handleProxyResult(result.first,
                    "stop recording pointcloud failed "))
                return;
        } catch (InterruptedException e) {
            handleInterruptException();
        }
    }

    private void MmsTakePicture(){
        try{
            Pair<MmsResult, RpTakePicture> result=_proxy.takePicture();
            if(!handleProxyResult(result.first, "take picture"))
                return;
        }catch (InterruptedException e){
            handleInterruptException();
        }
    }

    private void MmsReConnectCamera(){
        try{
            Pair<MmsResult, RpReConnectCamera> result = _proxy.reConnectCamera();
            if(!handleProxyResult(result.first, "connect camera"))
                return;
        }catch (InterruptedException e){
            handleInterruptException();
        }
    }

    private void MmsDisConnectCamera(){
        try{
            Pair<MmsResult, RpDisConnectCamera> result = _proxy.disConnectCamera();
            if(!handleProxyResult(result.first, "disconnect camera"))
                return;
        }catch (InterruptedException e){
            handleInterruptException();
        }
    }

    /**
     * Two ordered requests: the sensors are shut down first, then the service with
     * SD_TYPE_SHUTDOWN. If either fails, the method stops there, _isShutdown stays false and no
     * SHUTDOWN is posted.
     */
    public void MmsShutdown() {
        try {
            Pair<MmsResult,RpShutdown> result = _proxy.shutdown();
            if(!handleProxyResult(result.first, "shutdown snesors failed "))
                return;
            Pair<MmsResult,RpRpcShutdown> result1 = _proxy.shutdownService(ShutdownType.SD_TYPE_SHUTDOWN);
            if(!handleProxyResult(result1.first, "Shutdown failed "))
                return;
            _isShutdown = true;
        } catch (InterruptedException e) {
            handleInterruptException();
            return;
        }
        if (_emitter!=null) {
            Message msg=new Message();
            msg.what=Signal.SHUTDOWN;
            _emitter.sendMessage(msg);
        }
    }

    /**
     * The result is checked only when an emitter exists. The reply is a Pair of the sensor's Sid
     * and a success or failure text, so the receiver can tell which sensor it concerns.
     */
    public void MmsSetting(SensorSetting set) {
        try {
            Pair<MmsResult,RpSensorSetting> result = _proxy.sensorSetting(set);
            if (_emitter != null) {
                Message msg = new Message();
                msg.what = Signal.MESSAGE;
                if (handleProxyResult(result.first, "Set sensor setting  failed "))
                    msg.obj = new Pair<>(set.Sid," parameter configuration success");
                else
                    msg.obj = new Pair<>(set.Sid," parameter configuration failed");
                _emitter.sendMessage(msg);
            }
        } catch (InterruptedException e) {
            handleInterruptException();
        }
    }

    /**
     * Same reply pattern as MmsSetting, keyed by the Sid of the SensorMagic request.
     */
    public void MmsMagic(SensorMagic sg){
        try {
            Pair<MmsResult,RpSensorMagic> result = _proxy.sensorMagic(sg);
            if (_emitter != null) {
                Message msg = new Message();
                msg.what = Signal.MESSAGE;
                if (handleProxyResult(result.first, "Set sensor setting  failed "))
                    msg.obj = new Pair<>(sg.Sid," emergency stop");
                else
                    msg.obj = new Pair<>(sg.Sid," emergency stop failure");
                _emitter.sendMessage(msg);
            }
        } catch (InterruptedException e) {
            handleInterruptException();
        }
    }


    public void MmsMapLoction(MapLoction ml){
        try{
            Pair<MmsResult, RpMapLoction> result = _proxy.mapLoction(ml);
            if(!handleProxyResult(result.first, "Save Location Failed "))
                return;
        }catch (InterruptedException e){
            handleInterruptException();
        }
    }

    public void MmsForMatSd(){
        try{
            Pair<MmsResult,RpForMatSd> result = _proxy.forMatSd();
            if(!handleProxyResult(result.first,"ForMat Sd Failed"))
                return;
        }catch (InterruptedException e){
            handleInterruptException();
        }
    }

    /**
     * Like the query methods below, it returns the response Dat on OK and null on failure or
     * interruption. Callers must check for null; an interruption returns null without any message.
     */
    public ServiceInfo MmsQueryServiceInfo(){
        try{
            Pair<MmsResult, RpQueryServiceInfo> pair = _proxy.queryServiceInfo();
            if(!handleProxyResult(pair.first, "Query ServiceInfo"))
                return null;
            return pair.second.Dat;
        }catch (InterruptedException e){
            return null;
        }
    }
    public MmsStatus MmsQueryFullStatus() {
        try {
            Pair<MmsResult, RpQueryFullStatus> pair = _proxy.queryFullStatus();
            if (!handleProxyResult(pair.first, "Query full status"))
                return null;
            return pair.second.Dat;

        } catch (InterruptedException e) {
            return null;
        }
    }
    /**
     * The given setting is sent as the query and the returned object is the service's current
     * setting, not the argument.
     */
    public SensorSetting MmsQuerySetting(SensorSetting set){
        try{
            Pair<MmsResult,RpQuerySensorSetting> result=_proxy.querySensorSetting(set);
            if(!handleProxyResult(result.first, "Query sensor setting failed"))
                return null;
            return result.second.Dat;
        }catch (InterruptedException e){
            return null;
        }
    }

    public MmsSettingBulk MmsQuerySettingBulk(){
        try{
            Pair<MmsResult, RpQuerySettingBulk> pair = _proxy.querySettingBulk();
            if(!handleProxyResult(pair.first, "Query settingbulk failed"))
                return null;
            return pair.second.Dat;
        }catch (InterruptedException e){
            return null;
        }
    }

    /**
     * The argument is the request sent to the service; the result is the listing the service
     * returns for it.
     */
    public MmsFileManger MmsQueryFileManger(MmsFileManger file){
        try{
            Pair<MmsResult, RpQueryFileManger> pair = _proxy.queryFileManger(file);
            if(!handleProxyResult(pair.first, "Query File List failed"))
                return null;
            return pair.second.Dat;
        }catch (InterruptedException e){
            return null;
        }
    }

    public MmsSensorFiles MmsQuerySensorFiles(){
        try{
            Pair<MmsResult, RpQuerySensorFiles> pair = _proxy.querySensorFiles();
            if(!handleProxyResult(pair.first, "Query sensor files failed"))
                return null;
            return pair.second.Dat;
        }catch (InterruptedException e){
            return null;
        }
    }

    /**
     * Only success is posted here; handleProxyResult is evaluated first, so a failure is still
     * reported even though the second condition is not reached.
     */
    public void MmsSettingsBulk(MmsSettingBulk bulk){
        try{
            Pair<MmsResult, RpSettingBulk> pair = _proxy.settingBulk(bulk);
            if(handleProxyResult(pair.first, "Set MMS SettingBulk  failed ") && (_emitter != null)) {
                String info = " parameter configuration success";
                Message msg = new Message();
                msg.what = Signal.MESSAGE;
                msg.obj = info;
                _emitter.sendMessage(msg);
            }
        }catch (InterruptedException e){
            handleInterruptException();
        }
    }

    public void MmsSelectedFile(SelectedSensorFile file){
        try{
            Pair<MmsResult, RpSelectSensorFile> pair = _proxy.selectSensorFile(file);
            if(handleProxyResult(pair.first, "Set MMS selected file  failed ") && (_emitter != null)) {
                String info = " parameter configuration success";
                Message msg = new Message();
                msg.what = Signal.MESSAGE;
                msg.obj = info;
                _emitter.sendMessage(msg);
            }
        }catch (InterruptedException e){
            handleInterruptException();
        }
    }

    /**
     * Repeats the timing and info part of MmsConnect without the full-status query. It stops at
     * the first failure, so timings can change while no MMSINFO is posted.
     */
    public void MmsQueryInfo(){
        try {
            Pair<MmsResult, RpQueryTime4Rot> result2= _proxy.queryTime4Rot();
            if(!handleProxyResult(result2.first,"Query time4rot failed!"))
                return;
            _time4Starting = result2.second.Dat.Time4Starting;
            _time4Stopping = result2.second.Dat.Time4Stopping;

            Pair<MmsResult, RpQueryInfo> result3=_proxy.queryInfo();
            if (!handleProxyResult(result3.first, "Query MmsInfo failed"))
                return;
            if(_emitter != null) {
                Message msg = new Message();
                msg.what = Signal.MMSINFO;
                msg.obj = result3.second.Dat;
                _emitter.sendMessage(msg);
            }


        } catch (InterruptedException e) {
            handleInterruptException();
        }
    }





    /**
     * Only closes the RPC link; _state and _isShutdown keep their current values.
     */
    public void release() {
        rpcDisconnect();
    }

    /**
     * Registered once, from the constructor. Each callback holds _emtLock while posting so it
     * cannot interleave with setEmitter.
     */
    private void setCallback() {
        _proxy.setOnRpcBreak(() -> {
            _emtLock.lock();
            if (_emitter != null) {
                Message msg = new Message();
                msg.what = Signal.RPCBREAK;
                _emitter.sendMessage(msg);
            }
            _emtLock.unlock();
        });

        _proxy.setOnState(st -> {
            // The cached state is updated before the lock is taken, so it changes even when no
            // emitter is set.
            _state = st;
            _emtLock.lock();
            if (_emitter != null) {
                Message msg = new Message();
                msg.what = Signal.STATECHANGED;
                msg.obj = st;
                _emitter.sendMessage(msg);
            }
            _emtLock.unlock();
        });

        _proxy.setOnOneWay(ow -> {
            // Null packets and packets whose id is not one-way are dropped; others are assumed to
            // be RpcDataPacket instances, and their Dat is forwarded.
            if (ow == null) return;
            if (!ow.packeId().isOneway()) return;
            Base dat = ((RpcDataPacket)ow).Dat;

            _emtLock.lock();
            if (_emitter != null) {
                Message msg = new Message();
                msg.what = Signal.ONEWAY;
                msg.obj = dat;
                _emitter.sendMessage(msg);
            }
            _emtLock.unlock();

            // 收到状态通知时更新状态
            if(dat instanceof MmsStatus){
                _state = EnumConvert.byteToMmsState(((MmsStatus) dat).State);
            }
        });

        _proxy.setOnTypeChanged(type -> {
            // Only type values 0, 1 and 2 are forwarded as TYPECHANGED; any other value is
            // dropped.
            if (type == 0
                    || type == 1
                    || type == 2) {
                _emtLock.lock();
                if (_emitter != null) {
                    Message msg = new Message();
                    msg.what = Signal.TYPECHANGED;
                    msg.obj = type;
                    _emitter.sendMessage(msg);
                }
                _emtLock.unlock();
            }
        });

        _proxy.setOnMessage(info -> {
            _emtLock.lock();
            if (_emitter != null) {
                Message msg = new Message();
                msg.what = Signal.MESSAGE;
                msg.obj = info;
                _emitter.sendMessage(msg);
            }
            _emtLock.unlock();
        });
    }

    /**
     * Returns true only for MMS_RES_OK. Transport failures (service unconnected, read/write
     * timeout, read/write error) go out as RPCBREAK, and other codes as MESSAGE. With "GoHome
     * failed " and RW_TIMEOUT, the receiver gets RPCBREAK with that text, a space and the result
     * string. Logging happens only when an emitter is set.
     */
    private boolean handleProxyResult(MmsResult result, String info) {
        if(result != MmsResult.MMS_RES_OK) {
            if(_emitter != null) {
                String eMsg = info + " " + EnumConvert.MmsResultStr(result);
                Message msg = new Message();
                msg.what =
                        (result == MmsResult.MMS_RES_SERVICE_UNCONNECTED
                                || result == MmsResult.MMS_RES_RW_TIMEOUT
                                || result == MmsResult.MMS_RES_RW_ERROR)
                                ? Signal.RPCBREAK
                                : Signal.MESSAGE;
                msg.obj = eMsg;
                _emitter.sendMessage(msg);
                Logger.getInstance().log(eMsg, LogMessage.INFOLEVEL.WARNING);
            }
            return false;
        }
        return true;
    }
    /**
     * Used during the handshake. Transport failures post only RPCBREAK. Any other non-OK result
     * also starts rpcDisconnect and posts DISCONNECTED. The result string is appended directly
     * with no extra space.
     */
    private boolean handleConnectResult(MmsResult result, String info) {
        if(result != MmsResult.MMS_RES_OK) {
            String eMsg = info + EnumConvert.MmsResultStr(result);
            if(result == MmsResult.MMS_RES_SERVICE_UNCONNECTED ||
                    result == MmsResult.MMS_RES_RW_TIMEOUT || result == MmsResult.MMS_RES_RW_ERROR) {
                if(_emitter != null) {
                    Message msg = new Message();
                    msg.what = Signal.RPCBREAK;
                    msg.obj = eMsg;
                    _emitter.sendMessage(msg);
                }
            }else {
                rpcDisconnect();
                if(_emitter != null) {
                    LogMessage lm =new LogMessage();
                    lm.infolevel = LogMessage.INFOLEVEL.INFO;
                    lm.message = eMsg;
                    Message rpcbreak = new Message();
                    rpcbreak.what = Signal.DISCONNECTED;
                    rpcbreak.obj=lm;
                    _emitter.sendMessage(rpcbreak);
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Posts DISCONNECTED with a fixed text. It does not call the Logger and does not change
     * _state.
     */
    private void handleInterruptException() {
        LogMessage lm = new LogMessage();
        lm.infolevel = LogMessage.INFOLEVEL.INFO;
        lm.message = "has been disconnected";
        Message msg =new Message();
        msg.what = Signal.DISCONNECTED;
        msg.obj = lm;
        _emitter.sendMessage(msg);
    }

    /**
     * Being static, it holds no implicit reference to the outer instance and reaches the helper
     * only through _helper.
     */
    static class MyHandler extends Handler {
        // 通过弱引用持有 MmsControlHelper
        WeakReference<MmsControlHelper> _helper;

        MyHandler(MmsControlHelper helper) {
            _helper = new WeakReference<>(helper);
        }

        @Override
        public void handleMessage(Message msg) {
            // The helper is the singleton, which stays strongly reachable through the static
            // Instance field, so this lookup finds it.
            final MmsControlHelper helper=_helper.get();
            // Each case runs its command synchronously on this handler's thread; what codes not
            // listed are ignored.
            switch (msg.what){
                // Only this case hands its work to another thread; the rest run to completion
                // before the next message is handled.
                case Signal.RPCCONNCET:
                    helper.rpcConnect();
                    break;
                case Signal.DISCONNECT:
                    helper.rpcDisconnect();
                    break;
                case Signal.CONNECT:
                    // The boolean result is dropped here; the outcome reaches the UI only through
                    // the messages MmsConnect posts.
                    helper.MmsConnect();
                    break;
                case Signal.RESET:
                    helper.MmsReset();
                    break;
                case Signal.STARTRECORDPOS:
                    helper.MmsStartPos();
                    break;
                case Signal.STARTROTATION:
                    // obj must be a String or null, otherwise the cast throws.
                    helper.MmsStartRotation((String)msg.obj);
                    break;
                case Signal.STOPROTATION:
                    helper.MmsStopRotation();
                    break;
                case Signal.STOPRECORDPOS:
                    helper.MmsStopPos();
                    break;
                case Signal.STARTRECORDSCN:
                    helper.MmsStartScn((String)msg.obj);
                    break;
                case Signal.STOPSRECORDCN:
                    helper.MmsStopScn();
                    break;
                case Signal.SHUTDOWN:
                    helper.MmsShutdown();
                    break;
                case Signal.TAKEPICTURE:
                    helper.MmsTakePicture();
                    break;
                case Signal.RECONNECTEDCAMERA:
                    helper.MmsReConnectCamera();
                    break;
                case Signal.DISCONNECTCAMERA:
                    helper.MmsDisConnectCamera();
                    break;
            }
        }
    }
    /**
     * Created while the singleton is built, so it binds to the Looper of the thread that first
     * loads this class, and that thread must have a Looper or the Handler constructor throws.
     */
    private Handler _recvierCmd = new MyHandler(this);
}
