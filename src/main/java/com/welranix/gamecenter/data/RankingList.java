/*
 * Pairs a status code with a list of Ranking entries.
 */
package com.welranix.gamecenter.data;

import java.util.List;

public class RankingList {

	public int statusCode;
	public List<Ranking> gameList;
}
