// Stand-in for the MM billing SDK: init succeeds once the app info is set; an order always answers unpaid.
package mm.purchasesdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class Purchase {
    private static final int INIT_OK = 100;
    private static final int NO_APP_INFO = 200;
    private static final int UNPAID = 401;

    private static Purchase instance;
    private String appId;

    public static Purchase getInstance() {
        if (instance == null) instance = new Purchase();
        return instance;
    }

    /**
     * appKey is ignored here; only whether appId is null decides the init result.
     */
    public void setAppInfo(String appId, String appKey) {
        this.appId = appId;
    }

    public void init(Context context, OnPurchaseListener listener) {
        listener.onInitFinish(appId == null ? NO_APP_INFO : INIT_OK);
    }

    /**
     * Answers at once with 401 and an empty map whatever the paycode, count or showDialog, and
     * opens no billing dialog, unlike the MM SDK, whose order runs an actual purchase.
     */
    public void order(Context context, String paycode, int count, boolean showDialog, OnPurchaseListener listener) {
        Log.i("Purchase", "order " + paycode + " x" + count);
        listener.onBillingFinish(UNPAID, new HashMap());
    }

    public static String getReason(int code) {
        switch (code) {
            case INIT_OK: return "初始化成功";
            case NO_APP_INFO: return "未设置应用信息";
            case UNPAID: return "未付款";
            default: return "未知结果 " + code;
        }
    }
}
