/*
 * Captures List<GetCategory>, so Gson in GetCategoryParseTask gets the element type from
 * getType().
 */
package com.welranix.gamecenter.api;

import com.google.gson.reflect.TypeToken;
import com.welranix.gamecenter.data.GetCategory;

import java.util.List;

class GetCategoryListType extends TypeToken<List<GetCategory>> {
	@SuppressWarnings("unused")
	final GetCategoryParseTask owner;

	GetCategoryListType(GetCategoryParseTask owner) {
		super();
		this.owner = owner;
	}

}
