/*
 * Fixed settings for the iapppay SDK; ApplicationActivity copies APP_ID and APP_KEY into its
 * fields for init, request signing and signature checks, and ware ids 1 to 3 line up with the
 * payId plus one that Pay passes to startPay.
 */
package cn.ralreria.critterescape;

public class IAppPaySDKConfig {
	public static final String APP_NAME = "小怪兽大逃亡";		//应用名称

	/**
	 * 	<p>应用ID<br/>
	 */
	public static final String APP_ID = "YOUR_IAPPPAY_APP_ID";
	
	/**
	 * 	<p>应用私钥<br/>
	 */
	public static final String APP_KEY = "YOUR_IAPPPAY_APP_KEY";

	 /**
	 * 	<p>商品id<br/>
	 */
	public static final int WARES_ID_1 = 1;
	public static final int WARES_ID_2 = 2;
	public static final int WARES_ID_3 = 3;

}
