/*
 * Answer of downloadBitmap: the decoded bitmap, or an error from the fetch or the decode.
 */
package cn.evvitra.ad.inland.base.network;

import android.graphics.Bitmap;

import cn.evvitra.ad.inland.base.util.config.EvvitraAdBaseError;

public interface ImageCallback {
    void onSuccess(Bitmap bitmap);

    void onFail(EvvitraAdBaseError error);
}
