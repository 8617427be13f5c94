/*
 * Turns SDK events into ordered JSON maps and posts them to the service's event endpoint. Each
 * public submit method fixes an event name and its field pairs and hands them to post. post puts
 * the event name and a millisecond timestamp first, serializes the map with the shared Gson and
 * sends it through HttpRequestUtil. The outcome only reaches the log, so callers get no signal of
 * delivery.
 */
package cn.evvitra.ad.inland.base.util.event;

import cn.evvitra.ad.inland.ad.newwork.UrlConst;
import cn.evvitra.ad.inland.base.javabean.EvvitraADNetBodyParameter;
import cn.evvitra.ad.inland.base.javabean.EvvitraAdapterADConfig;
import cn.evvitra.ad.inland.base.network.EvvitraHttpNetCallBack;
import cn.evvitra.ad.inland.base.network.ok.HttpRequestUtil;
import cn.evvitra.ad.inland.base.util.config.EvvitraAdBaseError;
import cn.evvitra.ad.inland.base.util.config.EvvitraGsonUtil;
import cn.evvitra.ad.inland.base.util.log.LogEvvitra;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Posts the SDK's events to the SDK service, each as one JSON object named by its "event" field.
 */
public class EvvitraADEventManager {
    //事件上报
    public static final String EVENT_URL = "/v1/event/report";

    public static void uploadNetEvent(EvvitraADNetBodyParameter netParameter) {
        post("net", "net", netParameter);
    }

    public static void submitAppsReq(String adUnitId, String appId) {
        post("apps_req", "ad_unit_id", adUnitId, "app_id", appId);
    }

    public static void submitReq(EvvitraAdapterADConfig config) {
        post("req", "config", config);
    }

    public static void submitAppsFill(String status, String message, String adUnitId, String appId) {
        post("apps_fill", "status", status, "message", message, "ad_unit_id", adUnitId, "app_id", appId);
    }

    public static void submitFillSuccess(EvvitraAdapterADConfig config, double price) {
        post("fill_success", "config", config, "price", price);
    }

    /**
     * keyValues alternates field names and values. A failed post is only logged, never retried.
     */
    public static void post(String event, Object... keyValues) {
        // LinkedHashMap keeps insertion order, so the JSON always begins with event and then ts;
        // the event filter in EvvitraManagerBaseTest relies on event coming first.
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("event", event);
        body.put("ts", System.currentTimeMillis());
        // Pairs are read two at a time. With an odd count the last, unpaired key is dropped: three
        // arguments give one field. A repeated key overwrites its earlier value, and a key named
        // event or ts replaces those fields.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            // A non-String in a key position makes this cast throw ClassCastException before
            // anything is sent.
            body.put((String) keyValues[i], keyValues[i + 1]);
        }
        HttpRequestUtil.getGyData(UrlConst.getUrl() + EVENT_URL, EvvitraGsonUtil.getInstance().toJson(body), new EvvitraHttpNetCallBack() {
            @Override
            public void onSuccess(String responseJson, EvvitraADNetBodyParameter netParameter) {
                // Logged through LogEvvitra.e, so this line appears only while the SDK debug flag
                // is on.
                LogEvvitra.e("EvvitraADEventManager " + event + " sent");
            }

            @Override
            public void onFail(EvvitraAdBaseError error, EvvitraADNetBodyParameter netParameter) {
                LogEvvitra.e("EvvitraADEventManager " + event + " failed: " + error);
            }
        });
    }
}
