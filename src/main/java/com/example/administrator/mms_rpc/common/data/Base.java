/*
 * Gives every message class a public clone that returns a shallow field copy typed as Base.
 */
package com.example.administrator.mms_rpc.common.data;

public class Base implements Cloneable
{
    @Override
    public Base clone() throws CloneNotSupportedException
    {
        return (Base)super.clone();
    }
}
