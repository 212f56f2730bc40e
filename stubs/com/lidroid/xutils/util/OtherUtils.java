// Small stand-in for the xUtils 2 library (com.lidroid.xutils), written from this project's callers:
// the stack frame of whoever called the logging class that calls getCallerStackTraceElement.
package com.lidroid.xutils.util;

public class OtherUtils {

	/**
	 * Frame 0 is this method and frame 1 the logger; the first frame of another class is returned.
	 * Walking the stack, rather than taking a fixed index, works on ART and on HotSpot alike.
	 */
	public static StackTraceElement getCallerStackTraceElement() {
		StackTraceElement[] stack = new Throwable().getStackTrace();
		String logger = stack[1].getClassName();
		for (int i = 2; i < stack.length; i++) {
			if (!stack[i].getClassName().equals(logger)) {
				return stack[i];
			}
		}
		return stack[stack.length - 1];
	}
}
