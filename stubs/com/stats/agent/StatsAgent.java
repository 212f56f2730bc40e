// Stands in for an outside analytics SDK, com.stats.agent.StatsAgent (not served): it lets the
// event calls run and does nothing.
package com.stats.agent;

import android.content.Context;

import java.util.Map;

public class StatsAgent {
	public static void onEvent(Context context, String eventId, Map<String, String> params) {
	}
}
