// Stand-in for the outside billing SDK (mm.purchasesdk), written for this project's callers only.
// No payment can be made here: every order ends unpaid (code 401).
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public class Purchase {
	static String TAG = "Purchase";

	public static final int INIT_OK = 100;
	public static final int UNPAID = 401;
	public static final int NOT_INITED = 402;
	public static final int BAD_APP_INFO = 403;

	protected static Purchase instance = new Purchase();

	private String mAppId = null;
	private String mAppKey = null;
	private int mSkin = 0;
	private boolean mInited = false;

	protected Purchase() {
	}

	public static Purchase getInstance() {
		return instance;
	}

	public void setAppInfo(String appId, String appKey) {
		setAppInfo(appId, appKey, 0);
	}

	public void setAppInfo(String appId, String appKey, int skin) {
		mAppId = appId;
		mAppKey = appKey;
		mSkin = skin;
	}

	public void init(Context ctx, final OnPurchaseListener listener) {
		mInited = !TextUtils.isEmpty(mAppId) && !TextUtils.isEmpty(mAppKey);
		final int code = mInited ? INIT_OK : BAD_APP_INFO;
		Log.i(TAG, "init appId=" + mAppId + " skin=" + mSkin + " -> " + code);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onInitFinish(code);
			}
		});
	}

	public String order(Context ctx, String paycode, int count, String orderId, boolean flag, final OnPurchaseListener listener) {
		final int code = mInited ? UNPAID : NOT_INITED;
		Log.i(TAG, "order paycode=" + paycode + " count=" + count + " orderId=" + orderId + " -> " + getReason(code));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onBillingFinish(code, null);
			}
		});
		return orderId;
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "初始化成功";
		case UNPAID:
			return "未支付";
		case NOT_INITED:
			return "未初始化";
		case BAD_APP_INFO:
			return "应用信息无效";
		default:
			return "未知错误(" + code + ")";
		}
	}
}
