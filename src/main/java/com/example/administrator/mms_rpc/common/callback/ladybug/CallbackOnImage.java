/*
 * Listener handed one LD_JpegImage per onImage() call; usable as a lambda.
 */
package com.example.administrator.mms_rpc.common.callback.ladybug;

import com.example.administrator.mms_rpc.common.data.ladybug.LD_JpegImage;

public interface CallbackOnImage {
    void onImage(LD_JpegImage img);
}
