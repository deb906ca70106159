/*
 * Translates between single bytes and this package's enums: each enum has a byteToX decoder and an
 * XToByte encoder, and MmsResult and MmsState also get readable names. The methods are stateless
 * statics, and only the byte overloads of MmsResultStr and MmsStateStr call other methods here,
 * decoding first and then naming. Every decoder folds each unlisted byte into a fallback constant,
 * so decoding never fails, but an unknown code then looks the same as that fallback. The encoders
 * switch on the enum, so passing null throws NullPointerException.
 */
package com.example.administrator.mms_rpc.proxy.mms.types;

public class EnumConvert {
    /**
     * Result codes are not contiguous: 0 is success, 50 to 54 and 100 to 104 are the listed
     * failures, and the byte is signed, so a value such as (byte)200 arrives as -56 and falls to
     * the default.
     */
    public static MmsResult byteToMmsResult(byte byteVal) {
        switch (byteVal) {
            case 0:
                return MmsResult.MMS_RES_OK;
            case 50:
                return MmsResult.MMS_RES_SERVICE_UNCONNECTED;
            case 51:
                return MmsResult.MMS_RES_INCOMPATIBILITY;
            case 52:
                return MmsResult.MMS_RES_REJECT;
            case 53:
                return MmsResult.MMS_RES_RW_TIMEOUT;
            case 54:
                return MmsResult.MMS_RES_RW_ERROR;
            case 100:
                return MmsResult.MMS_RES_INVALID_PARAM;
            case 101:
                return MmsResult.MMS_RES_UNINITIALIZED;
            case 102:
                return MmsResult.MMS_RES_ILLEGAL_OPERATION;
            case 103:
                return MmsResult.MMS_RES_OPERATION_TIMEOUT;
            case 104:
                return MmsResult.MMS_RES_OPERATION_FAILED;
            // Any byte outside the eleven listed codes becomes MMS_RES_ERROR, which has no code of
            // its own.
            default :
                return MmsResult.MMS_RES_ERROR;
        }
    }
    /**
     * Inverse of byteToMmsResult for the eleven constants that have a code, so encoding and then
     * decoding them returns the same constant.
     */
    public static byte MmsResultToByte(MmsResult enumVal) {
        byte byteVal;
        switch (enumVal) {
            case MMS_RES_OK :
                byteVal = 0;
                break;
            case MMS_RES_SERVICE_UNCONNECTED :
                byteVal = 50;
                break;
            case MMS_RES_INCOMPATIBILITY :
                byteVal = 51;
                break;
            case MMS_RES_REJECT :
                byteVal = 52;
                break;
            case MMS_RES_RW_TIMEOUT :
                byteVal = 53;
                break;
            case MMS_RES_RW_ERROR :
                byteVal = 54;
                break;
            case MMS_RES_INVALID_PARAM :
                byteVal = 100;
                break;
            case MMS_RES_UNINITIALIZED :
                byteVal = 101;
                break;
            case MMS_RES_ILLEGAL_OPERATION :
                byteVal = 102;
                break;
            case MMS_RES_OPERATION_TIMEOUT :
                byteVal = 103;
                break;
            case MMS_RES_OPERATION_FAILED :
                byteVal = 104;
                break;
            // Only MMS_RES_ERROR reaches this branch among the shown constants; -1 is not a listed
            // code, so byteToMmsResult(-1) yields MMS_RES_ERROR again and the round trip still
            // holds.
            default:
                byteVal = -1;
                break;
        }
        return byteVal;
    }

