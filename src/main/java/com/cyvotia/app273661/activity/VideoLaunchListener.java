package com.cyvotia.app273661.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app273661.feed.components.Entity;
import com.cyvotia.app273661.web.UrlHandler;

/**
 * A URL handler that launches a VideoViewActivityNew using an entity's
 * playable video URL.
 * 
 */
final class VideoLaunchListener implements UrlHandler {

     private WebViewActivity activity;
     private Entity entity;
     private Context context;
     
     public VideoLaunchListener(WebViewActivity inActivity, 
             Context inContext, Entity inEntity)
     {
          activity = inActivity;
          entity = inEntity;
          context = inContext;
     }   

     /**
      * Handles the URL.
      * 
      * @param url The URL that was clicked.
      */
     @Override
     public final void handle(String url) {
          // The clicked URL is ignored. The entity's playable video URL is sent under the "url"
          // extra, which VideoViewActivityNew must read by that key.
          Intent videoIntent = new Intent(context, VideoViewActivityNew.class);
          videoIntent.putExtra("url",entity.getPlayableVideoUrl());

          activity.startActivity(videoIntent);
     }
}
