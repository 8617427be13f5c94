package cn.evvitra.ad.inland.ad.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class DeeplinkUtils {
    /**
     * True when the link is non-empty and an installed activity opens it.
     */
    public static boolean CanOpenDeeplink(Context context, String deeplink) {
        if (TextUtils.isEmpty(deeplink)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
