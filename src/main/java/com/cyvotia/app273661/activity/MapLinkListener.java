package com.cyvotia.app273661.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app273661.feed.components.Entity;
import com.cyvotia.app273661.web.UrlHandler;

/**
 * A URL handler that launches a MapViewActivity using data from a location-based
 * entity.
 * 
 */
final class MapLinkListener implements UrlHandler {

     private WebViewActivity activity;
     private Entity entity;
     private Context context;
     
     public MapLinkListener(WebViewActivity inActivity, 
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
          // The clicked URL is ignored; the map is built only from the entity. The keys "lat",
          // "long" and "caption" must match what MapViewActivity reads.
          Intent mapIntent = new Intent(context, MapViewActivity.class);
          mapIntent.putExtra("lat", entity.getGeoPointLat());
          mapIntent.putExtra("long", entity.getGeoPointLong());
          mapIntent.putExtra("caption", entity.getTitle());
          activity.startActivity(mapIntent);
     }
}
