// Stand-in for the Egame carrier billing SDK: bills nothing and answers unpaid,
// unless a test's own call to answerForTest says paid or cancelled.
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class EgamePay {
	public static final int UNPAID = 0;
	public static final int PAID = 1;
	public static final int CANCELLED = 2;
	public static final int ERROR_NOT_BILLED = -1;
	private static final String TAG = "EgamePay";
	private static int answer = UNPAID;

	public static void answerForTest(int testAnswer) {
		answer = testAnswer;
	}

	public static void init(Activity activity) {
		Log.i(TAG, "init " + activity.getClass().getSimpleName());
	}

	public static void pay(Context context, Map<String, String> params, EgamePayListener listener) {
		Log.i(TAG, "pay " + params.get("toolsAlias"));
		if (answer == PAID) {
			listener.paySuccess(params);
		} else if (answer == CANCELLED) {
			listener.payCancel(params);
		} else {
			listener.payFailed(params, ERROR_NOT_BILLED);
		}
	}
}
