/*
 * Robolectric tests for the ad network proxy, run against servers whose replies and state the
 * tests control through StandInServers. The tests cover parsing a bid reply into ad data, mapping
 * a refused media id or a malformed reply to an error, handling a hwpps landing page, binding
 * multi-imp bids to their placements' tag ids, downloading an image and a video, and sending an
 * encrypted deeplink confirmation. Each test starts the SDK through TestSupport.startSdk.
 * Asynchronous answers are awaited with Recorder or TestSupport.await.
 */
package cn.evvitra.ad.inland.ad.newwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.widget.ImageView;

import cn.evvitra.ad.inland.ad.javabean.EvvitraCustomAdData;
import cn.evvitra.ad.inland.ad.javabean.EvvitraCustomParseAdData;
import cn.evvitra.ad.inland.ad.utils.smart.EvvitraDownGyUtil;
import cn.evvitra.ad.inland.base.javabean.EvvitraAdapterADConfig;
import cn.evvitra.ad.inland.base.javabean.EvvitraServiceConfig;
import cn.evvitra.ad.inland.base.network.ImageCallback;
import cn.evvitra.ad.inland.base.network.VideoCallback;
import cn.evvitra.ad.inland.base.util.config.EvvitraAdBaseError;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import standin.StandInServers;
import support.Recorder;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class EvvitraCustomNetWorkProxyTest {
    @Before
    public void startSdk() throws Exception {
        TestSupport.startSdk();
    }

    /**
     * Builds a request config whose first argument is the source app id, called media here. The
     * remaining arguments are imp id imp-1, tag id tag-1, unit id unit-1, group id 1, group
     * timeout 2000, cache count 1 and the test flag.
     */
    private static EvvitraAdapterADConfig config(String media) {
        return new EvvitraAdapterADConfig(media, "imp-1", "tag-1", "unit-1", 1, 2000, 1, true);
    }

    private static Recorder<EvvitraCustomParseAdData> request(EvvitraAdapterADConfig config) throws InterruptedException {
        Recorder<EvvitraCustomParseAdData> recorder = new Recorder<>();
        // The 2 is passed through unchanged. The Recorder keeps either data or error, and await
        // blocks until the proxy answers.
        EvvitraCustomNetWorkProxy.getEvvitraAdData(RuntimeEnvironment.getApplication(), 2, config, recorder);
        return recorder.await();
    }

    @Test
    public void getEvvitraAdDataParsesTheBid() throws Exception {
        // Media 1185 gets a bid. The expected title and image URL are built from tag-1 and imp-1,
        // so the reply must reflect the request's tag and imp ids.
        EvvitraCustomParseAdData data = request(config("1185")).data;

        assertEquals("imp-1", data.getBidBean().getImpid());
        assertEquals("Ad for tag-1", data.getBidBean().getTitle());
        assertEquals("https://exchange.adserver.example/ad.png?imp=imp-1", data.getImageUrl());
    }

    @Test
    public void getEvvitraAdDataFailsOnCodeOrMalformedReply() throws Exception {
        // Media 9999 is refused, and the reply's own code and message become the error: 2 and 不采买.
        EvvitraAdBaseError refused = request(config("9999")).error;
        // A truncated JSON body is set as the next exchange reply, so the following request has to
        // fail while parsing it.
        StandInServers.nextExchangeReply = "{\"code\":0,";
        EvvitraAdBaseError malformed = request(config("1185")).error;

        assertEquals(2, refused.getErrorCode());
        assertEquals("不采买", refused.getErrorMessage());
        // Malformed JSON maps to 10002, the same code the initializer uses for a parse failure.
        assertEquals(10002, malformed.getErrorCode());
    }

    @Test
    public void hwppsLandingPageIsNoDownloadAndNoSecondPop() throws Exception {
        EvvitraAdapterADConfig config = config("1185");
        // A one-bid reply with ctype 2 whose ldp uses the hwpps scheme, plus app_info. The
        // assertions require that the ad is not treated as a download and that the config's
        // secondPop stays 0.
        StandInServers.nextExchangeReply = "{\"code\":0,\"seatbid\":[{\"bid\":[[{\"impid\":\"imp-1\",\"ctype\":2,"
                + "\"ldp\":\"hwpps://landingpage?id=1\",\"app_info\":{\"app_name\":\"a\"},\"ext\":{}}]]}]}";
        EvvitraCustomParseAdData data = request(config).data;

        assertFalse(data.isIs_download());
        assertEquals(0, config.getSecondPop());
    }

    @Test
    public void getEvvitraAdsDataBindsEachBidToItsImpTag() throws Exception {
        // Placements are parsed from the fixture file with plain Gson, independent of any config
        // synced by the SDK.
        EvvitraServiceConfig serviceConfig = new Gson().fromJson(Files.readString(Paths.get("stubs/standin/config.json")), EvvitraServiceConfig.class);
        Recorder<EvvitraCustomParseAdData> recorder = new Recorder<>();
        // One request carries all the given placements; the bids come back in the first seat's
        // first bid list.
        EvvitraCustomNetWorkProxy.getEvvitraAdsData(2, "1185", "unit-1", serviceConfig.getData().getAd().getPlacements(), recorder);

        int bids = 0;
        for (EvvitraCustomAdData.SeatbidBean.BidBean bid : recorder.await().data.getSeatbid().get(0).getBid().get(0)) {
            // Each bid must carry the tag id of the placement its impid names. For example, impid
            // imp-2 must have solt id tag-2, because the fixture's ids differ only in that prefix.
            assertEquals(bid.getImpid().replace("imp-", "tag-"), bid.getSoltId());
            bids++;
        }
        // Exactly two bids must come back, each checked above.
        assertEquals(2, bids);
    }

    @Test
    public void downloadsSetTheBitmapAndSaveTheVideo() throws Exception {
        ImageView imageView = new ImageView(RuntimeEnvironment.getApplication());
        AtomicReference<Object> image = new AtomicReference<>();
        AtomicReference<Object> video = new AtomicReference<>();
        // Each callback stores either its result or its error, so the wait below also ends on a
        // failure instead of running on until its limit.
        EvvitraCustomNetWorkProxy.downLoadBitmap(imageView, "https://exchange.adserver.example/ad.png", new ImageCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                image.set(bitmap);
            }

            @Override
            public void onFail(EvvitraAdBaseError error) {
                image.set(error);
            }
        });
        EvvitraCustomNetWorkProxy.downLoadVideo("https://exchange.adserver.example/video.mp4", new VideoCallback() {
            @Override
            public void onSuccess(String path) {
                video.set(path);
            }

            @Override
            public void onFail(EvvitraAdBaseError error) {
                video.set(error);
            }
        });
        // Both downloads run at the same time, and the test continues only after both callbacks
        // have fired.
        TestSupport.await(() -> image.get() != null && video.get() != null);

        // The proxy itself sets the bitmap on the ImageView; the served image is 16 pixels wide.
        assertEquals(16, ((BitmapDrawable) imageView.getDrawable()).getBitmap().getWidth());
        // The path returned must hold the same bytes as stubs/standin/ad.mp4, so the video is
        // saved unchanged. An error in place of a path would fail the String cast.
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(Paths.get("stubs/standin/ad.mp4")), Files.readAllBytes(Paths.get((String) video.get()))));
    }

    @Test
    public void deeplinkResultIsReportedEncryptedToTheConfirmUrl() throws Exception {
        // A successful sync has to happen first, because the confirm URL comes from the synced
        // config, as EvvitraSdkInitializerTest checks.
        assertEquals("success", TestSupport.initialize());
        // Earlier requests are cleared, so the search below finds only this report.
        StandInServers.RECEIVED.clear();
        // item-1, token-1 and dp are expected back below under the keys item, token and type.
        EvvitraCustomNetWorkProxy.UploadResultEvvitraAdDp("item-1", "1700000000", "token-1", "1", "dp");
        TestSupport.await(() -> StandInServers.RECEIVED.stream().anyMatch(entry -> entry.getKey().equals("/v1/dp/confirm")));

        Map.Entry<String, String> report = StandInServers.RECEIVED.stream().filter(entry -> entry.getKey().equals("/v1/dp/confirm")).findFirst().get();
        // The report is AES/CBC with PKCS5 padding, using the UTF-8 bytes of EvvitraDownGyUtil.KEY
        // as both key and IV. The ciphertext is Base64 without line wraps, inside the data field
        // of a JSON body.
        byte[] key = EvvitraDownGyUtil.KEY.getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        // Decrypting the data field yields a JSON object holding the values passed in.
        JSONObject values = new JSONObject(new String(cipher.doFinal(Base64.decode(new JSONObject(report.getValue()).getString("data"), Base64.NO_WRAP)), StandardCharsets.UTF_8));
        assertEquals("item-1", values.getString("item"));
        assertEquals("token-1", values.getString("token"));
        assertEquals("dp", values.getString("type"));
    }
}
