/*
 * Mutable holder with one public Enable flag, false until set.
 */
package com.example.administrator.mms_core.signals;

public class configMetaPos{
    public boolean  Enable;
}
