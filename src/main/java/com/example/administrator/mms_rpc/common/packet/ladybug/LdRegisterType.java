/*
 * Fills the shared packet factory with one creation callback per LD packet class, keyed by that
 * class's static _PACKET_ID_, so that a short packet ID can be turned into a new packet object of
 * the matching class. The callbacks are in the factory only once register has run, and unregister
 * empties the factory through unregisterAll. Each key carries both the type nibble and the 12-bit
 * subtype built by RpcPacket.MAKE_PCK_ID.
 */
package com.example.administrator.mms_rpc.common.packet.ladybug;

public class LdRegisterType {
    /**
     * Makes 37 registerType calls in a fixed sequence. Calling it twice passes every ID to
     * registerType a second time, and the result of that depends on Factory.
     */
    public static void register()
    {
        // The Short type argument matches the short _PACKET_ID_ values used as keys below.
        Factory<Short> mFactory = Factory.getInstance();

        // The callback delays construction: the factory holds only this anonymous object, and a
        // packet is built only when create is called. For the packet classes shown,
        // create_instance returns a new object with ClientId and TransNum at -1 on each call, so
        // separate packets never share header or payload state.
        mFactory.registerType(LD_RqRpcStart._PACKET_ID_,
                new CallbackCreateInstance<LD_RqRpcStart>() {
                    // create is declared to return the base RpcPacket, so the type argument on
                    // CallbackCreateInstance does not narrow what comes back, and a caller needs a
                    // cast to reach mDat.
                    @Override
                    public RpcPacket create() {
                        return LD_RqRpcStart.create_instance();
                    }
                });
        // Because the key includes the type nibble, a request and a response built with the same
        // subtype still get different keys, for example 0x01F9 and 0x11F9 for subtype 505.
        mFactory.registerType(LD_RpRpcStart._PACKET_ID_,
                new CallbackCreateInstance<LD_RpRpcStart>() {
                    @Override
                    public RpcPacket create() {
                        return LD_RpRpcStart.create_instance();
                    }
                });
        mFactory.registerType(LD_RqImageStart._PACKET_ID_,
                new CallbackCreateInstance<LD_RqImageStart>() {
                    @Override
                    public RpcPacket create() {
                        return LD_RqImageStart.create_instance();
                    }
                });
        mFactory.registerType(LD_RpImageStart._PACKET_ID_,
                new CallbackCreateInstance<LD_RpImageStart>() {
                    @Override
                    public RpcPacket create() {
                        return LD_RpImageStart.create_instance();
                    }
                });
        // Keys come from each class's own static field rather than from literals, so a subtype
        // changed in a packet class is picked up here without editing this method.
        mFactory.registerType(LD_OwRpcClose._PACKET_ID_,
                new CallbackCreateInstance<LD_OwRpcClose>() {
                    @Override
                    public RpcPacket create() {
                        return LD_OwRpcClose.create_instance();
                    }
                });
        // If a one-way class uses TYPE_OW with a subtype in 2500 to 2999, for example 2500, its
        // key is 0x2000 | 0x09C4 = 0x29C4, and isOneWayPck holds for it.
        mFactory.registerType(LD_OwRpcTerminal._PACKET_ID_,
                new CallbackCreateInstance<LD_OwRpcTerminal>() {
                    @Override
                    public RpcPacket create() {
                        return LD_OwRpcTerminal.create_instance();
                    }
                });
        mFactory.registerType(LD_OwRpcShutdown._PACKET_ID_,
                new CallbackCreateInstance<LD_OwRpcShutdown>() {
                    @Override
                    public RpcPacket create() {
                        return LD_OwRpcShutdown.create_instance();
                    }
                });
        mFactory.registerType(LD_OwRpcHeratBeat._PACKET_ID_,
                new CallbackCreateInstance<LD_OwRpcHeratBeat>() {
                    @Override
                    public RpcPacket create() {
                        return LD_OwRpcHeratBeat.create_instance();
                    }
                });
        mFactory.registerType(LD_OwControllerChanged._PACKET_ID_,
                new CallbackCreateInstance<LD_OwControllerChanged>() {
                    @Override
                    public RpcPacket create() {
                        return LD_OwControllerChanged.create_instance();
                    }
                });
        // Nothing here checks that two classes yield different keys. If two _PACKET_ID_ values
        // coincided, both would reach registerType with the same key, and the outcome would depend
        // on Factory.
        mFactory.registerType(LD_RqReset._PACKET_ID_,
                new CallbackCreateInstance<LD_RqReset>() {
                    @Override
                    public RpcPacket create() {
                        return LD_RqReset.create_instance();
                    }
                });
        mFactory.registerType(LD_RpReset._PACKET_ID_,
                new CallbackCreateInstance<LD_RpReset>() {
                    @Override
                    public RpcPacket create() {
                        return LD_RpReset.create_instance();
                    }
                });
        mFactory.registerType(LD_RqConnect._PACKET_ID_,
                new CallbackCreateInstance<LD_RqConnect>() {
                    @Override
                    public RpcPacket create() {
                        return LD_RqConnect.create_instance();
                    }
                });
        mFactory.registerType(LD_RpConnect._PACKET_ID_,
                new CallbackCreateInstance<LD_RpConnect>() {
                    @Override
                    public RpcPacket create() {
                        return LD_RpConnect.create_instance();
                    }
                });
        mFactory.registerType(LD_RqDisconnect._PACKET_ID_,
                new CallbackCreateInstance<LD_RqDisconnect>() {
                    @Override
                    public RpcPacket create() {
                        return LD_RqDisconnect.create_instance();
                    }
                });
        mFactory.registerType(LD_RpDisconnect._PACKET_ID_,
                new CallbackCreateInstance<LD_RpDisconnect>() {
                    @Override
                    public RpcPacket create() {
                        return LD_RpDisconnect.create_instance();
                    }
                });
        mFactory.registerType(LD_RqShutdown._PACKET_ID_,
                new CallbackCreateInstance<LD_RqShutdown>() {
                    @Override
                    public RpcPacket create() {
                        return LD_RqShutdown.create_instance();
                    }
                });
        mFactory.registerType(LD_RpShutdown._PACKET_ID_,
                new CallbackCreateInstance<LD_RpShutdown>() {
                    @Override
                    public RpcPacket create() {
                        return LD_RpShutdown.create_instance();
                    }
                });
        mFactory.registerType(LD_RqRecord._PACKET_ID_,
                new CallbackCreateInstance<LD_RqRecord>() {
                    @Override
                    public RpcPacket create() {
                        return LD_RqRecord.create_instance();
                    }
                });
        mFactory.registerType(LD_RpRecord._PACKET_ID_,
                new CallbackCreateInstance<LD_RpRecord>() {
                    @Override
                    public RpcPacket create() {
                        return LD_RpRecord.create_instance();
                    }
                });
        // The key is MAKE_PCK_ID(TYPE_RQ, 505) = 0x0000 | (505 & 0x0FFF) = 0x01F9. Subtype 505
        // lies in 500 to 1499 and has request type bits, so isOperationRqPck is true for the
        // packet created here.
        mFactory.registerType(LD_RqStopRecord._PACKET_ID_,
                new CallbackCreateInstance<LD_RqStopRecord>() {
                    @Override
                    public RpcPacket create() {
                        return LD_RqStopRecord.create_instance();
                    }
                });
        mFactory.registerType(LD_RpStopRecord._PACKET_ID_,
                new CallbackCreateInstance<LD_RpStopRecord>() {
                    @Override
                    public RpcPacket create() {
                        return LD_RpStopRecord.create_instance();
                    }
                });
        // The key is 506 (0x01FA). The packet created here carries a type field that is read and
        // written after ClientId and TransNum.
        mFactory.registerType(LD_RqStartImageStream._PACKET_ID_,
                new CallbackCreateInstance<LD_RqStartImageStream>() {
                    @Override
                    public RpcPacket create() {
                        return LD_RqStartImageStream.create_instance();
                    }
                });
        mFactory.registerType(LD_RpStartImageStream._PACKET_ID_,
                new CallbackCreateInstance<LD_RpStartImageStream>() {
                    @Override
                    public RpcPacket create() {
                        return LD_RpStartImageStream.create_instance();
                    }
                });
        // The key is 507 (0x01FB). Its payload is LD_None, so its body is the ID, ClientId and
        // TransNum followed by whatever Buffer writes for LD_None.
        mFactory.registerType(LD_RqStopImageStream._PACKET_ID_,
                new CallbackCreateInstance<LD_RqStopImageStream>() {
                    @Override
                    public RpcPacket create() {
                        return LD_RqStopImageStream.create_instance();
                    }
                });
        mFactory.registerType(LD_RpStopImageStream._PACKET_ID_,
                new CallbackCreateInstance<LD_RpStopImageStream>() {
                    @Override
                    public RpcPacket create() {
                        return LD_RpStopImageStream.create_instance();
                    }
                });
        // MAKE_PCK_ID keeps only the low 12 bits of a subtype, so subtype 4601 would give the same
        // key as 505, since 4601 & 0x0FFF = 505.
        mFactory.registerType(LD_RqSetExposure._PACKET_ID_,
                new CallbackCreateInstance<LD_RqSetExposure>() {
                    @Override
                    public RpcPacket create() {
                        return LD_RqSetExposure.create_instance();
                    }
                });
        mFactory.registerType(LD_RpSetExposure._PACKET_ID_,
                new CallbackCreateInstance<LD_RpSetExposure>() {
                    @Override
                    public RpcPacket create() {
                        return LD_RpSetExposure.create_instance();
                    }
                });
        // If a query class uses a subtype from 1500 to 2499, for example 1500, its request key is
        // 0x05DC. Only then does isQueryRqPck classify it as a query.
        mFactory.registerType(LD_RqQueryState._PACKET_ID_,
                new CallbackCreateInstance<LD_RqQueryState>() {
                    @Override
                    public RpcPacket create() {
                        return LD_RqQueryState.create_instance();
                    }
                });
        mFactory.registerType(LD_RpQueryState._PACKET_ID_,
                new CallbackCreateInstance<LD_RpQueryState>() {
                    @Override
                    public RpcPacket create() {
                        return LD_RpQueryState.create_instance();
                    }
                });
        mFactory.registerType(LD_RqQueryExposure._PACKET_ID_,
                new CallbackCreateInstance<LD_RqQueryExposure>() {
                    @Override
                    public RpcPacket create() {
                        return LD_RqQueryExposure.create_instance();
                    }
                });
        mFactory.registerType(LD_RpQueryExposure._PACKET_ID_,
                new CallbackCreateInstance<LD_RpQueryExposure>() {
                    @Override
                    public RpcPacket create() {
                        return LD_RpQueryExposure.create_instance();
                    }
                });
        mFactory.registerType(LD_RqQueryAcquisitionInfo._PACKET_ID_,
                new CallbackCreateInstance<LD_RqQueryAcquisitionInfo>() {
                    @Override
                    public RpcPacket create() {
                        return LD_RqQueryAcquisitionInfo.create_instance();
                    }
                });
        mFactory.registerType(LD_RpQueryAcquisitionInfo._PACKET_ID_,
                new CallbackCreateInstance<LD_RpQueryAcquisitionInfo>() {
                    @Override
                    public RpcPacket create() {
                        return LD_RpQueryAcquisitionInfo.create_instance();
                    }
                });
        mFactory.registerType(LD_OwMessage._PACKET_ID_,
                new CallbackCreateInstance<LD_OwMessage>() {
                    @Override
                    public RpcPacket create() {
                        return LD_OwMessage.create_instance();
                    }
                });
        // Registering stores only the callback, so no packet object exists for any of these IDs
        // until create is called.
        mFactory.registerType(LD_OwState._PACKET_ID_,
                new CallbackCreateInstance<LD_OwState>() {
                    @Override
                    public RpcPacket create() {
                        return LD_OwState.create_instance();
                    }
                });
        mFactory.registerType(LD_OwAcquisitionInfo._PACKET_ID_,
                new CallbackCreateInstance<LD_OwAcquisitionInfo>() {
                    @Override
                    public RpcPacket create() {
                        return LD_OwAcquisitionInfo.create_instance();
                    }
                });
        // A packet class left out of this list has no callback in the factory for its ID. A new
        // class needs its own entry here, with its _PACKET_ID_ and create_instance.
        mFactory.registerType(LD_OwJpegImage._PACKET_ID_,
                new CallbackCreateInstance<LD_OwJpegImage>() {
                    @Override
                    public RpcPacket create() {
                        return LD_OwJpegImage.create_instance();
                    }
                });
    }
    /**
     * Does not remove the IDs above one by one. It calls unregisterAll on the same factory
     * instance that register filled.
     */
    public static void unregister()
    {
        Factory<Short> mFactory = Factory.getInstance();
        mFactory.unregisterAll();
    }

}
