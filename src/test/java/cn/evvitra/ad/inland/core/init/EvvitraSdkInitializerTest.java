package cn.evvitra.ad.inland.core.init;

import static org.junit.Assert.assertEquals;

import cn.evvitra.ad.inland.base.javabean.EvvitraServiceConfigParse;
import cn.evvitra.ad.inland.base.util.config.EvvitraAdBaseError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import standin.StandInServers;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class EvvitraSdkInitializerTest {
    @Before
    public void startSdk() throws Exception {
        TestSupport.startSdk();
    }

    @After
    public void restartServers() throws Exception {
        StandInServers.start();
    }

    private static Object initialize() throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        EvvitraSdkInitializer.initialize(new EvvitraSdkInitializer.InitCallback() {
            @Override
            public void onFail(EvvitraAdBaseError evvitraAdError) {
                result.set(evvitraAdError);
            }

            @Override
            public void onSuccess() {
                result.set("success");
            }
        });
        TestSupport.await(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void initializeKeepsTheSyncedConfigOrFailsWhenTheServiceIsDown() throws Exception {
        EvvitraServiceConfigParse.getInstance().setConfig(null);
        assertEquals("success", initialize());
        assertEquals("https://api.sdkservice.example/v1/dp/confirm", EvvitraServiceConfigParse.getInstance().getConfirmOpenUrl());

        StandInServers.stopHttp();
        assertEquals(EvvitraAdBaseError.NET_REQUEST_ERROR.getErrorCode(), ((EvvitraAdBaseError) initialize()).getErrorCode());
    }
}
