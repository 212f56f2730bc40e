/*
 * Serializable model of a topic: id, name, status code, description, background image URL and its
 * list of games. Each game is an inner Topic with package and version details and an Image with
 * URL and pixel size.
 */
package com.welranix.gamecenter.data;

import java.io.Serializable;
import java.util.List;

public class Topics implements Serializable{
	
	private static final long serialVersionUID = -3981962414935661471L;
	public long id;
	public String name;
	public int statusCode;
	public String description;
	public String backImageUrl;
	public List<Topic> gameList;
    /**
     * Topic and Image are non-static inner classes, so each instance keeps a reference to the
     * object that encloses it.
     */
    public class Topic implements Serializable{
 
		private static final long serialVersionUID = 3038928808497806915L;
		public long id;
	    public String name;
	    public String packageName;
	    public long downloadTimes;
	    public float stars;
	    public int versionCode;
	    public String versionName;
		public class Image implements Serializable {

			private static final long serialVersionUID = 1272294167690224814L;
			public String url;
			public int width;
			public int height;
	    }
        public Image image;
    }

	

}
