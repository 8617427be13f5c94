// Stand-in for the Cocos engine's script bridge: there is no script engine here, so each script
// line is written to the log under the tag "CocosScript".
package com.cocos.lib;

import android.util.Log;

public final class CocosJavascriptJavaBridge {
    public static final String TAG = "CocosScript";

    private CocosJavascriptJavaBridge() {
    }

    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
