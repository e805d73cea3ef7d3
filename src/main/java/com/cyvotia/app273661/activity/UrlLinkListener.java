package com.cyvotia.app273661.activity;

import com.cyvotia.app273661.R;
import com.cyvotia.app273661.web.ActivityLauncher;
import com.cyvotia.app273661.web.UrlHandler;
import com.cyvotia.app273661.util.ErrorDialog;

/**
 * Handles URL links being tapped.
 * 
 */
final class UrlLinkListener implements UrlHandler {

     private WebViewActivity activity;

     /**
      * Creates a new instance of this class.
      */
     UrlLinkListener(WebViewActivity inActivity) {
          activity = inActivity;
     }

     /**
      * Handles the URL.
      * 
      * @param url The URL that was clicked.
      */
     @Override
     public final void handle(String url) {
          //If the URL couldn't be launched, show an error message.
          if (!ActivityLauncher.openUrl(activity, url)) {
               // openUrl returns false when the link can't be opened, and the user then gets an
               // error dialog.
               ErrorDialog.showErrorDialog(activity, activity.getString(
                         R.string.url_link_error_message));
          }
     }
}
