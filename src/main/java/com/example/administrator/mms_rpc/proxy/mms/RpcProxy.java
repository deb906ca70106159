/*
 * Acts as the client-side front of a remote service: startProxy records the address, asks
 * RpcProxyImpl to connect with a type byte, and starts it only if that connect succeeds. Each
 * operation then builds a request packet, fills its Dat payload from the arguments, and passes it
 * with a timeout to one of three RpcProxyHelper paths: doRpcRequest for service-level control,
 * doAppRequest for commands and doAppQuery for reads. Each returns a Pair of MmsResult and the
 * typed response. Both RpcProxyImpl and RpcProxyHelper are built with this proxy, and the client
 * id starts at -1, returning to -1 on every stopProxy.
 */
package com.example.administrator.mms_rpc.proxy.mms;

import android.os.SystemClock;
import android.util.Log;
import android.util.Pair;

import com.example.administrator.mms_rpc.common.callback.CallbackOnBreak;
import com.example.administrator.mms_rpc.common.callback.mms.CallbackOnMessage;
import com.example.administrator.mms_rpc.common.callback.mms.CallbackOnOneWay;
import com.example.administrator.mms_rpc.common.callback.mms.CallbackOnState;
import com.example.administrator.mms_rpc.common.callback.mms.CallbackOnTypeChanged;
import com.example.administrator.mms_rpc.common.data.mms.dt_app_setting.MapLoction;
import com.example.administrator.mms_rpc.common.data.mms.dt_app_setting.SensorMagic;
import com.example.administrator.mms_rpc.common.data.mms.dt_app_setting.SensorSetting;
import com.example.administrator.mms_rpc.common.data.mms.mms.dt_mms_query.MmsFileManger;
import com.example.administrator.mms_rpc.common.data.mms.mms.dt_mms_setting.MmsSettingBulk;
import com.example.administrator.mms_rpc.common.data.mms.mms.dt_mms_setting.SelectedSensorFile;
import com.example.administrator.mms_rpc.common.packet.mms.RpcClientId;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RpConnect;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RpDisConnectCamera;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RpDisconnect;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RpForMatSd;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RpGoHome;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RpMapLoction;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RpQueryAcqInfo;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RpQueryDistance;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RpQueryDop;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RpQueryFileManger;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RpQueryFullStatus;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RpQueryInfo;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RpQueryOrientation;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RpQueryPosState;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RpQueryPosition;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RpQuerySatellites;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RpQuerySensorFiles;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RpQuerySensorMagic;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RpQuerySensorSetting;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RpQueryServiceInfo;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RpQuerySettingBulk;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RpQueryStatus;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RpQueryTime4Rot;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RpQueryVelocity;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RpReConnectCamera;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RpReset;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RpRpcDisconnect;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RpRpcShutdown;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RpRpcTerminal;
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
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RqConnect;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RqDisConnectCamera;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RqDisconnect;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RqForMatSd;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RqGoHome;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RqMapLoction;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RqQueryAcqInfo;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RqQueryDistance;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RqQueryDop;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RqQueryFileManger;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RqQueryFullStatus;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RqQueryInfo;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RqQueryOrientation;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RqQueryPosState;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RqQueryPosition;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RqQuerySatellites;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RqQuerySensorFiles;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RqQuerySensorMagic;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RqQuerySensorSetting;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RqQueryServiceInfo;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RqQuerySettingBulk;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RqQueryStatus;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RqQueryTime4Rot;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RqQueryVelocity;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RqReConnectCamera;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RqReset;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RqRpcDisconnect;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RqRpcShutdown;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RqRpcTerminal;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RqSelectSensorFile;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RqSensorMagic;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RqSensorSetting;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RqSettingBulk;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RqShutdown;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RqStartRecordPcd;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RqStartRecordPos;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RqStartRotation;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RqStopRecordPcd;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RqStopRecordPos;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RqStopRotation;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RqTakePicture;
import com.example.administrator.mms_rpc.proxy.mms.types.EnumConvert;
import com.example.administrator.mms_rpc.proxy.mms.types.MmsResult;
import com.example.administrator.mms_rpc.proxy.mms.types.ShutdownType;

