/*
 * Shows one feed entry, found from the url and entry_url extras, inside a WebView. Entries that
 * are YouTube links or map-only geo points are handed to another activity started with request
 * code 9000, and onActivityResult finishes this one when it returns. Other entries get an HTML
 * page built from styled header lines, media buttons, linkified body text, the bundled main.css
 * and any per-feed module snippets, with a UrlOverrideClient routing the button links. For entries
 * with audio, setupAudioBar wires an AudioController to the audio bar, and handleMessage moves its
 * seek bar from progress messages.
 */
package com.cyvotia.app273661.activity;

import static com.cyvotia.app273661.util.StringUtils.isEmpty;
import static com.cyvotia.app273661.util.StringUtils.isEmptyOrNull;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.Spanned;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.cyvotia.app273661.R;
import com.cyvotia.app273661.SystemManager;
import com.cyvotia.app273661.error.ErrorReporter;
import com.cyvotia.app273661.util.DateFormats;
import com.cyvotia.app273661.util.ErrorDialog;
import com.cyvotia.app273661.util.StreamUtils;
import com.cyvotia.app273661.feed.FeedConstants;
import com.cyvotia.app273661.feed.components.Entity;
import com.cyvotia.app273661.feed.components.Feed;
import com.cyvotia.app273661.config.Module;
import com.cyvotia.app273661.lifecycle.MonitorModule;
import com.cyvotia.app273661.media.audio.AudioController;
import com.cyvotia.app273661.web.ActivityLauncher;
import com.cyvotia.app273661.web.UrlOverrideClient;

import java.io.IOException;
import java.io.InputStream;

public class WebViewActivity extends BaseActivity {
	private final FeedConstants feedStore = new FeedConstants();
	private WebView webView;
	private String feedUrl;
	private String entryUrl;
	/**
	 * Package-private so AudioBarListener can read the entry's playable audio URL.
	 */
	Entity entry;
	private ActivityLauncher linkHandler;

	View adView;
	/**
	 * Null until setupAudioBar runs, so only entries with playable audio have one; onDestroy
	 * releases it and sets it back to null.
	 */
	AudioController audioPlayer;

