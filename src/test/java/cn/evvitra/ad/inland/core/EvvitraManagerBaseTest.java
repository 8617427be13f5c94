/*
 * Robolectric tests for EvvitraManagerBase: the load flow from slot to native advert, the events
 * one load reports, and how bid fields become native ad fields. load runs loadAdConfig for a slot
 * in app-game and blocks until the listener answers, and events() reads back the event names the
 * servers received. The builder tests skip the network: they feed hand-written bid JSON through
 * parseBid and buildNativeAdvert. Each test starts the SDK through TestSupport.startSdk.
 */
package cn.evvitra.ad.inland.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import cn.evvitra.ad.inland.ad.javabean.EvvitraCustomParseAdData;
import cn.evvitra.ad.inland.base.natives.EvvitraNativeAdData;
import cn.evvitra.ad.inland.base.natives.EvvitraNativeAdvert;
import cn.evvitra.ad.inland.base.natives.EvvitraNativeData;
import cn.evvitra.ad.inland.base.util.config.EvvitraAdBaseError;
import cn.evvitra.ad.inland.core.config.EvvitraAdError;
import cn.evvitra.ad.inland.core.natives.EvvitraNativeADListener;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.StandInServers;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class EvvitraManagerBaseTest {
    /**
     * Listener callbacks write these fields while the test thread polls them in await, so they are
     * volatile.
     */
    private volatile EvvitraNativeAdvert advert;
    private volatile EvvitraAdError error;
    private volatile boolean onMainThread;

    @Before
    public void startSdk() throws Exception {
        TestSupport.startSdk();
    }

    private void load(String slotId) throws InterruptedException {
        // Both fields are reset before each load, so the wait ends on this load's answer and not
        // on one left over from a prior load.
        advert = null;
        error = null;
        EvvitraManagerBase.getInstance().loadAdConfig(new EvvitraAdSlot(slotId, "app-game"), "unit-1", new EvvitraNativeADListener() {
            @Override
            public void onAdLoadSuccess(EvvitraNativeAdvert loaded) {
                // Records whether success arrived on the main looper; the first test requires that
                // it did.
                onMainThread = Looper.myLooper() == Looper.getMainLooper();
                advert = loaded;
            }

            @Override
            public void onAdLoadFailure(EvvitraAdError failure) {
                error = failure;
            }
        });
        TestSupport.await(() -> advert != null || error != null);
    }

    private static List<String> events() {
        List<String> events = new ArrayList<>();
        for (Map.Entry<String, String> entry : StandInServers.RECEIVED) {
            // Pulls the name out of bodies that start with {"event":"...", as
            // EvvitraADEventManager always writes them. A body that does not match is kept whole.
            String event = entry.getValue().replaceFirst("^\\{\"event\":\"([a-z_]+)\".*", "$1");
            // net events are left out, so the count covers only the load-flow events.
            if (!event.equals("net")) {
                events.add(event);
            }
        }
        return events;
    }

    @Test
    public void loadAdConfigBuildsOneEntryPerPlacement() throws Exception {
        // Earlier requests are cleared, so the six-event count covers only this load.
        StandInServers.RECEIVED.clear();
        load("slot-home");

        assertTrue(onMainThread);
        List<EvvitraNativeData> entries = advert.getEvvitraNativeAdDataPrivateList();
        // slot-home matches two placements in the synced config, and the advert holds one entry
        // for each.
        assertEquals(2, entries.size());
        for (EvvitraNativeData entry : entries) {
            // Each entry's bid must belong to the config it is stored with: its impid equals the
            // config's imp id, which AdSourceTask fills from the placement id.
            assertEquals(entry.getBidBean().getImpid(), entry.getConfig().getImpId());
        }
        // Events are posted asynchronously and may arrive after the success callback, so the test
        // waits until all six have arrived.
        TestSupport.await(() -> events().size() == 6);
        List<String> sorted = events();
        // Sorting makes the check independent of arrival order. The expected events are one
        // apps_req and one apps_fill for the load, and one req and one fill_success per placement.
        sorted.sort(null);
        assertEquals(List.of("apps_fill", "apps_req", "fill_success", "fill_success", "req", "req"), sorted);
    }

    @Test
    public void loadAdConfigFailsForAnUnknownSlotOrADownExchange() throws Exception {
        load("slot-missing");
        // A slot with no matching placements answers AD_AD_CONFIG_ERROR, code 20001.
        assertEquals(EvvitraAdBaseError.AD_AD_CONFIG_ERROR.getErrorCode(), error.getErrorCode());

        // With the HTTPS server stopped, the request for slot-home fails, and the load reports
        // NET_REQUEST_ERROR, code 10003.
        StandInServers.stopHttps();
        load("slot-home");
        assertEquals(EvvitraAdBaseError.NET_REQUEST_ERROR.getErrorCode(), error.getErrorCode());
    }

    @Test
    public void aSyncThatEndsAfterTheTimeoutAnswersTimeoutAfterAFailedLoad() throws Exception {
        // A failed load comes first; the next load must then wait on a fresh config fetch.
        load("slot-missing");
        // The next config reply is delayed by 5.5 seconds, past the load's timeout, so the load
        // must answer AD_IS_NOT_FILL_TIME_OUT, code 20003.
        StandInServers.nextConfigDelayMillis = 5500;
        load("slot-home");
        assertEquals(EvvitraAdBaseError.AD_IS_NOT_FILL_TIME_OUT.getErrorCode(), error.getErrorCode());

        StandInServers.nextConfigDelayMillis = 5500;
        // The late reply is a 500 this time, and the answer must still be the timeout, not a
        // network error.
        StandInServers.nextConfigStatus = 500;
        load("slot-home");
        assertEquals(EvvitraAdBaseError.AD_IS_NOT_FILL_TIME_OUT.getErrorCode(), error.getErrorCode());
    }

    private static EvvitraNativeAdData build(String bidFields) {
        // Wraps the given fields into a one-bid exchange reply. bidFields begins with the value of
        // ext and goes on with more bid keys, e.g. {},"ctype":2,"image":[...].
        EvvitraCustomParseAdData ad = new Gson().fromJson("{\"code\":0,\"seatbid\":[{\"bid\":[[{\"impid\":\"imp-1\",\"ext\":"
                + bidFields + "}]]}]}", EvvitraCustomParseAdData.class);
        ad.parseBid();
        return EvvitraManagerBase.getInstance().buildNativeAdvert(ad).getEvvitraNativeAdData();
    }

    /**
     * Template for one image: the URL index and the width vary from image to image, while the
     * height stays 90.
     */
    private static final String IMAGE = "{\"url\":\"https://img.example/%d.png\",\"width\":%d,\"height\":90}";

    @Test
    public void imageAdsAreTypeThreeWithEveryImageOrTypeOneWithOne() {
        // Three images give type 3, with all URLs kept in order and an image width of 300, that of
        // the last and widest image.
        EvvitraNativeAdData three = build("{},\"ctype\":2,\"image\":[" + String.format(IMAGE, 1, 100) + ","
                + String.format(IMAGE, 2, 200) + "," + String.format(IMAGE, 3, 300) + "]");
        // A single image gives type 1 with a one-URL list.
        EvvitraNativeAdData one = build("{},\"ctype\":2,\"image\":[" + String.format(IMAGE, 1, 100) + "]");

        assertEquals(3, three.getEvvitraNativeType());
        assertEquals(List.of("https://img.example/1.png", "https://img.example/2.png", "https://img.example/3.png"), three.getImgList());
        assertEquals(300, three.getImageWidth());
        assertEquals(1, one.getEvvitraNativeType());
        assertEquals(List.of("https://img.example/1.png"), one.getImgList());
    }

    @Test
    public void videoAdsAreTypeFourWithTheVideoSize() {
        // ctype 3 with a video object gives type 4: vw and vh become the video size, and the cover
        // becomes the only image.
        EvvitraNativeAdData video = build("{},\"ctype\":3,\"video\":{\"url\":\"https://v.example/a.mp4\",\"cover\":\"https://v.example/a.png\",\"vw\":720,\"vh\":1280}");

        assertEquals(4, video.getEvvitraNativeType());
        assertEquals(720, video.getVideoWidth());
        assertEquals(1280, video.getVideoHeight());
        assertEquals("https://v.example/a.mp4", video.getVideoUrl());
        assertEquals(List.of("https://v.example/a.png"), video.getImgList());
    }

    @Test
    public void taskInfoAndDeeplinkInteraction() {
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("game://open/1"));
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.activityInfo = new ActivityInfo();
        resolveInfo.activityInfo.packageName = "com.example.target";
        resolveInfo.activityInfo.name = "com.example.target.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(open, resolveInfo);

        // The task ad has cpa_info in ext and the resolvable deeplink, and gets interaction type
        // 1. The plain ad has neither, so it has no task info and gets type 0.
        EvvitraNativeAdData task = build("{\"cpa_info\":{\"task_code\":\"t-1\",\"reward\":\"5\"}},\"ctype\":2,\"dp\":\"game://open/1\"");
        EvvitraNativeAdData plain = build("{},\"ctype\":2,\"dp\":\"game://closed/1\"");

        assertEquals("t-1", task.getTaskInfo().getTask_code());
        assertEquals("5", task.getTaskInfo().getReward());
        assertEquals(1, task.getInteractionType());
        assertNull(plain.getTaskInfo());
        assertEquals(0, plain.getInteractionType());
    }
}