import java.nio.charset.StandardCharsets;

public class RpcProxy
{
    /**
     * Stays -1 until startProxy runs, so getPort returns -1 before the first start.
     */
    private int _port = -1;
    /**
     * Null before the first startProxy; startProxy sets it before connecting, so it keeps the new
     * address even when that connect fails.
     */
    private String _ip;
    /**
     * Null until setRpcVersion is called, while clearVersion sets it to an empty string, so
     * callers can tell "never set" from "cleared".
     */
    private String _sRpcVesion;
    /**
     * One RpcClientId object for the proxy's whole life: setCid and stopProxy change its id in
     * place, so a reference taken from getCid sees every later change.
     */
    private RpcClientId _cid = new  RpcClientId((short) -1);
    /**
     * Field initializers run in textual order, so when RpcProxyImpl's constructor receives this,
     * _helper and the callback fields below are still null.
     */
    private RpcProxyImpl _impl = new RpcProxyImpl(this);

    /**
     * The callback fields are public and are only stored by this class; they can be assigned
     * either directly or through the matching setters at the end.
     */
    public CallbackOnBreak _onRpcBreak;

    public CallbackOnOneWay _onOneWay;

    public CallbackOnState _onState;

    public CallbackOnTypeChanged  _onTypeChanged;

    public CallbackOnMessage _onMessage;



    private RpcProxyHelper _helper = new RpcProxyHelper(this);


    public final String getIp()
    {
        return _ip;
    }
    public final int getPort()
    {
        return _port;
    }
    public String getRpcVesion()
    {
        return _sRpcVesion;
    }
    public void setRpcVersion(String ver)
    {
        _sRpcVesion = ver;
    }
    /**
     * Sets "" rather than null, unlike the initial state of _sRpcVesion.
     */
    public void clearVersion(){_sRpcVesion="";}
    public RpcClientId getCid()
    {
        return _cid;
    }

    /**
     * Changes the existing RpcClientId instead of replacing it, keeping the object returned by
     * getCid current.
     */
    public void setCid(short id)
    {
        _cid.setId(id);
    }
    public RpcProxyImpl getImpl()
    {
        return _impl;
    }
    public final boolean isWorking()
    {
        return _impl.isWorking();
    }

    /**
     * Package-private, so only classes in this package can call it; it delegates to
     * RpcProxyImpl.join.
     */
    void join()
    {
        _impl.join();
    }
    /**
     * Restarting is done by calling this again: stopProxy runs first, so any earlier connection is
     * dropped and the client id reset to -1 before the new ip and port are stored. The result is
     * logged at error level whatever it is. On any result other than MMS_RES_OK it returns that
     * result at once and _impl.start is never called.
     */
    public MmsResult startProxy(String ip, int port, byte type)
    {
        stopProxy();
        _ip = ip;
        _port = port;
        MmsResult result = _impl.connect(type);
        Log.e("startProxy" , "result = "+EnumConvert.MmsResultStr(result));
        if (result != MmsResult.MMS_RES_OK) return result;
        _impl.start();
        // SystemClock.sleep pauses for one millisecond and, unlike Thread.sleep, swallows
        // interrupts instead of throwing.
        SystemClock.sleep(1);
        return MmsResult.MMS_RES_OK;
    }

    /**
     * Also runs before any start, because startProxy always calls it first; it disconnects
     * RpcProxyImpl and puts the client id back to -1.
     */
    public void stopProxy()
    {
        _impl.disconnect();
        _cid.setId((short) -1);
    }

    /**
     * The three service-level calls, disconnect, terminal and shutdown, go through doRpcRequest
     * with a timeout of 2000; every other call here uses doAppRequest or doAppQuery.
     */
    public Pair<MmsResult, RpRpcDisconnect> disconnectService() throws InterruptedException {
        return _helper.doRpcRequest(new RqRpcDisconnect(), 2000);
    }

