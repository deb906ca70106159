/*
 * Three float fields, all zero by Java default since none has an initializer, and no reserve
 * buffer.
 */
package com.example.administrator.mms_rpc.common.data.mms.sensors.dt_sensor_query;

import com.example.administrator.mms_rpc.common.data.Base;

/**
 * WTUbubble信息，气泡坐标和角度
 */
public class MmsWTUbubble extends Base
{
    public float angle;
    public float x;
    public float y;
}
