/*
 * Level-gated logging: each method returns at once unless its flag is on. It then builds a tag
 * from the calling code's class, method and line, and either passes tag and message to the
 * registered LogCallback or writes them to android.util.Log under one fixed tag. Every flag starts
 * false, so nothing is logged until a caller sets one. The static fields are shared across the
 * process without synchronization.
 */
package com.welranix.gamecenter.helper;

import android.text.TextUtils;
import android.util.Log;

import com.lidroid.xutils.util.OtherUtils;

public class Logger {

	public static String tagPrefix = "";
	public static boolean debugEnabled = false;
	public static boolean errorEnabled = false;
	public static boolean infoEnabled = false;
	public static boolean verboseEnabled = false;
	public static boolean warnEnabled = false;
	public static boolean assertEnabled = false;
	/**
	 * When this is non-null, it receives every enabled message in place of Log output.
	 */
	public static LogCallback callback;

	private static String formatLocation(StackTraceElement caller) {
		String fullClassName = caller.getClassName();
		String className = fullClassName.substring(fullClassName
				.lastIndexOf(".") + 1);
		String methodName = caller.getMethodName();
		int lineNumber = caller.getLineNumber();
		String fmtedLoc = String.format("%s.%s(Line:%d)", className,
				methodName, lineNumber);
		if (!TextUtils.isEmpty(tagPrefix)) {
			fmtedLoc = tagPrefix + ":" + fmtedLoc;
		}
		return fmtedLoc;
	}

	public static void debug(String msg) {
		if (!debugEnabled) {
			return;
		}
		StackTraceElement caller = OtherUtils.getCallerStackTraceElement();
		String tag = formatLocation(caller);
		if (callback != null) {
			callback.onDebug(tag, msg);
		} else {
			// Without a callback the entry reads "[tag]->msg", and the other levels use the same
			// layout.
			Log.d("WelraNix", "[" + tag + "]" + "->" + msg);
		}
	}

	public static void error(String msg) {
		if (!errorEnabled) {
			return;
		}
		StackTraceElement caller = OtherUtils.getCallerStackTraceElement();
		String tag = formatLocation(caller);
		if (callback != null) {
			callback.onError(tag, msg);
		} else {
			Log.e("WelraNix", "[" + tag + "]" + "->" + msg);
		}
	}

	public static void info(String msg) {
		if (!infoEnabled) {
			return;
		}
		StackTraceElement caller = OtherUtils.getCallerStackTraceElement();
		String tag = formatLocation(caller);
		if (callback != null) {
			callback.onInfo(tag, msg);
		} else {
			Log.i("WelraNix", "[" + tag + "]" + "->" + msg);
		}
	}

	public static void verbose(String msg) {
		if (!verboseEnabled) {
			return;
		}
		StackTraceElement caller = OtherUtils.getCallerStackTraceElement();
		String tag = formatLocation(caller);
		if (callback != null) {
			callback.onVerbose(tag, msg);
		} else {
			Log.v("WelraNix", "[" + tag + "]" + "->" + msg);
		}
	}

	public static void warn(String msg) {
		if (!warnEnabled) {
			return;
		}
		StackTraceElement caller = OtherUtils.getCallerStackTraceElement();
		String tag = formatLocation(caller);
		if (callback != null) {
			callback.onWarn(tag, msg);
		} else {
			Log.w("WelraNix", "[" + tag + "]" + "->" + msg);
		}
	}

}
