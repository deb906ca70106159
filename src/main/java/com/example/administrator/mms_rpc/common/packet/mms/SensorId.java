/*
 * Packs a sensor identity into one int of sensor type, sub type and index, with builders,
 * per-field getters and setters, and tests by kind or by type without the index.
 */
package com.example.administrator.mms_rpc.common.packet.mms;

public class SensorId
{
    // id layout: sensor type in bits 24-31, sub type in bits 8-23, index in bits 0-7
    public static byte SENSOR_POS       =1;
    public static byte SENSOR_SCANNER   =2;
    public static byte SENSOR_CAMERA    =3;
    public static byte SENSOR_BOARD     =4;


    /**
     * Sub type codes only have meaning within their sensor type: POS_FAKE, SCANNER_FAKE_0,
     * BOARD_FAKE and CAMERA_FAKE all equal 1.
     */
    public static short POS_FAKE        =1;
    public static short POS_APX15       =100;


    public static short SCANNER_FAKE_0 =1;
    public static short SCANNER_FAKE_1 =2;
    public static short SCANNER_FAKE_2 =3;
    public static short SCANNER_VLP16 =4;
    public static short SCANNER_HDL32E =5;
    public static short SCANNER_ILSP =6;
    public static short SCANNER_MINI_VUX_1UAV =7;
    public static short SCANNER_VUX_1UAV =8;
    public static short SCANNER_VUX_1LR =9;
    public static short SCANNER_VLP_32C =10;
    public static short SCANNER_ILSP_SLIM=11;
    public static short SCANNER_MINI_VUX_1DL=12;
    public static short SCANNER_RS16 =22;
    public static short SCANNER_Pandar16=15;
    public static short BOARD_FAKE =1;
    public static short BOARD_V2=2;
    public static short CAMERA_FAKE      =1;
    public static short CAMERA_LADYBUG5  =2;
    public static short CAMERA_INSTA360  =3;
    public static final int INVALID_SID =-1;

    private int _id;

    public final boolean equal(int id){return _id==id;}
    public final boolean equal(SensorId id){return _id==id._id;}

    public SensorId(){_id=INVALID_SID;}
    public SensorId(int id){_id=id;}
    public SensorId(SensorId o){_id=o._id;}
    public SensorId(byte sensorType,short subType,byte idx)
    {
        _id = MAKE_SID(sensorType,subType,idx);
    }
    /**
     * MAKE_OID leaves the index byte zero; MAKE_SID ORs the index in, e.g. SCANNER (2), VLP16 (4)
     * and index 1 give 0x02000000 | 0x400 | 1 = 0x02000401.
     */
    public final static int MAKE_OID(byte type,short sub){return ((type<<24)|(sub<<8));}
    public final static int MAKE_SID(byte type,short sub,byte idx){return (MAKE_OID(type,sub)|idx);}

    public void setId(int id){_id=id;}
    public void setId(SensorId id){_id=id._id;}
    public final int getId(){return _id;}

    /**
     * Clears the index byte, so 0x02000401 becomes 0x02000400; isSameType compares these values
     * and thus ignores the index.
     */
    public final int getObjectId(){return _id&(~0xff);}
    public final byte sensorType(){return (byte)((_id>>24)&0xff);}
    public final short subType(){return (short)((_id>>8)&0xffff);}
    public final byte index(){return (byte)(_id&0xff);}

    /**
     * Each setter clears its own field with a mask before ORing the new value in, so the other
     * fields keep their bits.
     */
    public void setSensorType(byte type){_id = (_id&(0x00ffffff))|(type<<24);}
    public void setSubType(short sub){_id = (_id&(~0x00ffff00))|(sub<<8);}
    public void setIndex(byte index){_id = (_id&(~0xff))|(index);}


    public final boolean isPos(){return sensorType()==SENSOR_POS;}
    public final boolean isScanner(){return sensorType()==SENSOR_SCANNER;}
    public final boolean isCamera(){return sensorType()==SENSOR_CAMERA;}
    public final boolean isBoard(){return sensorType()==SENSOR_BOARD;}

    /**
     * isSameSensorType compares only the top byte, while isSameType also needs the sub type to
     * match.
     */
    public final boolean isSameSensorType(SensorId s){return sensorType()==s.sensorType();}
    public final boolean isSameType(SensorId s){return getObjectId()==s.getObjectId();}
}
