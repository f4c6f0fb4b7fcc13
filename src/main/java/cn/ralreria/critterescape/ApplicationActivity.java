/*
 * Unity host activity that takes purchase requests from the game and sends each one to one of two
 * billing SDKs. Pay uses the MM Purchase path when the SIM's subscriber ID starts with a listed
 * prefix, and otherwise uses the iapppay path through startPay. Both paths end in the static
 * Success or Failed, which log an analytics event and report the item id in CURRENTID to the Unity
 * object StoreCam. onCreate must run first because it sets thisContext and initialises both SDKs,
 * and Pay must run before order, which reads the paycode and count that Pay stores.
 */
package cn.ralreria.critterescape;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.iapppay.mpay.ifmgr.IPayResultCallback;
import com.iapppay.mpay.ifmgr.SDKApi;
import com.iapppay.mpay.tools.PayRequest;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;
import java.util.Random;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class ApplicationActivity extends UnityPlayerActivity {

    private IAPListener mListener;

    /**
     * Set by Pay just before order is posted, and read by order, so they always hold the most
     * recently requested MM item.
     */
    private static String mPaycode;
    private static int mProductNum;
    private static final String APPID = "YOUR_MM_APP_ID";// 应用的ID

    private static final String APPKEY = "YOUR_MM_APP_KEY";// 应用的Key
    public static Purchase purchase;


    /**
     * Id string from the latest Pay call; Success and Failed echo it back to Unity, and Success
     * also uses it to choose the analytics amount. It starts as "0".
     */
    private static String CURRENTID="0";

    //爱贝支付信息设置
    private String exorderno = "0101";  //订单号
    private String notifyurl = "http://ipay.iapppay.com:8082/";  //通知接口

    private String appid = IAppPaySDKConfig.APP_ID;  //应用ID
    private String appkey = IAppPaySDKConfig.APP_KEY;  //应用私钥
    /**
     * Indexed by the parsed payId, so the MM path only accepts ids 0 to 2; for example, id "1"
     * selects the second code.
     */
    private String[] payCodes = new String[] { "YOUR_MM_PAYCODE_1",
            "YOUR_MM_PAYCODE_2", "YOUR_MM_PAYCODE_3" };  //三个计费代码，按游戏传入的编号选择


    /**
     * Static so that the static Success, Failed and Cancel can log analytics events; it stays null
     * until onCreate runs.
     */
    private static Context thisContext;  //声明上下文


    /*** 统计*/
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.e("Creat Unity", "*********Creat a unitygame*********");
        super.onCreate(savedInstanceState);
        thisContext = this;
        /** 支付过程中的状态信息 */
        IAPHandler iapHandler = new IAPHandler(this);

        // The int stored under "mykey" defaults to 0 when it is missing, including after DeleteAll
        // clears "mycfg", and is passed to SDKApi.init.
        SharedPreferences preferences = getSharedPreferences("mycfg",Context.MODE_PRIVATE);
        int mark_key = preferences.getInt("mykey",0);
        SDKApi.init(this,mark_key,appid);
        /** 订购信息的回调监听 */
        mListener = new IAPListener(this, iapHandler);

        /** 计费SDK，初始化，并提供APPID、APPKEY来标识应用的身份 **/
        purchase = Purchase.getInstance();
        // setAppInfo and init are in separate try blocks, so a failure in the first still lets
        // init run; the init outcome arrives later in IAPListener.onInitFinish.
        try {
            purchase.setAppInfo(APPID, APPKEY);
        } catch (Exception e) {
            Log.e("ApplicaitonActivity", e.toString());
            e.printStackTrace();
        }
        try {
            purchase.init(this, mListener);
        } catch (Exception e) {
            Log.e("ApplicaitonActivity", e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Toast提醒信息
     *
     * @param info
     */
    public void ShowToast(String info) {
        Toast.makeText(this, info, Toast.LENGTH_LONG).show();
    }
    //banner广告，未实现
    public int addBannerView(String info) {
        return 0;
    }
    //插屏，未实现
    public int WBFullScreen(String info) {
        return 1;
    }

    //开屏，未实现
    public  int WBBanner(String info)
    {
        return 2;
    }

    //Banner的状态
    public int  GetState()
    {
        return 0;
    }

    //测试用
    public int TestUI(String info){
        // Sends "0" to the Unity object and method that are both named DX.
        UnityPlayer.UnitySendMessage("DX","DX","0");
        return  0;
    }

    //测试用
    public int FromUnityCall(String info){
        Log.d("asd","press unity button");
        Random random=new Random();
        // Returns a value from 0 to 999 inclusive and logs it first.
        int ra=random.nextInt(1000);
        Log.d("asd",""+ra);
        return ra;
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    public int setAdViewTop()
    {
        // Calls setAdViewVISIBLE, ignores its result and always returns 0.
        setAdViewVISIBLE();
        return 0;
    }

    public int setAdViewBottom() {
        return setAdViewVISIBLE();
    }

    public int setAdViewGONE(){
        return 0;
    }

    public int setAdViewVISIBLE() {
        return 0;
    }

    /**
     * 订购接口
     */
    public static void order(Context context,OnPurchaseListener purchaseListener) {
        try {
            // Uses the static mPaycode and mProductNum that Pay set, and the result comes back
            // through the listener's onBillingFinish. An exception here is only logged, so the
            // game gets neither Success nor Failed in that case.
            purchase.order(context, mPaycode, mProductNum, true, purchaseListener);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Order","异常");
        }
    }

    //删除全部信息
    public void DeleteAll(String val){
        // Removes every key in "mycfg", so the next onCreate passes 0 to SDKApi.init.
        getSharedPreferences("mycfg",Context.MODE_PRIVATE).edit().clear().commit();
    }
    public void Pay(String val) {    //支付接口

        Log.e("Creat Unity", "*********"+val+"*********");
        // CURRENTID is stored before parsing, so a non-numeric val still overwrites it even though
        // parseInt then throws NumberFormatException.
        CURRENTID=val;
        int payId=Integer.parseInt(val);

        TelephonyManager telManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);

        // A null subscriber ID falls through to the iapppay path below.
        String IMSI = telManager.getSubscriberId();

        /**
         * 判断当前的卡是不是移动卡
         * */



        if(IMSI == null)
        {
           // wares is payId plus one, so id "0" buys ware 1, which matches WARES_ID_1, and the
           // price is always 1.
           startPay(payId+1,1);
            return;
        }


        // Only subscriber IDs starting with these three prefixes use the MM path; every other ID
        // goes to startPay.
        if (IMSI.startsWith("46000") || IMSI.startsWith("46002")|| IMSI.startsWith("46007"))
        {
            Log.e("手机卡：", "当前卡为移动卡");


            Log.e("测试 发布前删除","Payid"+val);
            mPaycode = payCodes[payId];
            mProductNum = 1;
            // order reads mPaycode and mProductNum when this Runnable runs, so a second Pay call
            // before then would replace them.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    order(ApplicationActivity.this,mListener);
                }
            });

            // 中国移动
        }
        else
        {
            startPay(payId+1,1);
            // 其他运营商
        }

        return ;
    }

    public void startPay(final int wares,final int price)
    {
        runOnUiThread(new Runnable() {
            public void run()
            {
                // Quantity is fixed at 1, and exorderno and cpprivateinfo are the same fixed
                // strings for every order. The string that genSignedUrlParamString signs with
                // appkey is what SDKApi.startPay receives.
                PayRequest mPayRequest  = new PayRequest();
                mPayRequest.addParam("notifyurl", notifyurl);
                mPayRequest.addParam("appid", appid);
                mPayRequest.addParam("waresid", wares);
                mPayRequest.addParam("quantity", 1);
                mPayRequest.addParam("exorderno", exorderno);
                mPayRequest.addParam("price", price);
                mPayRequest.addParam("cpprivateinfo", "123456");
                String paramUrl = mPayRequest.genSignedUrlParamString(appkey );
                SDKApi.startPay(ApplicationActivity.this, paramUrl, new IPayResultCallback()
                {
                    @Override
                    public void onPayResult(int resultCode, String signvalue, String resultInfo)
                    {
                        // Only 1001 leads to Success, and only when the returned signature is
                        // non-null and isLegalSign accepts it with appkey; a null signature shows
                        // a toast and then falls through to Failed. Code 1003 and all other codes
                        // only toast and log, so Unity gets no message and Cancel is not called.
                        if (1001 == resultCode)
                        {

                            Log.e("xx", "signValue = " + signvalue);

                            //用应用私钥验证签名
                            if (signvalue == null) {
                                Log.e("xx", "signValue is null ");
                                Toast.makeText(ApplicationActivity.this, "没有签名值", Toast.LENGTH_SHORT).show();
                            }
                            boolean payState = signvalue != null && PayRequest.isLegalSign(signvalue,appkey);
                            if(payState){
                                Log.e("payexample", "islegalsign: true");
                                Toast.makeText(ApplicationActivity.this,"支付成功", Toast.LENGTH_SHORT).show();
                                Success();
                            }
                            else{
                                Toast.makeText(ApplicationActivity.this,"支付成功，但是验证签名失败",Toast.LENGTH_SHORT).show();
                                Failed();
                            }

                        }
                        else if(1003 == resultCode){
                            Toast.makeText(ApplicationActivity.this,"取消支付",Toast.LENGTH_SHORT).show();
                            Log.e("fang","return cancel");
                        }
                        else
                        {
                            Toast.makeText(ApplicationActivity.this,"支付失败",Toast.LENGTH_SHORT).show();
                            Log.e("fang","return Error");
                        }
                    }
                });

            }
        });
    }

    public static void Failed() {
        // Sends a Pay_Failure event and reports CURRENTID to StoreCam's Failed method; it is
        // static so that IAPListener can call it.
        HashMap<String, String> failed = new HashMap<String, String>();
        failed.put("计费失败", "付费失败");
        MobclickAgent.onEvent(thisContext, "Pay_Failure", failed);
        UnityPlayer.UnitySendMessage("StoreCam","Failed",CURRENTID);
        Log.e("Creat Unity", "*********失败*********");
    }
    public static void Success() {
        Log.e("Creat Unity", "*********订购成功*********");
        HashMap<String, String> success = new HashMap<String, String>();
        // Maps ids to amounts: "0" gives 5, "1" gives 10 and "2" gives 15. Any other id sends the
        // event with an empty map, and StoreCam still receives CURRENTID.
        if("0".equals(CURRENTID)) success.put("人民币", "5");
        else if("1".equals(CURRENTID)) success.put("人民币", "10");
        if("2".equals(CURRENTID)) success.put("人民币", "15");
        MobclickAgent.onEvent(thisContext, "Pay_Success", success);
        UnityPlayer.UnitySendMessage("StoreCam","Success",CURRENTID);
    }
    public static void Cancel() {
        // Logs the same Pay_Failure event as Failed, with a cancel value, but sends nothing to
        // Unity.
        HashMap<String, String> failed = new HashMap<String, String>();
        failed.put("计费失败", "付费取消");
        MobclickAgent.onEvent(thisContext, "Pay_Failure", failed);
    }

}
