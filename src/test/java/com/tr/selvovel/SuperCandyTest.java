/*
 * Robolectric tests of the superCandy activity, run against the stub SDKs, checking what it logs,
 * shows and sends back to the native game. A shadow of JavaCallCpp stands in for the native side
 * and appends the name of each callback it gets to one static list. After each test, reset clears
 * that list and puts the billing stub back to its unpaid answer. The static entry points post work
 * to the main looper, so each test idles the looper before it checks results.
 */
package com.tr.selvovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import cn.egame.terminal.paysdk.EgamePay;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The Config line installs ShadowJavaCallCpp, so calls to JavaCallCpp's static methods land in the
 * shadow instead of native code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SuperCandyTest.ShadowJavaCallCpp.class)
public class SuperCandyTest {

	/** Records what the Java side asks of the native game. */
	@Implements(JavaCallCpp.class)
	public static class ShadowJavaCallCpp {
		/**
		 * One list is shared by all tests and kept in call order, so the asserts can check both
		 * the sequence and the count.
		 */
		static final List<String> calls = new ArrayList<String>();

		@Implementation
		protected static void PayScucess() {
			calls.add("PayScucess");
		}

		@Implementation
		protected static void PayFailed() {
			calls.add("PayFailed");
		}

		@Implementation
		protected static void ExitGame() {
			calls.add("ExitGame");
		}
	}

	@After
	public void reset() {
		ShadowJavaCallCpp.calls.clear();
		// The billing answer is static in the stub, so a PAID or CANCELLED set by one test would
		// otherwise carry over into the next.
		EgamePay.answerForTest(EgamePay.UNPAID);
	}

	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	private static void idle() {
		// Runs the tasks posted to the main looper, such as toasts and dialogs, so their effects
		// can be checked.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startsTheGame() {
		superCandy activity = Robolectric.buildActivity(superCandy.class).setup().get();

		ViewGroup content = activity.findViewById(android.R.id.content);
		assertSame(Cocos2dxGLSurfaceView.getInstance(), content.getChildAt(0));
		// Reads the GL config chooser by reflection and expects RGB 5-6-5, no alpha, a 16-bit
		// depth buffer and an 8-bit stencil buffer. Using the field name as the message names the
		// mismatched size when an assert fails.
		Object chooser = ReflectionHelpers.getField(Cocos2dxGLSurfaceView.getInstance(), "mEGLConfigChooser");
		for (String[] size : new String[][] { { "mRedSize", "5" }, { "mGreenSize", "6" }, { "mBlueSize", "5" },
				{ "mAlphaSize", "0" }, { "mDepthSize", "16" }, { "mStencilSize", "8" } }) {
			assertEquals(size[0], size[1], String.valueOf(ReflectionHelpers.<Integer>getField(chooser, size[0])));
		}
		assertSame(activity, superCandy.getContext());
		assertEquals("superCandy", activity.getTitle().toString());
		assertTrue(logs("EgamePay").contains("init superCandy"));
		assertTrue(logs("DCAgent").containsAll(List.of("version 100", "report mode 1")));
	}

	@Test
	public void reportsResumeAndPause() {
		Robolectric.buildActivity(superCandy.class).setup().pause();

		List<String> session = List.of("resume superCandy", "pause superCandy");
		assertTrue(logs("DCAgent").containsAll(session));
		assertTrue(logs("EgameAgent").containsAll(session));
	}

	@Test
	public void buysItemsAsTheNativeGameAsks() {
		Robolectric.buildActivity(superCandy.class).setup();

		superCandy.sendEvent(11);
		idle();
		assertTrue(logs("EgamePay").contains("pay TOOL1"));
		// With the default unpaid answer, the stub calls payFailed, so the player sees the failure
		// toast and the native side gets one PayFailed.
		assertEquals("付费失败", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("PayFailed"), ShadowJavaCallCpp.calls);

		EgamePay.answerForTest(EgamePay.PAID);
		superCandy.sendEvent(18);
		idle();
		assertTrue(logs("EgamePay").contains("pay TOOL8"));
		assertEquals("付费成功", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("PayFailed", "PayScucess"), ShadowJavaCallCpp.calls);

		EgamePay.answerForTest(EgamePay.CANCELLED);
		// A cancelled payment is reported to native code as PayFailed, the same as a failure, so
		// the list grows to three entries.
		superCandy.sendPayMsg(3);
		idle();
		assertTrue(logs("EgamePay").contains("pay TOOL3"));
		assertEquals("用户取消操作", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("PayFailed", "PayScucess", "PayFailed"), ShadowJavaCallCpp.calls);
	}

	@Test
	public void showsMoreGamesOnTheUiThread() throws InterruptedException {
		Robolectric.buildActivity(superCandy.class).setup();

		// Calls moreGame from a thread other than the main one, as native code would.
		Thread nativeThread = new Thread(superCandy::moreGame);
		nativeThread.start();
		nativeThread.join();
		// No dialog exists yet after the thread ends, which shows the dialog is posted to the main
		// looper rather than built on the calling thread.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("更多游戏", shadowOf(dialog).getTitle().toString());
	}

	@Test
	public void exitsOnlyWhenConfirmed() {
		Robolectric.buildActivity(superCandy.class).setup();

		superCandy.exitGame();
		idle();
		// Cancel must reach neither the native ExitGame nor the analytics exit report.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(ShadowJavaCallCpp.calls.isEmpty());
		assertFalse(logs("DCAgent").contains("exit"));

		superCandy.exitGame();
		idle();
		// Only the confirm button leads to ExitGame and DCAgent's exit log.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(List.of("ExitGame"), ShadowJavaCallCpp.calls);
		assertTrue(logs("DCAgent").contains("exit"));
	}

	@Test
	public void asksForASecondBackPressWithinTwoSeconds() {
		Robolectric.buildActivity(superCandy.class).setup();
		// Moves the clock 3 s on, which is more than the 2 s window, before the first press.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(3));

		// First press gives 0; a second press at the same instant gives 1; after 2001 ms, just
		// past the window, a press gives 0 again.
		assertEquals(0, superCandy.isAppExit());
		assertEquals(1, superCandy.isAppExit());
		ShadowSystemClock.advanceBy(Duration.ofMillis(2001));
		assertEquals(0, superCandy.isAppExit());
	}

	@Test
	public void answersDeviceQueries() {
		superCandy activity = Robolectric.buildActivity(superCandy.class).setup().get();

		// With storage unmounted, isSDExist gives 0 and getSDPath gives an empty string instead of
		// a path.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertEquals(0, superCandy.isSDExist());
		assertEquals("", superCandy.getSDPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertEquals(1, superCandy.isSDExist());
		assertEquals(Environment.getExternalStorageDirectory().toString(), superCandy.getSDPath());

		// The permission is granted first, because reading the device id requires
		// READ_PHONE_STATE.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setDeviceId("356938035643809");
		assertEquals("356938035643809", superCandy.getPhoneIMEI());
	}
}
