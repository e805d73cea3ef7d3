/*
 * Reports a session by an HTTP GET whose URL buildUrl assembles from the app config: host, a
 * configurable path, device id, app pk, build pk and an uppercase MD5 check value. send issues the
 * request and returns true only on 200; other statuses and IO failures return false. buildUrl must
 * run before send, since hasUrl starts true and url starts null.
 */
package com.cyvotia.app273661.session.upload;

import com.cyvotia.app273661.SystemManager;
import com.cyvotia.app273661.util.HashUtils;
import com.cyvotia.app273661.util.StringUtils;
import com.cyvotia.app273661.config.AppConfig;
import com.cyvotia.app273661.lifecycle.MonitorModule;
import com.cyvotia.app273661.session.Submittable;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.IOException;
import java.net.HttpURLConnection;

public final class SessionUploader implements Submittable
{
   private String url;
   private boolean hasUrl = true;

   public final void buildUrl()
   {
      // Check if session url has been initialized
      AppConfig appConfig = SystemManager.getInstance().getConfig().getConfig();
      
      // Both the session.enabled flag and a non-empty host are needed; otherwise hasUrl is cleared
      // and send skips the network.
      if (SystemManager.getInstance().getConfig().getConfigManager().getBoolean("session.enabled") && !StringUtils.isEmptyOrNull(appConfig.getHost()))
      {
         String deviceId = appConfig.getDeviceId();
         int appId = appConfig.getPk();
         String buildId = appConfig.getBuildPk();
         String prefix = "SESSION_SALT_PLACEHOLDER";
         // The hash input is plain concatenation: device id d1 and app pk 7 give prefix followed
         // by "d17", which is hashed and uppercased.
         String kHex = HashUtils.md5Hex(prefix + deviceId + appId).toUpperCase();

         // With host H, the default path, device d1, app 7 and build b2 the result is
         // H/analytics/log_application_download?udid=d1&app=7&build=b2&k= followed by that hash;
         // values are appended without URL encoding.
         url = appConfig.getHost() +
            SystemManager.getInstance().getConfig().getConfigManager().getString("session.url.root", "/analytics/log_application_download")
            + "?udid=" + deviceId
            + "&app=" + appId
            + "&build=" + buildId
            + "&k=" + kHex;
      }
      else
      {
         hasUrl = false;
      }
   }
   
   @Override
   public final boolean send()
   {
      if (hasUrl)
      {
         DefaultHttpClient client = null;
   
         // Submit over HTTP 
         try
         {
            client = new DefaultHttpClient();
   
            MonitorModule.getMonitor().info("Calling session api [" + url + "]");
   
            HttpGet httpGet = new HttpGet(url);
   
            HttpResponse response = client.execute(httpGet);
   
            /*
             * this probably needs to be tightened to reject a 400 or 500 level
             * error as well as anything in the 200 range != 200.
             */
            Integer statusCode = response.getStatusLine().getStatusCode();
   
            // Only exactly 200 counts; a 201 or a 404 both fall through to the warning and return
            // false.
            if (statusCode == HttpURLConnection.HTTP_OK)
            {
               return true;
            }
            MonitorModule.getMonitor().warn("Session api responded with [" + statusCode + "].  Session will be queued");
   
         }
         catch (IOException e)
         {
            // A transport failure counts as not sent, so the session is queued again
            MonitorModule.getMonitor().warn("Session api call failed [" + e.getMessage() + "].  Session will be queued");
         }
         finally 
         {
            // Runs on every exit path, including the early return on 200.
            client.getConnectionManager().shutdown();
         }
   
         return false;
      }
      // With no URL, send reports success without making any request.
      return true;
   }
}
