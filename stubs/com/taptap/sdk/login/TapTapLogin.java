// Stand-in for the TapTap SDK (not served by any registry here).
// The account's union id is made once and kept in the app's SharedPreferences; it stays signed in
// until logout.
package com.taptap.sdk.login;

import android.app.Activity;
import android.content.SharedPreferences;

import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;

import java.util.UUID;

public final class TapTapLogin {
    private TapTapLogin() {
    }

    private static SharedPreferences preferences() {
        return TapTapSdk.getContext().getSharedPreferences("taptap_login", 0);
    }

    public static void loginWithScopes(Activity activity, String[] scopes, TapTapCallback<TapTapAccount> callback) {
        if (TapTapSdk.getContext() == null) {
            callback.onFail(new TapTapException("TapTap SDK is not initialized"));
            return;
        }
        String unionId = preferences().getString("union_id", UUID.randomUUID().toString());
        preferences().edit().putString("union_id", unionId).putBoolean("signed_in", true).apply();
        callback.onSuccess(new TapTapAccount(unionId));
    }

    public static TapTapAccount getCurrentTapAccount() {
        SharedPreferences preferences = preferences();
        return preferences.getBoolean("signed_in", false) ? new TapTapAccount(preferences.getString("union_id", null)) : null;
    }

    public static void logout() {
        preferences().edit().putBoolean("signed_in", false).apply();
    }
}
