/*
 * Declares native callbacks that Java uses to report payment results and game exit to the native
 * game code.
 */
package com.tr.selvovel;

public class JavaCallCpp{
	public static native void PayScucess(); // 计费成功回调函数。
	public static native void PayFailed(); // 计费取消或失败时的回调函数
	public static native void ExitGame(); // 退出游戏
}
