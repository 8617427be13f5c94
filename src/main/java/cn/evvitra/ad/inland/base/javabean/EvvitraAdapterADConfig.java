/*
 * Carries one placement's ad request inputs, fixed at construction, plus three mutable fields that
 * are set around the request. EvvitraAdRequestBuilder.buildJson reads impId, adxTagId and test
 * from it to build a one-imp request.
 */
package cn.evvitra.ad.inland.base.javabean;

/**
 * What one placement's ad request needs, and what came of it.
 */
public class EvvitraAdapterADConfig {
    private final String appId;
    private final String impId;
    private final String adxTagId;
    private final String adUnitId;
    private final long groupId;
    private final long groupTimeout;
    private final int cacheNum;
    private final boolean test;
    private long adxRespTime;
    private int respStatus;
    /**
     * Starts at 1; only setSecondPop changes it.
     */
    private int secondPop = 1;

    /**
     * groupId and groupTimeout are adjacent longs, so passing them in swapped order still
     * compiles.
     */
    public EvvitraAdapterADConfig(String appId, String impId, String adxTagId, String adUnitId, long groupId, long groupTimeout, int cacheNum, boolean test) {
        this.appId = appId;
        this.impId = impId;
        this.adxTagId = adxTagId;
        this.adUnitId = adUnitId;
        this.groupId = groupId;
        this.groupTimeout = groupTimeout;
        this.cacheNum = cacheNum;
        this.test = test;
    }

    public String getAppId() {
        return appId;
    }

    public String getImpId() {
        return impId;
    }

    public String getAdxTagId() {
        return adxTagId;
    }

    public boolean isTest() {
        return test;
    }

    public void setAdxRespTime(long adxRespTime) {
        this.adxRespTime = adxRespTime;
    }

    public void setRespStatus(int respStatus) {
        this.respStatus = respStatus;
    }

    public int getSecondPop() {
        return secondPop;
    }

    public void setSecondPop(int secondPop) {
        this.secondPop = secondPop;
    }
}
