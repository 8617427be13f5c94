/*
 * Runs one native-ad load from start to finish under Robolectric. StandInServers.start runs first,
 * then the SDK manager is set up in debug mode with the test application, and only after that is
 * loadAdConfig asked for slot "slot-home" of app "app-game". Either listener method prints what it
 * got and sets a flag. The test thread waits on that flag while it drives the main looper, so
 * callbacks posted to the main thread can run.
 */
package examples;

import cn.evvitra.ad.inland.base.natives.EvvitraNativeAdData;
import cn.evvitra.ad.inland.base.natives.EvvitraNativeAdvert;
import cn.evvitra.ad.inland.base.natives.EvvitraNativeData;
import cn.evvitra.ad.inland.base.util.init.EvvitraSDkManager;
import cn.evvitra.ad.inland.core.EvvitraAdSlot;
import cn.evvitra.ad.inland.core.EvvitraManagerBase;
import cn.evvitra.ad.inland.core.config.EvvitraAdError;
import cn.evvitra.ad.inland.core.natives.EvvitraNativeADListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

import standin.StandInServers;
import support.TestSupport;

/**
 * Plays the app's part: starts the stand-in servers, inits the SDK, loads the stand-in config's
 * slot and prints the advert. Run: mvn -B test -Dtest=SdkExample
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {
    @Test
    public void loadAd() throws Exception {
        StandInServers.start();
        EvvitraSDkManager.getInstance().init(RuntimeEnvironment.getApplication(), true);
        // The listener sets this flag and the wait loop reads it, so the write is seen even if the
        // listener runs on another thread.
        AtomicBoolean done = new AtomicBoolean();
        EvvitraManagerBase.getInstance().loadAdConfig(new EvvitraAdSlot("slot-home", "app-game"), "unit-1", new EvvitraNativeADListener() {
            @Override
            public void onAdLoadSuccess(EvvitraNativeAdvert advert) {
                // Prints one line per entry, giving the entry's ad data and its placement config;
                // an empty list prints nothing but still ends the wait.
                for (EvvitraNativeData entry : advert.getEvvitraNativeAdDataPrivateList()) {
                    EvvitraNativeAdData data = entry.getData();
                    System.out.println("advert: " + data.getTitle() + " price=" + data.getPrice() + " type=" + data.getEvvitraNativeType()
                            + " image=" + data.getImgList() + " placement=" + entry.getConfig().getImpId() + " tag=" + entry.getConfig().getAdxTagId());
                }
                done.set(true);
            }

            @Override
            public void onAdLoadFailure(EvvitraAdError error) {
                System.out.println("advert failed: " + error.getFullErrorInfo());
                done.set(true);
            }
        });
        // Returns once either callback has run, and fails with "timed out" if neither runs within
        // ten seconds.
        TestSupport.await(done::get);
    }
}