	/**
	 * Set wherever startMonitoring is called and cleared only in hideAudioBar, the one place
	 * monitoring stops, so the flag and monitoring stay paired.
	 */
	boolean audioBarShown = false;
	boolean userSeeking = false;
	/**
	 * Null until setupAudioBar runs, which is why handleMessage checks it before updating.
	 */
	SeekBar audioSeekBar = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.feed_web_view);
			SystemManager.getInstance().load(this);
			SystemManager.getInstance().getDatabase().load(this);

			webView = (WebView) findViewById(R.id.feed_entry_webview);
			linkHandler = new ActivityLauncher();

			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setPluginsEnabled(true);
			settings.setGeolocationEnabled(true);

			feedUrl = this.getIntent().getExtras().getString("url");
			entryUrl = this.getIntent().getExtras().getString("entry_url");
			MonitorModule.getMonitor().info("Loading entry for URL " + entryUrl);

			Feed feed = SystemManager.getInstance().getFeeds().getFeed().findFeed(feedUrl);
			// Without a feed URL there is nothing to look up, so the activity returns to the main
			// screen.
			if (feedUrl != null) {
				entry = SystemManager.getInstance().getFeeds().getFeed().findEntity(feed.getUrl(), entryUrl);
			} else {
				returnToMain();
				return;
			}

			if (entry != null) {
				boolean continueLoading = true;
				// A YouTube watch link opens in whatever app resolves the view intent, and the
				// page is not built here.
				if (!isEmptyOrNull(entry.getLink()) && entry.getLink().toLowerCase().contains("http://www.youtube.com/watch")) {
					Intent intent = ActivityLauncher.resolveViewIntent(this, entry.getLink());
					if (intent != null) {
						startActivityForResult(intent, 9000);
					}
					continueLoading = false;
				}

				// A geo entry with no content goes straight to the map; one with content stays
				// here and gets a map button below.
				if (continueLoading && !isEmptyOrNull(entry.getGeoPointLat())) {
					if (isEmptyOrNull(entry.getContent())) {
						Intent intent = new Intent(this, MapViewActivity.class);
						intent.putExtra("lat", entry.getGeoPointLat());
						intent.putExtra("long", entry.getGeoPointLong());
						intent.putExtra("caption", entry.getTitle());
						startActivityForResult(intent, 9000);
						continueLoading = false;
					}
				}

				if (continueLoading) {
					// The audio bar is wired before the page loads so the audio button has a
					// controller to start.
					if (!isEmptyOrNull(entry.getPlayableAudioUrl())) {
						setupAudioBar(entryUrl);
					}

					StringBuilder sb = new StringBuilder();
					// All header styles take the configured style color; the title, author and
					// date paragraphs below use these ids.
					sb.append("<style>");
					sb.append("#cyvotia-header-title {font-size:16pt;color:");
					sb.append(SystemManager.getInstance().getConfig().getConfig().getStyle().getColorName());
					sb.append("}");
					sb.append("#cyvotia-header-author {font-size:12pt;color:");
					sb.append(SystemManager.getInstance().getConfig().getConfig().getStyle().getColorName());
					sb.append("}");
					sb.append("#cyvotia-header-date {font-size:10pt;color:");
					sb.append(SystemManager.getInstance().getConfig().getConfig().getStyle().getColorName());
					sb.append("}");
					sb.append("</style>");
					if (!isEmptyOrNull(entry.getTitle())) {
						sb.append("<p id='cyvotia-header-title'>");
						// Title and author are HTML-encoded, so markup in them shows as text
						// instead of being rendered.
						sb.append(TextUtils.htmlEncode(entry.getTitle()));
						sb.append("</p>");
					}
					if (!isEmptyOrNull(entry.getAuthorName())) {
						sb.append("<p id='cyvotia-header-author'>");
						sb.append(TextUtils.htmlEncode(entry.getAuthorName()));
						sb.append("</p>");
					}
					if (entry.getPubdate() != null) {
						sb.append("<p id='cyvotia-header-date'>");
						sb.append(DateFormats.shortDateFormat.format(entry.getPubdate()));
						sb.append("</p>");
					}
					if (!isEmptyOrNull(entry.getPlayableAudioUrl())) {
						// Media buttons use custom schemes meant for the UrlOverrideClient set
						// below, which is given the audio, video, map and URL listeners;
						// AudioBarListener never reads the URL it gets.
						sb.append("<a href='playaudio://this-does-not-matter' id='cyvotia-media-audio' class='UIButton UIButton-audio'><span>");
						sb.append(getString(R.string.button_audio));
						sb.append("</span></a>");
					}
					if (!isEmptyOrNull(entry.getPlayableVideoUrl())) {
						sb.append("<a href='playvideo://this-does-not-matter' id='cyvotia-media-video' class='UIButton UIButton-video'><span>");
						sb.append(getString(R.string.button_video));
						sb.append("</span></a>");
					}
					if (!isEmptyOrNull(entry.getGeoPointLat())) {
						sb.append("<a href='showmap://this-does-not-matter' id='cyvotia-media-geo' class='UIButton UIButton-geo'><span>");
						sb.append(getString(R.string.button_map));
						sb.append("</span></a>");
					}

					// Newlines become spaces before parsing. The body is parsed as HTML and
					// flattened to plain text for Linkify; only when Linkify adds at least one web
					// or email link does the body become Html.toHtml of that linkified text, which
					// drops the original markup, otherwise the original HTML is kept.
					String body = entry.getContent() == null ? "" : entry.getContent().replaceAll("\n", " ");
					Spanned s = Html.fromHtml(body);
					boolean linked = false;
					SpannableString ss = new SpannableString(s.toString());
					linked = Linkify.addLinks(ss, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);

					if (linked) {
						body = Html.toHtml(ss);
					}
					sb.append(body);

					String html = sb.toString();

					StringBuilder page = new StringBuilder();
					InputStream input = null;
					try {
						// The bundled stylesheet comes first in the page in its own style tag, so
						// module snippets and entry HTML that follow can override its rules.
						input = getAssets().open("main.css");
						String css = StreamUtils.readText(input, "UTF-8");
						page.append("<style>");
						page.append(css);
						page.append("</style>");

						AudioBarListener audioHandler = new AudioBarListener(this);
						VideoLaunchListener videoLaunchListener = new VideoLaunchListener(WebViewActivity.this, WebViewActivity.this, entry);
						MapLinkListener mapLinkListener = new MapLinkListener(WebViewActivity.this, WebViewActivity.this, entry);
						UrlLinkListener urlLinkListener = new UrlLinkListener(WebViewActivity.this);
						UrlOverrideClient urlOverrideClient = new UrlOverrideClient(audioHandler, videoLaunchListener,
								mapLinkListener, urlLinkListener);
						// The client is set inside this try, so failing to read main.css also
						// leaves the page without link routing.
						webView.setWebViewClient(urlOverrideClient);

					} catch (IOException ioException) {
						ErrorReporter.reportException(ioException);
					} finally {
						if (input != null) {
							try {
								input.close();
							} catch (IOException ioException) {
								ErrorReporter.reportException(ioException);
							}
						}
					}

					// Module settings are keyed by the feed URL, and their CSS and JS snippets are
					// appended as they are, after main.css and before the entry HTML.
					Module module = (Module) SystemManager.getInstance().getConfig().getConfig().getModules().get(feedUrl);
					if (module != null) {
						if (!isEmpty(module.getCssSnippet())) {
							page.append(module.getCssSnippet());
						}
						if (!isEmpty(module.getJsSnippet())) {
							page.append(module.getJsSnippet());
						}
					}

					page.append(html);

					LinearLayout adLayout = (LinearLayout) findViewById(R.id.web_ad_marker);
					// The ad view is created and placed in the web_ad_marker layout only when ads
					// are enabled.
					if (SystemManager.getInstance().getAds().isAdsEnabled()) {
						adView = SystemManager.getInstance().getAds().createView(this);
						LayoutViewAdder layoutAdder = new LayoutViewAdder(this, adLayout);
						SystemManager.getInstance().getAds().showAd(adView, layoutAdder);
					}
					// Using the feed's base URL lets relative links and images in the entry
					// resolve against the feed site.
					webView.loadDataWithBaseURL(feed.getBaseUrl(), page.toString(), "text/html", "utf-8", null);
				}

			} else {
				returnToMain();
			}
		} catch (Exception e) {
			// Any failure while building the page is reported and sends the user back to the main
			// screen.
			ErrorReporter.reportException(e);
			returnToMain();
		}
	}

	@Override
	public void onBackPressed() {
		final String section = this.getIntent().getExtras().getString("section");
		// Entries opened without a section extra go to the main screen on back; otherwise normal
		// back navigation applies.
		if (isEmpty(section)) {
			returnToMain();
		} else {
			super.onBackPressed();
		}
	}

	private final void returnToMain() {
		final Intent intent = new Intent(this, MainActivity.class);
		// The no-animation flag and the zero transition make the switch instant, and finish
		// removes this entry from the back stack.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

		overridePendingTransition(0, 0);
		startActivity(intent);
		finish();
	}

	final void hideAudioBar() {
		if (audioBarShown) {
			View audioLayout = findViewById(R.id.audio_player);
			Animation slideOut = AnimationUtils.loadAnimation(this, R.anim.slide_up);
			// Fill-after holds the bar in its slid-up position, and audioBarShown is cleared right
			// away so the next audio tap slides it in again.
			slideOut.setAnimationListener(new AudioBarHideListener(this, audioLayout));
			slideOut.setFillAfter(true);
			audioLayout.startAnimation(slideOut);
			audioBarShown = false;

			audioPlayer.stopMonitoring();
		}
	}

	/**
	 * Shows the audio bar at once, without the slide-in, and zeroes both progress values;
	 * monitoring starts only when the bar was not already marked shown, so it is never started
	 * twice.
	 */
	static final void resetAudioBar(WebViewActivity activity) {
		View audioLayout = activity.findViewById(R.id.audio_player);
		audioLayout.setVisibility(View.VISIBLE);
		activity.audioSeekBar.setProgress(0);
		activity.audioSeekBar.setSecondaryProgress(0);
		if (!activity.audioBarShown) {
			activity.audioBarShown = true;
			activity.audioPlayer.startMonitoring();
		}
	}

	/**
	 * Creates the AudioController and wires the bar's controls, starting with the spinner shown
	 * and play and pause hidden; MediaPlayerCallback gets all three views. Returns true only if
	 * everything, connect included, succeeded; any exception is reported and yields false.
	 */
	private final boolean setupAudioBar(String url) {
		boolean result = false;
		try {
			audioPlayer = new AudioController();

			View audioLayout = findViewById(R.id.audio_player);
			ImageView play = (ImageView) audioLayout.findViewById(R.id.audiobar_play);
			ImageView pause = (ImageView) audioLayout.findViewById(R.id.audiobar_pause);
			ImageView close = (ImageView) audioLayout.findViewById(R.id.audiobar_close);
			ProgressBar spinner = (ProgressBar) audioLayout.findViewById(R.id.audiobar_spinner);
			audioSeekBar = (SeekBar) audioLayout.findViewById(R.id.audiobar_progress);

			spinner.setVisibility(View.VISIBLE);
			play.setVisibility(View.GONE);
			pause.setVisibility(View.GONE);

			audioPlayer.connect(this, feedUrl, entry.getTitle(), url, entry.getPlayableAudioUrl(), new MediaPlayerCallback(
					this, spinner, play, pause));

			audioSeekBar.setOnSeekBarChangeListener(new WebSeekBarListener(this));
			play.setOnClickListener(new PlayClickListener(this));
			pause.setOnClickListener(new StopClickListener(this));
			close.setOnClickListener(new ToggleClickListener(this));

			result = true;
		} catch (Exception e) {
			ErrorReporter.reportException(e);
		}

		return result;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.entry_context_menu, menu);

		// The first two items, by their order in entry_context_menu, are disabled when there is no
		// entry or it has no link.
		if (entry == null || isEmptyOrNull(entry.getLink())) {
			menu.getItem(0).setEnabled(false);
			menu.getItem(1).setEnabled(false);
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		case R.id.mnu_share:
			String appName = SystemManager.getInstance().getConfig().getConfig().getDisplayName();

			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.share_title));
			// share_content is filled with the entry title, entry URL and app display name, in
			// that order.
			sendIntent
					.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_content, entry.getTitle(), entry.getUrl(),
							appName));
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, entry.getTitle());
			startActivity(Intent.createChooser(sendIntent, "Share"));
			handled = true;
			break;
		case R.id.mnu_link:
			// If no activity can open the entry URL, an error dialog shows it instead and the item
			// counts as unhandled.
			if (ActivityLauncher.openUrl(this, entry.getUrl())) {
				handled = true;
			} else {
				ErrorDialog.showErrorDialog(this, getString(R.string.url_link_error_message) + ": " + entry.getUrl());
			}
			break;
		}
		return handled;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Both the YouTube and map launches use 9000, so returning from them closes this entry
		// instead of showing an unbuilt page.
		case 9000:
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// The bar is hidden before the controller is released, since hideAudioBar calls
		// stopMonitoring on it.
		hideAudioBar();
		if (audioPlayer != null) {
			audioPlayer.stopIfIdle();
			audioPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	protected final void handleMessage(Message message) {
		switch (message.what) {
		// 10002 carries the buffered amount for the secondary progress and 10001 the playback
		// position; both are ignored until setupAudioBar has found the seek bar.
		case 10002:
			MonitorModule.getMonitor().info("Buffer update " + message.getData().getInt("progress"));
			if (audioSeekBar != null) {
				int progress = message.getData().getInt("progress");
				audioSeekBar.setSecondaryProgress(progress);
			}
			break;
		case 10001:
			if (audioSeekBar != null) {
				int progress = message.getData().getInt("progress");
				audioSeekBar.setProgress(progress);
			}
			break;
		}
	}
}