    public Pair<MmsResult, RpRpcTerminal> terminalService() throws InterruptedException {
        return _helper.doRpcRequest(new RqRpcTerminal(), 2000);
    }

    /**
     * The ShutdownType enum is turned into its byte form by EnumConvert before being written into
     * the payload.
     */
    public Pair<MmsResult, RpRpcShutdown> shutdownService(ShutdownType type) throws InterruptedException
    {
        RqRpcShutdown rq = new RqRpcShutdown();
        (rq.Dat).Type = EnumConvert.ShutdownTypeToByte(type);
        return _helper.doRpcRequest(rq, 2000);
    }

    public Pair<MmsResult, RpReset> reset() throws InterruptedException
    {
        return _helper.doAppRequest(new RqReset(), 5000);
    }

    /**
     * Uses 15000, the longest timeout in the class; the other app commands use 5000.
     */
    public Pair<MmsResult, RpConnect> connect() throws InterruptedException
    {
        return _helper.doAppRequest(new RqConnect(), 15000);
    }

    public Pair<MmsResult, RpDisconnect> disconnect() throws InterruptedException
    {
        return _helper.doAppRequest(new RqDisconnect(), 5000);
    }

    public Pair<MmsResult, RpShutdown> shutdown() throws InterruptedException
    {
        return _helper.doAppRequest(new RqShutdown(), 5000);
    }

    public Pair<MmsResult, RpStartRecortPos> startRecPos() throws InterruptedException
    {
        return _helper.doAppRequest(new RqStartRecordPos(), 5000);
    }

    /**
     * The whole argument becomes the project name as UTF-8 bytes; a null argument throws
     * NullPointerException from getBytes.
     */
    public Pair<MmsResult, RpStartRotation> startRot(String args) throws InterruptedException
    {
        RqStartRotation rq = new RqStartRotation();
        (rq.Dat).ProjectName= args.getBytes(StandardCharsets.UTF_8);
        return _helper.doAppRequest(rq, 5000);
    }

    /**
     * The argument has the form "name" or "name+flags", split on a literal plus sign. For
     * "proj+chk true" the parts are "proj" and "chk true", so FindNorth is 0 and the name is
     * "proj"; for "proj" alone FindNorth is 1. Because String.split drops trailing empty strings,
     * "proj+" also yields one part and FindNorth 1. Text after a second plus sign is ignored.
     */
    public Pair<MmsResult, RpStartRecordPcd> startRecPcd(String args) throws InterruptedException
    {
        RqStartRecordPcd rq = new RqStartRecordPcd();
        String[] tmpname = args.split("\\+");
        if(tmpname.length > 1)
        {
            // Uses contains, so any second part holding "chk true" matches. A second part holding
            // neither phrase leaves FindNorth unassigned here, and it keeps whatever value the
            // RqStartRecordPcd constructor gave it.
            if (tmpname[1].contains("chk true"))
            {
                (rq.Dat).FindNorth = 0;
            }
            else if(tmpname[1].contains("chk false"))
            {
                (rq.Dat).FindNorth = 1;
            }
        }
        else
        {
            (rq.Dat).FindNorth = 1;
        }
        (rq.Dat).ProjectName = tmpname[0].getBytes(StandardCharsets.UTF_8);
        return _helper.doAppRequest(rq, 5000);
    }

    public Pair<MmsResult, RpTakePicture> takePicture() throws InterruptedException
    {
        return _helper.doAppRequest(new RqTakePicture(), 5000);
    }

    public Pair<MmsResult, RpReConnectCamera> reConnectCamera() throws InterruptedException
    {
        return _helper.doAppRequest(new RqReConnectCamera(), 5000);
    }

