/*
 * Fills a shared packet factory with one creation callback per packet class, each keyed by that
 * class's static _PACKET_ID_ value, and can later hand that factory an unregisterAll call.
 * register gets the factory from Factory.getInstance() and makes 98 registerType calls, one for
 * each packet class imported above. Each callback is an anonymous CallbackCreateInstance whose
 * createPacket builds a new object of its class and returns it as an RpcPacket. unregister reaches
 * the same factory through the same static accessor. MmsRegisterType keeps no fields, so all
 * mapping state lives in the factory, and the entries listed here are added only when register
 * runs.
 */
package com.example.administrator.mms_rpc.common.packet.mms;

import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.OwAcqInfo;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.OwDistance;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.OwDop;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.OwMessage;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.OwOriention;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.OwPosState;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.OwPosition;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.OwRpcHeartBeat;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.OwRpcMessage;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.OwSatellites;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.OwStatus;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.OwVelocity;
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
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RpQuerySelectSensorFile;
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
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RpRpcConnect;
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
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RqQuerySelectSensorFile;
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
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RqRpcConnect;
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

/**
 * Has only static methods and no fields. Factory, CallbackCreateInstance and RpcPacket are used
 * without imports, so they sit in this same package, while every packet class comes from the
 * rpc_packet_def subpackage.
 */
