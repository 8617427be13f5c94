/*
 * Sends ad requests to the ad exchange and turns each JSON reply into an EvvitraCustomParseAdData
 * handed to an HttpCallBack; it also wraps image and video downloads and a report call. Both
 * request methods build a JSON body and send it through HttpRequestUtil to getUrl() plus a media
 * query. In the async listener they parse the reply with Gson, branch on the response code, call
 * the caller's callback, then upload the EvvitraADNetBodyParameter as a network event carrying the
 * resulting status. The single-config variant also stamps response time and status on the caller's
 * EvvitraAdapterADConfig, while the multi-placement variant maps each returned bid back to its
 * slot id. The request and report methods report caught throwables to EvvitraSDkManager instead of
 * throwing.
 */
package cn.evvitra.ad.inland.ad.newwork;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.evvitra.ad.inland.ad.javabean.EvvitraAdRequest;
import cn.evvitra.ad.inland.ad.javabean.EvvitraCustomAdData;
import cn.evvitra.ad.inland.ad.javabean.EvvitraCustomParseAdData;
import cn.evvitra.ad.inland.ad.utils.smart.EvvitraDownGyUtil;
import cn.evvitra.ad.inland.base.javabean.EvvitraADNetBodyParameter;
import cn.evvitra.ad.inland.base.javabean.EvvitraAdapterADConfig;
import cn.evvitra.ad.inland.base.javabean.EvvitraServiceConfig;
import cn.evvitra.ad.inland.base.javabean.EvvitraServiceConfigParse;
import cn.evvitra.ad.inland.base.network.HttpCallBack;
import cn.evvitra.ad.inland.base.network.ImageCallback;
import cn.evvitra.ad.inland.base.network.VideoCallback;
import cn.evvitra.ad.inland.base.network.EvvitraHttpNetCallBack;
import cn.evvitra.ad.inland.base.network.ok.HttpRequestUtil;
import cn.evvitra.ad.inland.base.util.config.EvvitraAdBaseError;
import cn.evvitra.ad.inland.base.util.config.EvvitraGsonUtil;
import cn.evvitra.ad.inland.base.util.event.EvvitraADEventManager;
import cn.evvitra.ad.inland.base.util.init.EvvitraSDkManager;
import cn.evvitra.ad.inland.base.util.log.LogEvvitra;
import cn.evvitra.ad.inland.base.EvvitraAdRequestBuilder;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

/**
 * 描述: 封装网络请求
 */
public class EvvitraCustomNetWorkProxy {
    //接口URL
    private static final String RELEASE_URL = "https://exchange.adserver.example/main?";
    //测试
    private static final String DEBUG_URL = "https://exchange.adserver.example/main?";

    /**
     * Picks the exchange base by the SDK debug flag, and callers append only the query part. Since
     * the base already ends in '?', an appId of 42 gives a request URL of the base followed by
     * media=42.
     */
    public static String getUrl() {
        String url;
        if (EvvitraSDkManager.getInstance().isSdkDebug()) {
            url = DEBUG_URL;
        } else {
            url = RELEASE_URL;
        }
        return url;
    }

