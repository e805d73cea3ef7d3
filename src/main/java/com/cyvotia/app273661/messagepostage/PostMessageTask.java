/*
 * Sends a message as an HTTP POST form on a background thread and reports the outcome to a
 * PostCallback. doInBackground runs postMessage, whose Boolean result reaches onPostExecute, which
 * calls onSuccess or onFailure. The message text, target URI and callback are fixed at
 * construction, while the device id, display name and numeric key are read from the app config at
 * send time.
 */
package com.cyvotia.app273661.messagepostage;

import android.os.AsyncTask;

import com.cyvotia.app273661.SystemManager;
import com.cyvotia.app273661.config.AppConfig;
import com.cyvotia.app273661.lifecycle.MonitorModule;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Asynchronous task that posts a message through HTTP POST to a remote server.
 */
public final class PostMessageTask extends AsyncTask {
    /**
     * Sent as the "message" form field.
     */
    private final String message;
    
    /**
     * Target of the POST; it also appears in every log line so outcomes can be matched to a
     * destination.
     */
    private final String uri;
    
    /**
     * May be null, in which case the outcome is simply dropped.
     */
    private final PostCallback callback;
    
    
    @Override
    protected final Object doInBackground(final Object[] data) {
        // The Object[] arguments are ignored; every input comes from the fields set in the
        // constructor.
        return postMessage();
    }
    
    @Override
    protected final void onPostExecute(final Object success) {
        if (this.callback != null) {
            // Unboxing is safe because postMessage never returns null: it starts at false and is
            // only reassigned from a boolean comparison.
            if ((Boolean) success) {
                this.callback.onSuccess();
                
            } else {
                this.callback.onFailure();
            }
        }
    }
    
    
    public PostMessageTask(final String msgText, final String msgUri, final PostCallback callback) {
        this.message = msgText;
        this.uri = msgUri;
        this.callback = callback;
    }
    
    /**
     * Post the message using the cached reference to the message text and URI using HTTP POST.
     * 
     * @return true if the HTTP POST request succeeded, false otherwise
     */
    private Boolean postMessage() {
        // Stays false when an exception is caught, so a protocol or I/O error reports failure
        // rather than propagating.
        Boolean retVal = false;
        try {
            // Parse data for posting
            final AppConfig config = SystemManager.getInstance().getConfig().getConfig();
            final String deviceId = config.getDeviceId();
            final String displayName = config.getDisplayName();
            // Form fields are strings, so the integer key is sent as decimal text; for example, 42
            // becomes "42".
            final String appPk = Integer.toString(config.getPk());
            
            // Prepare POST request
            final HttpPost post = new HttpPost(this.uri);
            final List params = new ArrayList();
            params.add(new BasicNameValuePair("message", this.message));
            params.add(new BasicNameValuePair("application_name", displayName));
            params.add(new BasicNameValuePair("application_id", appPk));
            params.add(new BasicNameValuePair("device_id", deviceId));
            // Building the entity can throw UnsupportedEncodingException, which the IOException
            // handler below logs separately.
            post.setEntity(new UrlEncodedFormEntity(params));
            
            MonitorModule.getMonitor().info(String.format("started posting a message through HTTP POST (URI=%s)", this.uri));
            
            // Execute the request
            final HttpClient client = new DefaultHttpClient();
            // Blocks until the response status line arrives, which is acceptable only because this
            // runs off the UI thread.
            final int statusCode = client.execute(post).getStatusLine().getStatusCode();
            // Closes the client's connection, with the unread answer, once the status is known.
            client.getConnectionManager().shutdown();
            // If the message was posted successfully, we should have a 2xx status code
            retVal = statusCode / 100 == 2;
            // Integer division by 100 keeps the status class: 204 gives 2 and succeeds, while 404
            // gives 4 and fails.
            if (retVal.booleanValue()) {
                MonitorModule.getMonitor().info(String.format("a message was successfully posted through HTTP POST (URI=%s, ReturnedStatusCode=%s)", this.uri,
                        statusCode));
            } else {
                MonitorModule.getMonitor().info(String.format("a message could not be posted through HTTP POST (URI=%s, ReturnedStatusCode=%s)", this.uri,
                        statusCode));
            }
            
        } catch (final ClientProtocolException e) {
            MonitorModule.getMonitor().info(
                    String.format("a ClientProtocolException occurred while posting a message through HTTP POST (URI=%s)", this.uri));
            
        } catch (final IOException e) {
            // UnsupportedEncodingException is an IOException, so this split tells a failure while
            // encoding the form apart from a failure while sending it.
            if (e instanceof UnsupportedEncodingException) {
                MonitorModule.getMonitor().info(
                        String.format("an UnsupportedEncodingException occurred while preparing to post a message through HTTP POST (URI=%s)", this.uri));
                
            } else {
                MonitorModule.getMonitor().info(
                        String.format("an IOException occurred while posting a message through HTTP POST (URI=%s)", this.uri));
            }
        }
        return retVal;
    }
}
