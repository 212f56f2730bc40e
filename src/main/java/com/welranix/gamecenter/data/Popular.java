/*
 * Serializable list response: status, row count, update time and items, each with images, a ui
 * coordinate and text, ordered by position.
 */
package com.welranix.gamecenter.data;

import java.io.Serializable;
import java.util.List;

public class Popular implements Serializable {
	private static final long serialVersionUID = -4295490169901787597L;
	public Integer statusCode;
	public Integer rows;
	public long updateTime;
	public List<Item> datas;

	public class Item implements Comparable<Item>, Serializable {
		private static final long serialVersionUID = -1322433662333469094L;
		public Long id;
		public String type;
		public String versionName;
		public Integer versionCode;
		public String packageName;
		public Long downloadTimes;
		public Float stars;
		public Image images;
		public Coordinate ui;
		public UiText text;

		@Override
		public int compareTo(Item other) {
			// If either ui is missing, the items count as equal.
			if(this.ui == null || other.ui == null){
				return 0;
			} else {
				// Orders by ui.x, then by ui.y: x 1 sorts before x 2, and equal x with y 3 against
				// y 5 gives -2.
				return this.ui.x > other.ui.x ? 1 : this.ui.x < other.ui.x ? -1 : (int)(this.ui.y - other.ui.y);
			}
		}
	}

}
