/*
 * Short game record for lists, with a view type that defaults to Normal.
 */
package com.welranix.gamecenter.data;

public class ShortInfo {
	public long mID;
	public String mVersion;
	public String mName;
	public String mIconURL;
	public float mStars;
	public int mDownloadTimes;
	public String mPackageName;
	public int mStatus;
	public View_Type mView_Type = View_Type.Normal;

	public enum View_Type {
		Normal(0), Horizontal_Large(1), Vertical_Large(2);
		private int mValue = 0;

		private View_Type(int value) {
			mValue = value;
		}

		/**
		 * Maps 0, 1 and 2 to the constants whose value() returns that number; any other number
		 * gives null rather than throwing.
		 */
		public static View_Type valueOf(int value) {
			switch (value) {
			case 0:
				return Normal;
			case 1:
				return Horizontal_Large;
			case 2:
				return Vertical_Large;
			default:
				return null;
			}
		}

		public int value() {
			return mValue;
		}
	}
}
