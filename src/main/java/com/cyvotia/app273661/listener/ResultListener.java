/*
 * Adds error, result and progress callbacks, each tagged with a task id, to status text.
 */
package com.cyvotia.app273661.listener;

public interface ResultListener extends StatusListener {
	public void onError(Exception e, Integer taskId);
	public void onResult(Object data, Integer taskId);
	public void onProgress(Object data, Integer taskId);
}
