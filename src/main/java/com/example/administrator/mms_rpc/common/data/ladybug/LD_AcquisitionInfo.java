/*
 * Holds an image count and a total image file size; the size starts at -1, so a default object
 * differs from one reporting zero bytes.
 */
package com.example.administrator.mms_rpc.common.data.ladybug;

import com.example.administrator.mms_rpc.common.data.Base;

public class LD_AcquisitionInfo extends Base
{
    public int      ImageCnt;
    public long     ImageFileSize;

    public LD_AcquisitionInfo()
    {
        ImageCnt = 0;
        ImageFileSize = -1;
    }
}
