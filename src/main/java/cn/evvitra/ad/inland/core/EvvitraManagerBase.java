/*
 * Runs one native ad load at a time through a shared singleton. loadAdConfig stores the listener
 * and slot, arms a five-second timer, then waits for SDK initialization. On success it selects
 * placements for the slot, prunes those that lack a first flow, group or sources list, builds one
 * AdSourceTask per remaining placement and passes them to loadNative, which requests ad data over
 * the network. buildNativeAdvert turns each bid in the response into an EvvitraNativeData entry,
 * and the result reaches the listener. The volatile isFinished flag is shared by the timer and
 * every callback: once loadTimeCallback sets it, later callbacks report a timeout failure instead
 * of their own result.
 */
package cn.evvitra.ad.inland.core;

import android.os.SystemClock;
import android.text.TextUtils;

import cn.evvitra.ad.inland.ad.adapter.EvvitraCustomAdapter;
import cn.evvitra.ad.inland.ad.javabean.EvvitraCustomAdData;
import cn.evvitra.ad.inland.ad.javabean.EvvitraCustomParseAdData;
import cn.evvitra.ad.inland.ad.newwork.EvvitraCustomNetWorkProxy;
import cn.evvitra.ad.inland.ad.utils.DeeplinkUtils;
import cn.evvitra.ad.inland.ad.utils.ListUtils;
import cn.evvitra.ad.inland.base.javabean.EvvitraAdapterADConfig;
import cn.evvitra.ad.inland.base.javabean.EvvitraServiceConfig;
import cn.evvitra.ad.inland.base.natives.EvvitraNativeAdData;
import cn.evvitra.ad.inland.base.natives.EvvitraNativeAdDataPrivate;
import cn.evvitra.ad.inland.base.natives.EvvitraNativeAdvert;
import cn.evvitra.ad.inland.base.natives.EvvitraNativeData;
import cn.evvitra.ad.inland.base.network.HttpCallBack;
import cn.evvitra.ad.inland.base.util.EvvitraHandlerUtils;
import cn.evvitra.ad.inland.base.util.config.EvvitraAdBaseError;
import cn.evvitra.ad.inland.base.util.date.EvvitraDateUtils;
import cn.evvitra.ad.inland.base.util.event.EvvitraADEventManager;
import cn.evvitra.ad.inland.base.util.init.EvvitraSDkManager;
import cn.evvitra.ad.inland.base.util.log.LogEvvitra;
import cn.evvitra.ad.inland.core.config.EvvitraAdError;
import cn.evvitra.ad.inland.core.init.EvvitraSdkInitializer;
import cn.evvitra.ad.inland.core.natives.EvvitraNativeADListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * All per-load state lives in public fields of the one shared instance, so each new load replaces
 * the listener, unit id, start time and, for a non-null slot, the slot and task list of the
 * previous load.
 */
public class EvvitraManagerBase {
    // 超时定时器
    public ScheduledExecutorService scheduledDefault;
    // 取消所有定时器时一并关闭
    public ScheduledExecutorService scheduledFuture;

    /**
     * Set to true only in loadTimeCallback, which runs on a timeout or a config-stage failure, and
     * reset to false by each load that has a non-null slot. It is volatile because the timer task
     * reads it on its own executor thread.
     */
    public volatile boolean isFinished = false;
    /**
     * Replaced only when loadAdConfig receives a non-null slot; loadNative and the posted fill
     * event read its app id.
     */
    public EvvitraAdSlot evvitraSlot;
    public EvvitraNativeADListener loadListener;
    public String adUnitId;
    /**
     * Filled in the init success path with one task per kept placement. loadNative reports one
     * request event per task, and buildNativeAdvert matches bids to tasks by impression id.
     */
    public List<AdSourceTask> sourceTaskList = new ArrayList<>();
    public List<EvvitraAdapterADConfig> configBeans = new ArrayList<>();

    // 单例实例
    public static EvvitraManagerBase instance;
    /**
     * Uptime at the start of the load, the base for configDuration. It uses
     * SystemClock.uptimeMillis, so changes to the wall clock do not shift the measurement.
     */
    public long loadStartTime = 0;

    // 获取单例实例
    public static EvvitraManagerBase getInstance() {
        // Creates the instance lazily on the first call, and every later call returns that same
        // object, so all loads share one set of fields and timers.
        if (instance == null) {
            instance = new EvvitraManagerBase();
        }
        return instance;
    }

