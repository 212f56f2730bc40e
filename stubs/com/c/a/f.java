// Stands in for an outside analytics SDK's agent class (obfuscated "com.c.a.f", not served): it
// lets the startup call run and does nothing.
package com.c.a;

import android.content.Context;

public class f {
	public static void c(Context context) {
	}
}
