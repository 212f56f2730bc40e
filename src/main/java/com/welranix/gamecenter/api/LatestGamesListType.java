/*
 * Same List<Category> capture as CategoryListType, as a separate subclass for
 * LatestGamesParseTask's Gson call.
 */
package com.welranix.gamecenter.api;

import com.google.gson.reflect.TypeToken;
import com.welranix.gamecenter.data.Category;

import java.util.List;

class LatestGamesListType extends TypeToken<List<Category>> {
	@SuppressWarnings("unused")
	final LatestGamesParseTask owner;

	LatestGamesListType(LatestGamesParseTask owner) {
		super();
		this.owner = owner;
	}

}
