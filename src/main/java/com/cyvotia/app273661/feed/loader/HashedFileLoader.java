package com.cyvotia.app273661.feed.loader;

import android.content.Context;

import com.cyvotia.app273661.SystemManager;
import com.cyvotia.app273661.feed.FeedParser;
import com.cyvotia.app273661.cache3.CacheKey;
import com.cyvotia.app273661.cache3.KeyHolder;
import com.cyvotia.app273661.net.Downloader;
import com.cyvotia.app273661.util.Md5Utils;

import java.io.File;

public final class HashedFileLoader extends FeedLoader {

    public HashedFileLoader(FeedParser feedSource, Downloader downloader) {
        super(feedSource, downloader);
    }

    /**
     * The file name is the MD5 of the key's URL, so the same key always maps to the same
     * file in the cache directory.
     */
    @Override
    public final File getCacheFile(Context ctx, KeyHolder keyHolder) {
        CacheKey key = (CacheKey) keyHolder;

        File dir = SystemManager.getInstance().getNetwork().getCacheDirProvider().getCacheDir(ctx);
        String hash = Md5Utils.md5(key.getUrl());

        return new File(dir.getAbsolutePath() + System.getProperty("file.separator") + hash);
    }

    /**
     * Files from this loader are marked temporary.
     */
    @Override
    public final boolean isTempFile() {
        return true;
    }
}
