/*
 * Builds the network and storage pieces for feeds on load: an HTTP downloader with a URL
 * downloader as fallback, both capped at the same maximum size, a HashedFileLoader given
 * FileStorage and that downloader, and a FeedManager. The shared downloader is set up on load and
 * torn down on unload.
 */
package com.cyvotia.app273661.lifecycle;

import android.content.Context;

import com.cyvotia.app273661.config.Settings;
import com.cyvotia.app273661.feedloader.FeedManager;
import com.cyvotia.app273661.net.Downloader;
import com.cyvotia.app273661.net.FallbackDownloader;
import com.cyvotia.app273661.net.HttpDownloader;
import com.cyvotia.app273661.net.UrlDownloader;
import com.cyvotia.app273661.feed.FeedRepository;
import com.cyvotia.app273661.feed.loader.HashedFileLoader;
import com.cyvotia.app273661.feed.storage.FileStorage;

import java.io.IOException;

public final class FeedModule extends Module {

	private FeedRepository feed;
	private Downloader dataSource;
	private HashedFileLoader feedLoader;

	public FeedModule() {
		super();
	}

	@Override
        protected final boolean onLoad(final Context ctx) {
		final HttpDownloader httpDownloader = new HttpDownloader(ctx);
		final UrlDownloader urlDownloader = new UrlDownloader(ctx);
		
                // The cap defaults to 1024*1024*5 = 5,242,880 bytes when
                // feed.provider.maxDataSizeBytes is missing; the fallback copies it so both paths
                // keep the same limit.
                httpDownloader.setMaxSize(Settings.getInstance().getLong("feed.provider.maxDataSizeBytes", 1024*1024*5));
		urlDownloader.setMaxSize(httpDownloader.getMaxSize());
		
		dataSource = new FallbackDownloader(httpDownloader, urlDownloader);
		dataSource.setup(ctx);

		feedLoader = new HashedFileLoader(new FileStorage(), dataSource);
		
		feed = new FeedManager(ctx);

		return true;
	}

	@Override
	protected final void onUnload(final Context ctx) throws IOException {
		if(dataSource !=  null) {
			dataSource.teardown(ctx);
		}
		super.onUnload(ctx);
	}
	
	public final FeedRepository getFeed() {
		return feed;
	}
	
	public final HashedFileLoader getFeedLoader() {
		return feedLoader;
	}
}
