/*
 * Holds one shared Gson instance that SDK code reuses for JSON encoding and decoding.
 */
package cn.evvitra.ad.inland.base.util.config;

import com.google.gson.Gson;

public class EvvitraGsonUtil {
    private static final Gson GSON = new Gson();

    public static Gson getInstance() {
        return GSON;
    }
}
