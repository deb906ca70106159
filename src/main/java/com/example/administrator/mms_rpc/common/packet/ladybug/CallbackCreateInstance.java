/*
 * Supplies a new packet on each call, which Factory uses to build packets by id.
 */
package com.example.administrator.mms_rpc.common.packet.ladybug;

/**
 * 创建包的回调函数。在创建数据包的时候，使用回调函数构造出来
 */
public interface CallbackCreateInstance<T extends RpcPacketTemplate> {
    RpcPacket create();
}
