/*
 * Shared registry mapping numeric packet ids to callbacks that build packets.
 */
package com.example.administrator.mms_rpc.common.packet.mms;

import java.util.HashMap;

public class Factory<KEY extends Number> {

    private static final Factory ourInstance = new Factory<>();
    public static Factory getInstance() {
        return ourInstance;
    }
    private Factory() {}


    /**
     * Keys compare with equals, so an Integer key and a Short key of the same value are different
     * entries.
     */
    private HashMap<KEY, CallbackCreateInstance<?>> _pckMap = new HashMap<>();

    public final int getTypesCount(){ return _pckMap.size(); }

    public final boolean isRegistered(KEY key) {
        return _pckMap.containsKey(key);
    }

    public void unregisterAll() {
        _pckMap.clear();
    }

    /**
     * Registering an existing key replaces its callback.
     */
    public void registerType(KEY key, CallbackCreateInstance<?> type) {
        _pckMap.put(key, type);
    }

    /**
     * Returns null for an unregistered key.
     */
    public final RpcPacket create(KEY key) {
        CallbackCreateInstance<?> callback = _pckMap.get(key);
        if (callback != null) {
            return callback.createPacket();
        }
        return null;
    }
}