    /**
     * 加载广告配置
     */
    public void loadAdConfig(EvvitraAdSlot evvitraSlot, String adUnitId, EvvitraNativeADListener loadListener) {
        // The listener and start time are stored before the slot check. A null slot therefore
        // still replaces the previous listener, but the method returns without calling it and
        // without arming a timer.
        try {
            this.loadListener = loadListener;
            loadStartTime = SystemClock.uptimeMillis();
            this.adUnitId = adUnitId;
            LogEvvitra.e("EvvitraManagerBase loadAdConfig ");
            // 检查当前slot是否为空
            if (evvitraSlot == null) {
                LogEvvitra.e("EvvitraManagerBase loadAdConfig evvitraSlot == null ");
                return;
            }
            this.evvitraSlot = evvitraSlot;
            // Reset before the timer is armed: loadDefaultTimeOver schedules nothing while the
            // previous load's isFinished is still true.
            isFinished = false;
            // Arms the 5000 ms timeout. If the timers have not been cancelled by then, the timer
            // task marks the load finished and posts a timeout fill event.
            loadDefaultTimeOver(5000);//默认进入
            //初始化服务拉起成功才会去客户端去本地匹配广告源和其他最终要的参数加载广告等操作
            EvvitraSdkInitializer.initialize(new EvvitraSdkInitializer.InitCallback() {
                // Initialization failed. After a timeout the listener gets the timeout error.
                // Otherwise it gets the init error's code and message, and loadTimeCallback marks
                // the load finished, so the timer that is still armed only shuts down when it
                // fires. A null error returns without calling the listener and leaves the timer to
                // report the timeout event.
                @Override
                public void onFail(EvvitraAdBaseError evvitraAdError) {
                    try {
                        LogEvvitra.e("EvvitraManagerBase loadAdConfig  onFail isFinished=" + isFinished);
                        // The timeout only reports an event, so a sync that ends after it answers timeout.
                        if (isFinished) {
                            loadListener.onAdLoadFailure(new EvvitraAdError(EvvitraAdBaseError.AD_IS_NOT_FILL_TIME_OUT.getErrorCode(), EvvitraAdBaseError.AD_IS_NOT_FILL_TIME_OUT.getErrorMessage()));
                            return;
                        }
                        // 检查 evvitraAdError 是否为空
                        if (evvitraAdError == null) {
                            return;
                        }
                        LogEvvitra.e("EvvitraManagerBase loadAdConfig  onFail evvitraAdError=" + evvitraAdError);
                        loadListener.onAdLoadFailure(new EvvitraAdError(evvitraAdError.getErrorCode(), evvitraAdError.getErrorMessage()));
                        loadTimeCallback(new EvvitraAdError(evvitraAdError.getErrorCode(), evvitraAdError.getErrorMessage()));
                    } catch (Throwable e) {
                        EvvitraSDkManager.getInstance().upLoadCatchException(e);
                    }
                }

                // Initialization succeeded. Any throwable in this callback shuts down both timers,
                // is uploaded, and reaches the listener as Exception_CODE_ERROR carrying the
                // throwable's text.
                @Override
                public void onSuccess() {
                    try {
                        // 检查 isFinished 标志位，如果已经完成：取消超时定时器，并以超时返回
                        if (isFinished) {
                            cancelDefaultExecutor();
                            loadListener.onAdLoadFailure(new EvvitraAdError(EvvitraAdBaseError.AD_IS_NOT_FILL_TIME_OUT.getErrorCode(), EvvitraAdBaseError.AD_IS_NOT_FILL_TIME_OUT.getErrorMessage()));
                            return;
                        }
                        LogEvvitra.e("EvvitraManagerBase loadAdConfig  onSuccess isFinished=" + isFinished);
                        //计算加载开始到获取配置结束时间
                        configDuration = SystemClock.uptimeMillis() - loadStartTime;
                        //计算本地匹配广告源
                        List<EvvitraServiceConfig.DataBean.AdBean.PlacementBean> placements = PlacementSelector.select(EvvitraManagerBase.this.evvitraSlot.getSlotId(), EvvitraManagerBase.this.evvitraSlot.getAppId());
                        //如果没有对应的广告源，则渲染无广告
                        if (!ListUtils.isNotEmpty(placements)) {
                            // PlacementSelector returned nothing for this slot and app. The
                            // listener gets AD_AD_CONFIG_ERROR and loadTimeCallback marks the load
                            // finished; the armed timer later finds the flag set and only shuts
                            // itself down.
                            LogEvvitra.e("EvvitraManagerBase loadAdConfig  onSuccess no find source");
                            loadListener.onAdLoadFailure(new EvvitraAdError(EvvitraAdBaseError.AD_AD_CONFIG_ERROR.getErrorCode(), EvvitraAdBaseError.AD_AD_CONFIG_ERROR.getErrorMessage()));
                            loadTimeCallback(new EvvitraAdError(EvvitraAdBaseError.AD_AD_CONFIG_ERROR.getErrorCode(), EvvitraAdBaseError.AD_AD_CONFIG_ERROR.getErrorMessage()));
                            return;
                        }

                        // 使用迭代器遍历和移除元素
                        boolean notEmpty = filterPlacements(placements);
                        // filterPlacements changes placements in place. If it removed every
                        // placement or threw, it returns false and this branch is skipped. The
                        // listener is then not called here, and the armed timer later posts the
                        // timeout fill event.
                        if(notEmpty){
                            // This load's tasks only: the singleton keeps the list between loads.
                            sourceTaskList.clear();
                            for (EvvitraServiceConfig.DataBean.AdBean.PlacementBean placementBean : placements) {
                                // Each task is built only from the first flow, first group, first
                                // sources list and first source of its placement. filterPlacements
                                // has already ensured that the first flow and group exist and that
                                // the sources list is not empty.
                                EvvitraServiceConfig.DataBean.AdBean.PlacementBean.FlowsBean.GroupsBean.SourcesListBean.SourcesBean sourcesBean = placementBean.getFlows().get(0).getGroups().get(0).getSourcesList().get(0).getSources().get(0);
                                long groupId = placementBean.getFlows().get(0).getGroups().get(0).getGroupId();
                                long groupTimeout = placementBean.getFlows().get(0).getGroups().get(0).getGroupTimeout();
                                int cacheNum = placementBean.getFlows().get(0).getGroups().get(0).getCacheNum();
                                // Each task gets its own new EvvitraCustomAdapter, together with
                                // the first group's cache count, group id and group timeout.
                                sourceTaskList.add(new AdSourceTask(new EvvitraCustomAdapter(), placementBean, sourcesBean, EvvitraManagerBase.this.evvitraSlot, adUnitId, cacheNum,groupId,groupTimeout));
                            }
                            if (!ListUtils.isNotEmpty(placements)) {
                                LogEvvitra.e("EvvitraManagerBase loadAdConfig  onSuccess flowsBeans no find source");
                                loadListener.onAdLoadFailure(new EvvitraAdError(EvvitraAdBaseError.AD_AD_CONFIG_FLOW_ERROR.getErrorCode(), EvvitraAdBaseError.AD_AD_CONFIG_FLOW_ERROR.getErrorMessage()));
                                // 取消超时定时器
                                cancelDefaultExecutor();
                                loadTimeCallback(new EvvitraAdError(EvvitraAdBaseError.AD_AD_CONFIG_FLOW_ERROR.getErrorCode(), EvvitraAdBaseError.AD_AD_CONFIG_FLOW_ERROR.getErrorMessage()));
                                return;
                            }

                            // Checks the flag again because the timer may have fired while
                            // placements were selected and tasks were built. In that case the
                            // listener gets the timeout error and both timers are shut down, and
                            // the network request is not started.
                            if (isFinished) {
                                if (LogEvvitra.isSdkOpenLog) {
                                    LogEvvitra.e("EvvitraManagerBase loadAdConfig loadAdSource isFinished=" + isFinished);
                                }
                                loadListener.onAdLoadFailure(new EvvitraAdError(EvvitraAdBaseError.AD_IS_NOT_FILL_TIME_OUT.getErrorCode(), EvvitraAdBaseError.AD_IS_NOT_FILL_TIME_OUT.getErrorMessage()));
                                // 取消所有定时器
                                cancelAllScheduled();
                            } else {
                                // Passes the filtered list on to the network stage. The timeout
                                // timer stays armed until one of loadNative's callbacks cancels
                                // it.
                                loadNative(adUnitId, placements,loadListener);
                            }
                        }
                    } catch (Throwable e) {
                        cancelAllScheduled();
                        EvvitraSDkManager.getInstance().upLoadCatchException(e);
                        loadListener.onAdLoadFailure(new EvvitraAdError(EvvitraAdBaseError.Exception_CODE_ERROR.getErrorCode(), e.toString()));
                    }
                }
            });
        } catch (Throwable ee) {
            EvvitraSDkManager.getInstance().upLoadCatchException(ee);
        }
    }


