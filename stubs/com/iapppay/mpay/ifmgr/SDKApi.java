// Stand-in for the iAppPay billing SDK: a payment always answers unpaid (failure code, no sign).
package com.iapppay.mpay.ifmgr;

import android.app.Activity;

public class SDKApi {
    private static final int UNPAID = 1002;

    public static void init(Activity activity, int screenType, String appId) {
    }

    /**
     * Answers at once on the caller's thread with 1002 and no sign, whatever the params, and shows
     * no payment screen; init does nothing here.
     */
    public static void startPay(Activity activity, String params, IPayResultCallback callback) {
        callback.onPayResult(UNPAID, null, "未付款");
    }
}
