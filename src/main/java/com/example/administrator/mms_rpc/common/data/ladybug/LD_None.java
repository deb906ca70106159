/*
 * Declares no fields, so an instance carries no data and offers only the inherited clone.
 */
package com.example.administrator.mms_rpc.common.data.ladybug;

import com.example.administrator.mms_rpc.common.data.Base;

public class LD_None extends Base
{
}
