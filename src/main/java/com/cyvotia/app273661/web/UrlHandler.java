package com.cyvotia.app273661.web;

/**
 * The UrlHandler interface defines the simple method that is implemented to receive the URL and use it in a specific
 * context.
 */
public interface UrlHandler {
	
	/**
	 * Handle a certain URL.
	 * 
	 * @param url the URL to be handled
	 */
	void handle(String url);
}
