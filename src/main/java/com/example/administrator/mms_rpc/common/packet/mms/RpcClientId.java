/*
 * Packs a client id into one short, with 4 bits of client type above a 12-bit sub id, and gives
 * accessors to read or rewrite either part; clients are matched by sub id alone.
 */
package com.example.administrator.mms_rpc.common.packet.mms;

public class RpcClientId {
    public static final byte    MONITOR          =0;
    public static final byte    NORMAL           =1;
    public static final byte    SUPER            =2;
    public static final short   INVALID_ID       =-1;
    public static final short   MAX_SUB_ID       =4095;
    // type in the upper bits, sub id in the lower 12 bits
    public static final short   _RPC_CLIENT_ID_(byte type,short subid){ return  (short) (((((type)&0x0F) << 12) | (subid & MAX_SUB_ID)));}
    public static final short   _RPC_CLIENT_SUPER_ID_(short subid) { return _RPC_CLIENT_ID_(SUPER,subid); }
    public static final short   _RPC_CLIENT_NORMAL_ID_(short subid) { return _RPC_CLIENT_ID_(NORMAL,subid); }
    public static final short   _RPC_CLIENT_MONITOR_ID_(short subid) { return _RPC_CLIENT_ID_(MONITOR,subid); }

    public final boolean    isTheSameClient(short id){
        return isTheSameClient(new RpcClientId(id));
    }
    public final boolean    isTheSameClient(RpcClientId cid){
        return isTheSameClient(this,cid);
    }
    public static final boolean    isTheSameClient(short id0,short id1){
        RpcClientId cid0 = new RpcClientId(id0);
        RpcClientId cid1 = new RpcClientId(id1);
        return isTheSameClient(cid0, cid1);
    }
    /**
     * Compares only the sub ids, so the type is ignored: 0x1007 (NORMAL, 7) and 0x2007 (SUPER, 7)
     * count as the same client.
     */
    public static final boolean    isTheSameClient(RpcClientId cid0,RpcClientId cid1){
        return cid0.subId()==cid1.subId();
    }



    private short _id;
    public RpcClientId(){ _id = INVALID_ID; }
    public RpcClientId(short id) { this._id = id; }
    /**
     * Example: SUPER with subid 4100 gives (2 << 12) | (4100 & 4095) = 0x2000 | 4 = 0x2004, so sub
     * ids above 4095 keep only their low 12 bits.
     */
    public RpcClientId(byte type, short subid){ _id = _RPC_CLIENT_ID_(type,subid); }
    public RpcClientId(RpcClientId o) { this._id = o._id; }
    public final short  getId() { return _id; }
    public void  setId(short id) { this._id = id;  }
    public final boolean  equal(short r) { return this._id == r; }
    public final boolean  equal(RpcClientId r) { return this._id == r._id; }
    public final byte  type(){ return (byte) (_id >> 12) ; }
    public final short  subId(){ return (short) (_id & MAX_SUB_ID); }
    /**
     * Setters rebuild the whole id through _RPC_CLIENT_ID_, so the other part is kept and the new
     * value is masked to its field.
     */
    public void  setType(byte type){ _id = _RPC_CLIENT_ID_(type,subId());  }
    public void  setSubId(short subId){ _id = _RPC_CLIENT_ID_(type(),subId);  }
    public final boolean    isMonitor(){ return type()==MONITOR; }
    public final boolean    isMormal(){ return type()==NORMAL; }
    public final boolean    isSuper(){ return type()==SUPER; }
}
