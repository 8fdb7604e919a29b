/*
 * Hosts the Cocos2d-x game as an Android activity and connects it to the EgamePay billing SDK,
 * DCAgent analytics and device queries. onCreate stores the activity in static fields that the
 * static helpers rely on, so those helpers must not run before it. Purchases pass through one
 * Handler. Event codes 11 to 23 become pay IDs 1 to 13, and sendPayInfo maps each ID to a price
 * point and starts EgamePay.pay. The listener then posts event 6 on success, or 7 on failure or
 * cancel, and the Handler queues the matching JavaCallCpp native callback onto the GL thread.
 */
package com.tr.selvovel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.egame.terminal.sdk.log.EgameAgent;
import cn.play.dserv.CheckTool;
import cn.play.dserv.ExitCallBack;

import com.dataeye.DCAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class superCandy extends Cocos2dxActivity {
	/**
	 * Set in onCreate, so getContext returns null until then.
	 */
	public static Context STATIC_REF = null;
	private static int musicState = 2;
	/**
	 * Holds the same activity as STATIC_REF; moreGame, exitGame, sendPayMsg and getPhoneIMEI
	 * dereference it and throw NullPointerException if called before onCreate.
	 */
	static Activity actInstance;
	private static final String TAG = superCandy.class.getSimpleName();
	/**
	 * Time of the last accepted exit press; it starts at 0, so the first isAppExit call always
	 * passes the 2000 ms test.
	 */
	private static long exitTime = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		STATIC_REF = this;
		actInstance = this;
		
		// Initialises billing with this activity ahead of any EgamePay.pay call made from
		// sendPayInfo.
		EgamePay.init(this);
		DCAgent.setVersion("100");
		DCAgent.setReportMode(1);
		System.out.println("init ok");
	}

	@Override
	protected void onResume() {
		super.onResume();
		DCAgent.onResume(this);
		EgameAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		DCAgent.onPause(this);
		EgameAgent.onPause(this);
	}
	
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Requests 5-6-5 RGB colour with no alpha, a 16-bit depth buffer and an 8-bit stencil
		// buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}

	static {
		// Runs when the class is initialised, so the native library is loaded before the activity
		// is created and before any JavaCallCpp native method can be bound.
		System.loadLibrary("cocos2dcpp");
	}

	public static Context getContext() {
		return STATIC_REF;
	}

	static int getMusicState() {
		return musicState;
	}

	public static void moreGame() {
		// CheckTool shows UI, so the call is moved onto the UI thread whatever thread the caller
		// is on.
		actInstance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// 弹更多游戏窗口
				CheckTool.more(actInstance);
			}
		});
	}

	public static void exitGame() {

		actInstance.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// 弹对话框
				CheckTool.exit(actInstance, new ExitCallBack() {

					@Override
					public void exit() {
						DCAgent.onKillProcessOrExit();
                        JavaCallCpp.ExitGame();
					}

					@Override
					public void cancel() {
						// 取消退出
					}
				});

			}
		});
	}

	/**
	 * Static entry used by the Handler; it casts the stored activity to superCandy to reach the
	 * instance method.
	 */
	public static void sendPayMsg(final int payId) {
		((superCandy) actInstance).sendPayInfo(payId);
	}

	private String[] pricePointId = { "TOOL1", "TOOL2", "TOOL3", "TOOL4",
			"TOOL5", "TOOL6", "TOOL7", "TOOL8" };
	private String[] tradeName = { "20钻石", "45钻石", "70钻石", "95钻石", "120钻石",
			"250钻石", "补签", "签到" };
	private Map<String, String> map;

	public void sendPayInfo(final int payId) {
		
		// Pay IDs are 1-based, so payId 3 gives index 2 and price point TOOL3.
		int index = payId - 1;
		// A fresh map is built for each purchase and replaces the one held in the field.
		map = new HashMap<String, String>();
		map.put("toolsAlias", pricePointId[index]);
		map.put("toolsDesc", "祝您游戏愉快");
		EgamePay.pay(STATIC_REF, map, new EgamePayListener() {
			@Override
			public void paySuccess(Map<String, String> params) {
				// The result is routed through EventHandler rather than calling native code
				// directly, so the native callback runs on the GL thread.
				sendEvent(6);
				showPayInfo(PAY_INFO_SUCCESS);
			}

			@Override
			public void payFailed(Map<String, String> params, int errorInt) {
				sendEvent(7);
				showPayInfo(PAY_INFO_FAILED);
			}

			@Override
			public void payCancel(Map<String, String> params) {
				// Cancellation reaches native code the same way as failure, as event 7; only the
				// toast text differs.
				sendEvent(7);
				showPayInfo(PAY_INFO_CANCEL);
			}

			public void showPayInfo(final int msg) {
						switch (msg) {
						case PAY_INFO_SUCCESS:
							Toast.makeText(superCandy.this, "付费成功",
									Toast.LENGTH_LONG).show();
							break;
						case PAY_INFO_FAILED:
							Toast.makeText(superCandy.this, "付费失败",
									Toast.LENGTH_LONG).show();
							break;
						case PAY_INFO_CANCEL:
							Toast.makeText(superCandy.this, "用户取消操作",
									Toast.LENGTH_LONG).show();
							break;
						default:
							break;
						}
			}

		});
	}

	static String getSdkId() {
		return "";
	}

	// 退出游戏判断
	static int isAppExit() {

		// Example: presses at 10000 and 11500 ms return 0 and then 1. exitTime changes only on a 0
		// result, so a press at 11900 ms is still measured from 10000 and also returns 1.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			sendEvent(5);
			exitTime = System.currentTimeMillis();
			return 0;
		} else {
			return 1;
		}
	}

	// SD卡是否存在
	static int isSDExist() {
		// Only a mounted state counts; read-only or absent media return 0.
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist)
			return 1;
		else
			return 0;

	}

	// 获取SD卡的路径
	static String getSDPath() {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) { // 如果SD卡存在，则获取跟目录
			sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
		}
		// Returns an empty string when storage is not mounted, so callers test the result instead
		// of handling null.
		return sdDir == null ? "" : sdDir.toString();
	}

	// 获得手机的IMEI
	static String getPhoneIMEI() {
		TelephonyManager tm = (TelephonyManager) actInstance
				.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId can return null and needs the phone-state permission.
		return tm.getDeviceId();
	}

	// 不要修改
	private final static int PAY_INFO_SUCCESS = 1;
	private final static int PAY_INFO_CANCEL = 3;
	private final static int PAY_INFO_FAILED = 2;
	/**
	 * Built with the no-argument constructor during static initialisation, so it is bound to the
	 * Looper of the thread that first initialises the class.
	 */
	public static Handler EventHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case (6): {
				// queueEvent runs the native callback on the GL render thread, where the Cocos2d-x
				// engine runs.
				Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
					@Override
					public void run() {
						JavaCallCpp.PayScucess();
					}
				});
				break;
			}

			case (7): {
				Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
					@Override
					public void run() {
						JavaCallCpp.PayFailed();
					}
				});
				break;
			}

			// 11..23 对应计费点 1..13
			case (11):
			case (12):
			case (13):
			case (14):
			case (15):
			case (16):
			case (17):
			case (18):
			case (19):
			case (20):
			case (21):
			case (22):
			case (23): {
				// Example: event 15 gives payId 5, which sendPayInfo maps to TOOL5.
				int payId = msg.what - 10;
				sendPayMsg(payId);
				break;
			}

			default:
				break;
			}
		};
	};

	// 程序内部使用
	public static void sendEvent(int event) {
		System.out.println("superCandy java sendEvent start" + event);
		// Only queues the message, so sendEvent returns before the Handler's Looper thread
		// processes the event.
		EventHandler.sendEmptyMessage(event);
		System.out.println("superCandy java sendEvent end" + event);
	}
}
