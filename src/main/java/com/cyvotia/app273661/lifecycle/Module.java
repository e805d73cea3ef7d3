package com.cyvotia.app273661.lifecycle;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

/**
 * The base implementation for a module. It takes care of the basic
 * tracking of object live load/unload consistency and marks the proper
 * functions as final so it does not get improperly implemented
 *
 */
public abstract class Module implements ModuleLifecycle {

	private boolean loaded = false;

	protected abstract boolean onLoad(Context ctx)
			throws IOException, ClassNotFoundException, IllegalAccessException,
			InstantiationException, JSONException;

	public Module() {
		super();
	}

	@Override
	public final void load(final Context ctx)
                        throws IOException, ClassNotFoundException,
                        								IllegalAccessException, InstantiationException,
			JSONException {
		if(!loaded) {
			// loaded takes onLoad's result, so a false return lets a later load try again.
			loaded = this.onLoad(ctx);
		}
	}

        protected void onUnload(final Context ctx)
                        throws IOException {

	}
	@Override
	public void start(final Context ctx) {

	}

	@Override
	public void stop(final Context ctx) {
	}

	@Override
	public void pause(Context ctx) {

	}

	@Override
	public void resume(Context ctx) {

	}

	@Override
	public final void save(final Context ctx) throws IOException {
		if(loaded) {
			// The flag clears before onUnload, so a throwing onUnload still leaves the module
			// unloaded and it runs once.
			loaded = false;
			this.onUnload(ctx);
		}
	}

        @Override
        public boolean isLoaded() {
                return true;
        }

}
