package com.welranix.gamecenter.data;

import java.io.Serializable;

/**
 * Position and span of a metro card in grid cells (the "ui" object of a Popular item). x and y are
 * the column and row of the top left cell, w and h the number of cells covered.
 */
public class Coordinate implements Serializable {
	private static final long serialVersionUID = 1L;
	public float x;
	public float y;
	public float w;
	public float h;

	@Override
	public String toString() {
		return "Coordinate [x=" + x + ", y=" + y + ", w=" + w + ", h=" + h + "]";
	}
}
