// Stand-in for the MM billing SDK's listener: the callbacks that the app's IAPListener overrides.
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {
    void onAfterApply();

    void onAfterDownload();

    void onBeforeApply();

    void onBeforeDownload();

    void onBillingFinish(int statusCode, HashMap result);

    void onInitFinish(int statusCode);

    void onQueryFinish(int statusCode, HashMap result);
}
