/*
 * Immutable result that pairs a success flag with any payload; the private constructor means
 * instances come only from success or fail.
 */
package com.welrovex.android.common;

/**
 * @Description 请求结果：成功与否及其数据
 */
public class Message {

	private boolean success;

	private Object data;

	private Message(boolean success, Object data) {
		this.success = success;
		this.data = data;
	}

	public static Message success(Object data) {
		return new Message(true, data);
	}

	public static Message fail(Object data) {
		return new Message(false, data);
	}

	public boolean isSuccess() {
		return success;
	}

	public Object getData() {
		return data;
	}
}
