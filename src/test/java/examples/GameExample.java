package examples;

import com.cocos.game.AdBridge;
import com.cocos.game.AppActivity;
import com.cocos.game.TapTapBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.TestSupport;

/**
 * Plays the game script's part: starts the game's activity, calls the bridges as the script does
 * and prints the script lines that come back. Run: mvn -B test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    @Test
    public void play() {
        Robolectric.buildActivity(AppActivity.class).setup();
        AdBridge.initSdk("1001", "true", "false");
        AdBridge.showRewardedAd("request-1", "reward-code", "player-1", "{\"level\":3}");
        TapTapBridge.initTapTapFromTS();
        TapTapBridge.startTapTapLogin();
        TapTapBridge.checkAutoLogin();
        TapTapBridge.submitPlayTime("playtime", 120);
        TapTapBridge.openLeaderboardUI("playtime");
        TapTapBridge.uploadCloudSave("{\"day\":3,\"hp\":80}");
        TapTapBridge.downloadCloudSave();
        TapTapBridge.trackEvent("level_up", "{\"level\":2}");
        TapTapBridge.logoutTapTap();
        TestSupport.scriptLines().forEach(line -> System.out.println("script <- " + line));
    }
}
