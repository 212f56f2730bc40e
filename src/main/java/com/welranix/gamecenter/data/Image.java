/*
 * Image data: a URL, width, height and three more string fields.
 */
package com.welranix.gamecenter.data;

public class Image {

	public String sprint;
	public String back;
	public String corner;
	public String url;
	public int width;
	public int height;

}
