/*
 * Routes Android Message objects to activity handlers by their what code. onLoad builds a fresh
 * code-to-handler map each time it runs. dispatchMessage looks the code up, runs the matching
 * handler and returns whether one ran, so an unknown code gives false.
 */
package com.cyvotia.app273661.lifecycle;

import android.content.Context;
import android.os.Message;

import com.cyvotia.app273661.R;
import com.cyvotia.app273661.activity.BaseActivity;
import com.cyvotia.app273661.gallery.ThumbnailComponent;
import com.cyvotia.app273661.gallery.callback.ContextCallback;
import com.cyvotia.app273661.feed.FeedEntryAdapter;
import com.cyvotia.app273661.feed.handler.ErrorCodeHandler;
import com.cyvotia.app273661.feed.handler.ErrorViewHandler;
import com.cyvotia.app273661.feed.handler.FeedLoadHandler;
import com.cyvotia.app273661.feed.handler.FeedUpdateHandler;
import com.cyvotia.app273661.feed.handler.ToastHandler;
import com.cyvotia.app273661.messages.ActivityMessageHandler;
import com.cyvotia.app273661.image.listener.ImageLoadListener;

import java.util.Map;
import java.util.TreeMap;

public final class MessageModule extends Module {

	private Map	handlers;

	public MessageModule() {
		super();
	}

	@Override
	protected final boolean onLoad(final Context ctx) {
		handlers = new TreeMap();

		// Each rebuild creates new adapters bound to the context passed to this load.
		final ImageLoadListener listener = new ImageLoadListener(ctx);
        final ContextCallback callback = new ContextCallback(ctx);

        final FeedEntryAdapter entryAdapter = new FeedEntryAdapter(ctx, listener);

        final ThumbnailComponent component = new ThumbnailComponent(ctx, callback);

		// 10001 and 10004 share the feed entry adapter, and 10003 and 10005 share the thumbnail
		// component, so a load and a later update act on the same object; 10006 to 10008 get
		// handlers built without a view object.
		handlers.put(10001, new FeedLoadHandler(entryAdapter, R.id.feedview));
		handlers.put(10003, new FeedLoadHandler(component, R.id.albumview));
		handlers.put(10004, new FeedUpdateHandler(entryAdapter));
		handlers.put(10005, new FeedUpdateHandler(component));
		handlers.put(10006, new ErrorCodeHandler());
		handlers.put(10007, new ToastHandler());
		handlers.put(10008, new ErrorViewHandler());

		return true;
	}

	/**
	 * The activity is passed through to the handler along with the message.
	 */
	public final boolean dispatchMessage(final BaseActivity activity, final Message message) {
		boolean success = false;

		// message.what is autoboxed to Integer and so matches the Integer keys in the TreeMap. A
		// module that is not loaded, as after the main screen has gone, has no handlers.
		final ActivityMessageHandler handler = handlers == null ? null : (ActivityMessageHandler) handlers.get(message.what);
		if(handler	!= null) {
			handler.handleMessage(activity, message);
			success = true;
		}

		return success;
	}
}
