/*
 * Callback for a request: on completion it receives a tag and a message, otherwise only an error
 * message.
 */
package com.zj.qixiangboshi.interfaces;

public interface RequestInterface {
	void onComplete(int tag,String msg);
	void onError(String msg);
}
