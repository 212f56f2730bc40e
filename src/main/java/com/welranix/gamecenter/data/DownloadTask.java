/*
 * Holds one download's identity, name, source URL, target file, byte counts, speed and state, and
 * is Serializable. The nested State enum gives each state a fixed integer, and State.valueOf(int)
 * turns such an integer back into a state. Two tasks are equal when their id fields match.
 */
package com.welranix.gamecenter.data;

import java.io.Serializable;

import nl.qbusict.cupboard.annotation.Column;

@SuppressWarnings("serial")

public class DownloadTask implements Serializable,Comparable<DownloadTask>{

	private static final long serialVersionUID = -7731158554255805158L;

	public static enum State {
		
		WAITING(0),STARTED(1), PROGRESS(2),FAILURE(3), 
		PAUSED(4), RESUMED(5), CANCELED(6),SUCCESS(7),MEMORYLOW(8);

		private int value = 0;
		State(int value) {
            this.value = value;
        }
		/**
		 * Turns a stored integer back into a state, for example 4 gives PAUSED; any value outside
		 * 0 to 8, such as -1 or 9, falls to the default and gives FAILURE, so bad input never
		 * throws.
		 */
		public static State valueOf(int value) {    
		        switch (value) {    
		        case 0:    
		            return WAITING;
		        case 1:    
		            return STARTED;    
		        case 2:    
		            return PROGRESS;    
		        case 3:    
		            return FAILURE;    
		        case 4:    
		            return PAUSED;
	            case 5:    
	                return RESUMED;
	            case 6:    
	                return CANCELED;
	            case 7:    
	                return SUCCESS;
	            case 8:    
	                return MEMORYLOW;
		        default:    
		            return FAILURE;    
		        }    
		}   
		 /**
		  * Returns the integer given to the constructor, so valueOf(value()) gives back the same
		  * state for every constant.
		  */
		 public int value() {    
	            return this.value;    
        }
	}

	/**
	 * Cupboard maps this field to the _id column; it is kept apart from the public id that equals
	 * compares.
	 */
	@Column("_id")
	private Long _id;
	public long id;
	public String name;
	public long totalSize;
	public long currentSize;
	public String url;
	public String downloadFile;
	public long speed;
	private State state;

	/**
	 * Leaves every field at its default, with state null until setState is called.
	 */
	public DownloadTask() {

	}

	
	public DownloadTask(long id, String name,
			String url,State state) {
		this.id = id;
		this.url = url;
		this.name = name;
		this.state = state;
	}

	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		if(obj != null && obj instanceof DownloadTask) {
		    DownloadTask task = (DownloadTask)obj;
		    // Only id is compared, so tasks with the same id but a different name, url, state or
		    // size are still equal.
		    result = this.id == task.id; 
		}
		return result;
	}

	public State getState() {
		return state;
	}

	public void setState(State state) {
		this.state = state;
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("[").append("id=").append(id)
			.append(" name=").append(name).append(" state=").append(state);
		return buffer.toString();
	}


	@Override
	public int compareTo(DownloadTask another) {
		return 0;
	}

}
