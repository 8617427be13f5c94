/*
 * Answer of downloadVideo: the cached file's absolute path, or an error.
 */
package cn.evvitra.ad.inland.base.network;

import cn.evvitra.ad.inland.base.util.config.EvvitraAdBaseError;

public interface VideoCallback {
    void onSuccess(String path);

    void onFail(EvvitraAdBaseError error);
}
