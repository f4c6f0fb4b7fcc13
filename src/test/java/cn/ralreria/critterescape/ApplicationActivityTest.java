/*
 * Drives ApplicationActivity under Robolectric the way the game would. launch() starts it from the
 * manifest's launcher intent. Each test then calls an entry point and reads the effects back
 * through toast(), which flushes the main looper so IAPHandler messages are shown, and lastLog(),
 * which reads the latest line logged under the UnityPlayer or Purchase tag. controller is static
 * and is shared with AnalyticsTest, which pauses the activity through it.
 */
package cn.ralreria.critterescape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.iapppay.mpay.ifmgr.IPayResultCallback;
import com.iapppay.mpay.ifmgr.SDKApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApplicationActivityTest {

    /** Test-only iAppPay answer: code, and the app's own signed params followed by signSuffix as the sign (null: no sign). */
    @Implements(SDKApi.class)
    public static class AnsweringSDKApi {
        /**
         * These are static and are set by the test before each Pay. They keep their values across
         * calls within a test, and params holds the request string of the latest call.
         */
        static int code;
        static String signSuffix;
        static String params;

        @Implementation
        public static void startPay(Activity activity, String params, IPayResultCallback callback) {
            AnsweringSDKApi.params = params;
            // An empty suffix hands back the request string unchanged, so its own sign matches. A
            // suffix of "0" lengthens the sign so it no longer matches. With null, no sign is
            // given, and the test expects the same message as for a broken sign.
            callback.onPayResult(code, signSuffix == null ? null : params + signSuffix, "");
        }
    }

    static ActivityController<ApplicationActivity> controller;

    static ApplicationActivity launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails here first if the manifest's launcher is no longer ApplicationActivity; with no
        // launcher at all, launch is null and the next call throws.
        assertEquals(ApplicationActivity.class.getName(), launch.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so the init toast is
        // already queued when this returns.
        controller = Robolectric.buildActivity(ApplicationActivity.class, launch).setup();
        return controller.get();
    }

    static String toast() {
        // Queued IAPHandler messages only run when the main looper idles; without this, the latest
        // toast could be an older one.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    private static void setImsi(Activity activity, String imsi) {
        // Sets the subscriber ID (IMSI) that the activity reads to choose a billing path; the test
        // names tie 460070… to MM and 460010… or null to iAppPay.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSubscriberId(imsi);
    }

    @Test
    public void startShowsInitResult() {
        launch();
        assertEquals("初始化结果：初始化成功", toast());
    }

    @Test
    public void showToast() {
        launch().ShowToast("你好");
        assertEquals("你好", toast());
    }

    @Test
    public void payChinaMobileGoesToMmAndUnpaidFails() {
        ApplicationActivity activity = launch();
        setImsi(activity, "460070123456789");
        activity.Pay("1");
        assertEquals("order YOUR_MM_PAYCODE_2 x1", lastLog("Purchase"));
        assertEquals("订购结果：未付款", toast());
        assertEquals("StoreCam.Failed(1)", lastLog("UnityPlayer"));

        // The listener is new, yet the game gets Success(1), so the item index from the earlier
        // Pay("1") is kept outside the listener; 102 passed to onBillingFinish counts as a paid
        // order.
        new IAPListener(activity, new IAPHandler(activity)).onBillingFinish(102, new HashMap());
        assertEquals("订购结果：订购成功。", toast());
        assertEquals("StoreCam.Success(1)", lastLog("UnityPlayer"));
    }

    @Test
    public void payOtherOrNoSimGoesToIAppPayAndUnpaidFails() {
        ApplicationActivity activity = launch();
        setImsi(activity, "460010123456789");
        activity.Pay("0");
        // SDKApi as used here answers 1002 with no sign, which the activity shows as a payment
        // failure.
        assertEquals("支付失败", toast());
        // Clears the first failure toast so that the next check cannot pass on it.
        ShadowToast.reset();
        setImsi(activity, null);
        activity.Pay("2");
        assertEquals("支付失败", toast());
        assertEquals(null, lastLog("Purchase"));
    }

    @Test
    @Config(shadows = AnsweringSDKApi.class, instrumentedPackages = "com.iapppay")
    public void iAppPayAnswersNeedALegalSign() {
        ApplicationActivity activity = launch();
        AnsweringSDKApi.code = 1001;
        AnsweringSDKApi.signSuffix = "";
        activity.Pay("1");
        assertTrue(AnsweringSDKApi.params.contains("&waresid=2&"));
        assertEquals("支付成功", toast());
        assertEquals("StoreCam.Success(1)", lastLog("UnityPlayer"));

        AnsweringSDKApi.signSuffix = null;
        activity.Pay("0");
        assertEquals("支付成功，但是验证签名失败", toast());
        assertEquals("StoreCam.Failed(0)", lastLog("UnityPlayer"));

        AnsweringSDKApi.signSuffix = "0";
        activity.Pay("2");
        assertEquals("支付成功，但是验证签名失败", toast());
        assertEquals("StoreCam.Failed(2)", lastLog("UnityPlayer"));

        // For code 1003, the game is expected to get no message: the latest UnityPlayer log is
        // still Failed(2) from Pay("2"), not a line for item 1.
        AnsweringSDKApi.code = 1003;
        activity.Pay("1");
        assertEquals("取消支付", toast());
        assertEquals("StoreCam.Failed(2)", lastLog("UnityPlayer"));
    }

    @Test
    public void queryResultIsShown() {
        ApplicationActivity activity = launch();
        IAPListener listener = new IAPListener(activity, new IAPHandler(activity));
        HashMap<String, String> bought = new HashMap<String, String>();
        bought.put("LeftDay", "30");
        bought.put("OrderId", "A1");
        // Status 101 with LeftDay 30 and OrderId A1 yields the purchased-item text containing both
        // values.
        listener.onQueryFinish(101, bought);
        assertEquals("查询成功,该商品已购买,剩余时间 ： 30,OrderID ： A1", toast());
        // 401 with an empty map yields the unpaid text.
        listener.onQueryFinish(401, new HashMap());
        assertEquals("查询结果：未付款", toast());
    }

    @Test
    public void gameTestHooks() {
        ApplicationActivity activity = launch();
        assertEquals(0, activity.TestUI(""));
        assertEquals("DX.DX(0)", lastLog("UnityPlayer"));
        // The only check here is the range: any number from 0 to 999 passes.
        int number = activity.FromUnityCall("");
        assertTrue(number >= 0 && number < 1000);
    }

    @Test
    public void deleteAllClearsStoredInfo() {
        ApplicationActivity activity = launch();
        SharedPreferences cfg = activity.getSharedPreferences("mycfg", Context.MODE_PRIVATE);
        // commit() writes synchronously, so the value is stored before DeleteAll runs; the check
        // then expects the whole mycfg file to be empty, not only mykey gone.
        cfg.edit().putInt("mykey", 1).commit();
        activity.DeleteAll("");
        assertTrue(cfg.getAll().isEmpty());
    }
}
