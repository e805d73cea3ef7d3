/*
 * Lifecycle module that builds the image pipeline and keeps the image cache alive across app runs.
 * onLoad chains an HTTP downloader and a URL downloader behind a fallback downloader, feeds it
 * into a decoder, sets the decoder as the cache's provider, and then restores saved cache contents
 * from the cache directory. onUnload writes the cache back, and pause and resume are passed on to
 * the cache.
 */
package com.cyvotia.app273661.lifecycle;

import android.content.Context;

import com.cyvotia.app273661.cache.store.CacheDirPersistable;
import com.cyvotia.app273661.config.Settings;
import com.cyvotia.app273661.net.Downloader;
import com.cyvotia.app273661.net.FallbackDownloader;
import com.cyvotia.app273661.net.HttpDownloader;
import com.cyvotia.app273661.net.UrlDownloader;
import com.cyvotia.app273661.image.cache.ImageCache;
import com.cyvotia.app273661.image.cache.ImageCacheFactory;
import com.cyvotia.app273661.image.decoder.ImageDecoder;

import java.io.IOException;

public final class ImageCacheModule extends Module {
	
	private Downloader imageDownloader;
	
	private ImageDecoder imageDecoder;
	
	private ImageCache imageCache;
	
	private CacheDirPersistable imageStore;
	
	@Override protected final boolean onLoad(Context context)
		throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
		HttpDownloader httpImages = new HttpDownloader(context);
		UrlDownloader urlImages = new UrlDownloader(context);
		
		Settings config = Settings.getInstance();
		// The default maximum download size is 0x500000 bytes, which is 5,242,880. The URL
		// downloader copies whatever limit the HTTP downloader ends up with.
		httpImages.setMaxSize(config.getLong("image.provider.maxDataSizeBytes", 0x500000L));
		urlImages.setMaxSize(httpImages.getMaxSize());
		
		imageDownloader = new FallbackDownloader(httpImages, urlImages);
		imageDownloader.setup(context);
		
		imageDecoder = new ImageDecoder(imageDownloader);
		
		imageCache = new ImageCache(context);
		imageCache.setProvider(imageDecoder);
		imageCache.setFactory(new ImageCacheFactory(imageCache));
		// Unless configured otherwise, up to 5 load attempts are allowed per image.
		imageCache.setMaxAttempts(config.getInt("image.cache.maxAttempts", 5));
		imageCache.init(context);
		
		imageStore = new CacheDirPersistable("image.cache");
		// Saved entries are restored only after init, so they go into a fully configured cache.
		imageStore.load(context, imageCache);
		
		return true;
	}

	@Override protected final void onUnload(Context context) throws IOException {
		imageStore.save(context, imageCache);
	}

	@Override public final void pause(Context context) {
		// The null check covers pause or resume arriving before onLoad has built the cache.
		if(imageCache != null) {
			imageCache.pause();
		}
		super.pause(context);
	}

	@Override public final void resume(Context context) {
		if(imageCache != null) {
			imageCache.resume();
		}
		super.resume(context);
	}
	
	public final ImageCache getImageCache() { return imageCache; }
}
