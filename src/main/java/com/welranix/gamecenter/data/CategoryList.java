/*
 * Pairs a status code with a list of Category entries.
 */
package com.welranix.gamecenter.data;

import java.util.List;

public class CategoryList {
	public int statusCode;
	public List<Category> gameList;
}
