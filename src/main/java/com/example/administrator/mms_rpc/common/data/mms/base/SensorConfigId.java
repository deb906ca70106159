/*
 * Packs a sensor configuration identifier into one int, with the read or write type in the top 4
 * bits, the layer in bits 20 to 27 and a 16-bit sub-id in the low bits. Getters shift the fields
 * back out, while setters rewrite one field in place and return this for chaining. Comparisons use
 * the whole packed int.
 */
package com.example.administrator.mms_rpc.common.data.mms.base;

//SENSOR_CONFIG GET / SET identifier
public class SensorConfigId
{
    public static final int        INVALID_ID;
    public static final short      SCANNER_ENABLE_COMBINE;
    public static final short      POS_ENABLE_COMBINE;
    public static final short      BOARD_TRIG_PARAM;
    public static final short      SENSOR_IGNORE;
    public static final byte       LAYER_COMMON;
    public static final byte       LAYER_POS;
    public static final byte       LAYER_SCANNER;
    public static final byte       LAYER_CAMERA;
    public static final byte       LAYER_BOARD;
    public static final byte       LAYER_SPECIFIC;
    public static final byte       TYPE_READ;
    public static final byte       TYPE_WRITE;

    static
    {
        INVALID_ID = -1;
        // These four sub-ids are all 0 and become distinct only once combined with their own
        // layer.
        SCANNER_ENABLE_COMBINE = 0;
        POS_ENABLE_COMBINE = 0;
        BOARD_TRIG_PARAM = 0;
        SENSOR_IGNORE = 0;
        LAYER_COMMON = 0;
        LAYER_POS = 1;
        LAYER_SCANNER = 2;
        LAYER_CAMERA = 3;
        LAYER_BOARD = 4;
        LAYER_SPECIFIC = 5;
        TYPE_READ = 0;
        TYPE_WRITE = 1;
    }

    /**
     * Example: TYPE_WRITE 1, LAYER_CAMERA 3 and sub-id 7 give 0x10000000 | 0x00300000 | 7, which
     * is 0x10300007.
     */
    public static final int MAKE_SCID(byte type, byte layer, short subid)
    {
        return (type << 28) | (layer << 20) | (subid & 65535);
    }

    /**
     * INVALID_ID -1 has every bit set, so type() on it returns -1 and neither isGet nor isSet is
     * true.
     */
    public SensorConfigId()
    {
        this._id = INVALID_ID;
    }

    public SensorConfigId(int id)
    {
        this._id = id;
    }

    public SensorConfigId(SensorConfigId id)
    {
        this._id = id._id;
    }

    public SensorConfigId(byte type, byte layer, short subid)
    {
        this._id = MAKE_SCID(type, layer, subid);
    }

    public final boolean equal(int id)
    {
        return this._id == id;
    }

    public final boolean equal(SensorConfigId id)
    {
        return this._id == id._id;
    }

    /**
     * Ordering on the signed int puts type first, then layer, then sub-id, so any write id sorts
     * above every read id.
     */
    public final boolean isGreaterThan(SensorConfigId id)
    {
        return this._id > id._id;
    }

    public final boolean isLessThan(SensorConfigId id)
    {
        return this._id < id._id;
    }

    public final int getId()
    {
        return this._id;
    }

    /**
     * Shifts the top nibble down; for 0x10300007 this yields 1.
     */
    public final byte type()
    {
        return (byte)(this._id >> 28);
    }

    /**
     * The byte cast keeps bits 20 to 27 and drops the type; for 0x10300007 this yields 3.
     */
    public final short layer()
    {
        return (short)((byte)(this._id >> 20));
    }

    /**
     * Returns the low 16 bits as a signed short, so 0x10300007 yields 7 and 0xFFFF yields -1.
     */
    public final short subId()
    {
        return (short)(this._id & 0xFFFF);
    }

    public SensorConfigId setId(int id)
    {
        this._id = id;
        return this;
    }

    /**
     * Clears the top nibble and ORs in the new one; only the low 4 bits of type survive the shift.
     */
    public SensorConfigId setType(byte type)
    {
        this._id = this._id & 0xFFFFFFF | type << 28;
        return this;
    }

    /**
     * Clears bits 20 to 27 and ORs in the shifted layer, e.g. setLayer(4) on 0x10300007 gives
     * 0x10400007.
     */
    public SensorConfigId setLayer(byte layer)
    {
        this._id = this._id & 0xF00FFFFF | layer << 20;
        return this;
    }

    /**
     * Keeps the upper 16 bits and ORs in subid, e.g. setSubid(9) on 0x10300007 gives 0x10300009.
     */
    public SensorConfigId setSubid(short subid)
    {
        this._id = this._id & -65536 | subid;
        return this;
    }

    /**
     * True whenever the top nibble is 0, whatever the layer or sub-id.
     */
    public final boolean isGet()
    {
        // Reads only the type nibble.
        return this.type() == TYPE_READ;
    }

    public final boolean isSet()
    {
        return this.type() == TYPE_WRITE;
    }

    /**
     * Holds every field of the identifier, so copying this int copies the whole identifier.
     */
    private int _id;

}
