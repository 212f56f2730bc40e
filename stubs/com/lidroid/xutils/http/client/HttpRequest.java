// Small stand-in for the xUtils 2 library (com.lidroid.xutils), written from this project's callers:
// only the nested HttpMethod enum is used; its names are the HTTP request methods.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		GET, POST
	}
}
