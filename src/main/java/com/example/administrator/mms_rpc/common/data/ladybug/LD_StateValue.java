/*
 * Lists three states in a fixed order, unconnected, looping and recording, whose ordinals run from
 * 0 to 2.
 */
package com.example.administrator.mms_rpc.common.data.ladybug;

public enum LD_StateValue
{
    UNCONNECTED,
    LOOPING,
    RECORDING,
}
