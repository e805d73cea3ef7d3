/*
 * Abstract list adapter that shows Entity rows from a list and fills each row's image view from
 * the shared image cache. Subclasses supply the row layout, the image view, holder setup and field
 * binding. getView calls createView, initHolder and createImageView only when no recycled view is
 * passed in, and calls bindEntity every time. A set of image URLs that have already been requested
 * keeps getView from asking the cache to load the same URL on each redraw, and clearSeenImages
 * empties that set. The feed, feed URL, enabled and paused values are held for callers, and
 * getView reads none of them.
 */
package com.cyvotia.app273661.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyvotia.app273661.SystemManager;
import com.cyvotia.app273661.cache.ResultMessages;
import com.cyvotia.app273661.error.ErrorReporter;
import com.cyvotia.app273661.feed.components.Entity;
import com.cyvotia.app273661.feed.components.Feed;
import com.cyvotia.app273661.image.cache.ImageCacheRef;
import com.cyvotia.app273661.lifecycle.MonitorModule;
import com.cyvotia.app273661.listener.ResultListener;
import com.cyvotia.app273661.ui.ViewHolder;
import com.cyvotia.app273661.util.Dimensions;
import com.cyvotia.app273661.util.StringUtils;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public abstract class FeedAdapter extends BaseAdapter {
	private boolean enabled = true;
	
	private boolean paused = false;
	
	/**
	 * URLs for which a cache load has been requested. A URL leaves the set when its cached bitmap
	 * is found recycled or when clearSeenImages runs, which allows one more request.
	 */
	private Set seenImageUrls = null;
	
	private LayoutInflater inflater;
	
	private ResultListener listener;
	
	private List entries;
	
	private Feed feed;
	
	private String feedUrl;
	
	protected Context context;
	
	public FeedAdapter(Context context, ResultListener listener) {
		inflater = LayoutInflater.from(context);
		this.listener = listener;
		seenImageUrls = new TreeSet();
		this.context = context;
	}
	
    public final List getEntries() {
    	return entries;
    }
	
    public final void setEntries(List entries) {
    	this.entries = entries;
    }
	
    /**
     * A null list counts as empty, so getView is not asked for rows before setEntries supplies a
     * list.
     */
    @Override public int getCount() { return entries == null ? 0 : entries.size(); }
    
    @Override public Object getItem(int position) {
    	return entries == null ? null : (Entity)entries.get(position);
    }
    
    /**
     * The id is just the position, so ids shift whenever the list changes.
     */
    @Override public long getItemId(int position) { return position; }
    
    public final void clearSeenImages() {
    	MonitorModule.getMonitor().info("Adapter reset");
    	if(seenImageUrls != null) {
    		seenImageUrls.clear();
    	}
    }
    
    @Override public View getView(int position, View convertView, ViewGroup parent) {
    	Entity entry = (Entity)entries.get(position);
    	
    	View view = null;
    	ViewHolder holder = null;
    	// The new row's image view starts hidden. It is shown only once a usable drawable is found
    	// below.
    	if(convertView == null) {
    		view = createView(inflater);
    		holder = new ViewHolder();
    		initHolder(view, holder);
    		holder.imageView = createImageView(view);
    		holder.imageView.setVisibility(View.GONE);
    		view.setTag(holder);
    	} else {
    		// A recycled row reuses the holder that was stored as its tag when it was created.
    		holder = (ViewHolder)convertView.getTag();
    		view = convertView;
    	}

    	holder.entity = entry;
    	// A binding failure is reported and swallowed, so the row is still returned and the image
    	// handling still runs.
    	try {
			bindEntity(holder, entry);
		} catch(Exception ex) {
			ErrorReporter.reportException(ex);
		}
    	
    	// The thumbnail is preferred, and the full image URL is used only when the thumbnail is
    	// empty or null.
    	String imageUrl = entry.getThumbnailUrl();
		if(StringUtils.isEmptyOrNull(imageUrl)) {
			imageUrl = entry.getImageUrl();
		}
		
		if(!StringUtils.isEmptyOrNull(imageUrl)) {
			MonitorModule.getMonitor().debug("Feed entry has image [" + imageUrl + "]");
			ImageCacheRef ref = (ImageCacheRef)SystemManager.getInstance().getImages().getImageCache().get(imageUrl);
			
			boolean acceptable = false;
			
			// A recycled bitmap counts as unusable. Its URL is dropped from the seen set so that
			// the load branch below can request it again.
			if(ref != null && ref.getDrawable() != null) {
				if(!ref.getDrawable().isBitmapRecycled()) {
					acceptable = true;
				} else {
					seenImageUrls.remove(imageUrl);
				}
				
			}
			
			if(acceptable) {
				Dimensions bounds = ref.getSize();
				// Width and height are added, not multiplied. A 40 by 50 image gives 90 and is
				// rejected, while 60 by 50 gives 110 and is shown.
				int area = bounds.width + bounds.height;
				acceptable = area >= 100;
				
				if(!acceptable) {
					MonitorModule.getMonitor().debug("image is too small [" + area + "], ");
				}
			}
			
			// The image is cleared and hidden first, because a recycled row may still be showing
			// the previous entry's picture.
			holder.imageView.setImageBitmap(null);
			holder.imageView.setVisibility(View.GONE);
			if(acceptable) {
				holder.imageView.setImageDrawable(ref.getDrawable());
				holder.imageView.setVisibility(View.VISIBLE);
			} else if(ref != null && !seenImageUrls.contains(imageUrl)) {
				MonitorModule.getMonitor().debug
					("No image for [" + imageUrl + "], last result was [" + 
					 ResultMessages.getResultName(ref.getResult()) + "]. Requesting...");
				seenImageUrls.add(imageUrl);
				SystemManager.getInstance()
					.getImages()
					.getImageCache()
					.load(imageUrl, listener);
			} else if(ref == null) {
				MonitorModule.getMonitor().warn
					("No cache record for [" + imageUrl + "].  This should not happen. " +
					 "Check the cache factory for this type.");
			}
		} else {
			MonitorModule.getMonitor().debug("Feed entry has NO image");
			holder.imageView.setImageBitmap(null);
			holder.imageView.setVisibility(View.GONE);
		}

    	return view;
    }
    
    public abstract View createView(LayoutInflater inflater);
    
    public abstract ImageView createImageView(View view);
    
    public abstract void initHolder(View view, ViewHolder holder);
    
    public abstract void bindEntity(ViewHolder holder, Entity entry);
    
    public final synchronized boolean isEnabled() { return this.enabled; }
    
    protected final synchronized void setEnabled(boolean enabled) { this.enabled = enabled; }
    
    public final synchronized void pause() { 
        paused = true;
    }
    
    public final synchronized void resume() { 
        paused = false;
    }
    
    public final boolean isPaused() { return paused; }
    
    public final Feed getFeed() {
		return feed;
	}
    
    public final void setFeed(Feed feed) {
		this.feed = feed;
	}
    
    public final String getFeedUrl() {
		return feedUrl;
	}
    
    public final void setFeedUrl(String feedUrl) {
		this.feedUrl = feedUrl;
	}

}
