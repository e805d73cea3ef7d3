/*
 * Lifecycle module that switches the main ViewFlipper between content views. getViewId maps a
 * content type name to a view id, and showView shows that view, optionally tagging it first.
 */
package com.cyvotia.app273661.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

import com.cyvotia.app273661.R;

import java.util.Map;
import java.util.TreeMap;

public final class ViewSwitcher extends Module {
	private static final Map viewIds = new TreeMap();
	
	static {
		viewIds.put("album", R.id.albumview);
		viewIds.put("rss", R.id.feedview);
		
		// message and html content use fixed negative view ids
		viewIds.put("message", -101);
		viewIds.put("html", -100);
	}
	
	public static int getViewId(String type) {
		if(type != null) {
			if(viewIds.containsKey(type)) {
				return (Integer)viewIds.get(type);
			}
		}
		
		return R.id.feedview;
	}
	
	private Activity activity;
	
	private ViewFlipper flipper;
	
	/**
	 * Loading succeeds only for an Activity context whose layout contains the flipper. Any other
	 * case returns false.
	 */
	@Override protected final boolean onLoad(Context ctx) {
		boolean loaded = false;
		
		if(ctx instanceof Activity) {
			activity = (Activity)ctx;
			
			flipper = (ViewFlipper)activity.findViewById(R.id.main_content_flipper);
			if(flipper != null) {
				flipper.setInAnimation(ctx, android.R.anim.fade_in);
				flipper.setOutAnimation(ctx, android.R.anim.fade_out);
			}
			
			loaded = flipper != null;
		}
		
		return loaded;
	}
	
	/**
	 * Passing null leaves the view's existing tag untouched.
	 */
	public final View switchToView(int viewId) { return showView(viewId, (Object[])null); }
	
	public final View showView(int viewId, Object ... tag) {
		ensureFlipper();
		View view = null;
		ensureFlipper();
		view = flipper.findViewById(viewId);
		// The varargs array itself becomes the tag, so readers get an Object array back.
		if(tag != null) { view.setTag(tag); }
		
		int idx = flipper.indexOfChild(view);
		MonitorModule.getMonitor().info("Showing view " + viewId + " at index " + idx);
		flipper.setDisplayedChild(idx);
		
		return view;
	}
	
	/**
	 * Looks up the flipper again when onLoad ran before the layout had it. This only works when
	 * loading did receive an Activity.
	 */
	private final void ensureFlipper() {
		if(flipper == null && activity != null) {
			flipper = (ViewFlipper)activity.findViewById(R.id.main_content_flipper);
		}
	}
}
