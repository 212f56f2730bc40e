// Stands in for an outside analytics SDK's setup class (obfuscated "com.c.a.a_2", not served):
// it lets the app key and channel calls run and does nothing.
package com.c.a;

public class a_2 {
	public static void a(String appKey) {
	}

	public static void b(String channel) {
	}
}
