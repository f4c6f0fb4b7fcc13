/*
 * Shows result text on the main looper: each Message's obj, which must be a String, becomes a
 * toast on the ApplicationActivity passed in.
 */
package cn.ralreria.critterescape;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 支付状态信息：把结果文字提示给玩家
 */
public class IAPHandler extends Handler {

	private ApplicationActivity context;

	public IAPHandler(Context context) {
		super(Looper.getMainLooper());
		// The cast throws ClassCastException for any Context that is not an ApplicationActivity.
		this.context = (ApplicationActivity) context;
	}

	@Override
	public void handleMessage(Message msg) {
		context.ShowToast((String) msg.obj);
	}
}
