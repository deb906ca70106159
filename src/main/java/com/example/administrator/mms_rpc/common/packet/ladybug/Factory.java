/*
 * Shared registry from packet id to creation callback: registerType stores a callback, create
 * looks the id up and returns a new packet from it, and getInstance builds the single instance on
 * first use.
 */
package com.example.administrator.mms_rpc.common.packet.ladybug;

import java.util.HashMap;

public class Factory<KEY extends Number> {
    // ///////////////////////////////////////////////////////////////////////
    // static area
    static Factory instance = null;

    private Factory() {

    }

    public static Factory
    getInstance() {
        if (instance == null)
            instance = new Factory();
        return instance;
    }

    // attr
    HashMap<KEY, CallbackCreateInstance<?>> _pckMap = new HashMap<KEY, CallbackCreateInstance<?>>();

    public final int getTypesCnt() {
        return _pckMap.size();
    }

    public final boolean isRegistered(KEY id) {
        return _pckMap.containsKey(id);
    }

    public void unregisterAll() {
        _pckMap.clear();
    }

    public void unregisterType(KEY id) {
        _pckMap.remove(id);
    }

    public void registerType(KEY id, CallbackCreateInstance<?> type) {
        // Registering an id again replaces its earlier callback.
        _pckMap.put(id, type);
    }

    public RpcPacket create(KEY id) {
        CallbackCreateInstance callback = _pckMap.get(id);
        if (callback != null)
            return callback.create();
        // An unregistered id yields null, not an exception.
        return null;
    }
}
