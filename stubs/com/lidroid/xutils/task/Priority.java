// Small stand-in for the xUtils 2 library (com.lidroid.xutils), written from this project's callers:
// a task priority; HttpHandler.setPriority takes it.
package com.lidroid.xutils.task;

public enum Priority {
	BG_LOW
}
