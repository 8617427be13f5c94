/*
 * Checks that initialize stores the synced config, and that a stopped HTTP server reaches the
 * caller as NET_REQUEST_ERROR.
 */
package cn.evvitra.ad.inland.core.init;

import static org.junit.Assert.assertEquals;

import cn.evvitra.ad.inland.base.javabean.EvvitraServiceConfigParse;
import cn.evvitra.ad.inland.base.util.config.EvvitraAdBaseError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServers;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class EvvitraSdkInitializerTest {
    @Before
    public void startSdk() throws Exception {
        TestSupport.startSdk();
    }

    @Test
    public void initializeKeepsTheSyncedConfigOrFailsWhenTheServiceIsDown() throws Exception {
        // Any config left by earlier tests is cleared, so the confirm URL checked below can only
        // come from this sync.
        EvvitraServiceConfigParse.getInstance().setConfig(null);
        assertEquals("success", TestSupport.initialize());
        assertEquals("https://api.sdkservice.example/v1/dp/confirm", EvvitraServiceConfigParse.getInstance().getConfirmOpenUrl());

        // With the HTTP server stopped, the config fetch fails at the network level and reaches
        // the callback as code 10003.
        StandInServers.stopHttp();
        assertEquals(EvvitraAdBaseError.NET_REQUEST_ERROR.getErrorCode(), ((EvvitraAdBaseError) TestSupport.initialize()).getErrorCode());
    }
}
