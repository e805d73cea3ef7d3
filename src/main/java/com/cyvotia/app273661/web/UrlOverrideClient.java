package com.cyvotia.app273661.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Implementation of the WebViewClient class that overrides URL loading in WebViews and direct them to the correct
 * handler according to their scheme.
 */
public final class UrlOverrideClient extends WebViewClient {
    
    private UrlHandler mapHandler;
    
    private UrlHandler audioHandler;
    
    private UrlHandler videoHandler;
    
    private UrlHandler defaultHandler;
    
    /**
     * Initialize the client by saving the provided handlers.
     * 
     * @param audioHandler one of the possible handlers for a loaded audio URL
     * @param videoHandler one of the possible handlers for a loaded video URL
     * @param mapHandler one of the possible handlers for a loaded map URL
     * @param defaultHandler the default handler for a loaded URL, if no other handler is assigned to the URL scheme
     */
    public UrlOverrideClient(final UrlHandler audioHandler, final UrlHandler videoHandler, final UrlHandler mapHandler, final UrlHandler defaultHandler) {
        this.audioHandler = audioHandler;
        this.videoHandler = videoHandler;
        this.mapHandler = mapHandler;
        this.defaultHandler = defaultHandler;
    }
    
    /**
     * Unconditionally handle every request for a URL according to its scheme.
     * 
     * @param view the WebView currently overriding URL loading
     * @param url the URL to be requested
     * @return always true, so that the WebView never loads the URL itself
     */
    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        // Declare variables
        String trimmedUrl = null;
        UrlHandler currentHandler = null;
        
        // Matching ignores case and surrounding whitespace. The handler still receives the
        // original, unmodified url.
        trimmedUrl = url.toLowerCase().trim();
        // The prefixes include "://", so a URL like "playaudio:x" without slashes falls through to
        // the default handler.
        if (trimmedUrl.startsWith("playaudio://")) {
            currentHandler = this.audioHandler;
            
        } else if (trimmedUrl.startsWith("playvideo://")) {
            currentHandler = this.videoHandler;
            
        } else if (trimmedUrl.startsWith("showmap://")) {
            currentHandler = this.mapHandler;
            
        } else {
            currentHandler = this.defaultHandler;
        }
        // Every handler passed to the constructor must be non-null. A null handler for the matched
        // scheme throws here, and the WebView never loads the URL itself.
        currentHandler.handle(url);
        
        // The URL is always handled by one of the handlers
        return true;
    }
}
