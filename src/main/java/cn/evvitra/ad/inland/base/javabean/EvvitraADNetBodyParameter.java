package cn.evvitra.ad.inland.base.javabean;

/**
 * One request's url, times and result, filled by HttpRequestUtil and reported as a net event.
 */
public class EvvitraADNetBodyParameter {
    private final String url;
    private final long requestTime = System.currentTimeMillis();
    private long responseTime;
    private int status;
    private String message;

    public EvvitraADNetBodyParameter(String url) {
        this.url = url;
    }

    public void setResult(int status, String message) {
        this.responseTime = System.currentTimeMillis();
        this.status = status;
        this.message = message;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
