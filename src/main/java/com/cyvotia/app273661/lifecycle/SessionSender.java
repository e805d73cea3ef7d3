package com.cyvotia.app273661.lifecycle;

import android.content.Context;

import com.cyvotia.app273661.error.ErrorReporter;
import com.cyvotia.app273661.session.Session;

/**
 * Background thread that drains the owner's session queue and sleeps until it is woken or stopped.
 */
final class SessionSender extends Thread {
	// True from construction, so a stop before run begins holds.
	private boolean running = true;
	
	private SessionModule owner;
	
	private Context context;
	
	public SessionSender(SessionModule owner, Context context) {
		super("Session Sender");
		this.owner = owner;
		this.context = context;
	}
	
	@Override public final void run() {
		while(running) {
			while(!owner.sessionStore.isEmpty() && running) {
				// Polling removes the session from the queue whether or not sending succeeds.
				Session session = owner.sessionStore.dequeue();
				
				if(owner.sessionTracker != null) {
					try {
						MonitorModule.getMonitor().info
							("Recording session " + session.getStartTime());
						// A session is only destroyed when send returns true.
						if(owner.sessionTracker.send()) {
							MonitorModule.getMonitor().info
								("Destroying session " + session.getStartTime());
							session.deleteFile(context);
						}
					} catch(Exception ex) {
						ErrorReporter.logWarning("Failed to record session", ex);
					}
				} else {
					MonitorModule.getMonitor().warn("No transport for session recording");
				}
			}
			
			synchronized(this) {
				// Rechecked under the lock so that neither stopSending nor a wakeUp for a newly
				// queued session can be missed between the drain and the wait.
				if(running && owner.sessionStore.isEmpty()) {
					try {
						wait();
					} catch (InterruptedException ignored) {
					}
				}
			}
		}
	}
	
	/**
	 * Clears the flag before notifying so that the woken loop exits.
	 */
	public final synchronized void stopSending() { running = false; notifyAll(); }
	
	public final synchronized void wakeUp() { notifyAll(); }
}
