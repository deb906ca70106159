/*
 * Packs a packet kind into one int, with 3 bits of type (oneway, request, response), 3 bits of
 * layer (RPC or app), 6 bits of sublayer and a 16-bit sub id, plus helpers that build ids for each
 * kind and predicates that decode them.
 */
package com.example.administrator.mms_rpc.common.packet.mms;

import com.example.administrator.mms_rpc.common.data.Base;

public class RpcPacketId extends Base {

    public static final int INVALID_ID = -1;
    public static byte ONEWAY =0;
    public static byte REQUEST =1;
    public static byte RESPONSE =2;
    public static byte RPC =0;
    public static byte APP =1;

    /**
     * Sublayer codes share values across layers, e.g. RPC_QUERY and APP_QUERY are both 1, so a
     * sublayer means nothing without its layer.
     */
    public static byte   RPC_ONEWAY     =0;
    public static byte   RPC_QUERY      =1;
    public static byte   RPC_COMMAND    =2;

    public static byte   APP_ONEWAY   =0;
    public static byte   APP_QUERY    =1;
    public static byte   APP_SETTING  =2;
    public static byte   APP_CONTROL  =3;
    /**
     * Bit layout: type at 29-31, layer at 26-28, sublayer at 20-25, subid at 0-15; bits 16-19 stay
     * zero. Only subid is masked, so type must be 0-7, layer 0-7 and sublayer 0-63, or their bits
     * spill into the next field.
     */
    static int  _RPC_PACKET_ID_(byte type,byte layer,byte sublayer,short subid){ return ((type)<<29) | ((layer)<<26) | ((sublayer)<<20) | (subid & 0xffff); }


    public static final int  _RPC_RQ_ID_(byte sublayer,short subid){ return  _RPC_PACKET_ID_(REQUEST,RPC,sublayer,subid); }
    public static final int  _RPC_RP_ID_(byte sublayer,short subid){ return  _RPC_PACKET_ID_(RESPONSE, RPC, sublayer, subid); }
    public static final int  _RPC_OW_ID_(short subid){ return  _RPC_PACKET_ID_(ONEWAY, RPC, RPC_ONEWAY, subid); }

    public static final int  _RPC_RQ_QUERY_ID_(short subid){ return  _RPC_RQ_ID_(RPC_QUERY, subid); }
    public static final int  _RPC_RP_QUERY_ID_(short subid){ return  _RPC_RP_ID_(RPC_QUERY, subid); }
    public static final int  _RPC_RQ_COMMAND_ID_(short subid){ return  _RPC_RQ_ID_(RPC_COMMAND, subid); }
    public static final int  _RPC_RP_COMMAND_ID_(short subid){ return  _RPC_RP_ID_(RPC_COMMAND, subid); }

    public static final int  _APP_RQ_ID_(byte sublayer,short subid){ return  _RPC_PACKET_ID_(REQUEST, APP, sublayer, subid); }
    public static final int  _APP_RP_ID_(byte sublayer,short subid){ return  _RPC_PACKET_ID_(RESPONSE, APP, sublayer, subid); }
    public static final int  _APP_OW_ID_(short subid){ return  _RPC_PACKET_ID_(ONEWAY, APP, APP_ONEWAY, subid); }

    /**
     * Example: _APP_RQ_QUERY_ID_(5) = (1<<29) | (1<<26) | (1<<20) | 5 = 0x24100005; the matching
     * _APP_RP_QUERY_ID_(5) is 0x44100005.
     */
    public static final int  _APP_RQ_QUERY_ID_(short subid){ return  _APP_RQ_ID_(APP_QUERY, subid); }
    public static final int  _APP_RP_QUERY_ID_(short subid){ return  _APP_RP_ID_(APP_QUERY, subid); }
    public static final int  _APP_RQ_SETTING_ID_(short subid){ return  _APP_RQ_ID_(APP_SETTING, subid); }
    public static final int  _APP_RP_SETTING_ID_(short subid){ return  _APP_RP_ID_(APP_SETTING, subid); }
    public static final int  _APP_RQ_CONTROL_ID_(short subid){ return  _APP_RQ_ID_(APP_CONTROL, subid); }
    public static final int  _APP_RP_CONTROL_ID_(short subid){ return  _APP_RP_ID_(APP_CONTROL, subid); }
    /**
     * INVALID_ID is -1 with all bits set, which decodes as type 7, layer 7 and sublayer 63, so it
     * matches none of the type predicates.
     */
    public RpcPacketId() { _id =INVALID_ID; }

    public RpcPacketId(int id) { this._id = id; }

    public RpcPacketId(byte type, byte layer, byte sublayer, short subid) { this._id =_RPC_PACKET_ID_(type, layer, sublayer, subid); }

    public RpcPacketId(RpcPacketId pid) { this._id = pid._id; }

    //this > r   return  1
    //this == r  return  0
    //this < r   return  -1
    public final int compare(RpcPacketId r){
        if (_id > r._id) {
            return 1;
        }
        else if (_id == r._id) {
            return 0;
        }
        return -1;
    }
    public final boolean equal(RpcPacketId r) { return _id == r._id; }
    public final boolean equal(int r) { return _id == r; }
    private int _id;
    public final int getId() { return _id; }
    public void setId(int id) { this._id = id; }
    /**
     * Each accessor shifts its field down and masks it to its width; subId() returns a short, so a
     * subid of 0xFFFF reads back as -1.
     */
    public final byte type(){ return  (byte) ((_id >> 29) & 0x7); }
    public final byte layer(){ return  (byte) ((_id >> 26) & 0x7); }
    public final byte subLayer(){ return  (byte) ((_id >> 20) & 0x3f); }
    public final short subId(){ return  (short) (_id & 0xffff); }
    public final boolean isRequest(){return type() ==REQUEST; }
    public final boolean isResponse(){return type() ==RESPONSE; }
    public final boolean isOneway(){return type() ==ONEWAY; }
    public final boolean isRpc(){return layer() ==RPC; }
    public final boolean isApp(){return layer() ==APP; }
    /**
     * The oneway tests also check type, but the query, command, setting and control tests do not,
     * so they hold for both the request and the response id.
     */
    public final boolean isRpcOneway(){ return isOneway() && isRpc() && subLayer()==RPC_ONEWAY; }
    public final boolean isRpcQuery(){ return isRpc() && subLayer()==RPC_QUERY; }
    public final boolean isRpcCommond(){ return isRpc() && subLayer()==RPC_COMMAND; }
    public final boolean isAppOneway(){ return isOneway() && isApp() && subLayer()==APP_ONEWAY; }
    public final boolean isAppQuery(){ return isApp() && subLayer()==APP_QUERY; }
    public final boolean isAppSetting(){ return isApp() && subLayer()==APP_SETTING; }
    public final boolean isAppControl(){ return isApp() && subLayer()==APP_CONTROL; }


}
