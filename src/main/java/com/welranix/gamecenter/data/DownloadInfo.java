/*
 * Mutable holder for one download, read and written through plain getters and setters. It carries
 * the id, URL, file path, icon URL, name and post body, plus the current and total sizes.
 */
package com.welranix.gamecenter.data;

public class DownloadInfo {

	private long mID;
	private long mCurrentSize;
	private String mURL;
	private long mTotalSize;
	private String mName;
	private String mPath;
	private String mIconURL;
	private String mPostBody;

	public DownloadInfo() {
	}

	/**
	 * Sizes arrive as int and are widened to long; name, icon URL and post body stay null until
	 * set.
	 */
	public DownloadInfo(long id, int currentSize, int totalSize, String url,
			String path) {
		super();
		this.mID = id;
		this.mCurrentSize = currentSize;
		this.mTotalSize = totalSize;
		this.mURL = url;
		this.mPath = path;
	}

	public long getCurrentSize() {
		return mCurrentSize;
	}

	public String getIconUrl() {
		return mIconURL;
	}

	public long getId() {
		return mID;
	}

	public String getName() {
		return mName;
	}

	public String getPath() {
		return mPath;
	}

	public String getPostBody() {
		return mPostBody;
	}

	public long getTotalSize() {
		return mTotalSize;
	}

	public String getURL() {
		return mURL;
	}

	public void setCurrentSize(long currentSize) {
		this.mCurrentSize = currentSize;
	}

	public void setID(long id) {
		this.mID = id;
	}

	public void setIconUrl(String iconUrl) {
		this.mIconURL = iconUrl;
	}

	public void setName(String name) {
		this.mName = name;
	}

	public void setPath(String path) {
		this.mPath = path;
	}

	public void setPostBody(String body) {
		this.mPostBody = body;
	}

	public void setTotalSize(long totalSize) {
		this.mTotalSize = totalSize;
	}

	public void setUrl(String url) {
		this.mURL = url;
	}

	@Override
	public String toString() {
		// Shows only id, name and the two sizes; URL, path, icon URL and post body are left out.
		return "DownloadInfo [Id=" + mID + ", mName " + mName
				+ ", mCurrentSize=" + mCurrentSize + ", mTotalSize="
				+ mTotalSize + "]";
	}

}
