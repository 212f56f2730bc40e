/*
 * Channel code and name, plus a game id that starts at -1.
 */
package com.welranix.gamecenter.data;

public class Custom {

	// 渠道码
	public String channel;

	// 渠道名称
	public String channelName;

	// 游戏ID
	public long gameId = -1;

}
