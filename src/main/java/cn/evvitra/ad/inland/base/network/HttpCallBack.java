/*
 * A generic success-or-error callback; T is the type of the success result.
 */
package cn.evvitra.ad.inland.base.network;

import cn.evvitra.ad.inland.base.util.config.EvvitraAdBaseError;

public interface HttpCallBack<T> {
    void onSuccess(T data);

    void onFail(EvvitraAdBaseError error);
}