    public Pair<MmsResult, RpDisConnectCamera> disConnectCamera() throws InterruptedException
    {
        return _helper.doAppRequest(new RqDisConnectCamera(), 5000);
    }

    public Pair<MmsResult, RpGoHome>goHome() throws InterruptedException
    {
        return _helper.doAppRequest(new RqGoHome(), 5000);
    }

    public Pair<MmsResult, RpStopRecordPcd> stopRecPcd() throws InterruptedException
    {
        return _helper.doAppRequest(new RqStopRecordPcd(), 5000);
    }

    public Pair<MmsResult, RpStopRotation> stopRot() throws InterruptedException
    {
        return _helper.doAppRequest(new RqStopRotation(), 5000);
    }

    public Pair<MmsResult, RpStopRecordPos> stopRecPos() throws InterruptedException
    {
        return _helper.doAppRequest(new RqStopRecordPos(), 5000);
    }

    /**
     * Read-only calls go through doAppQuery. Their timeouts differ per query, with 3000, 3600,
     * 5000 and 7500 all used.
     */
    public Pair<MmsResult, RpQueryServiceInfo> queryServiceInfo() throws InterruptedException
    {
        return _helper.doAppQuery(new RqQueryServiceInfo(), 3600);
    }


    public Pair<MmsResult, RpQueryStatus> queryStatus() throws InterruptedException
    {
        return _helper.doAppQuery(new RqQueryStatus(), 5000);
    }

    public Pair<MmsResult, RpQueryFullStatus> queryFullStatus() throws InterruptedException
    {
        return _helper.doAppQuery(new RqQueryFullStatus(), 3000);
    }

    public Pair<MmsResult, RpQueryInfo> queryInfo() throws InterruptedException
    {
        return _helper.doAppQuery(new RqQueryInfo(), 5000);
    }

    public Pair<MmsResult, RpQueryAcqInfo> queryAcqIno() throws InterruptedException
    {
        return _helper.doAppQuery(new RqQueryAcqInfo(), 5000);
    }

    public Pair<MmsResult, RpQuerySensorFiles> querySensorFiles() throws InterruptedException
    {
        return _helper.doAppQuery(new RqQuerySensorFiles(), 3000);
    }

    public Pair<MmsResult, RpQueryTime4Rot> queryTime4Rot() throws InterruptedException
    {
        return _helper.doAppQuery(new RqQueryTime4Rot(), 5000);
    }

    /**
     * The caller's MmsFileManger object becomes the request payload as is; this query has the
     * longest query timeout, 7500.
     */
    public Pair<MmsResult, RpQueryFileManger> queryFileManger(MmsFileManger file) throws InterruptedException
    {
        RqQueryFileManger rq = new RqQueryFileManger();
        rq.Dat= file;
        return _helper.doAppQuery(rq, 7500);

    }

    public Pair<MmsResult, RpQueryPosition> queryPosition() throws InterruptedException
    {
        return _helper.doAppQuery(new RqQueryPosition(), 5000);
    }

    public Pair<MmsResult, RpQueryOrientation> queryOrientation() throws InterruptedException
    {
        return _helper.doAppQuery(new RqQueryOrientation(), 5000);
    }

    public Pair<MmsResult, RpQueryVelocity> queryVelocity() throws InterruptedException
    {
        return _helper.doAppQuery(new RqQueryVelocity(), 5000);
    }

    public Pair<MmsResult, RpQueryDistance> queryDistance() throws InterruptedException
    {
        return _helper.doAppQuery(new RqQueryDistance(), 5000);
    }

    public Pair<MmsResult, RpQueryPosState> queryPosState() throws InterruptedException
    {
        return _helper.doAppQuery(new RqQueryPosState(), 5000);
    }

    public Pair<MmsResult, RpQueryDop> queryDop() throws InterruptedException
    {
        return _helper.doAppQuery(new RqQueryDop(), 5000);
    }

    public Pair<MmsResult, RpQuerySatellites> querySatallites() throws InterruptedException
    {
        return _helper.doAppQuery(new RqQuerySatellites(), 5000);
    }

