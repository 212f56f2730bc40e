// Small stand-in for the xUtils 2 library (com.lidroid.xutils), written from this project's callers:
// extra request headers and a request body written with HttpEntity.writeTo.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	HttpEntity bodyEntity;

	final List<String[]> headers = new ArrayList<String[]>();

	public void setBodyEntity(HttpEntity bodyEntity) {
		this.bodyEntity = bodyEntity;
	}

	public void addHeader(String name, String value) {
		headers.add(new String[] { name, value });
	}
}
