/*
 * Collects the result of one HttpCallBack: onSuccess keeps the data and onFail keeps the error.
 * await drives the main looper until either one is set.
 */
package support;

import cn.evvitra.ad.inland.base.network.HttpCallBack;
import cn.evvitra.ad.inland.base.util.config.EvvitraAdBaseError;

/** Keeps what a callback received. */
public class Recorder<T> implements HttpCallBack<T> {
    public volatile T data;
    public volatile EvvitraAdBaseError error;

    @Override
    public void onSuccess(T data) {
        this.data = data;
    }

    @Override
    public void onFail(EvvitraAdBaseError error) {
        this.error = error;
    }

    public Recorder<T> await() throws InterruptedException {
        // A success that delivers null leaves data null, so this wait times out.
        TestSupport.await(() -> data != null || error != null);
        return this;
    }
}
