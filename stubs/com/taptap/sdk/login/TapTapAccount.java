// Stand-in for the TapTap SDK (not served by any registry here).
package com.taptap.sdk.login;

public class TapTapAccount {
    private final String unionId;

    TapTapAccount(String unionId) {
        this.unionId = unionId;
    }

    public String getUnionId() {
        return unionId;
    }
}
