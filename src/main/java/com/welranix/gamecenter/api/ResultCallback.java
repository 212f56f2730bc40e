/*
 * Result hook: onFailure takes a code and message, onSuccess takes data of type T.
 */
package com.welranix.gamecenter.api;

public interface ResultCallback<T> {

	void onFailure(int code, String error_msg);

	void onSuccess(T data);
}
