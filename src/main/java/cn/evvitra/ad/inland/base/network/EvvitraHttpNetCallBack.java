/*
 * Receives the answer from HttpRequestUtil.post: onSuccess gets an HTTP 200 body, onFail an error.
 * Both also get the call's timing record.
 */
package cn.evvitra.ad.inland.base.network;

import cn.evvitra.ad.inland.base.javabean.EvvitraADNetBodyParameter;
import cn.evvitra.ad.inland.base.util.config.EvvitraAdBaseError;

public interface EvvitraHttpNetCallBack {
    void onSuccess(String responseJson, EvvitraADNetBodyParameter netParameter);

    void onFail(EvvitraAdBaseError error, EvvitraADNetBodyParameter netParameter);
}