    /**
     * 向服务端拉取adx广告
     *
     * @param context             上下文对象
     * @param evvitraAdapterADConfig 广告配置信息
     * @param callBack            回调
     */
    public static void getEvvitraAdData(Context context, int timeout, EvvitraAdapterADConfig evvitraAdapterADConfig, HttpCallBack<EvvitraCustomParseAdData> callBack) {
        // The timeout is only written into the request JSON by EvvitraAdRequestBuilder.buildJson
        // and is not handed to HttpRequestUtil here. A null config only logs, so callBack is never
        // called in that case.
        try {
            if (LogEvvitra.isSdkOpenLog) {
                LogEvvitra.e("EvvitraCustomNetWorkProxy getEvvitraAdData");
            }
            if (evvitraAdapterADConfig != null) {
                String adMsg = EvvitraAdRequestBuilder.buildJson(evvitraAdapterADConfig, timeout);
                String url = getUrl() + "media=" + evvitraAdapterADConfig.getAppId();
                // The listener captures the config, url and callBack, and it writes response time
                // and status into the same config object the caller passed in.
                HttpRequestUtil.getEvvitraAdData(adMsg, url, new EvvitraHttpNetCallBack() {
                    @Override
                    public void onSuccess(String responseJson, EvvitraADNetBodyParameter netParameter) {
                        LogEvvitra.e("EvvitraCustomNetWorkProxy onSuccess: ");
                        try {
                            //adx服务器请求响应时间
                            evvitraAdapterADConfig.setAdxRespTime(System.currentTimeMillis());
                            // Status 1 marks that a reply arrived. It is set before parsing, so it
                            // holds even when the body is null, malformed or carries a non-zero
                            // code.
                            evvitraAdapterADConfig.setRespStatus(1);
                            Gson gson = new Gson();
                            // Gson yields null for an empty body, which takes the
                            // SERVER_DATA_JSON_IS_NULL branch below. Malformed JSON throws
                            // JsonSyntaxException, which the later catch turns into error 10002.
                            EvvitraCustomParseAdData evvitraCustomParseAdData = gson.fromJson(responseJson, EvvitraCustomParseAdData.class);
                            LogEvvitra.e("EvvitraCustomNetWorkProxy (null == evvitraCustomParseAdData)=:" + (null == evvitraCustomParseAdData));
                            LogEvvitra.e("EvvitraCustomNetWorkProxy 接口url=:" + url);
                            LogEvvitra.e("EvvitraCustomNetWorkProxy 接口返回数据=:" + responseJson);
                            if (evvitraCustomParseAdData == null) {
                                if (callBack != null) {
                                    callBack.onFail(EvvitraAdBaseError.SERVER_DATA_JSON_IS_NULL);
                                }
                                if (netParameter != null) {
                                    netParameter.setStatus(EvvitraAdBaseError.SERVER_DATA_JSON_IS_NULL.getErrorCode());
                                    EvvitraADEventManager.uploadNetEvent(netParameter);
                                }
                            } else {
                                int code = evvitraCustomParseAdData.getCode();
                                LogEvvitra.e("EvvitraCustomNetWorkProxy code=:" + code);
                                // Code 0 is the only success, and any other value goes to onFail
                                // as the error code. In both cases the net event is uploaded
                                // afterwards with its status set to that code, so a success is
                                // reported as status 0.
                                if (code == 0) {
                                    // Runs before the landing-page check and the callback, so both
                                    // of them see the result of parseBid.
                                    evvitraCustomParseAdData.parseBid();
                                    // A landing page with the prefix checked here sets second pop
                                    // to 0 on the config and marks the ad as not a download. An
                                    // empty ldp leaves both untouched.
                                    if (!TextUtils.isEmpty(evvitraCustomParseAdData.getBidBean().getLdp()) && evvitraCustomParseAdData.getBidBean().getLdp().startsWith("hwpps://landingpage")) {
                                        if (evvitraAdapterADConfig != null) {
                                            evvitraAdapterADConfig.setSecondPop(0);
                                        }
                                        evvitraCustomParseAdData.setIs_download(false);
                                    }
                                    // The callback gets the result before the video URL check, so
                                    // that check never changes the outcome.
                                    if (callBack != null) {
                                        callBack.onSuccess(evvitraCustomParseAdData);
                                    }
                                    try {
                                        // For a video ad whose URL is empty or does not start with
                                        // http, a Throwable carrying the raw response is reported,
                                        // and nothing else happens.
                                        if (evvitraCustomParseAdData.isVideo()) {
                                            if (TextUtils.isEmpty(evvitraCustomParseAdData.getVideoUrl()) || !evvitraCustomParseAdData.getVideoUrl().startsWith("http")) {

                                                Throwable error = new Throwable("VideoUrl Exception" + responseJson);
                                                EvvitraSDkManager.getInstance().upLoadCatchException(error);
                                            }
                                        }
                                    } catch (Throwable throwable) {
                                        EvvitraSDkManager.getInstance().upLoadCatchException(throwable);
                                    }
                                } else {
                                    if (LogEvvitra.isSdkOpenLog) {
                                        LogEvvitra.e("EvvitraCustomNetWorkProxy (null != callBack)=:" + (null != callBack));
                                    }
                                    if (callBack != null) {
                                        callBack.onFail(new EvvitraAdBaseError(code, "不采买"));
                                    }
                                }
                                if (netParameter != null) {
                                    netParameter.setStatus(code);
                                    EvvitraADEventManager.uploadNetEvent(netParameter);
                                }
                            }
                        } catch (JsonSyntaxException e) {
                            // Malformed JSON is reported together with the raw body, then both the
                            // callback and the net event get the fixed code 10002.
                            EvvitraSDkManager.getInstance().upLoadCatchException(new Throwable(responseJson + "--adx--" + e.getMessage()));

                            if (LogEvvitra.isSdkOpenLog) {
                                LogEvvitra.e("EvvitraCustomNetWorkProxy JsonSyntaxException: " + e);
                            }
                            if (callBack != null) {
                                callBack.onFail(new EvvitraAdBaseError(10002, e.getMessage()));
                            }
                            if (netParameter != null) {
                                netParameter.setStatus(10002);
                                EvvitraADEventManager.uploadNetEvent(netParameter);
                            }
                        } catch (Throwable throwable) {
                            // Any other throwable, including one thrown from inside callBack, is
                            // only reported. The callback is not called again, and the net event
                            // upload is skipped if it had not run yet.
                            EvvitraSDkManager.getInstance().upLoadCatchException(throwable);
                        }
                    }

                    @Override
                    public void onFail(EvvitraAdBaseError error, EvvitraADNetBodyParameter netParameter) {
                        if (LogEvvitra.isSdkOpenLog) {
                            LogEvvitra.e("EvvitraCustomNetWorkProxy onFailure: " + error.getErrorMessage());
                        }
                        try {
                            // Status 0 marks a failed request. The config was checked non-null
                            // before sending, and the try only guards the setters so the callback
                            // below still runs.
                            evvitraAdapterADConfig.setAdxRespTime(System.currentTimeMillis());
                            evvitraAdapterADConfig.setRespStatus(0);
                        } catch (Exception e) {
                            EvvitraSDkManager.getInstance().upLoadCatchException(e);
                        }
                        if (callBack != null) {
                            // The error from HttpRequestUtil is passed on unchanged, and the net
                            // event keeps whatever status HttpRequestUtil set in it.
                            callBack.onFail(error);
                        }
                        if (netParameter != null) {
                            EvvitraADEventManager.uploadNetEvent(netParameter);
                        }
                    }
                });
            } else {
                if (LogEvvitra.isSdkOpenLog) {
                    LogEvvitra.e("EvvitraCustomNetWorkProxy getEvvitraAdData: evvitraAdapterADConfig is null");
                }
            }
        } catch (Throwable throwable) {
            // Catches failures while building the request or starting the call; in that case
            // callBack is never invoked.
            EvvitraSDkManager.getInstance().upLoadCatchException(throwable);
        }
    }

