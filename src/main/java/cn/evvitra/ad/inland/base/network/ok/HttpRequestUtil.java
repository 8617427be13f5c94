/*
 * Sends the SDK's JSON POSTs and GET downloads through one shared OkHttp client, all
 * asynchronously. post and download are the two cores. post hands EvvitraHttpNetCallBack the raw
 * body plus a timing record. download gives its private Download sink the whole body as bytes,
 * which downloadBitmap decodes and downloadVideo writes to the cache dir. Both treat only HTTP 200
 * as success, and a failed call or any other status code becomes an EvvitraAdBaseError carrying
 * NET_REQUEST_ERROR's code and the exception text or "HTTP <code>".
 */
package cn.evvitra.ad.inland.base.network.ok;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import cn.evvitra.ad.inland.base.javabean.EvvitraADNetBodyParameter;
import cn.evvitra.ad.inland.base.network.EvvitraHttpNetCallBack;
import cn.evvitra.ad.inland.base.network.ImageCallback;
import cn.evvitra.ad.inland.base.network.VideoCallback;
import cn.evvitra.ad.inland.base.util.EvvitraHandlerUtils;
import cn.evvitra.ad.inland.base.util.config.EvvitraAdBaseError;
import cn.evvitra.ad.inland.base.util.init.EvvitraSDkManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The SDK's HTTP calls. Results arrive on OkHttp's threads, except the bitmap, which is set on the
 * main thread.
 */
public class HttpRequestUtil {
    /**
     * OkHttp encodes a String body with the charset named here, so request JSON is sent as UTF-8.
     */
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * One client for all calls, so they share OkHttp's connection pool and dispatcher threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * 拉取adx广告
     */
    public static void getEvvitraAdData(String body, String url, EvvitraHttpNetCallBack callBack) {
        // Takes body before url, the reverse of getGyData; both only forward to post.
        post(url, body, callBack);
    }

    /**
     * 上报数据
     */
    public static void getGyData(String url, String body, EvvitraHttpNetCallBack callBack) {
        // Takes url before body, the reverse of getEvvitraAdData.
        post(url, body, callBack);
    }

    /**
     * HTTP 200 answers onSuccess with the body; any other code or a failed call answers onFail.
     */
    private static void post(String url, String body, EvvitraHttpNetCallBack callBack) {
        // Created before enqueue, so requestTime marks when the call was queued; setResult later
        // stamps responseTime.
        EvvitraADNetBodyParameter netParameter = new EvvitraADNetBodyParameter(url);
        Request request = new Request.Builder().url(url).post(RequestBody.create(body, JSON)).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // -1 marks a call that never got an HTTP status, and the exception text goes in as
                // the message.
                netParameter.setResult(-1, e.toString());
                callBack.onFail(new EvvitraAdBaseError(EvvitraAdBaseError.NET_REQUEST_ERROR.getErrorCode(), e.toString()), netParameter);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // try-with-resources closes the response on both branches, which releases its
                // connection for reuse.
                try (response) {
                    // The body is read in full before setResult, so responseTime includes the time
                    // to download the body.
                    String text = response.body().string();
                    netParameter.setResult(response.code(), response.message());
                    // Only exactly 200 counts as success; for example, a 204 reaches onFail with
                    // the message "HTTP 204".
                    if (response.code() == 200) {
                        callBack.onSuccess(text, netParameter);
                    } else {
                        callBack.onFail(new EvvitraAdBaseError(EvvitraAdBaseError.NET_REQUEST_ERROR.getErrorCode(), "HTTP " + response.code()), netParameter);
                    }
                }
            }
        });
    }

    /**
     * 下载图片: decodes the image and sets it on the view on the main thread.
     */
    public static void downloadBitmap(ImageView imageView, String url, ImageCallback callBack) {
        download(url, new Download() {
            @Override
            public void onBody(byte[] bytes) {
                // Decoding runs on OkHttp's thread, so only the view update and the callbacks go
                // through the handler. decodeByteArray returns null for bytes it can't read as an
                // image, such as an HTML page served with status 200.
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                EvvitraHandlerUtils.instant().post(() -> {
                    // The null check sits inside the posted runnable, so onFail arrives on the
                    // same handler thread as onSuccess.
                    if (bitmap == null) {
                        callBack.onFail(new EvvitraAdBaseError(EvvitraAdBaseError.NET_REQUEST_ERROR.getErrorCode(), "not an image: " + url));
                        return;
                    }
                    imageView.setImageBitmap(bitmap);
                    callBack.onSuccess(bitmap);
                });
            }

            @Override
            public void onFail(EvvitraAdBaseError error) {
                callBack.onFail(error);
            }
        });
    }

    /**
     * 视频下载: saves the video in the app's cache dir and answers its path.
     */
    public static void downloadVideo(String url, VideoCallback callBack) {
        download(url, new Download() {
            @Override
            public void onBody(byte[] bytes) throws IOException {
                // The name comes from the URL's hashCode, so the same URL always maps to one file,
                // and a repeat download overwrites it. A hashCode of -1, for example, gives
                // evvitra_video_ffffffff.mp4.
                File file = new File(EvvitraSDkManager.getInstance().getApplication().getCacheDir(), "evvitra_video_" + Integer.toHexString(url.hashCode()) + ".mp4");
                // Creates the file or truncates an existing one. An IOException here is caught in
                // download and reported through onFail.
                Files.write(file.toPath(), bytes);
                callBack.onSuccess(file.getAbsolutePath());
            }

            @Override
            public void onFail(EvvitraAdBaseError error) {
                callBack.onFail(error);
            }
        });
    }

    /**
     * Bridges download to the two public methods. onBody may throw IOException, which download
     * turns into onFail.
     */
    private interface Download {
        void onBody(byte[] bytes) throws IOException;

        void onFail(EvvitraAdBaseError error);
    }

    /**
     * A plain GET whose whole body is loaded into memory before onBody runs.
     */
    private static void download(String url, Download download) {
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                download.onFail(new EvvitraAdBaseError(EvvitraAdBaseError.NET_REQUEST_ERROR.getErrorCode(), e.toString()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (response) {
                    // A non-200 status fails before the body is read.
                    if (response.code() != 200) {
                        download.onFail(new EvvitraAdBaseError(EvvitraAdBaseError.NET_REQUEST_ERROR.getErrorCode(), "HTTP " + response.code()));
                        return;
                    }
                    download.onBody(response.body().bytes());
                } catch (IOException e) {
                    download.onFail(new EvvitraAdBaseError(EvvitraAdBaseError.NET_REQUEST_ERROR.getErrorCode(), e.toString()));
                }
            }
        });
    }
}
