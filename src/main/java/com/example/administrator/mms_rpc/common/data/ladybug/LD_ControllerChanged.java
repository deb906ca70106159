/*
 * Carries one flag reporting whether control changed, with every new instance starting at false
 * until a caller sets it.
 */
package com.example.administrator.mms_rpc.common.data.ladybug;

import com.example.administrator.mms_rpc.common.data.Base;

public class LD_ControllerChanged extends Base
{
    //--------------public--------------------
    public boolean             _controlChanged;

    public LD_ControllerChanged()
    {
        super();

        _controlChanged = false;
    }
}
