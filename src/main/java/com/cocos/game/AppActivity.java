package com.cocos.game;

import android.app.Activity;
import android.os.Bundle;

/**
 * The game's activity. It hands itself to both script bridges, which call the SDKs through it.
 */
public class AppActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdBridge.currentActivity = this;
        TapTapBridge.currentActivity = this;
    }
}
