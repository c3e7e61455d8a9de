// Stand-in for zxinglibrary's (com.yzq.zxinglibrary) image decode callback.
package com.yzq.zxinglibrary.decode;

import com.google.zxing.Result;

public interface DecodeImgCallback {
    void onImageDecodeSuccess(Result result);
    void onImageDecodeFailed();
}