    /**
     * Sends the same RqQuerySensorFiles request and returns the same response type as
     * querySensorFiles; only the timeout differs, 5000 here against 3000 there.
     */
    public Pair<MmsResult, RpQuerySensorFiles> querySelectedSensorFile() throws InterruptedException
    {
        return _helper.doAppQuery(new RqQuerySensorFiles(), 5000);
    }

    public Pair<MmsResult, RpQuerySettingBulk> querySettingBulk() throws InterruptedException
    {
        return _helper.doAppQuery(new RqQuerySettingBulk(), 3000);
    }

    /**
     * The caller's SensorSetting is sent as query input through doAppQuery, while sensorSetting
     * below sends the same type through doAppRequest.
     */
    public Pair<MmsResult, RpQuerySensorSetting> querySensorSetting(SensorSetting ss) throws InterruptedException
    {
         RqQuerySensorSetting rq = new RqQuerySensorSetting();
         rq. Dat= ss;
        return _helper.doAppQuery(rq, 3000);
    }

    /**
     * The caller's SensorMagic is sent as the payload of a query, whereas sensorMagic below sends
     * it as a command.
     */
    public Pair<MmsResult, RpQuerySensorMagic> querySensorMagic(SensorMagic magic) throws InterruptedException
    {
        RqQuerySensorMagic rq = new RqQuerySensorMagic();
        rq. Dat= magic;
        return _helper.doAppQuery(rq, 5000);
    }

    /**
     * Data-carrying commands, from here down to forMatSd, go through doAppRequest, each with a
     * timeout of 5000 and the caller's object placed directly into Dat.
     */
    public Pair<MmsResult, RpSelectSensorFile> selectSensorFile(SelectedSensorFile sf) throws InterruptedException
    {
        RqSelectSensorFile rq = new RqSelectSensorFile();
        rq.Dat = sf;
        return _helper.doAppRequest(rq, 5000);
    }

    public Pair<MmsResult, RpSettingBulk> settingBulk(MmsSettingBulk bulk) throws InterruptedException
    {
         RqSettingBulk rq = new RqSettingBulk();
        rq.Dat= bulk;
        return _helper.doAppRequest(rq, 5000);
    }
    public Pair<MmsResult, RpSensorSetting> sensorSetting(SensorSetting ss) throws InterruptedException
    {
        RqSensorSetting rq = new RqSensorSetting();
        rq.Dat= ss;
        return _helper.doAppRequest(rq, 5000);
    }
    public Pair<MmsResult, RpSensorMagic> sensorMagic(SensorMagic sm) throws InterruptedException
    {
        RqSensorMagic rq = new RqSensorMagic();
        rq.Dat= sm;
        return _helper.doAppRequest(rq, 5000);
    }
    public Pair<MmsResult, RpMapLoction> mapLoction(MapLoction ml) throws InterruptedException
    {
        RqMapLoction rq = new RqMapLoction();
        rq.Dat= ml;
        return _helper.doAppRequest(rq, 5000);
    }
    public Pair<MmsResult, RpForMatSd> forMatSd() throws InterruptedException
    {
        return _helper.doAppRequest(new RqForMatSd(), 5000);
    }

    /**
     * Each setter replaces the previous callback, and passing null clears it.
     */
    public void setOnRpcBreak(CallbackOnBreak onRpcBreak)
    {
        _onRpcBreak = onRpcBreak;
    }

    public void setOnOneWay(CallbackOnOneWay onOneWay)
    {
        _onOneWay = onOneWay;
    }

    public void setOnState(CallbackOnState onState)
    {
        _onState = onState;
    }

    public void setOnTypeChanged(CallbackOnTypeChanged onTypeChanged)
    {
        _onTypeChanged = onTypeChanged;
    }

    public void setOnMessage(CallbackOnMessage onMessage)
    {
        _onMessage = onMessage;
    }


}
