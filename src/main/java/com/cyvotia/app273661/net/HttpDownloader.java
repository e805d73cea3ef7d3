/*
 * Fetches a URL with Apache HttpClient through a connection manager shared by all instances. setup
 * builds the params and scheme registry. fetch creates a client from those fields on each call,
 * and teardown shuts the shared manager down. fetch sends a GET and checks the response code and
 * declared length. It hands the open body stream to BaseDownloader.download, which does the
 * reading; every other outcome becomes a failing status with no stream.
 */
package com.cyvotia.app273661.net;

import android.content.Context;
import android.net.Proxy;

import com.cyvotia.app273661.R;
import com.cyvotia.app273661.SystemManager;
import com.cyvotia.app273661.error.ErrorReporter;
import com.cyvotia.app273661.lifecycle.MonitorModule;
import com.cyvotia.app273661.listener.StatusListener;
import com.cyvotia.app273661.util.StringUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class HttpDownloader extends BaseDownloader {
	
	/**
	 * Static, so every instance shares it: each setup call replaces it, and any instance's
	 * teardown shuts down the current one.
	 */
	private static ThreadSafeClientConnManager connectionManager;
	
	public HttpDownloader(Context context) {
		super(context);
	}

	private HttpParams httpParams;

	@Override
	public final void setup(Context context) {
		httpParams = new BasicHttpParams(); 
        httpParams.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
		
		// Both timeouts are read from configuration in milliseconds, defaulting to 10000 each.
		int connectTimeout = SystemManager.getInstance().getConfig().getConfigManager().getInt("net.connection.timeout", 10000);
		int dataTimeout = SystemManager.getInstance().getConfig().getConfigManager().getInt("net.data.timeout", 10000);
		
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        // URLs with the feed scheme go over a plain socket on port 80, like http.
        registry.register(new Scheme("feed", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        
        connectionManager = new ThreadSafeClientConnManager(httpParams, registry);
        
        // The timeouts go into the same params object that fetch later gives each client, so
        // requests use them even though they are set after the manager is built.
        HttpConnectionParams.setConnectionTimeout(httpParams, connectTimeout);
        HttpConnectionParams.setSoTimeout(httpParams, dataTimeout);
	}

	@Override
	public final void teardown(Context context) {
		if (connectionManager != null) {
			connectionManager.shutdown();
		}
	}
	
	@Override
	public final DownloadResult fetch(String url, StatusListener listener) {
		DownloadResult result = new DownloadResult();
		try {
			HttpClient httpclient = new DefaultHttpClient(connectionManager, httpParams);
			
			// When the platform reports a default proxy host, requests are routed through it on
			// its port.
			if (!StringUtils.isEmpty(Proxy.getDefaultHost())) {
				HttpHost proxy = new HttpHost(Proxy.getDefaultHost(), Proxy.getDefaultPort());
				MonitorModule.getMonitor().info("Using http proxy [" + proxy.getHostName() + ":" + proxy.getPort() + "]");
				httpclient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			}

			HttpGet httpget = new HttpGet(url);
			if (listener != null) {
				listener.onStatus(context.getString(R.string.net_connecting));
			}
			MonitorModule.getMonitor().debug(getClass().getSimpleName() + " Executing http get [" + url + "]");
			// The Accept header asks for RSS, RDF or Atom feed types.
			httpget.addHeader("Accept", "application/rss+xml,application/rdf+xml,application/atom+xml");
			HttpResponse response = httpclient.execute(httpget);
			int resCode = response.getStatusLine().getStatusCode();
			MonitorModule.getMonitor().debug("Got http response [" + resCode + "]");
			if (resCode == HttpURLConnection.HTTP_OK) {
				long length = response.getEntity().getContentLength();
				// getContentLength is negative when the server sends no length, so such a response
				// passes here, and only the byte count in download enforces the limit. A declared
				// 6000000 bytes is rejected before any read when maxSize is 5242880.
				if (length > getMaxSize()) {
					// content larger than the allowed maximum
					result.status = 268439568;
				} else {
					result.status = 16777217;
					result.contentLength = length;
					result.stream = response.getEntity().getContent();
				}
			} else if(resCode == HttpURLConnection.HTTP_NOT_FOUND) {
				result.status = 268435457;
			} else {
				// Any code other than 200 or 404 gets this generic failing status, which makes
				// FallbackDownloader try its fallback.
				result.status = 268435712;
			}
			// A body that is not handed to the caller is never read, so its pooled connection is
			// given back here.
			if (result.stream == null) {
				httpget.abort();
			}
		} catch (OutOfMemoryError e) {
			result.status = 268435472;
			ErrorReporter.logError("Out of memory loading image from " + url, e);
		} catch (MalformedURLException e) {
			ErrorReporter.logError("Invalid URL " + url, e);
			result.status = 268439553;
		} catch (ConnectTimeoutException e) {
			ErrorReporter.logError("Connection timeout " + url, e);
			result.status = 268439552;
		} catch (FileNotFoundException e) {
			ErrorReporter.logError("Resource not found " + url, e);
			result.status = 268435457;
		} catch (IOException e) {
			ErrorReporter.logError("Connection failure " + url, e);
			result.status = 268435473;
		}
		// stream is set only together with status 16777217; every other path leaves it null.
		return result;
	}

}
