/*
 * Reports an operation outcome as a result byte, optional message bytes and a state snapshot, and
 * converts between that byte and the ResultValue enum. Result defaults to 1, which
 * byte2ResultValue reads as FAILED; State starts as a fresh LD_State while Msg stays null.
 */
package com.example.administrator.mms_rpc.common.data.ladybug;

import com.example.administrator.mms_rpc.common.data.Base;

public class LD_OperationResponse extends Base
{

    //--------------public--------------------
    public byte                Result;
    public byte[]              Msg;
    public LD_State            State;

    public LD_OperationResponse()
    {
        super();

        Result = 1;
        State = new LD_State();
    }

    public enum ResultValue
    {
        SUCCESS,
        FAILED,
        WRONG_STATE,
        BUSY,
        REJECT,
    };

    /**
     * Maps SUCCESS through REJECT to 0 through 4 in enum order; a null v throws
     * NullPointerException at the switch.
     */
    public static byte ResultValue2Byte(ResultValue v)
    {
        switch (v)
        {
            case SUCCESS:
                return 0;
            case FAILED:
                return 1;
            case WRONG_STATE:
                return 2;
            case BUSY:
                return 3;
            case REJECT:
                return 4;
            default:
                return 0;
        }
    }

    /**
     * Reverses ResultValue2Byte for 0 to 4, while any other byte, such as 7 or -1, decodes as
     * FAILED instead of throwing, so 7 comes back as 1 after a round trip.
     */
    public static ResultValue byte2ResultValue(byte b)
    {
        switch (b)
        {
            case 0:
                return ResultValue.SUCCESS;
            case 1:
                return ResultValue.FAILED;
            case 2:
                return ResultValue.WRONG_STATE;
            case 3:
                return ResultValue.BUSY;
            case 4:
                return ResultValue.REJECT;
            default:
                return ResultValue.FAILED;
        }
    }
}
