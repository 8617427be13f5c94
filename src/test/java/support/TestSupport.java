package support;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.evvitra.ad.inland.base.util.config.EvvitraAdBaseError;
import cn.evvitra.ad.inland.base.util.init.EvvitraSDkManager;
import cn.evvitra.ad.inland.core.init.EvvitraSdkInitializer;

import com.cocos.lib.CocosJavascriptJavaBridge;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import standin.StandInServers;

public final class TestSupport {
    private TestSupport() {
    }

    /** The script lines that the bridges sent back, in order. */
    public static List<String> scriptLines() {
        return messages(CocosJavascriptJavaBridge.TAG);
    }

    public static List<String> messages(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /** Starts the stand-in servers and the SDK in debug mode, as the app starts it. */
    public static void startSdk() throws Exception {
        StandInServers.start();
        EvvitraSDkManager.getInstance().init(RuntimeEnvironment.getApplication(), true);
    }

    /** Syncs the SDK's config: "success", or the error that onFail got. */
    public static Object initialize() throws InterruptedException {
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
        await(() -> result.get() != null);
        return result.get();
    }

    /** Runs the main looper until done holds, for ten seconds at most. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Sets a static field, so each test starts from the state that the program starts in. */
    public static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
