/*
 * Set of lifecycle calls that every app module answers: load and save its state, start and stop,
 * pause and resume, and report whether it has loaded.
 */
package com.cyvotia.app273661.lifecycle;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

public interface ModuleLifecycle {
	boolean isLoaded();
	
	void load(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException;
	
	void save(Context context) throws IOException;
	
	void start(Context context);
	
	void stop(Context context);
	
	void pause(Context context);
	
	void resume(Context context);
}