    /**
     * Returns a fixed label per constant; the labels are literals, not name(), so renaming a
     * constant does not change its label.
     */
    public static String MmsResultStr(MmsResult enumVal) {
        String strVal;
        switch (enumVal) {
            case MMS_RES_OK :
                strVal = "MMS_RES_OK";
                break;
            case MMS_RES_SERVICE_UNCONNECTED :
                strVal = "MMS_RES_SERVICE_UNCONNECTED";
                break;
            case MMS_RES_INCOMPATIBILITY :
                strVal = "MMS_RES_INCOMPATIBILITY";
                break;
            case MMS_RES_REJECT :
                strVal = "MMS_RES_REJECT";
                break;
            case MMS_RES_RW_TIMEOUT :
                strVal = "MMS_RES_RW_TIMEOUT";
                break;
            case MMS_RES_RW_ERROR :
                strVal = "MMS_RES_RW_ERROR";
                break;
            case MMS_RES_INVALID_PARAM :
                strVal = "MMS_RES_INVALID_PARAM";
                break;
            case MMS_RES_UNINITIALIZED :
                strVal = "MMS_RES_UNINITIALIZED";
                break;
            case MMS_RES_ILLEGAL_OPERATION :
                strVal = "MMS_RES_ILLEGAL_OPERATION";
                break;
            case MMS_RES_OPERATION_TIMEOUT :
                strVal = "MMS_RES_OPERATION_TIMEOUT";
                break;
            case MMS_RES_OPERATION_FAILED :
                strVal = "MMS_RES_OPERATION_FAILD";
                break;
            case MMS_RES_ERROR :
                strVal = "MMS_RES_ERROR";
                break;
            default:
                strVal = "MMS_RES_UNKNOWN";
                break;
        }
        return strVal;
    }

    /**
     * Decodes and then names, so an unknown byte is labelled through the fallback: byte 53 gives
     * "MMS_RES_RW_TIMEOUT", while byte 7 decodes to MMS_RES_ERROR and gives "MMS_RES_ERROR".
     */
    public static String MmsResultStr(byte byteVal) {
        MmsResult enumVal = byteToMmsResult(byteVal);
        return MmsResultStr(enumVal);
    }

    /**
     * States use the contiguous codes 0 to 6, and any other byte becomes MMS_STATE_UNCONNECTED,
     * the same constant as code 0.
     */
    public static MmsState byteToMmsState(byte byteVal) {
        switch (byteVal) {
            case 0:
                return MmsState.MMS_STATE_UNCONNECTED;
            case 1:
                return MmsState.MMS_STATE_IDLE;
            case 2:
                return MmsState.MMS_STATE_RECORDING_POS;
            case 3:
                return MmsState.MMS_STATE_STARTING;
            case 4:
                return MmsState.MMS_STATE_READY;
            case 5:
                return MmsState.MMS_STATE_RECORDING_SCAN;
            case 6:
                return MmsState.MMS_STATE_STOPPING;
            default:
                return MmsState.MMS_STATE_UNCONNECTED;
        }
    }
    /**
     * Mirrors byteToMmsState; a constant without a case would fall through to the trailing return
     * and be sent as 0, which decodes as MMS_STATE_UNCONNECTED.
     */
    public static byte MmsStateToByte(MmsState enumVal) {
        switch (enumVal) {
            case MMS_STATE_UNCONNECTED :
                return 0;
            case MMS_STATE_IDLE :
                return 1;
            case MMS_STATE_RECORDING_POS :
                return 2;
            case MMS_STATE_STARTING :
                return 3;
            case MMS_STATE_READY :
                return 4;
            case MMS_STATE_RECORDING_SCAN :
                return 5;
            case MMS_STATE_STOPPING :
                return 6;
        }
        return 0;
    }

    /**
     * The byte overload below labels unknown bytes "MMS_STATE_UNCONNECTED", because the decoder
     * has already folded them.
     */
    public static String MmsStateStr(MmsState enumVal) {
        String strVal;
        switch (enumVal) {
            case MMS_STATE_UNCONNECTED :
                strVal = "MMS_STATE_UNCONNECTED";
                break;
            case MMS_STATE_IDLE:
                strVal = "MMS_STATE_IDLE";
                break;
            case MMS_STATE_RECORDING_POS:
                strVal = "MMS_STATE_RECORDING_POS";
                break;
            case MMS_STATE_STARTING:
                strVal = "MMS_STATE_STARTING";
                break;
            case MMS_STATE_READY:
                strVal = "MMS_STATE_READY";
                break;
            case MMS_STATE_RECORDING_SCAN:
                strVal = "MMS_STATE_RECORDING_SCAN";
                break;
            case MMS_STATE_STOPPING:
                strVal = "MMS_STATE_STOPPING";
                break;
            default:
                strVal = "MMS_STATE_UNKNOWN";
                break;
        }
        return strVal;
    }

