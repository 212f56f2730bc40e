/*
 * Captures List<Riese> for Gson and keeps the RieseSyncTask passed in.
 */
package com.welranix.gamecenter.api;

import com.google.gson.reflect.TypeToken;
import com.welranix.gamecenter.data.Riese;

import java.util.List;

class RieseListType extends TypeToken<List<Riese>> {
	final RieseSyncTask outer;

	RieseListType(RieseSyncTask outer) {
		super();
		this.outer = outer;
	}

}
