/*
 * Fetches the ad config by posting the host app's package name as JSON to the config endpoint. On
 * success it stores the parsed config in EvvitraServiceConfigParse, where PlacementSelector and
 * the other readers pick it up. The callback then gets onSuccess. It gets onFail with a network
 * error passed through unchanged, a 10002 parse error, or SERVER_DATA_JSON_IS_NULL when the data
 * is empty.
 */
package cn.evvitra.ad.inland.core.init;

import cn.evvitra.ad.inland.ad.newwork.UrlConst;
import cn.evvitra.ad.inland.base.javabean.EvvitraADNetBodyParameter;
import cn.evvitra.ad.inland.base.javabean.EvvitraServiceConfig;
import cn.evvitra.ad.inland.base.javabean.EvvitraServiceConfigParse;
import cn.evvitra.ad.inland.base.network.EvvitraHttpNetCallBack;
import cn.evvitra.ad.inland.base.network.ok.HttpRequestUtil;
import cn.evvitra.ad.inland.base.util.config.EvvitraAdBaseError;
import cn.evvitra.ad.inland.base.util.config.EvvitraGsonUtil;
import cn.evvitra.ad.inland.base.util.init.EvvitraSDkManager;

import com.google.gson.JsonSyntaxException;

import java.util.Collections;

public class EvvitraSdkInitializer {
    public interface InitCallback {
        void onFail(EvvitraAdBaseError evvitraAdError);

        void onSuccess();
    }

    /**
     * 配置同步: fetches the config from the SDK service once and keeps it for the placements and
     * reports. A failed fetch, an empty body or malformed JSON (10002) answers onFail.
     */
    public static void initialize(InitCallback callback) {
        // EvvitraSDkManager.init must have run first; otherwise getApplication returns null and
        // this line throws before any request is made. The body looks like
        // {"package":"com.example.app"}.
        String body = EvvitraGsonUtil.getInstance().toJson(Collections.singletonMap("package", EvvitraSDkManager.getInstance().getApplication().getPackageName()));
        HttpRequestUtil.getGyData(UrlConst.getUrl() + UrlConst.CONFIG_URL, body, new EvvitraHttpNetCallBack() {
            @Override
            public void onSuccess(String responseJson, EvvitraADNetBodyParameter netParameter) {
                EvvitraServiceConfig config;
                try {
                    // Gson returns null for an empty body and throws JsonSyntaxException for
                    // malformed text; the exception becomes a 10002 error carrying the parser's
                    // message.
                    config = EvvitraGsonUtil.getInstance().fromJson(responseJson, EvvitraServiceConfig.class);
                } catch (JsonSyntaxException e) {
                    callback.onFail(new EvvitraAdBaseError(10002, e.getMessage()));
                    return;
                }
                // A reply that parses but lacks data counts as empty, so a config without data is
                // never stored.
                if (config == null || config.getData() == null) {
                    callback.onFail(EvvitraAdBaseError.SERVER_DATA_JSON_IS_NULL);
                    return;
                }
                // The config is stored before onSuccess, so the callback can already read
                // placements. On every failure path the previously stored config stays in place.
                EvvitraServiceConfigParse.getInstance().setConfig(config);
                callback.onSuccess();
            }

            @Override
            public void onFail(EvvitraAdBaseError error, EvvitraADNetBodyParameter netParameter) {
                // Network failures reach the caller as they are, e.g. NET_REQUEST_ERROR 10003,
                // which the initializer test expects.
                callback.onFail(error);
            }
        });
    }
}