    /**
     * 向服务端拉取adx广告
     *
     * @param callBack         回调
     */
    public static void getEvvitraAdsData(int timeout, String appId, String extData, List<EvvitraServiceConfig.DataBean.AdBean.PlacementBean> placements, HttpCallBack<EvvitraCustomParseAdData> callBack) {
        // A null placements list throws and lands in the outer catch, while an empty list returns
        // early. In both cases callBack is never called. The test flag of the first placement is
        // used for the whole request.
        try {
            LogEvvitra.e("EvvitraCustomNetWorkProxy getEvvitraAdsData appId=" + appId);
            if (placements.isEmpty()) {
                LogEvvitra.e("EvvitraCustomNetWorkProxy getEvvitraAdsData: evvitraAdapterADConfig is null");
                return;
            }

            EvvitraAdRequest adRequest = EvvitraAdRequestBuilder.build(placements, extData, placements.get(0).isTest(), timeout);
            // The adRequest object is kept as well as its JSON, because its imp entries are needed
            // in the listener to map bids back to slot ids.
            String adMsg = EvvitraGsonUtil.getInstance().toJson(adRequest);
            String url = getUrl() + "media=" + appId;

            // Unlike getEvvitraAdData, this request records no response time or status.
            HttpRequestUtil.getEvvitraAdData(adMsg, url, new EvvitraHttpNetCallBack() {
                @Override
                public void onSuccess(String responseJson, EvvitraADNetBodyParameter netParameter) {
                    LogEvvitra.e("EvvitraCustomNetWorkProxy getEvvitraAdData onSuccess: ");
                    try {
                        Gson gson = new Gson();
                        EvvitraCustomParseAdData evvitraCustomParseAdData = gson.fromJson(responseJson, EvvitraCustomParseAdData.class);
                        LogEvvitra.e("EvvitraCustomNetWorkProxy 接口url=:" + url);
                        LogEvvitra.e("EvvitraCustomNetWorkProxy 接口返回数据=:" + responseJson);
                        if (evvitraCustomParseAdData == null) {
                            if (callBack != null) {
                                callBack.onFail(EvvitraAdBaseError.SERVER_DATA_JSON_IS_NULL);
                            }
                            if (netParameter != null) {
                                netParameter.setStatus(EvvitraAdBaseError.SERVER_DATA_JSON_IS_NULL.getErrorCode());
                                EvvitraADEventManager.uploadNetEvent(netParameter);
                            }
                        } else {
                            int code = evvitraCustomParseAdData.getCode();
                            LogEvvitra.e("EvvitraCustomNetWorkProxy code=:" + code);

                            if (code == 0) {
                                evvitraCustomParseAdData.parseBid();
                                // A matching landing page only clears the download flag here,
                                // since this method has no config to reset.
                                if (!TextUtils.isEmpty(evvitraCustomParseAdData.getBidBean().getLdp()) && evvitraCustomParseAdData.getBidBean().getLdp().startsWith("hwpps://landingpage")) {
                                    evvitraCustomParseAdData.setIs_download(false);
                                }
                                try {
                                    //按曝光id为每个出价绑定广告位id
                                    List<EvvitraCustomAdData.SeatbidBean> seatbid = evvitraCustomParseAdData.getSeatbid();
                                    // Each bid is compared with every imp of the request, and a
                                    // match copies that imp's adx_tagid into the bid. For example,
                                    // with imp 1 tagged A and imp 2 tagged B, a bid whose impid is
                                    // 2 gets soltId B. A bid with no matching imp keeps its
                                    // previous soltId.
                                    for (EvvitraCustomAdData.SeatbidBean seatbidBean : seatbid) {
                                        List<List<EvvitraCustomAdData.SeatbidBean.BidBean>> bidLists = seatbidBean.getBid();
                                        for (List<EvvitraCustomAdData.SeatbidBean.BidBean> bidBeans : bidLists) {
                                            for (EvvitraCustomAdData.SeatbidBean.BidBean bidBean : bidBeans) {
                                                for (EvvitraAdRequest.ImpBean impBean : adRequest.getImp()) {
                                                    if (impBean.getId().equals(bidBean.getImpid())) {
                                                        bidBean.setSoltId(impBean.getAdx_tagid());
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } catch (Throwable e) {
                                    // A failure while mapping, such as a null seatbid list or a
                                    // null imp id, is reported but does not stop the success
                                    // delivery below.
                                    EvvitraSDkManager.getInstance().upLoadCatchException(e);
                                }
                                // Called after the mapping so callers see slot ids on the bids;
                                // the net event is uploaded only after this callback returns.
                                if (callBack != null) {
                                    callBack.onSuccess(evvitraCustomParseAdData);
                                }
                                try {
                                    if (evvitraCustomParseAdData.isVideo()) {
                                        if (TextUtils.isEmpty(evvitraCustomParseAdData.getVideoUrl()) || !evvitraCustomParseAdData.getVideoUrl().startsWith("http")) {
                                            Throwable error = new Throwable("VideoUrl Exception" + responseJson);
                                            EvvitraSDkManager.getInstance().upLoadCatchException(error);
                                        }
                                    }
                                } catch (Throwable throwable) {
                                    EvvitraSDkManager.getInstance().upLoadCatchException(throwable);
                                }
                            } else {
                                if (LogEvvitra.isSdkOpenLog) {
                                    LogEvvitra.e("EvvitraCustomNetWorkProxy (null != callBack)=:" + (null != callBack));
                                }
                                if (callBack != null) {
                                    callBack.onFail(new EvvitraAdBaseError(code, "不采买"));
                                }
                            }
                            if (netParameter != null) {
                                netParameter.setStatus(code);
                                EvvitraADEventManager.uploadNetEvent(netParameter);
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        EvvitraSDkManager.getInstance().upLoadCatchException(new Throwable(responseJson + "--adx--" + e.getMessage()));

                        if (LogEvvitra.isSdkOpenLog) {
                            LogEvvitra.e("EvvitraCustomNetWorkProxy JsonSyntaxException: " + e);
                        }
                        if (callBack != null) {
                            callBack.onFail(new EvvitraAdBaseError(10002, e.getMessage()));
                        }
                        if (netParameter != null) {
                            netParameter.setStatus(10002);
                            EvvitraADEventManager.uploadNetEvent(netParameter);
                        }
                    } catch (Throwable throwable) {
                        EvvitraSDkManager.getInstance().upLoadCatchException(throwable);
                    }
                }

                @Override
                public void onFail(EvvitraAdBaseError error, EvvitraADNetBodyParameter netParameter) {
                    if (LogEvvitra.isSdkOpenLog) {
                        LogEvvitra.e("EvvitraCustomNetWorkProxy onFailure: " + error.getErrorMessage());
                    }
                    // Failure handling matches getEvvitraAdData except that no config is stamped;
                    // the error is forwarded unchanged.
                    if (callBack != null) {
                        callBack.onFail(error);
                    }
                    if (netParameter != null) {
                        EvvitraADEventManager.uploadNetEvent(netParameter);
                    }
                }
            });
        } catch (Throwable throwable) {
            // Catches failures while building the request or starting the call, so callBack stays
            // uncalled.
            EvvitraSDkManager.getInstance().upLoadCatchException(throwable);
        }
    }

    /**
     * 下载图片
     */
    public static void downLoadBitmap(ImageView v, String url, ImageCallback callBack) {
        // Delegates directly with no try/catch, so an exception thrown synchronously by
        // HttpRequestUtil propagates to the caller.
        HttpRequestUtil.downloadBitmap(v, url, callBack);
    }

    /**
     * 视频下载
     */
    public static void downLoadVideo(String url, VideoCallback callBack) {
        // Like downLoadBitmap, this is a plain delegation without exception handling.
        HttpRequestUtil.downloadVideo(url, callBack);
    }
    /**
     * 向服务端上报广告数据
     */
    public static void UploadResultEvvitraAdDp(String item, String ts, String token, String state, String type) {
        // Reports without a caller callback. The URL comes from EvvitraServiceConfigParse and the
        // body from EvvitraDownGyUtil, built from the five string arguments. The reply is only
        // logged and never parsed, and the net event is uploaded on both success and failure.
        try {
            if (LogEvvitra.isSdkOpenLog) {
                LogEvvitra.e("EvvitraCustomNetWorkProxy UploadResultEvvitraAdDp");
            }
            String url = EvvitraServiceConfigParse.getInstance().getConfirmOpenUrl();
            String adMsg = EvvitraDownGyUtil.getAESParameterUpDpJson(item, ts, token, state, type);
            HttpRequestUtil.getGyData(url, adMsg, new EvvitraHttpNetCallBack() {
                @Override
                public void onSuccess(String responseJson, EvvitraADNetBodyParameter netParameter) {
                    if (LogEvvitra.isSdkOpenLog) {
                        LogEvvitra.e("EvvitraCustomNetWorkProxy UploadResultEvvitraAdDp onSuccess: ");
                    }
                    try {
                        if (LogEvvitra.isSdkOpenLog) {
                            LogEvvitra.e("EvvitraCustomNetWorkProxy UploadResultEvvitraAdDp 接口url=:" + url);
                        }
                        if (LogEvvitra.isSdkOpenLog) {
                            LogEvvitra.e("EvvitraCustomNetWorkProxy UploadResultEvvitraAdDp 接口返回数据=:" + responseJson);
                        }
                        // Uploaded without changing its status, so it carries whatever
                        // HttpRequestUtil set.
                        if (netParameter != null) {
                            EvvitraADEventManager.uploadNetEvent(netParameter);
                        }
                    } catch (JsonSyntaxException e) {
                        EvvitraSDkManager.getInstance().upLoadCatchException(new Throwable(responseJson + "--adx--" + e.getMessage()));
                        if (LogEvvitra.isSdkOpenLog) {
                            LogEvvitra.e("EvvitraCustomNetWorkProxy JsonSyntaxException: " + e);
                        }
                        if (netParameter != null) {
                            netParameter.setStatus(10002);
                            EvvitraADEventManager.uploadNetEvent(netParameter);
                        }
                    } catch (Throwable throwable) {
                        EvvitraSDkManager.getInstance().upLoadCatchException(throwable);
                    }
                }

                @Override
                public void onFail(EvvitraAdBaseError error, EvvitraADNetBodyParameter netParameter) {
                    if (LogEvvitra.isSdkOpenLog) {
                        LogEvvitra.e("EvvitraCustomNetWorkProxy UploadResultEvvitraAdDp onFailure: " + error.getErrorMessage());
                    }
                    if (netParameter != null) {
                        // On failure the net event is uploaded as HttpRequestUtil left it, and
                        // nothing is retried.
                        EvvitraADEventManager.uploadNetEvent(netParameter);
                    }
                }
            });
        } catch (Throwable throwable) {
            EvvitraSDkManager.getInstance().upLoadCatchException(throwable);
        }
    }
}