    public static String MmsStateStr(byte byteVal) {
        MmsState enumVal = byteToMmsState(byteVal);
        return MmsStateStr(enumVal);
    }

    /**
     * Application types use codes 0 to 3; any other byte becomes MMS_APP_LAND, the same as code 0.
     */
    public static MmsAppType byteToMmsAppType(byte byteVal) {
        switch (byteVal) {
            case 0:
                return MmsAppType.MMS_APP_LAND;
            case 1:
                return MmsAppType.MMS_APP_MARINE;
            case 2:
                return MmsAppType.MMS_APP_AIRCRAFT;
            case 3:
                return MmsAppType.MMS_APP_MULTI;
            default:
                return MmsAppType.MMS_APP_LAND;
        }
    }
    public static byte MmsAppTypeToByte(MmsAppType enumVal) {
        switch (enumVal) {
            case MMS_APP_LAND :
                return 0;
            case MMS_APP_MARINE :
                return 1;
            case MMS_APP_AIRCRAFT :
                return 2;
            case MMS_APP_MULTI :
                return 3;
        }
        return 0;
    }


    /**
     * Scan types use codes 0 to 2; any other byte becomes MMS_ST_READY_REC_READY, the same as code
     * 0.
     */
    public static MmsScanType byteToMmsScanType(byte byteVal) {
        switch (byteVal) {
            case 0:
                return MmsScanType.MMS_ST_READY_REC_READY;
            case 1:
                return MmsScanType.MMS_ST_READY_REC_STOP;
            case 2:
                return MmsScanType.MMS_ST_REC_STOP;
            default:
                return MmsScanType.MMS_ST_READY_REC_READY;
        }
    }
    public static byte MmsScanTypeToByte(MmsScanType enumVal) {
        switch (enumVal) {
            case MMS_ST_READY_REC_READY :
                return 0;
            case MMS_ST_READY_REC_STOP :
                return 1;
            case MMS_ST_REC_STOP :
                return 2;
        }
        return 0;
    }

    /**
     * Data-type codes have gaps (0, 1, 10, 11, 20), so a byte such as 2 or 12 is not an error here
     * but decodes to MMS_DATA_POS, the same as code 0.
     */
    public static MmsDataType byteToMmsDataType(byte byteVal) {
        switch (byteVal) {
            case 0:
                return MmsDataType.MMS_DATA_POS;
            case 1:
                return MmsDataType.MMS_DATA_GNSS_IMU;
            case 10:
                return MmsDataType.MMS_DATA_PCD;
            case 11:
                return MmsDataType.MMS_DATA_PCD_SYN;
            case 20:
                return MmsDataType.MMS_DATA_CAM_CNT;
            default:
                return MmsDataType.MMS_DATA_POS;
        }
    }
    /**
     * Mirror of byteToMmsDataType, keeping the same gapped codes so each constant round-trips.
     */
    public static byte MmsDataTypeToByte(MmsDataType enumVal) {
        switch (enumVal) {
            case MMS_DATA_POS :
                return 0;
            case MMS_DATA_GNSS_IMU :
                return 1;
            case MMS_DATA_PCD :
                return 10;
            case MMS_DATA_PCD_SYN :
                return 11;
            case MMS_DATA_CAM_CNT :
                return 20;
        }
        return 0;
    }

