/*
 * Pairs a status code with a list of Popular entries.
 */
package com.welranix.gamecenter.data;

import java.util.List;

public class PopularList {
	public int statusCode;
	public List<Popular> gameList;
}
