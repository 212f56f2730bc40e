/*
 * Subclass that captures List<Category>, so Gson in CategoryParseTask gets the element type from
 * getType().
 */
package com.welranix.gamecenter.api;

import com.google.gson.reflect.TypeToken;
import com.welranix.gamecenter.data.Category;

import java.util.List;

class CategoryListType extends TypeToken<List<Category>> {
	@SuppressWarnings("unused")
	final CategoryParseTask owner;

	CategoryListType(CategoryParseTask owner) {
		super();
		this.owner = owner;
	}

}
