/*
 * Receives the MM purchase SDK callbacks for init, billing and query. It turns each status code
 * into a readable result string and posts it to IAPHandler as a Message whose what is 10000, 10001
 * or 10002. Billing results also call ApplicationActivity's static Success or Failed, which read
 * CURRENTID from the preceding Pay call.
 */
package cn.ralreria.critterescape;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

/**
 * 支付结果监听类
 */
public class IAPListener implements OnPurchaseListener {

	private final String TAG = "IAPListener";

	private ApplicationActivity context;
	private IAPHandler iapHandler;

	public IAPListener(Context context, IAPHandler iapHandler) {
		// The cast throws ClassCastException unless the given context is an ApplicationActivity.
		this.context = (ApplicationActivity) context;
		this.iapHandler = iapHandler;
	}	

	@Override
	public void onAfterApply() {
	}

	@Override
	public void onAfterDownload() {
	}

	@Override
	public void onBeforeApply() {

	}

	@Override
	public void onBeforeDownload() {
	}

	@Override
	public void onBillingFinish(int statusCode, HashMap info) {
		Log.d(TAG, "billing finish, status code = " + statusCode);
		String result = "";
		Message message = iapHandler.obtainMessage(10001);
		// Status codes 102 and 104 count as success; any other code takes its text from
		// Purchase.getReason and calls Failed. Success or Failed runs before the message is sent.
		if (statusCode == 102 || statusCode ==104) {// 支付成功
            result = "订购结果："+ "订购成功。";
			ApplicationActivity.Success();
		} else {// 支付失败
			result = "订购结果："+ Purchase.getReason(statusCode);
			ApplicationActivity.Failed();
		}
		message.obj = result;
		message.sendToTarget();
    }

	@Override
	public void onInitFinish(int statusCode) {
		Log.d(TAG, "Init finish, status code = " + statusCode);
		String result = "初始化结果："+ Purchase.getReason(statusCode);
		Message message = iapHandler.obtainMessage(10000);
		message.obj = result;
		message.sendToTarget();
	}

	// 查询返回值
	@Override
	public void onQueryFinish(int statusCode, HashMap info) {
		Log.d(TAG, "license finish, status code = " + statusCode);
		String result = "";
		Message message = iapHandler.obtainMessage(10002);
		// For 101, LeftDay and OrderId are appended only when present and non-blank; for example,
		// LeftDay "30" adds ",剩余时间 ： 30".
		if (statusCode == 101) {// 查询成功
			result = "查询成功,该商品已购买";
			String leftDays = (String) info.get("LeftDay");
			if (leftDays != null && leftDays.trim().length() != 0) {
				result += ",剩余时间 ： " + leftDays;
			}
			String orderid = (String) info.get("OrderId");
			if (orderid != null && orderid.trim().length() != 0) {
				result += ",OrderID ： " + orderid;
			}
		} else { // 其他
			result = "查询结果："+ Purchase.getReason(statusCode);
		}
		message.obj = result;
		message.sendToTarget();
    }

}
