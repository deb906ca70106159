/*
 * Wraps one camera image buffer with its type, width, height and byte length. The two ways to fill
 * it differ in ownership: setImage stores the caller's array itself, so later writes to that array
 * show through, while copyImage allocates a new array of exactly len bytes and copies into it. The
 * overloads that take a type set Type first and then delegate to the shorter form.
 */
package com.example.administrator.mms_rpc.common.data.ladybug;

import com.example.administrator.mms_rpc.common.data.Base;

//camera image

public class LD_JpegImage extends Base
{
    //--------------public--------------------
    public int                 Type;
    public int                 Width;
    public int                 Height;
    public int                 Length;
    public byte[]              Image;

    /**
     * Default type 100 is the same number LD_StartImageStreamRq maps PANO to.
     */
    public LD_JpegImage()
    {
        super();

        Type = 100;
        Width = 0;
        Height = 0;
        Length = 0;
        Image = null;
    }

    public LD_JpegImage(int type)
    {
        super();

        Type = type;
        Width = 0;
        Height = 0;
        Length = 0;
        Image = null;
    }

    /**
     * Copies img rather than keeping it, so a null img or a len above img.length makes
     * System.arraycopy throw.
     */
    public LD_JpegImage(int type, int w, int h, byte[] img, int len)
    {
        super();

        Type = type;
        Width = 0;
        Height = 0;
        Length = 0;
        copyImage(w, h, img, len);
    }

    /**
     * Keeps a reference to img without copying, and Length is taken from len without checking it
     * against img.length.
     */
    public void setImage(int w, int h, byte[] img, int len)
    {
        Image = null;
        Width = w;
        Height = h;
        Length = len;
        Image = img;
    }

    public void setImage(int type, int w, int h, byte[] img, int len)
    {
        Type = type;
        setImage(w, h, img, len);
    }

    /**
     * Example: len 3 with a 5-byte img gives a 3-byte Image holding img[0] to img[2]; a negative
     * len fails at the allocation.
     */
    public void copyImage(int w, int h, byte[] img, int len)
    {
        Image = null;
        Width = w;
        Height = h;
        Length = len;
        Image = new byte[Length];
        System.arraycopy(img, 0, Image, 0, Length);
    }

    public void copyImage(int type, int w, int h, byte[] img, int len)
    {
        Type = type;
        copyImage(w, h, img, len);
    }
}