    /**
     * Uptime at which the network stage began, recorded on each call to loadNative.
     */
    public long nativeStartTime = 0;

    /**
     * 加载原生广告
     */
    public void loadNative(String adUnitId, List<EvvitraServiceConfig.DataBean.AdBean.PlacementBean> placements, EvvitraNativeADListener callback) {
        // Reports one app-level request event for the unit and then one request event per task,
        // all before the request is sent. The app id argument is read from the first placement's
        // first source config only, whatever the other placements hold.
        try {
            nativeStartTime = SystemClock.uptimeMillis();
            LogEvvitra.e("EvvitraCustomNativeAdManager loadNative");
            //设置数据事件上报
            EvvitraADEventManager.submitAppsReq(adUnitId, evvitraSlot.getAppId());
            for (AdSourceTask sourceTask : sourceTaskList) {
                EvvitraADEventManager.submitReq(sourceTask.getAdapterConfig());
            }

            //获取聚合广告数据
            EvvitraCustomNetWorkProxy.getEvvitraAdsData(2, String.valueOf(placements.get(0).getFlows().get(0).getGroups().get(0).getSourcesList().get(0).getSources().get(0).getConfig().getApp_id()), adUnitId, placements, new HttpCallBack<EvvitraCustomParseAdData>() {
                // After a timeout the received data is dropped and the listener gets the timeout
                // error. Otherwise both timers are shut down first, so the timeout cannot fire
                // while the advert is built and delivered.
                @Override
                public void onSuccess(EvvitraCustomParseAdData evvitraAdData) {
                    try {
                        LogEvvitra.e("EvvitraCustomNativeAdManager onSuccess");

                        //超时后走此回调的，后续回调不进行
                        if (isFinished) {
                            if (LogEvvitra.isSdkOpenLog) {
                                LogEvvitra.e("EvvitraManagerBase loadAdConfig loadAdSource isFinished=" + isFinished);
                            }
                            callback.onAdLoadFailure(new EvvitraAdError(EvvitraAdBaseError.AD_IS_NOT_FILL_TIME_OUT.getErrorCode(), EvvitraAdBaseError.AD_IS_NOT_FILL_TIME_OUT.getErrorMessage()));
                            // 取消所有定时器
                            cancelAllScheduled();
                            return;//成功不再回调
                        }
                        // 取消所有定时器
                        cancelAllScheduled();
                        // isFinished stays false on this success path; shutting down the timers
                        // just before is what stops a later timeout report.
                        EvvitraNativeAdvert evvitraCustomNativeAdvert = buildNativeAdvert(evvitraAdData);
                        // buildNativeAdvert returns null for a null response, an empty seatbid
                        // list or a build exception, and that case reports a fill failure with
                        // SERVER_DATA_JSON_IS_NULL. A non-null advert reports one app fill
                        // success, then one fill success per task, each with the price from the
                        // advert's getEvvitraNativeAdData().
                        if (evvitraCustomNativeAdvert != null) {
                            EvvitraADEventManager.submitAppsFill("0", "", adUnitId, evvitraSlot.getAppId());
                            for (AdSourceTask sourceTask : sourceTaskList) {
                                EvvitraADEventManager.submitFillSuccess(sourceTask.getAdapterConfig(), evvitraCustomNativeAdvert.getEvvitraNativeAdData().getPrice());
                            }
                            // Success is delivered through EvvitraHandlerUtils. Failures in this
                            // callback are delivered directly on the calling thread.
                            EvvitraHandlerUtils.instant().post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onAdLoadSuccess(evvitraCustomNativeAdvert);
                                }
                            });
                        } else {
                            EvvitraADEventManager.submitAppsFill("1", "advert is null", adUnitId, evvitraSlot.getAppId());
                            callback.onAdLoadFailure(new EvvitraAdError(EvvitraAdBaseError.SERVER_DATA_JSON_IS_NULL.getErrorCode(), EvvitraAdBaseError.SERVER_DATA_JSON_IS_NULL.getErrorMessage()));
                        }
                    } catch (Throwable throwable) {
                        EvvitraSDkManager.getInstance().upLoadCatchException(throwable);
                        callback.onAdLoadFailure(new EvvitraAdError(EvvitraAdBaseError.Exception_CODE_ERROR.getErrorCode(), throwable.toString()));
                    }
                }

                // Passes the network error's code and message straight to the listener. No fill
                // event is posted here and isFinished is not set.
                @Override
                public void onFail(EvvitraAdBaseError evvitraAdError) {
                    try {
                        LogEvvitra.e("EvvitraCustomNativeAdManager onFail");
                        // The timers are cancelled, so no timeout is reported after this failure.
                        cancelAllScheduled();
                        callback.onAdLoadFailure(new EvvitraAdError(evvitraAdError.getErrorCode(), evvitraAdError.getErrorMessage()));
                    } catch (Throwable e) {
                        EvvitraSDkManager.getInstance().upLoadCatchException(e);
                        callback.onAdLoadFailure(new EvvitraAdError(EvvitraAdBaseError.Exception_CODE_ERROR.getErrorCode(), e.toString()));
                    }
                }
            });
        } catch (Throwable e) {
            // A throwable raised while the request is being started is only uploaded. The listener
            // is not called, and the timeout timer stays armed.
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }

    /**
     * Removes from the list, in place, each placement whose first flow is missing, whose first
     * flow has no groups, or whose first group is null or has an empty sources list; only the
     * first entry at each level is checked. Returns true when at least one placement remains.
     * Example: with three placements where the second has an empty flows list, two remain and the
     * method returns true.
     */
    public final boolean filterPlacements(List<EvvitraServiceConfig.DataBean.AdBean.PlacementBean> placements) {
        boolean empty = true;
        try {
            Iterator<EvvitraServiceConfig.DataBean.AdBean.PlacementBean> iterator = placements.iterator();
            while (iterator.hasNext()) {
                // 检查 flows 是否为空，如果为空则移除
                List<EvvitraServiceConfig.DataBean.AdBean.PlacementBean.FlowsBean> flowsBeansList = iterator.next().getFlows();
                if (flowsBeansList == null || flowsBeansList.isEmpty() || flowsBeansList.get(0) == null) {
                    LogEvvitra.e("EvvitraManagerBase loadAdConfig  onSuccess flowsBeans no find source");
                    iterator.remove();
                } else {
                    // 检查 GroupsBean 是否为空，如果为空则移除
                    List<EvvitraServiceConfig.DataBean.AdBean.PlacementBean.FlowsBean.GroupsBean> groupsBeanList = flowsBeansList.get(0).getGroups();
                    if (groupsBeanList == null || groupsBeanList.isEmpty()) {
                        LogEvvitra.e("EvvitraManagerBase loadAdConfig  onSuccess groupsBeans no find source");
                        iterator.remove();
                    } else {
                        EvvitraServiceConfig.DataBean.AdBean.PlacementBean.FlowsBean.GroupsBean groupsBean = groupsBeanList.get(0);
                        if (groupsBean == null || groupsBean.getSourcesList() == null || groupsBean.getSourcesList().isEmpty()) {
                            LogEvvitra.e("EvvitraManagerBase loadAdConfig  onSuccess SourcesList no find source");
                            iterator.remove();
                        }
                    }
                }
            }
            empty = placements.isEmpty();
        } catch (Exception e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
            // An exception is treated as if no usable placement remained, even when some
            // placements had already passed the checks.
            return false;
        }
        return !empty;
    }

    /**
     * 启动加载超时定时器
     */
    public final void loadDefaultTimeOver(long tolerateTime) {
        // Shuts down any earlier timeout first, so a stale timer cannot fire into the new load. It
        // then returns without scheduling if the current load is already finished. Each call
        // creates a new single-thread scheduler, which cancelDefaultExecutor shuts down.
        try {
            //先取消
            cancelDefaultExecutor();
            if (LogEvvitra.isSdkOpenLog) {
                LogEvvitra.e("EvvitraManagerBase loadDefaultTimeOver   start =" + EvvitraDateUtils.getFormatDate(System.currentTimeMillis()) + " tolerateTime=" + tolerateTime + " isFinished=" + isFinished);
            }
            if (isFinished) {
                return;
            }
            //再重新创建启动定时器弄
            scheduledDefault = Executors.newScheduledThreadPool(1);
            // 设置定时任务，在指定时间长后执行超时处理逻辑
            scheduledDefault.schedule(new Runnable() {
                // Runs on the scheduler's thread after tolerateTime ms. If the load is already
                // finished it only shuts down the timers. Otherwise loadTimeCallback(null) sets
                // the flag and posts the timeout fill event, and no listener is called from here.
                @Override
                public void run() {
                    try {
                        if (isFinished) {
                            cancelAllScheduled();
                            return;
                        }
                        // 以超时上报
                        loadTimeCallback(null);
                        cancelAllScheduled();
                    } catch (Throwable e) {
                        EvvitraSDkManager.getInstance().upLoadCatchException(e);
                    }
                }

            }, tolerateTime, TimeUnit.MILLISECONDS);
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }


    /**
     * 取消所有定时器
     */
    public synchronized void cancelAllScheduled() {
        // Shuts down both schedulers. This method, the two per-timer methods it calls and
        // loadTimeCallback are all synchronized on the instance, so they never run at the same
        // time as each other.
        try {
            if (LogEvvitra.isSdkOpenLog) {
                LogEvvitra.e("EvvitraManagerBase cancelScheduledFutureAll");
            }
            // 取消 scheduledFuture 定时器
            cancelSpeedExecutor();
            // 取消超时定时器
            cancelDefaultExecutor();
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }

    /**
     * Calls shutdownNow on scheduledFuture, which interrupts a running task and drops pending
     * ones, then sets the field to null. It does nothing when the field is null or the scheduler
     * is already shut down.
     */
    public final synchronized void cancelSpeedExecutor() {
        try {
            if (LogEvvitra.isSdkOpenLog) {
                LogEvvitra.e("EvvitraManagerBase cancelScheduledFutureSpeed");
            }
            // 取消 scheduledFuture 定时器
            if (scheduledFuture != null && !scheduledFuture.isShutdown()) {
                scheduledFuture.shutdownNow();
                scheduledFuture = null;
            }
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }

    /**
     * Does the same as cancelSpeedExecutor but for scheduledDefault. Setting the field to null
     * lets the next loadDefaultTimeOver create a new scheduler.
     */
    public synchronized void cancelDefaultExecutor() {
        try {
            if (LogEvvitra.isSdkOpenLog) {
                LogEvvitra.e("EvvitraManagerBase scheduledDefault");
            }
            // 取消超时定时器
            if (scheduledDefault != null && !scheduledDefault.isShutdown()) {
                scheduledDefault.shutdownNow();
                scheduledDefault = null;
            }
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }


    /**
     * 加载广告配置 上报
     *
     * @param evvitraAdError
     */
    public final synchronized void loadTimeCallback(EvvitraAdError evvitraAdError) {
        // Marks the load finished at most once per load. The synchronized check-then-set means
        // only the first caller, whether the timer or a failure path, posts a fill-failure event.
        // The event is posted through EvvitraHandlerUtils with the error's full info, or with
        // "timeout" when the error is null. It is skipped if evvitraSlot is null when the runnable
        // runs.
        try {
            if (LogEvvitra.isSdkOpenLog) {
                LogEvvitra.e("EvvitraManagerBase loadTimeCallback isFinished=" + isFinished);
            }
            if (isFinished) {
                return;
            }
            isFinished = true;
            // 在主线程中上报填充失败
            EvvitraHandlerUtils.instant().post(new Runnable() {
                @Override
                public void run() {
                    // 请求广告超时，广告未填充
                    if (evvitraSlot == null) {
                        return;
                    }
                    if (evvitraAdError != null) {
                        EvvitraADEventManager.submitAppsFill("1", evvitraAdError.getFullErrorInfo(), adUnitId, evvitraSlot.getAppId());
                    } else {
                        EvvitraADEventManager.submitAppsFill("1", "timeout", adUnitId, evvitraSlot.getAppId());
                    }

                }
            });
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }

    /**
     * Milliseconds from the start of loadAdConfig to initialization success, set in the init
     * success callback.
     */
    public long configDuration = 0;

    /**
     * Flattens seatbid, then bid lists, then bids, into one EvvitraNativeData per bid in response
     * order, and attaches them to a new advert. Returns null for a null response, an empty seatbid
     * list or any throwable. A seatbid with no bids still yields an advert whose list is empty.
     */
    public final EvvitraNativeAdvert buildNativeAdvert(EvvitraCustomParseAdData ad) {
        EvvitraNativeAdvert evvitraNativeAdvert = null;
        try {
            if (ad == null) return null;
            List<EvvitraCustomAdData.SeatbidBean> seatbid = ad.getSeatbid();
            if (seatbid.isEmpty()) return null;
            evvitraNativeAdvert = new EvvitraNativeAdvert(EvvitraSDkManager.getInstance().getApplication(), null, null);
            List<EvvitraNativeData> lists = new ArrayList<>();
            for (EvvitraCustomAdData.SeatbidBean bean : seatbid) {
                List<List<EvvitraCustomAdData.SeatbidBean.BidBean>> bid = bean.getBid();
                if (ListUtils.isNotEmpty(bid)) {
                    for (List<EvvitraCustomAdData.SeatbidBean.BidBean> bidBeans : bid) {
                        if (ListUtils.isNotEmpty(bidBeans)) {
                            for (EvvitraCustomAdData.SeatbidBean.BidBean bean_child : bidBeans) {
                                // Each bid gets its own private data object, filled with the bid's
                                // impression id, brand logo, price, title, description and app
                                // info.
                                EvvitraNativeAdDataPrivate evvitraNativeAdDataPrivate = new EvvitraNativeAdDataPrivate();
                                evvitraNativeAdDataPrivate.setImpid(bean_child.getImpid());
                                evvitraNativeAdDataPrivate.setBrandUrl(bean_child.getBrand_logo());
                                evvitraNativeAdDataPrivate.setPrice(bean_child.getPrice());

                                evvitraNativeAdDataPrivate.setTitle(bean_child.getTitle());
                                evvitraNativeAdDataPrivate.setDescription(bean_child.getDesc());
                                // The TaskInfo is filled and attached only when the bid's ext is
                                // present and carries cpaInfo.
                                EvvitraNativeAdData.TaskInfo taskInfo = new EvvitraNativeAdData.TaskInfo();
                                evvitraNativeAdDataPrivate.setAppInfoBean(bean_child.getApp_info());

                                // A bid without ext has no cpaInfo.
                                EvvitraCustomAdData.SeatbidBean.BidBean.CpaInfoBean cpaInfo = bean_child.getExtBean() == null ? null : bean_child.getExtBean().getCpaInfo();
                                if (cpaInfo != null) {
                                    taskInfo.setTask_code(cpaInfo.getTask_code());
                                    taskInfo.setCommission(cpaInfo.getCommission());
                                    taskInfo.setForbidden_acts(cpaInfo.getForbidden_acts());
                                    taskInfo.setLabel(cpaInfo.getLabel());
                                    taskInfo.setReceipt_upload(cpaInfo.getReceipt_upload());
                                    taskInfo.setReward(cpaInfo.getReward());
                                    taskInfo.setSignup(cpaInfo.getSignup());
                                    taskInfo.setTask_desc(cpaInfo.getTask_desc());
                                    taskInfo.setTask_type(cpaInfo.getTask_type());
                                    evvitraNativeAdDataPrivate.setTaskInfo(taskInfo);
                                }

                                // ctype is read from the whole response, not from the bid, so
                                // every bid is handled as an image ad (2) or a video ad (3). Any
                                // other value sets no native type and no media.
                                if (ad.getCtype() == 2) {
                                    //看是否有图片返回，没有则直接构建，不渲染广告
                                    List<EvvitraCustomAdData.SeatbidBean.BidBean.ImageBean> images = bean_child.getImage();
                                    if (images != null && images.size() > 0) {
                                        // More than two images gives type 3, listing every image
                                        // that has a non-empty URL, with width and height taken
                                        // from the last such image. One or two images gives type 1
                                        // using only the first image. Example: three valid images
                                        // give type 3, three URLs and the third image's size; two
                                        // images give type 1 and one URL.
                                        if (images.size() > 2) {
                                            evvitraNativeAdDataPrivate.setEvvitraNativeType(3);
                                            List<String> imgList = new ArrayList<>();
                                            for (EvvitraCustomAdData.SeatbidBean.BidBean.ImageBean image : images) {
                                                if (image != null && !TextUtils.isEmpty(image.getUrl())) {
                                                    imgList.add(image.getUrl());
                                                    evvitraNativeAdDataPrivate.setImageWidth(image.getWidth());
                                                    evvitraNativeAdDataPrivate.setImageHeight(image.getHeight());
                                                }
                                            }
                                            evvitraNativeAdDataPrivate.setImgList(imgList);
                                        } else {
                                            evvitraNativeAdDataPrivate.setEvvitraNativeType(1);
                                            EvvitraCustomAdData.SeatbidBean.BidBean.ImageBean image = images.get(0);
                                            if (image != null && !TextUtils.isEmpty(image.getUrl())) {
                                                List<String> imgList = new ArrayList<>();
                                                imgList.add(image.getUrl());
                                                evvitraNativeAdDataPrivate.setImgList(imgList);
                                                evvitraNativeAdDataPrivate.setImageWidth(image.getWidth());
                                                evvitraNativeAdDataPrivate.setImageHeight(image.getHeight());
                                            }
                                        }
                                    }
                                    LogEvvitra.e("EvvitraCustomNativeAdManager EVVITRA_IMAGE_TYPE 类型为 ：图片");
                                } else if (ad.getCtype() == 3) {
                                    // Video gives type 4, sized from the bid's video element when
                                    // one is present. The URL and cover come from response-level
                                    // getters, so every bid gets the same video and a one-entry
                                    // image list holding the cover.
                                    evvitraNativeAdDataPrivate.setEvvitraNativeType(4);
                                    EvvitraCustomAdData.SeatbidBean.BidBean.VideoBean videoBean = bean_child.getVideo();
                                    if (videoBean != null) {
                                        evvitraNativeAdDataPrivate.setVideoWidth(videoBean.getVw());
                                        evvitraNativeAdDataPrivate.setVideoHeight(videoBean.getVh());
                                        if (LogEvvitra.isSdkOpenLog) {
                                            LogEvvitra.e("EvvitraCustomNativeAdManager EVVITRA_IMAGE_TYPE 类型为 ：视频 VideoWidth =" + videoBean.getVw() + " VideoHeight =" + videoBean.getVh());
                                        }
                                    }
                                    evvitraNativeAdDataPrivate.setVideoUrl(ad.getVideoUrl());
                                    evvitraNativeAdDataPrivate.setVideoCover(ad.getImageUrl());
                                    List<String> imgList = new ArrayList<>();
                                    imgList.add(ad.getImageUrl());
                                    evvitraNativeAdDataPrivate.setImgList(imgList);
                                }

                                // Interaction type 1 is set when the response-level deeplink can
                                // be opened on this device; otherwise the object's default is
                                // kept.
                                if (DeeplinkUtils.CanOpenDeeplink(EvvitraSDkManager.getInstance().getApplication(), ad.getDp())) {
                                    evvitraNativeAdDataPrivate.setInteractionType(1);
                                }

                                evvitraNativeAdDataPrivate.setAdType("Vl");
                                // Wraps the private data together with the raw bid, using the
                                // application context.
                                EvvitraNativeData evvitraNativeData = new EvvitraNativeData(EvvitraSDkManager.getInstance().getApplication(), evvitraNativeAdDataPrivate, bean_child);
                                // Attaches the adapter config of the task whose impression id
                                // equals the bid's. If several tasks match, the last one wins, and
                                // a bid with no match gets no config.
                                for (AdSourceTask adSourceTask : sourceTaskList) {
                                    if (adSourceTask.getImpId().equals(bean_child.getImpid())) {
                                        evvitraNativeData.setConfig(adSourceTask.getAdapterConfig());
                                    }
                                }
                                lists.add(evvitraNativeData);
                            }
                        }
                    }
                }
            }
            // Sets the collected list on the advert. The list is empty when no seatbid held any
            // bids.
            evvitraNativeAdvert.setEvvitraNativeAdDataPrivateList(lists);
            return evvitraNativeAdvert;
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
            return null;
        }
    }

}
