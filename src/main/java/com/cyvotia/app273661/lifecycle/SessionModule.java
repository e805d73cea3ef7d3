/*
 * On load, restores queued sessions from disk, prepares an uploader as the tracker and starts a
 * daemon SessionSender thread given this module. It then records a new started session, queues it
 * and wakes the sender. Unload stops the sender.
 */
package com.cyvotia.app273661.lifecycle;

import android.content.Context;

import com.cyvotia.app273661.session.Session;
import com.cyvotia.app273661.session.SessionQueue;
import com.cyvotia.app273661.session.Submittable;
import com.cyvotia.app273661.session.upload.SessionUploader;

import java.io.IOException;

public final class SessionModule extends Module {

	private SessionSender heartbeat = null;
	SessionQueue sessionStore;
	Submittable sessionTracker;

	public SessionModule() {
		super();
	}

	@Override
	protected final boolean onLoad(final Context ctx) throws IOException {
		sessionStore = new SessionQueue();

		sessionStore.loadFromDisk(ctx);

		final SessionUploader uploader = new SessionUploader();
		uploader.buildUrl();

		sessionTracker = uploader;
		
		// A sender left from an earlier load is stopped first, so only one thread sends.
		if(heartbeat !=	null) {
			heartbeat.stopSending();
		}
		
		heartbeat = new SessionSender(this, ctx);
		heartbeat.setDaemon(true);
		heartbeat.start();

		final Session sess = new Session();
		sess.markStarted();
		sess.write(ctx);
		sessionStore.enqueue(sess);
		heartbeat.wakeUp();

		return true;
	}
	@Override
	protected final void onUnload(final Context ctx) {
		if(heartbeat !=	null) {
			heartbeat.stopSending();
			heartbeat = null;
		}
	}

}
