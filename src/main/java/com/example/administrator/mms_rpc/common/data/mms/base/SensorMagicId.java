/*
 * Packs a sensor command identifier into one int, where MAKE_SMID fills the top nibble with ones,
 * puts the layer in bits 20 to 27 and a 16-bit command sub-id in the low bits. Sub-id constants
 * restart per layer, so one number names different commands in different layers. Setters rewrite
 * one field in place and return this for chaining, and comparisons use the whole packed int.
 */
package com.example.administrator.mms_rpc.common.data.mms.base;

//SENSOR_MAGIC identifier
public class SensorMagicId
{
    public static final int        INVALID_ID;
    public static final short      SENSOR_SHUTDOWN;
    public static final short      SENSOR_RESET;
    public static final short      SENSOR_INIT;
    public static final short      SENSOR_CONNECT;
    public static final short      SENSOR_DISCONNECT;
    public static final short      SCANNER_START_ROT;
    public static final short      SCANNER_START_REC;
    public static final short      SCANNER_STOP_ROT;
    public static final short      SCANNER_STOP_REC;
    public static final short      SCANNER_EMERG_STOP;
    public static final short      POS_START_REC;
    public static final short      POS_STOP_REC;
    public static final short      CAMERA_START_REC;
    public static final short      CAMERA_STOP_REC;
    public static final short      BOARD_START_REC_POS;
    public static final short      BOARD_START_REC_SCN;
    public static final short      BOARD_STOP_REC_SCN;
    public static final short      BOARD_STOP_REC_POS;
    public static final short      BOARD_PAUSE_TRIG;
    public static final short      BOARD_RESUME_TRIG;
    public static final byte       LAYER_COMMON;
    public static final byte       LAYER_POS;
    public static final byte       LAYER_SCANNER;
    public static final byte       LAYER_CAMERA;
    public static final byte       LAYER_BOARD;
    public static final byte       LAYER_SPECIFIC;

    static
    {
        INVALID_ID = -1;
        // Sub-ids restart at 0 in each layer, so SENSOR_RESET, SCANNER_START_ROT and POS_START_REC
        // are all 0 and only the layer tells them apart.
        SENSOR_SHUTDOWN = 4;
        SENSOR_RESET = 0;
        SENSOR_INIT = 1;
        SENSOR_CONNECT = 2;
        SENSOR_DISCONNECT = 3;
        SCANNER_START_ROT = 0;
        SCANNER_START_REC = 1;
        SCANNER_STOP_ROT = 3;
        SCANNER_STOP_REC = 2;
        SCANNER_EMERG_STOP = 4;
        POS_START_REC = 0;
        POS_STOP_REC = 1;
        CAMERA_START_REC = 0;
        CAMERA_STOP_REC = 1;
        BOARD_START_REC_POS = 0;
        BOARD_START_REC_SCN = 1;
        BOARD_STOP_REC_SCN = 2;
        BOARD_STOP_REC_POS = 3;
        BOARD_PAUSE_TRIG = 4;
        BOARD_RESUME_TRIG = 5;
        LAYER_COMMON = 0;
        LAYER_POS = 1;
        LAYER_SCANNER = 2;
        LAYER_CAMERA = 3;
        LAYER_BOARD = 4;
        LAYER_SPECIFIC = 5;
    }

    /**
     * -268435456 is 0xF0000000, so every built id is negative; e.g. LAYER_SCANNER 2 with
     * SCANNER_STOP_REC 2 gives 0xF0200002.
     */
    public static final int MAKE_SMID(byte layer, short subid)
    {
        return -268435456 | layer << 20 | subid & 0xFFFF;
    }

    /**
     * INVALID_ID -1 also has the top nibble set, and layer() and subId() on it both read -1.
     */
    public SensorMagicId()
    {
        this._id = INVALID_ID;
    }

    /**
     * Stores id unchecked, so an id whose top nibble is not all ones is accepted too.
     */
    public SensorMagicId(int id)
    {
        this._id = id;
    }

    public SensorMagicId(SensorMagicId id)
    {
        this._id = id._id;
    }

    public SensorMagicId(byte layer, short subid)
    {
        this._id = MAKE_SMID(layer, subid);
    }

    public final boolean equal(int id)
    {
        return this._id == id;
    }

    public final boolean equal(SensorMagicId id)
    {
        return this._id == id._id;
    }

    /**
     * Built ids share the top nibble, so ordering follows layer, then sub-id, and any scanner id
     * exceeds any position id.
     */
    public final boolean isGreaterThan(SensorMagicId id)
    {
        return this._id > id._id;
    }

    public final boolean isLessThan(SensorMagicId id)
    {
        return this._id < id._id;
    }

    public final int getId()
    {
        return this._id;
    }

    /**
     * The byte cast drops the top nibble; for 0xF0200002 this yields 2.
     */
    public final byte layer()
    {
        return (byte)(this._id >> 20);
    }

    /**
     * For 0xF0200002 this yields 2; because the result is a signed short, 0x8000 reads as -32768.
     */
    public final short subId()
    {
        return (short)(this._id & 0xFFFF);
    }

    public SensorMagicId setId(int id)
    {
        this._id = id;
        return this;
    }

    /**
     * Leaves the top nibble and sub-id intact, e.g. setLayer(4) on 0xF0200002 gives 0xF0400002.
     */
    public SensorMagicId setLayer(byte layer)
    {
        this._id = this._id & 0xF00FFFFF | layer << 20;
        return this;
    }

    /**
     * Keeps the upper 16 bits, both nibble and layer, and ORs in subid, e.g. setSubid(3) on
     * 0xF0200002 gives 0xF0200003.
     */
    public SensorMagicId setSubid(short subid)
    {
        this._id = this._id & -65536 | subid;
        return this;
    }

    /**
     * Holds every field of the identifier; unlike SensorConfigId, no getter reads a separate type
     * from the top nibble.
     */
    private int _id;
}
