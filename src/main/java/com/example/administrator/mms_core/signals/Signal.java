/*
 * Integer codes for the messages and events passed around the core, covering RPC and camera
 * connection, recording start and stop, settings, queries and internal timers. All values here are
 * distinct. The low block runs from 0 to 33 with no 30, a second block lies between 126 and 152,
 * internal codes start at 0x2000, and the LD_ codes sit just above 0x1000.
 */
package com.example.administrator.mms_core.signals;

public class Signal {
    public static final int RESET=0;
    //rpc连接
    public static final int RPCCONNCET=1;
    public static final int RPCDISCONNECT=2;
    public static final int CONNECT=3;

    public static final int STARTRECORDPOS=4;
    public static final int STARTROTATION=5;
    public static final int STARTRECORDSCN=6;
    public static final int STOPSRECORDCN=7;
    public static final int STOPROTATION=8;
    public static final int STOPRECORDPOS=9;
    //关掉所有应用
    public static final int SHUTDOWN=10;

    public static final int READSETTING=11;

    public static final int CONFIGMETAPOS=12;
    public static final int CONFIGMETASCN=13;
    public static final int DISCONNECT=14;
    public static final int RPCBREAK=15;

    public static final int STATECHANGED=16;
    public static final int STATEVALUECHANGED=17;
    //单向接收onewaypotcoal，onquerypotcoal接收消息
    public static final int ONEWAY=18;
    public static final int ONQUERY=19;
    public static final int CALLPHONE=20;
    public static final int CALLBROWERS=21;
    public static final int TYPECHANGED=22;
    public static final int MESSAGE=23;
    public static final int QUERYMMSINFO=24;
    public static final int PROJECTWARNING=25;
    public static final int SETTRIGGERPARAM=26;
    public static final int SETSCANNERPARAM=27;
    public static final int SETPOSPARAM=28;
    public static final int SETMMSPARAM=29;
    /**
     * Follows 29; no constant takes 30.
     */
    public static final int SERVICE_MESSAGE=31;
    public static final int QUERYFILELIST=32;
    public static final int GoHome=33;

    /**
     * Each value here equals a lower code plus 128 (0x80): RPCCONNECTED 129 = RPCCONNCET 1 + 128,
     * RPCDISCONNECTED 130 = RPCDISCONNECT 2 + 128, CONNECTED 131 = CONNECT 3 + 128.
     */
    public static final int RPCCONNECTED=129;
    public static final int RPCDISCONNECTED=130;
    public static final int CONNECTED=131;

    public static final int TAKEPICTURE=134;
    public static final int DISCONNECTCAMERA=126;
    public static final int RECONNECTEDCAMERA=127;


    /**
     * SETMETAPOS 140 = CONFIGMETAPOS 12 + 128, and SETMETASCN 141 = CONFIGMETASCN 13 + 128.
     */
    public static final int SETMETAPOS=140;
    public static final int SETMETASCN=141;

    public static final int DISCONNECTED=142;

    /**
     * ONCONFIGQUERY 147 = ONQUERY 19 + 128, MMSINFO 152 = QUERYMMSINFO 24 + 128, and WRITESETTING
     * 139 = READSETTING 11 + 128.
     */
    public static final int ONCONFIGQUERY=147;
    public static final int MMSINFO=152;
    public static final int WRITESETTING=139;

    //mms内部消息
    public static final int TIMER=0x2000;
    public static final int WAITFINISHED=0x2001;
    public static final int SENSORCONFIGMESSAGE=0x2002;
    public static final int LADYBUGSTOPRECORD=0x2003;
    public static final int LADYBUGIMAGECNT=0x2004;

    //ladybug消息
    public static final int LD_CONNECTED           =0x1083;
    public static final int LD_DISCONNECTED        =0x108E;
    public static final int LD_RPCBREAK            =0x100F;
    public static final int LD_IMGBREAK            =0x1010;
    public static final int LD_STATECHANGED        =0x1011;
    public static final int LD_ONEWAY              =0x1012;
    public static final int LD_ONQUERY             =0x1013;
    public static final int LD_IMAGE               =0x1014;
}
