/*
 * Groups a status code with two BootPicture entries, boot and recommend.
 */
package com.welranix.gamecenter.data;

public class BootList {

	public int statusCode;
	public BootPicture bootInfo;
	public BootPicture recommendInfo;

}