public class MmsRegisterType {
    /**
     * Each call passes all 98 entries to registerType again, because nothing here records whether
     * register has already run. Every entry has the same shape: a key read from the class's
     * _PACKET_ID_ constant and a callback that constructs that class. No numeric ID appears in
     * this file, so changing an ID means editing only the packet class.
     */
    public static void register() {
        // Fetched once into a local, so every registration below goes to the object returned by
        // this single getInstance call. The raw Factory type is used here, while unregister
        // declares Factory<Integer> for the value from the same accessor.
        Factory factory = Factory.getInstance();
        // The first two entries, OwRpcHeartBeat and OwRpcMessage, are Ow classes registered on
        // their own, with no Rq or Rp class of the same suffix in this list.
        factory.registerType(OwRpcHeartBeat._PACKET_ID_, new CallbackCreateInstance<OwRpcHeartBeat>() {
            // createPacket is the only method each callback overrides. Returning the constructed
            // object through the RpcPacket return type compiles only because the class is an
            // RpcPacket subtype, so every class registered in this method must be one.
            @Override
            public RpcPacket createPacket() {
                // A new object is built on every call, so two packets created through the same key
                // never share an instance. The callback reads no state, which means calls from
                // different threads touch nothing shared in this class.
                return new OwRpcHeartBeat();
            }
        });
        // The key comes from OwRpcMessage's own constant, not from a shared list, so two entries
        // collide only if two packet classes declare equal _PACKET_ID_ values.
        factory.registerType(OwRpcMessage._PACKET_ID_, new CallbackCreateInstance<OwRpcMessage>() {
            @Override
            public RpcPacket createPacket() {
                return new OwRpcMessage();
            }
        });
        // From here the Rq and Rp classes with the same suffix are registered back to back, the Rq
        // class first. The same holds for all 43 such pairs in this method. The first run covers
        // RpcConnect, RpcDisconnect and RpcTerminal, then the camera-related pairs, and ends with
        // RpcShutdown.
        factory.registerType(RqRpcConnect._PACKET_ID_, new CallbackCreateInstance<RqRpcConnect>() {
            @Override
            public RpcPacket createPacket() {
                return new RqRpcConnect();
            }
        });
        // Nothing in these lines ties the class owning the _PACKET_ID_ key to the class that
        // createPacket builds. When an entry is copied, the key class, the type argument and the
        // constructed class all need the same name changed, or the key will produce objects of the
        // wrong class.
        factory.registerType(RpRpcConnect._PACKET_ID_, new CallbackCreateInstance<RpRpcConnect>() {
            @Override
            public RpcPacket createPacket() {
                return new RpRpcConnect();
            }
        });
        factory.registerType(RqRpcDisconnect._PACKET_ID_, new CallbackCreateInstance<RqRpcDisconnect>() {
            @Override
            public RpcPacket createPacket() {
                return new RqRpcDisconnect();
            }
        });
        // The RpRpcDisconnect entry, like every Rp entry, is independent of its Rq partner.
        // Removing one half of a pair leaves the other registered under its own key.
        factory.registerType(RpRpcDisconnect._PACKET_ID_, new CallbackCreateInstance<RpRpcDisconnect>() {
            @Override
            public RpcPacket createPacket() {
                return new RpRpcDisconnect();
            }
        });
        // The RpcTerminal pair follows the same key-and-constructor shape as the connect pairs
        // above it.
        factory.registerType(RqRpcTerminal._PACKET_ID_, new CallbackCreateInstance<RqRpcTerminal>() {
            @Override
            public RpcPacket createPacket() {
                return new RqRpcTerminal();
            }
        });
        factory.registerType(RpRpcTerminal._PACKET_ID_, new CallbackCreateInstance<RpRpcTerminal>() {
            @Override
            public RpcPacket createPacket() {
                return new RpRpcTerminal();
            }
        });
        // The TakePicture pair is keyed by each class's own constant. A change to either
        // _PACKET_ID_ value moves only that class's key.
        factory.registerType(RqTakePicture._PACKET_ID_, new CallbackCreateInstance<RqTakePicture>() {
            @Override
            public RpcPacket createPacket() {
                return new RqTakePicture();
            }
        });
        factory.registerType(RpTakePicture._PACKET_ID_, new CallbackCreateInstance<RpTakePicture>() {
            @Override
            public RpcPacket createPacket() {
                return new RpTakePicture();
            }
        });
        // The ReConnectCamera and DisConnectCamera pairs use the capitalisation of their class
        // names exactly as imported; these names are case-sensitive in Java, so they must be
        // matched letter for letter when searching or copying.
        factory.registerType(RqReConnectCamera._PACKET_ID_, new CallbackCreateInstance<RqReConnectCamera>() {
            @Override
            public RpcPacket createPacket() {
                return new RqReConnectCamera();
            }
        });
        factory.registerType(RpReConnectCamera._PACKET_ID_, new CallbackCreateInstance<RpReConnectCamera>() {
            @Override
            public RpcPacket createPacket() {
                return new RpReConnectCamera();
            }
        });
        factory.registerType(RqDisConnectCamera._PACKET_ID_, new CallbackCreateInstance<RqDisConnectCamera>() {
            @Override
            public RpcPacket createPacket() {
                return new RqDisConnectCamera();
            }
        });
        factory.registerType(RpDisConnectCamera._PACKET_ID_, new CallbackCreateInstance<RpDisConnectCamera>() {
            @Override
            public RpcPacket createPacket() {
                return new RpDisConnectCamera();
            }
        });
        // The RpcShutdown pair closes the first run of pairs. It is a separate pair from the
        // Shutdown pair registered much further down, and each class there carries its own key.
        factory.registerType(RqRpcShutdown._PACKET_ID_, new CallbackCreateInstance<RqRpcShutdown>() {
            @Override
            public RpcPacket createPacket() {
                return new RqRpcShutdown();
            }
        });
        factory.registerType(RpRpcShutdown._PACKET_ID_, new CallbackCreateInstance<RpRpcShutdown>() {
            @Override
            public RpcPacket createPacket() {
                return new RpRpcShutdown();
            }
        });
        // Ten more unpaired Ow classes follow. Eight of them, such as OwDop and OwSatellites,
        // share their exact suffix with a Query pair registered below (RqQueryDop and RpQueryDop,
        // RqQuerySatellites and RpQuerySatellites). OwOriention differs in spelling from the
        // QueryOrientation pair.
        factory.registerType(OwStatus._PACKET_ID_, new CallbackCreateInstance<OwStatus>() {
            @Override
            public RpcPacket createPacket() {
                return new OwStatus();
            }
        });
        // OwAcqInfo is a distinct class from RqQueryAcqInfo and RpQueryAcqInfo, so it is keyed by
        // its own constant rather than sharing theirs.
        factory.registerType(OwAcqInfo._PACKET_ID_, new CallbackCreateInstance<OwAcqInfo>() {
            @Override
            public RpcPacket createPacket() {
                return new OwAcqInfo();
            }
        });
        // OwMessage is registered separately from OwRpcMessage at the top. The two are different
        // classes with separate keys.
        factory.registerType(OwMessage._PACKET_ID_, new CallbackCreateInstance<OwMessage>() {
            @Override
            public RpcPacket createPacket() {
                return new OwMessage();
            }
        });
        factory.registerType(OwPosition._PACKET_ID_, new CallbackCreateInstance<OwPosition>() {
            @Override
            public RpcPacket createPacket() {
                return new OwPosition();
            }
        });
        factory.registerType(OwOriention._PACKET_ID_, new CallbackCreateInstance<OwOriention>() {
            @Override
            public RpcPacket createPacket() {
                return new OwOriention();
            }
        });
        factory.registerType(OwVelocity._PACKET_ID_, new CallbackCreateInstance<OwVelocity>() {
            @Override
            public RpcPacket createPacket() {
                return new OwVelocity();
            }
        });
        factory.registerType(OwDistance._PACKET_ID_, new CallbackCreateInstance<OwDistance>() {
            @Override
            public RpcPacket createPacket() {
                return new OwDistance();
            }
        });
        factory.registerType(OwPosState._PACKET_ID_, new CallbackCreateInstance<OwPosState>() {
            @Override
            public RpcPacket createPacket() {
                return new OwPosState();
            }
        });
        factory.registerType(OwDop._PACKET_ID_, new CallbackCreateInstance<OwDop>() {
            @Override
            public RpcPacket createPacket() {
                return new OwDop();
            }
        });
        factory.registerType(OwSatellites._PACKET_ID_, new CallbackCreateInstance<OwSatellites>() {
            @Override
            public RpcPacket createPacket() {
                return new OwSatellites();
            }
        });
        // Nineteen Query pairs follow, running from QueryServiceInfo to QuerySatellites. Each pair
        // again puts the Rq class first.
        factory.registerType(RqQueryServiceInfo._PACKET_ID_, new CallbackCreateInstance<RqQueryServiceInfo>() {
            @Override
            public RpcPacket createPacket() {
                return new RqQueryServiceInfo();
            }
        });
        factory.registerType(RpQueryServiceInfo._PACKET_ID_, new CallbackCreateInstance<RpQueryServiceInfo>() {
            @Override
            public RpcPacket createPacket() {
                return new RpQueryServiceInfo();
            }
        });
        factory.registerType(RqQueryStatus._PACKET_ID_, new CallbackCreateInstance<RqQueryStatus>() {
            @Override
            public RpcPacket createPacket() {
                return new RqQueryStatus();
            }
        });
        factory.registerType(RpQueryStatus._PACKET_ID_, new CallbackCreateInstance<RpQueryStatus>() {
            @Override
            public RpcPacket createPacket() {
                return new RpQueryStatus();
            }
        });
        // QueryFullStatus is its own pair next to QueryStatus, with separate classes and therefore
        // separate keys.
        factory.registerType(RqQueryFullStatus._PACKET_ID_, new CallbackCreateInstance<RqQueryFullStatus>() {
            @Override
            public RpcPacket createPacket() {
                return new RqQueryFullStatus();
            }
        });
        factory.registerType(RpQueryFullStatus._PACKET_ID_, new CallbackCreateInstance<RpQueryFullStatus>() {
            @Override
            public RpcPacket createPacket() {
                return new RpQueryFullStatus();
            }
        });
        factory.registerType(RqQueryInfo._PACKET_ID_, new CallbackCreateInstance<RqQueryInfo>() {
            @Override
            public RpcPacket createPacket() {
                return new RqQueryInfo();
            }
        });
        // From this entry on, each createPacket body fits on one line. Each still returns a new
        // object of the named class, the same as the multi-line entries above.
        factory.registerType(RpQueryInfo._PACKET_ID_, new CallbackCreateInstance<RpQueryInfo>() {
            @Override
            public RpcPacket createPacket() { return new RpQueryInfo(); }
        });
        factory.registerType(RqQueryAcqInfo._PACKET_ID_, new CallbackCreateInstance<RqQueryAcqInfo>() {
            @Override
            public RpcPacket createPacket() { return new RqQueryAcqInfo(); }
        });
        factory.registerType(RpQueryAcqInfo._PACKET_ID_, new CallbackCreateInstance<RpQueryAcqInfo>() {
            @Override
            public RpcPacket createPacket() { return new RpQueryAcqInfo(); }
        });
        factory.registerType(RqQuerySensorFiles._PACKET_ID_, new CallbackCreateInstance<RqQuerySensorFiles>() {
            @Override
            public RpcPacket createPacket() { return new RqQuerySensorFiles(); }
        });
        factory.registerType(RpQuerySensorFiles._PACKET_ID_, new CallbackCreateInstance<RpQuerySensorFiles>() {
            @Override
            public RpcPacket createPacket() { return new RpQuerySensorFiles(); }
        });
        // The Time4Rot pair follows the same pattern. The digit is simply part of the class names
        // and is copied unchanged into the key, type argument and constructor.
        factory.registerType(RqQueryTime4Rot._PACKET_ID_, new CallbackCreateInstance<RqQueryTime4Rot>() {
            @Override
            public RpcPacket createPacket() { return new RqQueryTime4Rot(); }
        });
        factory.registerType(RpQueryTime4Rot._PACKET_ID_, new CallbackCreateInstance<RpQueryTime4Rot>() {
            @Override
            public RpcPacket createPacket() { return new RpQueryTime4Rot(); }
        });
        factory.registerType(RqQueryFileManger._PACKET_ID_, new CallbackCreateInstance<RqQueryFileManger>() {
            @Override
            public RpcPacket createPacket() { return new RqQueryFileManger(); }
        });
        factory.registerType(RpQueryFileManger._PACKET_ID_, new CallbackCreateInstance<RpQueryFileManger>() {
            @Override
            public RpcPacket createPacket() { return new RpQueryFileManger(); }
        });
        // RqQuerySelectSensorFile and RpQuerySelectSensorFile are different classes from the
        // SelectSensorFile pair registered later. Each of the four has its own _PACKET_ID_ key.
        factory.registerType(RqQuerySelectSensorFile._PACKET_ID_, new CallbackCreateInstance<RqQuerySelectSensorFile>() {
            @Override
            public RpcPacket createPacket() { return new RqQuerySelectSensorFile(); }
        });
        factory.registerType(RpQuerySelectSensorFile._PACKET_ID_, new CallbackCreateInstance<RpQuerySelectSensorFile>() {
            @Override
            public RpcPacket createPacket() { return new RpQuerySelectSensorFile(); }
        });
        // In the same way, the QuerySettingBulk, QuerySensorSetting and QuerySensorMagic pairs
        // each have a non-Query pair with the same suffix further down. Editing one of these pairs
        // leaves its counterpart untouched.
        factory.registerType(RqQuerySettingBulk._PACKET_ID_, new CallbackCreateInstance<RqQuerySettingBulk>() {
            @Override
            public RpcPacket createPacket() { return new RqQuerySettingBulk(); }
        });
        factory.registerType(RpQuerySettingBulk._PACKET_ID_, new CallbackCreateInstance<RpQuerySettingBulk>() {
            @Override
            public RpcPacket createPacket() { return new RpQuerySettingBulk(); }
        });
        factory.registerType(RqQuerySensorSetting._PACKET_ID_, new CallbackCreateInstance<RqQuerySensorSetting>() {
            @Override
            public RpcPacket createPacket() { return new RqQuerySensorSetting(); }
        });
        factory.registerType(RpQuerySensorSetting._PACKET_ID_, new CallbackCreateInstance<RpQuerySensorSetting>() {
            @Override
            public RpcPacket createPacket() { return new RpQuerySensorSetting(); }
        });
        factory.registerType(RqQuerySensorMagic._PACKET_ID_, new CallbackCreateInstance<RqQuerySensorMagic>() {
            @Override
            public RpcPacket createPacket() { return new RqQuerySensorMagic(); }
        });
        factory.registerType(RpQuerySensorMagic._PACKET_ID_, new CallbackCreateInstance<RpQuerySensorMagic>() {
            @Override
            public RpcPacket createPacket() { return new RpQuerySensorMagic(); }
        });
        // The Query pairs from QueryPosition through QuerySatellites use the same suffixes as the
        // Ow classes registered earlier, except for the Orientation spelling noted there.
        factory.registerType(RqQueryPosition._PACKET_ID_, new CallbackCreateInstance<RqQueryPosition>() {
            @Override
            public RpcPacket createPacket() { return new RqQueryPosition(); }
        });
        factory.registerType(RpQueryPosition._PACKET_ID_, new CallbackCreateInstance<RpQueryPosition>() {
            @Override
            public RpcPacket createPacket() { return new RpQueryPosition(); }
        });
        factory.registerType(RqQueryOrientation._PACKET_ID_, new CallbackCreateInstance<RqQueryOrientation>() {
            @Override
            public RpcPacket createPacket() { return new RqQueryOrientation(); }
        });
        factory.registerType(RpQueryOrientation._PACKET_ID_, new CallbackCreateInstance<RpQueryOrientation>() {
            @Override
            public RpcPacket createPacket() { return new RpQueryOrientation(); }
        });
        factory.registerType(RqQueryVelocity._PACKET_ID_, new CallbackCreateInstance<RqQueryVelocity>() {
            @Override
            public RpcPacket createPacket() { return new RqQueryVelocity(); }
        });
        factory.registerType(RpQueryVelocity._PACKET_ID_, new CallbackCreateInstance<RpQueryVelocity>() {
            @Override
            public RpcPacket createPacket() { return new RpQueryVelocity(); }
        });
        factory.registerType(RqQueryDistance._PACKET_ID_, new CallbackCreateInstance<RqQueryDistance>() {
            @Override
            public RpcPacket createPacket() { return new RqQueryDistance(); }
        });
        factory.registerType(RpQueryDistance._PACKET_ID_, new CallbackCreateInstance<RpQueryDistance>() {
            @Override
            public RpcPacket createPacket() { return new RpQueryDistance(); }
        });
        factory.registerType(RqQueryPosState._PACKET_ID_, new CallbackCreateInstance<RqQueryPosState>() {
            @Override
            public RpcPacket createPacket() { return new RqQueryPosState(); }
        });
        factory.registerType(RpQueryPosState._PACKET_ID_, new CallbackCreateInstance<RpQueryPosState>() {
            @Override
            public RpcPacket createPacket() { return new RpQueryPosState(); }
        });
        factory.registerType(RqQueryDop._PACKET_ID_, new CallbackCreateInstance<RqQueryDop>() {
            @Override
            public RpcPacket createPacket() { return new RqQueryDop(); }
        });
        factory.registerType(RpQueryDop._PACKET_ID_, new CallbackCreateInstance<RpQueryDop>() {
            @Override
            public RpcPacket createPacket() { return new RpQueryDop(); }
        });
        factory.registerType(RqQuerySatellites._PACKET_ID_, new CallbackCreateInstance<RqQuerySatellites>() {
            @Override
            public RpcPacket createPacket() { return new RqQuerySatellites(); }
        });
        factory.registerType(RpQuerySatellites._PACKET_ID_, new CallbackCreateInstance<RpQuerySatellites>() {
            @Override
            public RpcPacket createPacket() { return new RpQuerySatellites(); }
        });
        // Non-Query pairs resume here. SelectSensorFile, SettingBulk, SensorSetting and
        // SensorMagic are registered in the same order as their Query counterparts above.
        factory.registerType(RqSelectSensorFile._PACKET_ID_, new CallbackCreateInstance<RqSelectSensorFile>() {
            @Override
            public RpcPacket createPacket() { return new RqSelectSensorFile(); }
        });
        factory.registerType(RpSelectSensorFile._PACKET_ID_, new CallbackCreateInstance<RpSelectSensorFile>() {
            @Override
            public RpcPacket createPacket() { return new RpSelectSensorFile(); }
        });
        factory.registerType(RqSettingBulk._PACKET_ID_, new CallbackCreateInstance<RqSettingBulk>() {
            @Override
            public RpcPacket createPacket() { return new RqSettingBulk(); }
        });
        factory.registerType(RpSettingBulk._PACKET_ID_, new CallbackCreateInstance<RpSettingBulk>() {
            @Override
            public RpcPacket createPacket() { return new RpSettingBulk(); }
        });
        factory.registerType(RqSensorSetting._PACKET_ID_, new CallbackCreateInstance<RqSensorSetting>() {
            @Override
            public RpcPacket createPacket() { return new RqSensorSetting(); }
        });
        factory.registerType(RpSensorSetting._PACKET_ID_, new CallbackCreateInstance<RpSensorSetting>() {
            @Override
            public RpcPacket createPacket() { return new RpSensorSetting(); }
        });
        factory.registerType(RqSensorMagic._PACKET_ID_, new CallbackCreateInstance<RqSensorMagic>() {
            @Override
            public RpcPacket createPacket() { return new RqSensorMagic(); }
        });
        factory.registerType(RpSensorMagic._PACKET_ID_, new CallbackCreateInstance<RpSensorMagic>() {
            @Override
            public RpcPacket createPacket() { return new RpSensorMagic(); }
        });
        // The MapLoction pair is spelled exactly as its class names are imported.
        factory.registerType(RqMapLoction._PACKET_ID_, new CallbackCreateInstance<RqMapLoction>() {
            @Override
            public RpcPacket createPacket() { return new RqMapLoction(); }
        });
        factory.registerType(RpMapLoction._PACKET_ID_, new CallbackCreateInstance<RpMapLoction>() {
            @Override
            public RpcPacket createPacket() { return new RpMapLoction(); }
        });
        // The ForMatSd pair is spelled exactly as its class names are imported.
        factory.registerType(RqForMatSd._PACKET_ID_, new CallbackCreateInstance<RqForMatSd>() {
            @Override
            public RpcPacket createPacket() { return new RqForMatSd(); }
        });
        factory.registerType(RpForMatSd._PACKET_ID_, new CallbackCreateInstance<RpForMatSd>() {
            @Override
            public RpcPacket createPacket() { return new RpForMatSd(); }
        });
        // The Reset pair stands alone, with no Ow or Query class sharing its suffix in this list.
        factory.registerType(RqReset._PACKET_ID_, new CallbackCreateInstance<RqReset>() {
            @Override
            public RpcPacket createPacket() { return new RqReset(); }
        });
        factory.registerType(RpReset._PACKET_ID_, new CallbackCreateInstance<RpReset>() {
            @Override
            public RpcPacket createPacket() { return new RpReset(); }
        });
        // The Connect and Disconnect pairs are distinct from the RpcConnect and RpcDisconnect
        // pairs near the top. Their classes differ, so their keys come from different constants.
        factory.registerType(RqConnect._PACKET_ID_, new CallbackCreateInstance<RqConnect>() {
            @Override
            public RpcPacket createPacket() { return new RqConnect(); }
        });
        factory.registerType(RpConnect._PACKET_ID_, new CallbackCreateInstance<RpConnect>() {
            @Override
            public RpcPacket createPacket() { return new RpConnect(); }
        });
        factory.registerType(RqDisconnect._PACKET_ID_, new CallbackCreateInstance<RqDisconnect>() {
            @Override
            public RpcPacket createPacket() { return new RqDisconnect(); }
        });
        factory.registerType(RpDisconnect._PACKET_ID_, new CallbackCreateInstance<RpDisconnect>() {
            @Override
            public RpcPacket createPacket() { return new RpDisconnect(); }
        });
        // The Shutdown pair is likewise distinct from the RpcShutdown pair registered earlier.
        factory.registerType(RqShutdown._PACKET_ID_, new CallbackCreateInstance<RqShutdown>() {
            @Override
            public RpcPacket createPacket() { return new RqShutdown(); }
        });
        factory.registerType(RpShutdown._PACKET_ID_, new CallbackCreateInstance<RpShutdown>() {
            @Override
            public RpcPacket createPacket() { return new RpShutdown(); }
        });
        // Three start pairs (RecordPos, Rotation, RecordPcd) come first, then the three stop pairs
        // in reverse order. Each call uses only its own arguments, so regrouping these entries
        // changes only the order in which registerType sees them.
        factory.registerType(RqStartRecordPos._PACKET_ID_, new CallbackCreateInstance<RqStartRecordPos>() {
            @Override
            public RpcPacket createPacket() { return new RqStartRecordPos(); }
        });
        // The Rp class here is named RpStartRecortPos, while its Rq partner above is
        // RqStartRecordPos. Both names are used exactly as imported, so a search for one will not
        // find the other.
        factory.registerType(RpStartRecortPos._PACKET_ID_, new CallbackCreateInstance<RpStartRecortPos>() {
            @Override
            public RpcPacket createPacket() { return new RpStartRecortPos(); }
        });
        factory.registerType(RqStartRotation._PACKET_ID_, new CallbackCreateInstance<RqStartRotation>() {
            @Override
            public RpcPacket createPacket() { return new RqStartRotation(); }
        });
        factory.registerType(RpStartRotation._PACKET_ID_, new CallbackCreateInstance<RpStartRotation>() {
            @Override
            public RpcPacket createPacket() { return new RpStartRotation(); }
        });
        factory.registerType(RqStartRecordPcd._PACKET_ID_, new CallbackCreateInstance<RqStartRecordPcd>() {
            @Override
            public RpcPacket createPacket() { return new RqStartRecordPcd(); }
        });
        factory.registerType(RpStartRecordPcd._PACKET_ID_, new CallbackCreateInstance<RpStartRecordPcd>() {
            @Override
            public RpcPacket createPacket() { return new RpStartRecordPcd(); }
        });
        // The stop pairs begin with RecordPcd, mirroring the last start pair just above.
        factory.registerType(RqStopRecordPcd._PACKET_ID_, new CallbackCreateInstance<RqStopRecordPcd>() {
            @Override
            public RpcPacket createPacket() { return new RqStopRecordPcd(); }
        });
        factory.registerType(RpStopRecordPcd._PACKET_ID_, new CallbackCreateInstance<RpStopRecordPcd>() {
            @Override
            public RpcPacket createPacket() { return new RpStopRecordPcd(); }
        });
        factory.registerType(RqStopRotation._PACKET_ID_, new CallbackCreateInstance<RqStopRotation>() {
            @Override
            public RpcPacket createPacket() { return new RqStopRotation(); }
        });
        factory.registerType(RpStopRotation._PACKET_ID_, new CallbackCreateInstance<RpStopRotation>() {
            @Override
            public RpcPacket createPacket() { return new RpStopRotation(); }
        });
        // The StopRecordPos pair uses the Record spelling in both class names, unlike the start
        // pair's Rp class.
        factory.registerType(RqStopRecordPos._PACKET_ID_, new CallbackCreateInstance<RqStopRecordPos>() {
            @Override
            public RpcPacket createPacket() { return new RqStopRecordPos(); }
        });
        factory.registerType(RpStopRecordPos._PACKET_ID_, new CallbackCreateInstance<RpStopRecordPos>() {
            @Override
            public RpcPacket createPacket() { return new RpStopRecordPos(); }
        });
        // GoHome is the last of the 43 pairs. After it, every imported packet class has been
        // passed to registerType exactly once.
        factory.registerType(RqGoHome._PACKET_ID_, new CallbackCreateInstance<RqGoHome>() {
            @Override
            public RpcPacket createPacket() { return new RqGoHome(); }
        });
        factory.registerType(RpGoHome._PACKET_ID_, new CallbackCreateInstance<RpGoHome>() {
            @Override
            public RpcPacket createPacket() { return new RpGoHome(); }
        });
    }
    
    /**
     * Unlike register, this does not name any of the 98 keys. It hands the whole job to the
     * factory's unregisterAll, so which entries go is decided there, including any added to the
     * same factory from outside this class.
     */
    public static void unregister() {
        // This uses the same static accessor as register. That call is the only link between the
        // two methods, since MmsRegisterType keeps no reference to the factory between calls.
        Factory<Integer> factory = Factory.getInstance();
        // Calling register afterwards passes every entry to registerType again, because register
        // keeps no flag from an earlier run.
        factory.unregisterAll();
    }
}
