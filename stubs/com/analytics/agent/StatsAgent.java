// Stands in for an outside analytics SDK, com.analytics.agent.StatsAgent (not served): it lets the
// event calls run and does nothing.
package com.analytics.agent;

import android.content.Context;

import java.util.Map;

public class StatsAgent {
	public static void recordEvent(Context context, String eventId, Map<String, String> params) {
	}
}
