/*
 * Carries one type byte selecting which image stream to start and converts between that byte and
 * the ImageType enum. Cameras 0 to 5 map to bytes 0 to 5, all cameras to 10 and the panorama to
 * 100; new requests default to 100.
 */
package com.example.administrator.mms_rpc.common.data.ladybug;

import com.example.administrator.mms_rpc.common.data.Base;

public class LD_StartImageStreamRq extends Base
{
    public enum ImageType
    {
        CAM_0,
        CAM_1,
        CAM_2,
        CAM_3,
        CAM_4,
        CAM_5,
        CAM_ALL,
        PANO,
    }

    /**
     * Any byte other than 0 to 5 or 10 decodes as PANO, so 100 and an unknown 7 give the same
     * result, and 7 becomes 100 after a round trip.
     */
    public static final ImageType byteToType(byte _type)
    {
        switch (_type)
        {
            case 0: return ImageType.CAM_0;
            case 1: return ImageType.CAM_1;
            case 2: return ImageType.CAM_2;
            case 3: return ImageType.CAM_3;
            case 4: return ImageType.CAM_4;
            case 5: return ImageType.CAM_5;
            case 10: return ImageType.CAM_ALL;
            default: return ImageType.PANO;
        }
    }

    /**
     * A null _type throws NullPointerException at the switch; the default branch is not reached by
     * any current constant.
     */
    public static final byte typrToByte(ImageType _type)
    {
        switch (_type)
        {
            case CAM_0: return 0;
            case CAM_1: return 1;
            case CAM_2: return 2;
            case CAM_3: return 3;
            case CAM_4: return 4;
            case CAM_5: return 5;
            case CAM_ALL: return 10;
            case PANO: return 100;
            default: return 100;
        }

    }

    //--------------public--------------------
    public byte                type;

    public LD_StartImageStreamRq()
    {
        super();
        this.type = 100;
    }
}