    /**
     * Only 0 and 1 are listed; any other byte becomes TRIG_MODE_TIMER.
     */
    public static TriggerMode byteToTriggerMode(byte byteVal) {
        switch (byteVal) {
            case 0:
                return TriggerMode.TRIG_MODE_TIMER;
            case 1:
                return TriggerMode.TRIG_MODE_DIST;
            default:
                return TriggerMode.TRIG_MODE_TIMER;
        }
    }
    /**
     * Encodes TIMER as 0 and DIST as 1, so it round-trips with byteToTriggerMode.
     */
    public static byte TiggerModeToByte(TriggerMode enumVal) {
        switch (enumVal) {
            case TRIG_MODE_TIMER :
                return 0;
            case TRIG_MODE_DIST :
                return 1;
        }
        return 0;
    }


    /**
     * Message types use codes 0 to 8; unlike the other decoders, the fallback is MSG_TYPE_INFO
     * (code 1), not the constant for code 0.
     */
    public static MessageType byteToMessageType(byte byteVal) {
        switch (byteVal) {
            case 0:
                return MessageType.MSG_TYPE_DEBUG;
            case 1:
                return MessageType.MSG_TYPE_INFO;
            case 2:
                return MessageType.MSG_TYPE_WARNING;
            case 3:
                return MessageType.MSG_TYPE_ERROR;
            case 4:
                return MessageType.MSG_TYPE_FATAL;
            case 5:
                return MessageType.MSG_TYPE_IMAGEDATA;
            case 6:
                return MessageType.MSG_TYPE_SHOWIMAGE;
            case 7:
                return MessageType.MSG_TYPE_CHANGEIMAGE;
            case 8:
                return MessageType.MSG_TYPE_SDMOUNTERROR;
            default:
                return MessageType.MSG_TYPE_INFO;
        }
    }
    /**
     * The trailing fallback is 1 to match the decoder's INFO default, so an uncovered constant
     * would be sent as INFO.
     */
    public static  byte MessageTypeToByte(MessageType enumVal) {
        switch (enumVal) {
            case MSG_TYPE_DEBUG :
                return 0;
            case MSG_TYPE_INFO :
                return 1;
            case MSG_TYPE_WARNING :
                return 2;
            case MSG_TYPE_ERROR :
                return 3;
            case MSG_TYPE_FATAL :
                return 4;
            case MSG_TYPE_IMAGEDATA :
                return 5;
            case MSG_TYPE_SHOWIMAGE :
                return 6;
            case MSG_TYPE_CHANGEIMAGE:
                return 7;
            case MSG_TYPE_SDMOUNTERROR:
                return 8;
        }
        return 1;
    }

    /**
     * Camera states use codes 0 to 2; any other byte becomes CAMERA_UNCONNECTED, the same as code
     * 0.
     */
    public static CameraState byteToCameraState(byte byteVal) {
        switch (byteVal) {
            case 0:
                return CameraState.CAMERA_UNCONNECTED;
            case 1:
                return CameraState.CAMERA_IDLE;
            case 2:
                return CameraState.CAMERA_CAPTURING;
            default:
                return CameraState.CAMERA_UNCONNECTED;
        }
    }

    /**
     * The default branch sends 0, which decodes as CAMERA_UNCONNECTED.
     */
    public static byte CameraStateToByte(CameraState enumVal) {
        switch (enumVal) {
            case CAMERA_UNCONNECTED:
                return 0;
            case CAMERA_IDLE:
                return 1;
            case CAMERA_CAPTURING:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Only 1 selects reboot; 0 and every other byte become SD_TYPE_SHUTDOWN.
     */
    public static ShutdownType byteToShutdownType(byte byteVal) {
        switch (byteVal) {
            case 0:
                return ShutdownType.SD_TYPE_SHUTDOWN;
            case 1:
                return ShutdownType.SD_TYPE_REBOOT;
                default:
                    return ShutdownType.SD_TYPE_SHUTDOWN;
        }
    }

    /**
     * Encodes shutdown as 0 and reboot as 1; the default also sends 0, meaning shutdown.
     */
    public static byte ShutdownTypeToByte(ShutdownType enumVal) {
        switch (enumVal) {
            case SD_TYPE_SHUTDOWN:
                return 0;
            case SD_TYPE_REBOOT:
                return 1;
            default:
                return 0;
        }
    }

}
