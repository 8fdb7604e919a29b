// Stand-in for the DataEye analytics SDK: sends nothing, logs what it would report.
package com.dataeye;

import android.content.Context;
import android.util.Log;

public class DCAgent {
	private static final String TAG = "DCAgent";

	public static void setVersion(String version) {
		Log.i(TAG, "version " + version);
	}

	public static void setReportMode(int mode) {
		Log.i(TAG, "report mode " + mode);
	}

	public static void onResume(Context context) {
		Log.i(TAG, "resume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "pause " + context.getClass().getSimpleName());
	}

	public static void onKillProcessOrExit() {
		Log.i(TAG, "exit");
	}
}
