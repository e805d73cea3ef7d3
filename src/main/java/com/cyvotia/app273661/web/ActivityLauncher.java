package com.cyvotia.app273661.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * The ActivityLauncher class is responsible for checking and launching URLs on the end User mobile device.
 */
public final class ActivityLauncher {
    /**
     * Check the launching should use another application and, if possible, launch the URL in a third-party application.
     * 
     * @param context the Context that is currently active
     * @param url the URL to be applied
     * @return true if the URL can be launched by using an appropriate Intent, false otherwise
     */
    public static boolean openUrl(final Context context, final String url) {
        
        // Declare variables
        boolean retVal;
        // A null result means no installed app handles the URL. Nothing is started and false is
        // returned.
        final Intent launcher = resolveViewIntent(context, url);
        
        if (launcher != null) {
            retVal = true;
            context.startActivity(launcher);
        } else {
            retVal = false;
        }
        return retVal;
    }
    
    /**
     * Resolve a Uri string into an Intent that matches a system application capable of displaying a resource addressed
     * by such Uri.
     * 
     * @param context the Context used to query the package manager
     * @param url the Uri string to be resolved
     * @return the Intent that matches an application capable of displaying the resource addressed by the Uri, or null if
     *         no such application could be found
     */
    public static Intent resolveViewIntent(final Context context, final String url) {
        // Uri.parse does not validate the string. A malformed one simply finds no matching
        // activity below.
        final Uri uri = Uri.parse(url);
        // Declare variables
        Intent retVal = null;
        Intent i = new Intent();
        /*
         * Check whether the specified resource can be opened by some application by creating and resolving an Intent
         * with ACTION_VIEW and the specified Uri
         */
        i.setAction(Intent.ACTION_VIEW);
        i.setData(uri);
        // resolveActivity returns null when no activity answers ACTION_VIEW for this data. The
        // intent is returned only when a match existed at query time.
        if (i.resolveActivity(context.getPackageManager()) != null) {
            retVal = i;
        } else {
            retVal = null;
        }
        return retVal;
    }
    
}
